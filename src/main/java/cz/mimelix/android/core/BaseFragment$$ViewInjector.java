package cz.mimelix.android.core;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cz.mimelix.android.R;
import cz.mimelix.android.view.NoContentView;

/**
 * Binds the optional views every BaseFragment may have. A layout without one of these ids leaves
 * its field null. The fragments' own injectors call this first.
 */
public class BaseFragment$$ViewInjector {
  public static void inject(Finder finder, final BaseFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.no_content);
    target.noContentView = (NoContentView) view;
    view = finder.findOptionalView(source, R.id.fragment_error);
    target.errorView = (NoContentView) view;
    view = finder.findOptionalView(source, R.id.fragment_empty);
    target.emptyView = (NoContentView) view;
    view = finder.findOptionalView(source, R.id.progress);
    target.progressView = view;
  }

  public static void reset(BaseFragment target) {
    target.noContentView = null;
    target.errorView = null;
    target.emptyView = null;
    target.progressView = null;
  }
}
