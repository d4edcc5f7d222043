/*
 * Binds the profile screen's views into a ProfileFragment and clears them again. inject first runs
 * the BaseFragment binding for the same target and source, then looks up each view by resource id
 * and casts it into the matching field. reset runs the base reset and nulls the same fields, so
 * the fragment keeps no views after teardown. The two methods must stay in step: a field added to
 * one also needs adding to the other.
 */
package cz.mimelix.android.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.facebook.widget.LoginButton;

import cz.mimelix.android.R;
import cz.mimelix.android.core.BaseFragment$$ViewInjector;
import cz.mimelix.android.view.LabelValueView;

public class ProfileFragment$$ViewInjector {
  public static void inject(Finder finder, final ProfileFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the field in the error raised when the id is absent from the
    // layout. The cast after each lookup throws ClassCastException if the layout uses another view
    // type.
    view = finder.findRequiredView(source, R.id.vNick, "field 'vNick'");
    target.nickView = (LabelValueView) view;
    view = finder.findRequiredView(source, R.id.vCheckins, "field 'vCheckins'");
    target.checkinsView = (LabelValueView) view;
    view = finder.findRequiredView(source, R.id.vCurrentPoints, "field 'vCurrentPoints'");
    target.currentPointsView = (LabelValueView) view;
    view = finder.findRequiredView(source, R.id.vTotalPoints, "field 'vTotalPoints'");
    target.totalPointsView = (LabelValueView) view;
    view = finder.findRequiredView(source, R.id.vCustomerYello, "field 'vCustomerYello'");
    target.customerYelloView = (LabelValueView) view;
    view = finder.findRequiredView(source, R.id.vAlreadyCustomer, "field 'vAlreadyCustomer'");
    target.alreadyCustomerView = (TextView) view;
    view = finder.findRequiredView(source, R.id.vProfileLayout, "field 'vProfileLayout'");
    target.profileLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.vFacebook, "field 'vFacebook'");
    target.facebookButton = (LoginButton) view;
  }

  public static void reset(ProfileFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.nickView = null;
    target.checkinsView = null;
    target.currentPointsView = null;
    target.totalPointsView = null;
    target.customerYelloView = null;
    target.alreadyCustomerView = null;
    target.profileLayout = null;
    target.facebookButton = null;
  }
}
