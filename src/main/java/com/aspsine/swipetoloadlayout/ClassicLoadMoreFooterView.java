/*
 * Footer view for a swipe-to-load layout that shows load-more state with a text label, a progress
 * bar and a success icon. The overridden callbacks update these views: onPrepare and onMove while
 * dragging, onLoadMore while loading, onComplete when done and onReset afterwards. The three views
 * are bound in onFinishInflate, so every callback needs inflation to have finished first.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private TextView loadMoreText;
    private ProgressBar progressBar;
    private ImageView successIcon;

    /**
     * Pull distance in pixels that onMove compares against, read once from a dimension resource in
     * the constructor.
     */
    private int footerHeight;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);
    }

    //隐藏成功图标
    @Override
    public void onPrepare() {
        successIcon.setVisibility(GONE);
    }

    //根据偏移量更新提示
    @Override
    public void onMove(int y, boolean isLoadingMore, boolean notFullItems) {
        // While loading, the text and progress bar set by onLoadMore() are left as they are.
        if (!isLoadingMore) {
            successIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);

            // The offset is negated, so with footerHeight 60 a y of -75 gives 75 >= 60 and takes
            // this branch, while -30 takes the else branch.
            if (-y >= footerHeight) {
                loadMoreText.setText("");
            } else {
                loadMoreText.setText("");
            }
        }
    }

    //显示加载中
    @Override
    public void onLoadMore() {
        loadMoreText.setText("正在加载");
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onRelease() {// empty

    }

    //显示完成
    @Override
    public void onComplete() {
        progressBar.setVisibility(GONE);
        successIcon.setVisibility(VISIBLE);
    }

    //隐藏成功图标
    @Override
    public void onReset() {
        successIcon.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here, after the children are inflated, fills the fields that every callback
        // uses; each ID must exist in the layout or the field stays null.
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        successIcon = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }
}
