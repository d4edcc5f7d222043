/*
 * Binds MessagesFragment's listView to the messages_list view after the inherited BaseFragment
 * bindings. reset clears the inherited fields and then listView.
 */
package cz.mimelix.android.fragment;

import android.view.View;
import android.widget.AbsListView;

import butterknife.ButterKnife.Finder;

import cz.mimelix.android.R;
import cz.mimelix.android.core.BaseFragment$$ViewInjector;

public class MessagesFragment$$ViewInjector {
  public static void inject(Finder finder, final cz.mimelix.android.fragment.MessagesFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // Fails with the quoted description if messages_list is missing from source, and at the cast
    // if it is not an AbsListView.
    view = finder.findRequiredView(source, R.id.messages_list, "field 'vListView'");
    target.listView = (AbsListView) view;
  }

  public static void reset(cz.mimelix.android.fragment.MessagesFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.listView = null;
  }
}
