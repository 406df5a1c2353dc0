/*
 * Draws a circular progress indicator: a thin outline circle, a thick arc that sweeps clockwise
 * from the top by progress times 360 degrees, and a filled square in the center. setProgress
 * animates from the current value to the new one over one second with deceleration, and each frame
 * updates sweepAngle and redraws. onMeasure sizes the view, defaulting to 100px, and computes the
 * three rectangles onDraw reads, so the bounds are valid only after a measure pass.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import app.logging.Logger;

public class ProgressWedgeIndicator extends View {

    /**
     * A fraction of a full turn: 0.5 gives a 180 degree arc.
     */
    private float progress = 0;
    private float sweepAngle = 0;
    /**
     * Pixel widths converted from 4dp for the progress arc and 1dp for the outline.
     */
    private float progressStrokeWidth;
    private float circleStrokeWidth;
    private Paint progressPaint;
    private Paint circlePaint;
    private Paint wedgePaint;
    private RectF arcBounds;
    private RectF maxBounds;
    private RectF centerBounds;
    private ValueAnimator animator;

    public ProgressWedgeIndicator(Context context) {
        super(context);
        initPaints();
    }

    public ProgressWedgeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressWedgeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        progressStrokeWidth = DisplayUtils.dpToPx(4, getResources().getDisplayMetrics());
        circleStrokeWidth = DisplayUtils.dpToPx(1, getResources().getDisplayMetrics());

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleStrokeWidth);

        wedgePaint = new Paint();
        wedgePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        wedgePaint.setStyle(Paint.Style.FILL);

        arcBounds = new RectF();
        maxBounds = new RectF();
        centerBounds = new RectF();
    }

    /**
     * Applies one color to the outline, the arc and the center square.
     */
    public void setColor(int color) {
        progressPaint.setColor(color);
        circlePaint.setColor(color);
        wedgePaint.setColor(color);
        requestLayout();
    }

    /**
     * Cancels any running animation first, so two animators never write progress at once. The new
     * one starts from the last applied value. Targets below 0.1 are raised to 0.1, so 0 still
     * shows a 36 degree sliver.
     */
    public void setProgress(float progress) {
        cancelAnimation();
        animateProgress(this.progress, Math.max(progress, 0.1f));
    }

    private void animateProgress(float fromProgress, float toProgress) {
        // A new animator is made per call and kept so cancelAnimation can stop it.
        animator = new ValueAnimator().setDuration(1000);
        animator.setFloatValues(fromProgress, toProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                applyProgress(value);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void applyProgress(float value) {
        progress = value;
        // For example, 0.25 gives 90 degrees.
        sweepAngle = (value * 360f);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // EXACTLY uses the given size. AT_MOST caps it at 100px, so a limit of 80 gives 80.
        // UNSPECIFIED uses 100px.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(100, widthSize);
        } else {
            width = 100;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(100, heightSize);
        } else {
            height = 100;
        }

        float circleStrokeOffset = circleStrokeWidth / 2f;
        float progressStrokeOffset = progressStrokeWidth / 2f;

        // Insets by the padding and half the outline stroke so the stroke stays inside the view.
        // The right and bottom offsets truncate to int: with a 100px width, no padding and a 3px
        // stroke, left is 1.5 and right is 99.
        int rightOffset = width - getPaddingRight() - (int) circleStrokeOffset;
        int bottomOffset = height - getPaddingBottom() - (int) circleStrokeOffset;
        maxBounds.set(getPaddingLeft() + circleStrokeOffset, getPaddingTop() + circleStrokeOffset, rightOffset, bottomOffset);

        // Insets again by half the progress stroke so the thick arc lies inside the outline.
        arcBounds.set(maxBounds.left + progressStrokeOffset,
                maxBounds.top + progressStrokeOffset,
                maxBounds.right - progressStrokeOffset,
                maxBounds.bottom - progressStrokeOffset);

        Logger.d("maxBounds %s", maxBounds);
        Logger.d("arcBounds %s", arcBounds);
        Logger.d("strokeWidthCircle %s - strokeWidthProgress %s", circleStrokeWidth, progressStrokeWidth);

        // The half side of the center square is one eighth of the arc's inner diameter. With an
        // arc width of 80 and a 12px stroke: (80 - 12) / 8 = 8.5, giving a 17px square.
        float wedgeOffset = (arcBounds.width() - progressStrokeWidth) / 8f;
        centerBounds.set(arcBounds.centerX() - wedgeOffset, arcBounds.centerY() - wedgeOffset, arcBounds.centerX() + wedgeOffset, arcBounds.centerY() + wedgeOffset);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the width, so in a non-square view the circle follows the width.
        canvas.drawCircle(maxBounds.centerX(), maxBounds.centerY(), maxBounds.width() / 2f, circlePaint);
        // -90 starts at the top and a positive sweep runs clockwise. useCenter false draws only
        // the stroked arc, not a pie slice.
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint);
        canvas.drawRect(centerBounds, wedgePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer updates progress and invalidates a detached view.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Does nothing when no animator is stored. Clearing the reference makes repeated calls
     * harmless.
     */
    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
