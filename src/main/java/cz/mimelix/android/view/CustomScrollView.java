package cz.mimelix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A {@link android.widget.ScrollView} whose scrolling can be disabled.
 */
public class CustomScrollView extends ScrollView {
    /**
     * Starts enabled, so the view behaves as a plain ScrollView until scrolling is turned off.
     */
    private boolean scrollingEnabled = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CustomScrollView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    /**
     * When disabled, ACTION_DOWN returns false, so this view does not claim the gesture and gets
     * none of its later events. Other actions still go to ScrollView.
     */
    @Override public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                return scrollingEnabled && super.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    // when scrolling is disabled, touch events are not intercepted from the children
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }
}
