/*
 * Binds AboutFragment's view fields with ButterKnife. inject first lets the base fragment's
 * injector bind its own fields. It then looks up each required view by id in source and casts it
 * to the field's type, and findRequiredView fails with the quoted field description if a view is
 * missing. reset clears the base fields first and then nulls every field bound here, so the
 * fragment keeps no view references once its views are gone.
 */
package cz.mimelix.android.fragment;

import android.widget.ImageView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;
import cz.mimelix.android.core.BaseFragment$$ViewInjector;
import cz.mimelix.android.view.LabelValueView;

public class AboutFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cz.mimelix.android.fragment.AboutFragment target, Object source) {
        BaseFragment$$ViewInjector.inject(finder, target, source);

        target.email = (LabelValueView) finder.findRequiredView(source, R.id.email, "field 'email'");
        target.customerLine = (LabelValueView) finder.findRequiredView(source, R.id.customer_line, "field 'customerLine'");
        target.web = (LabelValueView) finder.findRequiredView(source, R.id.web, "field 'web'");
        target.myYello = (LabelValueView) finder.findRequiredView(source, R.id.my_yello, "field 'myYello'");
        target.activeYello = (LabelValueView) finder.findRequiredView(source, R.id.active_yello, "field 'activeYello'");
        target.logo = (ImageView) finder.findRequiredView(source, R.id.logo, "field 'logo'");
    }

    public static void reset(cz.mimelix.android.fragment.AboutFragment target) {
        BaseFragment$$ViewInjector.reset(target);

        target.email = null;
        target.customerLine = null;
        target.web = null;
        target.myYello = null;
        target.activeYello = null;
        target.logo = null;
    }
}
