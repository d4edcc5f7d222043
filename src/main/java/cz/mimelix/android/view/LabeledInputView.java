package cz.mimelix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A label over an edit text, both built in code. From the layout it reads the platform
 * attributes android:text (the label), android:hint and android:inputType (for the edit text).
 */
public class LabeledInputView extends LinearLayout {

    /**
     * Sorted by attribute id, as obtainStyledAttributes needs.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    TextView label;
    EditText editText;

    public LabeledInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        label = new TextView(context);
        editText = new EditText(context);
        addView(label);
        addView(editText);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            label.setText(typedArray.getString(0));
            editText.setHint(typedArray.getString(1));
            editText.setInputType(typedArray.getInt(2, InputType.TYPE_CLASS_TEXT));
        } finally {
            typedArray.recycle();
        }
    }

    public String getEditTextValue() {
        return editText.getText().toString();
    }

    /**
     * Key events of the edit text go to listener, e.g. to submit on enter.
     */
    public void setOnEditTextListener(OnKeyListener listener) {
        editText.setOnKeyListener(listener);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setLabel(String text) {
        label.setText(text);
    }
}
