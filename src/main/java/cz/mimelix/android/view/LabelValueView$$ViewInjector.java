/*
 * Fills a LabelValueView's label and value fields with the views found under R.id.label and
 * R.id.value, and reset sets both fields back to null.
 */
package cz.mimelix.android.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class LabelValueView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, LabelValueView target, Object source) {
        View view;
        // findRequiredView fails when the id is missing instead of leaving the field null; the
        // quoted text only names the field in that failure.
        view = finder.findRequiredView(source, R.id.label, "field 'vLabel'");
        target.label = (TextView) view;
        view = finder.findRequiredView(source, R.id.value, "field 'vValue'");
        target.value = (TextView) view;
    }

    public static void reset(LabelValueView target) {
        target.label = null;
        target.value = null;
    }
}
