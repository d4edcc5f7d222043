/*
 * Shows a label and a value, with the label text and the tap behaviour set from XML attributes.
 * The constructors that take attributes run init, which inflates view_label_value into this view,
 * binds both TextViews through ButterKnife and reads the attributes. For a known link type, the
 * whole view becomes clickable. Each click reads the value text at tap time, so text set later
 * through setValue or setValueAndColor is what gets dialled, mailed, opened or mapped.
 */
package cz.mimelix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;
import cz.mimelix.android.util.IntentUtils;

public class LabelValueView extends LinearLayout {

    TextView label;
    TextView value;

    public LabelValueView(Context context) {
        super(context);
    }

    public LabelValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LabelValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views as children, so the injection on
        // the next line can find R.id.label and R.id.value.
        View view = inflater.inflate(R.layout.view_label_value, this);
        ButterKnife.inject(this, view);

        // The typed array must be recycled, so every read from it sits inside the try whose
        // finally recycles it.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LabelValueView, 0, 0);
        try {
            String labelText = typedArray.getString(R.styleable.LabelValueView_label);
            label.setText(labelText);

            // the link type decides what a tap on the view does with the value
            int linkType = typedArray.getInteger(R.styleable.LabelValueView_linkType, 0);
            // Link type 1 dials, 2 emails, 3 opens a URL and 4 shows on a map. 0, the default when
            // the attribute is absent, leaves the listener null, as does any other value, so the
            // view stays unclickable and keeps its background.
            OnClickListener clickListener = null;
            switch (linkType) {
                case 1:
                    clickListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.dialNumber(getContext(), value.getText().toString());
                        }
                    };
                    break;
                case 2:
                    clickListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The value text becomes the only recipient, and the other email
                            // arguments are passed as null.
                            IntentUtils.sendEmail(getContext(), new String[]{"" + value.getText()}, null, null, null);
                        }
                    };
                    break;
                case 3:
                    clickListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.openUrl(getContext(), value.getText().toString());
                        }
                    };
                    break;
                case 4:
                    clickListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.showOnMap(getContext(), value.getText().toString());
                        }
                    };
                    break;
            }
            if (clickListener != null) {
                setOnClickListener(clickListener);

                // Only views that got a listener look up the theme's selectable item background
                // and set it as their background.
                int[] attributes = { android.R.attr.selectableItemBackground };
                TypedValue typedValue = new TypedValue();

                TypedArray backgroundAttrs = getContext().obtainStyledAttributes(typedValue.data, attributes);
                setBackgroundResource(backgroundAttrs.getResourceId(0, -1));
                backgroundAttrs.recycle();
            }

        } finally {
            typedArray.recycle();
        }
    }

    public void setValue(String text) {
        value.setText(text);
    }
    /**
     * resColor is a color resource id, which is resolved through getResources, not a packed color
     * value.
     */
    public void setValueAndColor(String text, int resColor) {
        value.setText(text);
        value.setTextColor(getResources().getColor(resColor));
    }
}
