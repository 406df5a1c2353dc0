/*
 * Chooses a default cover drawable for a shelf element by matching the element's runtime class
 * name against one resource array and taking the drawable at the same index from a second array. A
 * null element or a class with no match gets a single fallback drawable. On releases before
 * Lollipop, a two-layer result is tinted afterwards.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ElementCoverFactory {

    /**
     * Looks the cover up first and tints it only below API 21 (Lollipop); from API 21 on the
     * drawable is returned as found.
     */
    public Drawable createCover(Element2 element, Context context) {
        Drawable drawable = findCover(element, context);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tintLayers(drawable, context);
        }
        return drawable;
    }

    private void tintLayers(Drawable drawable, Context context) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable drawables = (LayerDrawable) drawable;
            // Only a drawable with exactly two layers is tinted: layer 0 gets the base tint color
            // and layer 1 the disabled tint color; other layer counts are left untouched.
            if (drawables.getNumberOfLayers() == 2) {
                DrawableCompat.setTint(DrawableCompat.wrap(drawables.getDrawable(0)), ContextCompat.getColor(context, R.color.base_tint_color));
                DrawableCompat.setTint(DrawableCompat.wrap(drawables.getDrawable(1)), ContextCompat.getColor(context, R.color.base_tint_color_disabled));
            }
        }
    }

    /**
     * The two arrays are index-aligned: if the element's class name sits at index 2 of
     * element_default_cover_name, the cover is entry 2 of element_default_cover. The first match
     * wins, and each TypedArray is recycled before the method returns on both the match and
     * no-match paths.
     */
    private Drawable findCover(Element2 element, Context context) {
        if (element == null) {
            return fallbackCover(context);
        }
        TypedArray classNames = context.getResources().obtainTypedArray(R.array.element_default_cover_name);
        String name;
        for (int index = 0; index < classNames.length(); index++) {
            name = classNames.getString(index);
            if (element.getClass().getName().equals(name)) {
                classNames.recycle();
                TypedArray drawables = context.getResources().obtainTypedArray(R.array.element_default_cover);
                Drawable cover = drawables.getDrawable(index);
                drawables.recycle();
                return cover;
            }
        }
        classNames.recycle();
        return fallbackCover(context);
    }

    private Drawable fallbackCover(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.element_default_cover_fallback);
    }

}
