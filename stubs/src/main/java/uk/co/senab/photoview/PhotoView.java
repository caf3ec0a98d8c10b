/*
 * Stand-in for the PhotoView library class uk.co.senab.photoview.PhotoView (the library is not
 * served by any registry here). An ImageView that holds the zoom limits it is given; pinch and
 * double-tap zoom are not done here, the image is shown fitted to the view.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private float minimumScale = 1.0f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3.0f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setMinimumScale(float scale) {
        this.minimumScale = scale;
    }

    public void setMediumScale(float scale) {
        this.mediumScale = scale;
    }

    public void setMaximumScale(float scale) {
        this.maximumScale = scale;
    }
}
