/*
 * Clears the ProgressController's animating flag whenever an animation it listens to ends.
 */
package com.zalronix.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressAnimatorListener extends AnimatorListenerAdapter {
    final ProgressController controller;

    ProgressAnimatorListener(ProgressController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.animating = false;
    }
}
