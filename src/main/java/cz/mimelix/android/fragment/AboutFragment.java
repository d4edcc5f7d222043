/*
 * Shows fixed contact values and a logo in the layout that getLayoutId returns. The view fields
 * are set by AboutFragment$$ViewInjector and must be bound before onViewCreated uses them. Each
 * value is shown in the same orange colour, and onCreate records the screen visit.
 */
package cz.mimelix.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cz.mimelix.android.R;
import cz.mimelix.android.api.entity.History;
import cz.mimelix.android.core.BaseFragment;
import cz.mimelix.android.util.UIUtils;
import cz.mimelix.android.view.LabelValueView;

/**
 * About fragment which shows basic info about aplication
 */
public class AboutFragment extends BaseFragment<History> {

    LabelValueView email;
    LabelValueView customerLine;
    LabelValueView web;
    LabelValueView myYello;
    LabelValueView activeYello;
    ImageView logo;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackScreen("About");
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        email.setValueAndColor("info@energy.example", R.color.color_yello_orange);
        web.setValueAndColor("www.energy.example", R.color.color_yello_orange);
        customerLine.setValueAndColor("800 000 000", R.color.color_yello_orange);
        activeYello.setValueAndColor("www.energy.example/active", R.color.color_yello_orange);
        myYello.setValueAndColor("www.energy.example/account", R.color.color_yello_orange);

        // Makes the logo a square one third of the screen width, so a 1080 px wide screen gives
        // 360 by 360. The new LinearLayout params also drop any margins or weight set in the
        // layout XML.
        logo.setLayoutParams(
                new LinearLayout.LayoutParams(UIUtils.getScreenWidth() / 3, UIUtils.getScreenWidth() / 3));
    }

}
