/*
 * Receiver of text styling: line and letter spacing as a multiplier plus an added amount, left and
 * right padding, and a Typeface.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

import android.graphics.Typeface;

public interface TypographyTarget {
    void setLineSpacing(float mult, float add);

    void setPadding(int left, int right);

    void setFont(Typeface typeface);

    void setLetterSpacing(float spacingMultiplier, float spacingAdd);
}
