package com.zalronix.remotemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An {@link ImageView} that keeps rotating its content while it is visible.
 */
public class FlippingImageView extends ImageView {

	private RotateAnimation spinAnimation;
	private boolean spinning;

	public FlippingImageView(Context context) {
		super(context);
	}

	public FlippingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlippingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void startSpinning() {

		// The flag keeps repeated triggers from restarting the running animation.
		if (spinning) {
			return;
		}

		// Don't bother trying to do the spin if we're not visible
		if (getWidth() <= 0 || getVisibility() != View.VISIBLE) {
			return;
		}

		// Start it!
		spinning = true;
		if (spinAnimation == null) {
			// One full turn about the centre every 1000 ms, at constant speed, repeated without
			// end.
			spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
			spinAnimation.setDuration(1000);
			spinAnimation.setInterpolator(new LinearInterpolator());
			spinAnimation.setRepeatCount(Animation.INFINITE);
			spinAnimation.setRepeatMode(Animation.RESTART);
		}

		this.startAnimation(spinAnimation);
	}

	private void stopSpinning() {

		if (!spinning) {
			return;
		}

		spinning = false;
		setAnimation(null);
		// Dropped so the next start builds a fresh animation.
		spinAnimation = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startSpinning();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopSpinning();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0) {
			startSpinning();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// changedView may be an ancestor, but startSpinning still checks this view's own
		// visibility.
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			stopSpinning();
		} else {
			// Need to start spinning now so that the user doesn't
			// only see a static image
			startSpinning();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			stopSpinning();
		} else {
			// Need to start spinning now so that the user doesn't
			// only see a static image
			startSpinning();
		}
	}

}
