/*
 * Binds the five widgets of a history row onto a HistoryAdapter ViewHolder, and clears them again.
 * inject finds each view by resource id through the ButterKnife finder and casts it to the field's
 * widget type; if an id is absent, the lookup fails with the quoted field text. reset sets every
 * one of those fields back to null.
 */
package cz.mimelix.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class HistoryAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HistoryAdapter.ViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.content_list_row_place, "field 'vTitle'");
    target.image = (ImageView) finder.findRequiredView(source, R.id.content_list_row_place_image, "field 'vImage'");
    target.date = (TextView) finder.findRequiredView(source, R.id.profile_history_row_date, "field 'vDate'");
    target.pointsEarned = (TextView) finder.findRequiredView(source, R.id.profile_history_row_points_earned, "field 'vPointsEarned'");
    target.placeLine = (LinearLayout) finder.findRequiredView(source, R.id.profile_history_row_place, "field 'llPlaceLine'");
  }

  public static void reset(HistoryAdapter.ViewHolder target) {
    target.title = null;
    target.image = null;
    target.date = null;
    target.pointsEarned = null;
    target.placeLine = null;
  }
}
