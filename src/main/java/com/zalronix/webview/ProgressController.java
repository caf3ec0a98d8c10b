package com.zalronix.webview;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 网页顶部的加载进度条: 进度以动画推进, 加载完成后隐藏, 开始加载新页面时从0显示.
 */
class ProgressController {
    private static final long ANIMATION_DURATION = 200L;

    private final ProgressBar progressBar;
    private ObjectAnimator animator;
    /**
     * 进度动画是否正在进行
     */
    boolean animating;

    ProgressController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    void setProgress(int progress) {
        stopAnimation();
        if (progress >= 100) {
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new ProgressAnimatorListener(this));
        animating = true;
        animator.start();
    }

    void reset() {
        stopAnimation();
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    void release() {
        stopAnimation();
        if (animator != null) {
            animator.removeAllListeners();
            animator = null;
        }
    }

    private void stopAnimation() {
        if (animating && animator != null) {
            animator.cancel();
        }
    }
}
