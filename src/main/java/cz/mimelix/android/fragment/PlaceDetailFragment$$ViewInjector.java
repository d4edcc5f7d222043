/*
 * Assigns PlaceDetailFragment's twelve view fields from a source view by resource id, and `reset`
 * sets them back to null. Both methods first call BaseFragment$$ViewInjector, so inherited fields
 * are handled before this class's own. `reset` clears exactly the fields that `inject` sets, so a
 * field added to one method belongs in the other too.
 */
package cz.mimelix.android.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import cz.mimelix.android.R;
import cz.mimelix.android.core.BaseFragment$$ViewInjector;
import cz.mimelix.android.view.LabelValueView;

public class PlaceDetailFragment$$ViewInjector {
  public static void inject(Finder finder, final cz.mimelix.android.fragment.PlaceDetailFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    // Each lookup is cast to the field's widget type. `findRequiredView` raises an error carrying
    // the quoted field text when the id is missing, so a layout lacking any of these ids fails at
    // binding time.
    target.headerImage = (ImageView) finder.findRequiredView(source, R.id.content_places_detail_image, "field 'vImage'");
    target.categoryView = (TextView) finder.findRequiredView(source, R.id.content_places_detail_category, "field 'vCategory'");
    target.distanceView = (TextView) finder.findRequiredView(source, R.id.content_places_detail_distance, "field 'vDistance'");
    target.descriptionView = (TextView) finder.findRequiredView(source, R.id.content_places_detail_description, "field 'vDescription'");
    target.webView = (LabelValueView) finder.findRequiredView(source, R.id.content_places_detail_web, "field 'vWeb'");
    target.navigateLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_places_detail_navigate, "field 'vNavigate'");
    target.checkinLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_places_detail_checkin, "field 'vCheckin'");
    target.checkinWrapper = (LinearLayout) finder.findRequiredView(source, R.id.content_places_detail_checkin_wrap, "field 'vCheckinWrapper'");
    target.checkinPointsView = (TextView) finder.findRequiredView(source, R.id.content_places_detail_checkin_points, "field 'vCheckinPointsInfo'");
    target.moreInfoLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_places_detail_moreinfo, "field 'vMoreInfoLayout'");
    // `expanderView` is declared as a plain View, so no cast is needed.
    target.expanderView = finder.findRequiredView(source, R.id.content_places_detail_expander, "field 'vExpander'");
    target.categoryIconView = (ImageView) finder.findRequiredView(source, R.id.content_places_detail_category_icon, "field 'vCategoryIcon'");
  }

  /**
   * Once these are cleared, the old views are no longer referenced from the fragment, and any use
   * of a field after `reset` sees null.
   */
  public static void reset(cz.mimelix.android.fragment.PlaceDetailFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.headerImage = null;
    target.categoryView = null;
    target.distanceView = null;
    target.descriptionView = null;
    target.webView = null;
    target.navigateLayout = null;
    target.checkinLayout = null;
    target.checkinWrapper = null;
    target.checkinPointsView = null;
    target.moreInfoLayout = null;
    target.expanderView = null;
    target.categoryIconView = null;
  }
}
