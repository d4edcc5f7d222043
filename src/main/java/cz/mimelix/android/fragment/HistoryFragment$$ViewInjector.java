/*
 * Binds HistoryFragment's list with ButterKnife. inject binds the base fields first and then the
 * required android.R.id.list view as an AbsListView, and reset nulls the list after the base
 * reset.
 */
package cz.mimelix.android.fragment;

import android.widget.AbsListView;

import butterknife.ButterKnife;

import cz.mimelix.android.core.BaseFragment$$ViewInjector;

public class HistoryFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cz.mimelix.android.fragment.HistoryFragment target, Object source) {
        BaseFragment$$ViewInjector.inject(finder, target, source);

        target.listView = (AbsListView) finder.findRequiredView(source, android.R.id.list, "field 'vListView'");
    }

    public static void reset(cz.mimelix.android.fragment.HistoryFragment target) {
        BaseFragment$$ViewInjector.reset(target);

        target.listView = null;
    }
}
