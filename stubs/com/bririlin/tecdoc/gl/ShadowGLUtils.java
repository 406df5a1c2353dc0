/*
 * Stands in for the GPU that Robolectric lacks: a Robolectric shadow of android.opengl.GLUtils
 * whose texImage2D uploads nothing but records the bitmap's size on the texture bound to
 * GL_TEXTURE_2D (ShadowGLES20.textureSize), after the checks the real method makes.
 */
package com.bririlin.tecdoc.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtils {

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        if (bitmap == null) {
            throw new NullPointerException("texImage2D can't be used with a null Bitmap");
        }
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap is recycled");
        }
        int[] size = ShadowGLES20.current().textures.get(ShadowGLES20.boundTexture());
        if (target == GLES20.GL_TEXTURE_2D && level == 0 && size != null) {
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
        }
    }
}
