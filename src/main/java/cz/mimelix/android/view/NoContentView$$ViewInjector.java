/*
 * Fills a NoContentView's icon and label fields with the views under R.id.icon and R.id.label, and
 * reset sets both fields back to null.
 */
package cz.mimelix.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class NoContentView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, NoContentView target, Object source) {
        View view;
        // Both lookups are required, so a layout without either id fails here instead of leaving a
        // null field for init to use.
        view = finder.findRequiredView(source, R.id.icon, "field 'vIcon'");
        target.icon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.label, "field 'vLabel'");
        target.label = (TextView) view;
    }

    public static void reset(NoContentView target) {
        target.icon = null;
        target.label = null;
    }
}
