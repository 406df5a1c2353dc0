/*
 * Image view that, with adjustViewBounds on and not both dimensions fixed, measures itself to the
 * drawable's proportions from the available width. The computed size is reported to an optional
 * listener before it is set as the measured dimension.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AdjustableImageView extends AppCompatImageView {
    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Mirrors the flag for onMeasure. It has no initializer, so a value stored by a call made
     * during the superclass constructor is not reset afterwards.
     */
    boolean adjustViewBounds;

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only when both modes are EXACTLY is the size fixed. Then the superclass measurement is
        // used.
        boolean exactWidth = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);

        if (getDrawable() != null && adjustViewBounds && !exactWidth) {
            // get view dimensions
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);

            // calculate target dimensions
            int targetHeight = divideCeil(width * intrinsicHeight, intrinsicWidth);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = targetHeight;
            }
            // Example: drawable 200x100, width 300, height UNSPECIFIED gives targetHeight
            // ceil(300*100/200) = 150, height 150 and targetWidth 300, so 300x150. With height
            // AT_MOST 100 instead, targetWidth is ceil(100*200/100) = 200, and the result is
            // min(200,300) by min(150,100) = 200x100.
            int targetWidth = divideCeil(height * intrinsicWidth, intrinsicHeight);

            // apply dimensions and set measured dimensions
            notifyMeasured(Math.min(targetWidth, width), Math.min(targetHeight, height));
        }
        else {
            // Without a drawable, or with adjustViewBounds off, the regular measurement is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int divideCeil(int a, int b) {
        return (int) Math.ceil(((double) a)/b);
    }

    /**
     * The listener gets the size before it is applied, once for each measure pass that takes the
     * adjusting branch.
     */
    private void notifyMeasured(int width, int height) {
        if (measuredListener != null) {
            measuredListener.onMeasured(width, height);
        }
        setMeasuredDimension(width, height);
    }

    public interface OnMeasuredListener {
        void onMeasured(int width, int height);
    }

    public void setMeasuredListener(OnMeasuredListener measuredListener) {
        this.measuredListener = measuredListener;
    }

    private OnMeasuredListener measuredListener;
}
