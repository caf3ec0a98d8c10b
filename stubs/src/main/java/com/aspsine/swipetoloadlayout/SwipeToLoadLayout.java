/*
 * Stand-in for the swipe-to-load layout library class
 * com.aspsine.swipetoloadlayout.SwipeToLoadLayout (the library is not served by any registry
 * here). It holds a target view (its first child that is not a SwipeTrigger) with an optional
 * refresh header (a SwipeTrigger child before the target) and load-more footer (a SwipeTrigger
 * child after it). There is no drag handling: refreshing is started and ended with
 * setRefreshing, which, as in the library, calls the refresh listener when it starts. The header
 * is laid out above the target while refreshing and kept out of sight otherwise; the footer is
 * kept out of sight.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        header = null;
        target = null;
        footer = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeTrigger) {
                if (target == null) {
                    header = child;
                } else {
                    footer = child;
                }
            } else if (target == null) {
                target = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Starts refreshing (the header shows and the refresh listener is called) or ends it (the
     * header is told the refresh is complete and hides).
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        SwipeTrigger trigger = (SwipeTrigger) header;
        if (refreshing) {
            if (trigger != null) {
                trigger.onPrepare();
                trigger.onRelease();
            }
            requestLayout();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            if (trigger != null) {
                trigger.onComplete();
                trigger.onReset();
            }
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (target == null && getChildCount() > 0) {
            findChildren();
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int offset = 0;
        if (header != null) {
            int h = header.getMeasuredHeight();
            int headerTop = refreshing ? top : top - h;
            header.layout(left, headerTop, left + header.getMeasuredWidth(), headerTop + h);
            if (refreshing) {
                offset = h;
            }
        }
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
        }
        if (footer != null) {
            int footerTop = b - t;
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
    }
}
