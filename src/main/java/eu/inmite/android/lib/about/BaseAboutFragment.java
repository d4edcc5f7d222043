package eu.inmite.android.lib.about;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cz.mimelix.android.R;
import cz.mimelix.android.core.App;

/**
 * Base about fragment with common methods.
 */
public class BaseAboutFragment extends Fragment {

    public Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context stays null until the activity is created, so read it only after
        // onActivityCreated.
        context = getActivity();

    }

    /**
     * Used to style {@link android.widget.TextView} to look like a link.
     *
     * @param view     {@link android.widget.TextView} to style
     * @param listener listener, which get's notified, if text view was
     *                 tapped
     */
    public static void styleAsLink(TextView view, View.OnClickListener listener) {
        // Adds the underline to the existing paint flags instead of replacing them.
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The link color set is chosen according to whether the view's theme is light or dark.
        if (isLightTheme(view.getContext())) {
            view.setTextColor(App.getInstance().getResources().getColorStateList(R.color.link_light));
        } else {
            view.setTextColor(App.getInstance().getResources().getColorStateList(R.color.link_dark));
        }
        view.setOnClickListener(listener);
    }

    /**
     * Indicates if current theme of a {@link android.content.Context} is light or dark.
     *
     * @param context current context or activity which request this information.
     * @return <code>true</code> if the theme is light,
     *         <code>false</code> if it is dark
     */
    private static boolean isLightTheme(Context context) {
        // Treated as light when the resource entry resolved for textColorPrimary has "light" in
        // its name. The match is case-sensitive.
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);

        return context.getResources().getResourceEntryName(value.resourceId).contains("light");
    }
}
