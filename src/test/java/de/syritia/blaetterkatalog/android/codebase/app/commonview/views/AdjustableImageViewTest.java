/*
 * Measures an image view with adjustViewBounds at a fixed width and a height limit, and checks
 * that the height follows the bitmap's ratio and reaches the measured listener.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjustableImageViewTest {

    @Test
    public void coverKeepsItsAspectRatioWithinTheGivenSpace() {
        AdjustableImageView view = new AdjustableImageView(RuntimeEnvironment.getApplication());
        Bitmap cover = Bitmap.createBitmap(100, 141, Bitmap.Config.ARGB_8888);
        view.setImageDrawable(new BitmapDrawable(null, cover));
        view.setAdjustViewBounds(true);
        int[] told = new int[2];
        view.setMeasuredListener((width, height) -> { told[0] = width; told[1] = height; });

        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));

        assertEquals(200, view.getMeasuredWidth());
        // A 100 by 141 bitmap scaled to width 200 gives 200 * 141 / 100 = 282, which is below the
        // 1000 limit.
        assertEquals(282, view.getMeasuredHeight());
        assertEquals(282, told[1]);
    }
}
