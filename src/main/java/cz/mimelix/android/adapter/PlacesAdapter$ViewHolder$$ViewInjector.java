/*
 * Binds the six widgets of a place row onto a PlacesAdapter ViewHolder: title, category name,
 * distance, thumbnail, category icon and the clickable place line. inject finds each one by
 * resource id through the ButterKnife finder and casts it; if an id is missing, the lookup fails
 * with the quoted field text. reset nulls all six fields.
 */
package cz.mimelix.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class PlacesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PlacesAdapter.ViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.content_list_row_place, "field 'vTitle'");
    target.category = (TextView) finder.findRequiredView(source, R.id.content_list_row_place_category, "field 'vCategory'");
    target.distance = (TextView) finder.findRequiredView(source, R.id.content_list_row_place_distance, "field 'vDistance'");
    target.image = (ImageView) finder.findRequiredView(source, R.id.content_list_row_place_image, "field 'vImage'");
    target.categoryIcon = (ImageView) finder.findRequiredView(source, R.id.content_list_row_place_category_icon, "field 'vCategoryIcon'");
    target.placeLine = (LinearLayout) finder.findRequiredView(source, R.id.content_list_row_place_line, "field 'vPlaceLine'");
  }

  public static void reset(PlacesAdapter.ViewHolder target) {
    target.title = null;
    target.category = null;
    target.distance = null;
    target.image = null;
    target.categoryIcon = null;
    target.placeLine = null;
  }
}
