/*
 * Binds the list fragment's views: the base fragment's views are bound first, then the view with
 * the platform id android.R.id.list is stored as listView; reset clears them in the same order.
 */
package cz.mimelix.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class PlaceListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cz.mimelix.android.fragment.PlaceListFragment target, Object source) {
        cz.mimelix.android.core.BaseFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, android.R.id.list, "field 'vListView'");
        target.listView = (android.widget.AbsListView) view;
    }

    public static void reset(cz.mimelix.android.fragment.PlaceListFragment target) {
        cz.mimelix.android.core.BaseFragment$$ViewInjector.reset(target);
        target.listView = null;
    }
}
