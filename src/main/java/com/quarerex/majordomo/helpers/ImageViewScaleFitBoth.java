package com.quarerex.majordomo.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scale the view such that can be viewed by "both" under the assumption that the device dimensions are fixed.
 *
 */
public class ImageViewScaleFitBoth extends ImageView {
    public ImageViewScaleFitBoth(Context context) {
        super(context);

        // Each constructor sets MATRIX scaling, which lets setFrame's image matrix take effect.
        setupScaleType();
    }

    public ImageViewScaleFitBoth(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupScaleType();
    }

    public ImageViewScaleFitBoth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupScaleType();
    }

    private void setupScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The matrix is recomputed on each frame change, before the superclass applies the new bounds.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        float frameWidth = r-l;
        float frameHeight = b-t;

        if (getDrawable() != null) {
            Matrix matrix = this.getImageMatrix();
            // Scale factors are frame size over intrinsic size; for example a 1080-wide frame over
            // a 540-wide image gives 2.0.
            float scaleFactorWidth = frameWidth / getDrawable().getIntrinsicWidth();
            float scaleFactorHeight = frameHeight / getDrawable().getIntrinsicHeight();

            // Use the larger of the two scale factors so the image covers the whole frame.
            float scaleFactor = scaleFactorWidth;
            float tx = 0;
            // When height needs more scaling, the height factor wins and the image is shifted
            // horizontally by tx.
            if (scaleFactorHeight > scaleFactorWidth) {
                tx = (frameWidth - getDrawable().getIntrinsicWidth() * scaleFactorHeight) / 2;
                scaleFactor = scaleFactorHeight;
            }

            // The same factor on both axes keeps the aspect ratio.
            matrix.setScale(scaleFactor, scaleFactor);
            matrix.postTranslate(tx, 0);
            setImageMatrix(matrix);
        }
        // The superclass still receives the frame even when there is no drawable.
        return super.setFrame(l, t, r, b);
    }
}
