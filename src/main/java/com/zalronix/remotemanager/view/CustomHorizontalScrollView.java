/*
 * Horizontal scroll view that reports each change of scroll position to a single listener and can
 * stop responding to touch. The report fires after the superclass has updated the position, for
 * scrolls started by touch and by code alike.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    private ValueChangeListener scrollChangedListener;

    private boolean scrollDisabled;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if(this.scrollChangedListener != null) {
            this.scrollChangedListener.onScrolled(x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so the view does not drag-scroll while
        // disabled; scroll reports still fire if code moves it.
        if(this.scrollDisabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangedListener(ValueChangeListener scrollChangedListener) {
        // Passing null stops the scroll reports.
        this.scrollChangedListener = scrollChangedListener;
    }

    public void setScrollDisabled(boolean scrollDisabled) {
        this.scrollDisabled = scrollDisabled;
    }
}
