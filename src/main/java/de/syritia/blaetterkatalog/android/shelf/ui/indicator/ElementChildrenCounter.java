/*
 * A small badge view that shows a number in a TextView. XML attributes can tint its background and
 * set the text color and the starting number. setCounterValue shows any string and keeps it as an
 * int when it parses; show and hide toggle visibility.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ElementChildrenCounter extends FrameLayout {

    private TextView counterText;
    /**
     * Starts at 0 and is displayed by init. It is also the fallback for the ecc_number attribute.
     */
    private Integer counterValue = 0;

    public ElementChildrenCounter(Context context) {
        super(context);
        init(null);
    }

    public ElementChildrenCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ElementChildrenCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.element_children_counter, this);

        counterText = (TextView) findViewById(R.id.element_child_counter_text);
        counterText.setText(String.valueOf(counterValue));

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ElementChildrenCounter, 0, 0);
            try {
                if (a.hasValue(R.styleable.ElementChildrenCounter_ecc_background_color)) {
                    int color = a.getColor(R.styleable.ElementChildrenCounter_ecc_background_color, 0);
                    // On API 16 and above the background is wrapped and mutated so the tint does
                    // not reach other views sharing the drawable, then assigned back with
                    // setBackground. Older versions tint the original drawable in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Drawable bg = DrawableCompat.wrap(counterText.getBackground()).mutate();
                        DrawableCompat.setTint(bg, color);
                        counterText.setBackground(bg);
                    } else {
                        DrawableCompat.setTint(counterText.getBackground(), color);
                    }
                }
                if (a.hasValue(R.styleable.ElementChildrenCounter_ecc_foreground_color)) {
                    int color = a.getColor(R.styleable.ElementChildrenCounter_ecc_foreground_color, Color.WHITE);
                    counterText.setTextColor(color);
                }
                if (a.hasValue(R.styleable.ElementChildrenCounter_ecc_number)) {
                    // Only the text shows this number; counterValue keeps its previous value.
                    int number = a.getInteger(R.styleable.ElementChildrenCounter_ecc_number, counterValue);
                    counterText.setText(String.valueOf(number));
                }
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Null clears the text and leaves counterValue unchanged. Non-numeric text such as "9+" is
     * shown as given, while counterValue keeps its last parsed number.
     */
    public void setCounterValue(String numberText) {
        if (numberText == null) {
            counterText.setText("");
            return;
        }
        try {
            counterValue = Integer.parseInt(numberText);
        } catch (NumberFormatException ex) {
            // eat
        }
        counterText.setText(numberText);
    }

    /**
     * GONE, so the hidden badge takes no layout space.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
