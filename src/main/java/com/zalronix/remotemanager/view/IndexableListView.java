/*
 * ListView that, while fast scrolling is enabled, holds a SectionIndexOverlay and passes drawing,
 * size changes, touches and the adapter to it. On each touch the overlay gets the first chance to
 * consume the event. Events it does not consume go through a gesture detector that is built on
 * first use, and then through the normal list handling. Disabling fast scroll hides the overlay
 * and drops it.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A {@link ListView} that can show a section index overlay for fast
 * scrolling when fast scroll is enabled.
 */
public class IndexableListView extends ListView {

	private boolean fastScrollEnabled = false;
	SectionIndexOverlay sectionOverlay = null;
	private GestureDetector gestureDetector = null;

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		// The overlay is drawn after the list, so it appears on top.
		super.draw(canvas);

		if (sectionOverlay != null) {
			sectionOverlay.draw(canvas);
		}
	}

	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepts, so every touch on the list or its children is delivered to this
		// view's onTouchEvent.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sectionOverlay != null) {
			sectionOverlay.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// First take care of any fast scroll events
		boolean consumed = (sectionOverlay != null && sectionOverlay.onTouchEvent(event));
		if (!consumed) {
			// Pass the events through a gesture detector for flings/etc
			if (gestureDetector == null) {
				// Created on the first touch the overlay does not consume, and reused afterwards.
				gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
			}
			gestureDetector.onTouchEvent(event);
			// Now pass the event up for processing
			consumed = super.onTouchEvent(event);
		}

		return consumed;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (sectionOverlay != null) {
			sectionOverlay.setAdapter(adapter);
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {

		// isFastScrollEnabled reports this flag rather than ListView's own state.
		fastScrollEnabled = enabled;

		if (fastScrollEnabled) {
			// Enabling again keeps any existing overlay; a new one is created only when none
			// exists.
			if (sectionOverlay == null) {
				sectionOverlay = new SectionIndexOverlay(getContext(), this);
			}
		} else if (sectionOverlay != null) {
			sectionOverlay.hide();
			sectionOverlay = null;
		}
	}

}
