package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;

/**
 * Indeterminate drawable of the extracting indicator: a quarter arc in the tint colour that turns
 * once around the centre while the hosting ProgressBar runs its level from 0 to 10000.
 */
public class ExtractingDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /**
     * @param progressBar the bar whose indeterminate animation sets this drawable's level
     * @param strokeWidthDp width of the arc in dp
     * @param color colour of the arc
     */
    public ExtractingDrawable(Context context, ProgressBar progressBar, int strokeWidthDp, int color) {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(strokeWidthDp, context.getResources().getDisplayMetrics()));
        arcPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // The arc stays inside the bounds: half the stroke is drawn outside its path.
        float inset = arcPaint.getStrokeWidth() / 2f;
        float size = Math.min(getBounds().width(), getBounds().height());
        arcBounds.set(getBounds().exactCenterX() - size / 2f + inset, getBounds().exactCenterY() - size / 2f + inset,
                getBounds().exactCenterX() + size / 2f - inset, getBounds().exactCenterY() + size / 2f - inset);
        float startAngle = 360f * getLevel() / MAX_LEVEL - 90f;
        canvas.drawArc(arcBounds, startAngle, 90f, false, arcPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Each new level turns the arc, so it is redrawn.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        arcPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
