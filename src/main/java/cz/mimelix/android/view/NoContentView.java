/*
 * Shows an empty-state icon and message for one of three cases (connection, history or messages),
 * chosen by the type XML attribute. The constructors that take attributes run init. init inflates
 * view_no_content into this view, binds the icon and label through ButterKnife, then sets the
 * string and drawable that match the type.
 */
package cz.mimelix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class NoContentView extends LinearLayout {

    ImageView icon;
    TextView label;

    public NoContentView(Context context) {
        super(context);
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NoContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_no_content, this);
        ButterKnife.inject(this, view);

        // The finally block recycles the typed array even if a resource lookup in the switch
        // throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.NoContentView, 0, 0);
        try {
            // A missing type attribute gives 0, the connection case; values other than 0, 1 and 2
            // leave the icon and label as the layout defines them.
            int type = typedArray.getInteger(R.styleable.NoContentView_type, 0);
            switch (type) {
                case 0:
                    label.setText(getResources().getString(R.string.no_content_connection));
                    icon.setImageResource(R.drawable.no_content_connection);
                    break;
                case 1:
                    label.setText(getResources().getString(R.string.no_content_history));
                    icon.setImageResource(R.drawable.no_content_history);
                    break;
                case 2:
                    label.setText(getResources().getString(R.string.no_content_messages));
                    icon.setImageResource(R.drawable.no_content_messages);
                    break;
            }
        } finally {
            typedArray.recycle();
        }
    }
}
