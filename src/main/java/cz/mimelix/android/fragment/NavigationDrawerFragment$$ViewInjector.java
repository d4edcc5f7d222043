/*
 * Binds NavigationDrawerFragment's list view and two text views from a source view by resource id,
 * and `reset` sets those fields back to null. The fragment can only use the fields after `inject`
 * has run.
 */
package cz.mimelix.android.fragment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import cz.mimelix.android.R;

public class NavigationDrawerFragment$$ViewInjector {
  public static void inject(Finder finder, final cz.mimelix.android.fragment.NavigationDrawerFragment target, Object source) {
    // `findRequiredView` raises an error when the id is absent, and the quoted field text is used
    // in that error.
    target.drawerListView = (ListView) finder.findRequiredView(source, R.id.content_drawer_list, "field 'mDrawerListView'");
    target.openSourceView = (TextView) finder.findRequiredView(source, R.id.content_drawer_opensource, "field 'vOpensource'");
    target.versionView = (TextView) finder.findRequiredView(source, R.id.content_drawer_version, "field 'vVersion'");
  }

  public static void reset(cz.mimelix.android.fragment.NavigationDrawerFragment target) {
    target.drawerListView = null;
    target.openSourceView = null;
    target.versionView = null;
  }
}
