/*
 * Binds the map fragment's info-panel views. Each of six layout ids is looked up as a required
 * view and cast to its field's TextView, ImageView or LinearLayout type, and reset sets those six
 * fields back to null.
 */
package cz.mimelix.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class PlaceMapFragment$$ViewInjector {
    /**
     * Every lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a null field.
     */
    public static void inject(ButterKnife.Finder finder, final cz.mimelix.android.fragment.PlaceMapFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'vTitle'");
        target.titleView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.distance, "field 'vDistance'");
        target.distanceView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.category, "field 'vCategory'");
        target.categoryView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.image, "field 'vImage'");
        target.imageView = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.icon, "field 'vCategoryIcon'");
        target.categoryIconView = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.info, "field 'vInfoLayout'");
        target.infoLayout = (android.widget.LinearLayout) view;
    }

    /**
     * Drops every view reference, so the fragment holds none after reset.
     */
    public static void reset(cz.mimelix.android.fragment.PlaceMapFragment target) {
        target.titleView = null;
        target.distanceView = null;
        target.categoryView = null;
        target.imageView = null;
        target.categoryIconView = null;
        target.infoLayout = null;
    }
}
