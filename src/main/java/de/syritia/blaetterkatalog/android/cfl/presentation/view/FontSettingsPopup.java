/*
 * Shows a popup in which the reader picks one of four background colors, a font and a size step.
 * Each choice is stored in a SharedPreferences file named by the caller and pushed to every
 * registered TypographyTarget. showForPrefs must run first: it opens the preferences and loads the
 * stored values into fontIndex, fontSizeStep and currentColor, then inflates the layout and wires
 * the controls, which read those fields. Click handlers update the fields, commit them and call
 * the listeners directly, while notifyListeners replays the whole current state to every listener
 * at once.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.TypographyTarget;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FontSettingsPopup extends PopupWindow {

    /**
     * Registered targets. addListener keeps this list free of duplicates, and every handler below
     * walks it in registration order.
     */
    private final List<TypographyTarget> listeners = new ArrayList<>();
    /**
     * Filled by bindFontRadioButtons and recolored by applyColor. It is cleared before filling, so
     * a second showForPrefs does not keep buttons from an earlier layout.
     */
    private final List<AppCompatRadioButton> fontRadioButtons = new ArrayList<>();
    private final static int whiteTheme = Color.parseColor("#EAEAEA");
    private final static int beigeTheme = Color.parseColor("#F8F1E3");
    private final static int grayTheme = Color.parseColor("#434348");
    private final static int blackTheme = Color.parseColor("#121212");
    private final static int whiteText = Color.parseColor("#FFFFFF");
    private final static int blackText = Color.parseColor("#000000");
    private final static int lightGrayText = Color.parseColor("#DDDDDD");
    /**
     * Maps each of the four background colors to the text color drawn on it. SparseIntArray.get
     * returns 0 for a key it does not hold, so a stored color outside these four yields text color
     * 0.
     */
    private final static SparseIntArray colorTextMap = new SparseIntArray();

    static {
        colorTextMap.put(FontSettingsPopup.whiteTheme, FontSettingsPopup.blackText);
        colorTextMap.put(FontSettingsPopup.beigeTheme, FontSettingsPopup.blackText);
        colorTextMap.put(FontSettingsPopup.grayTheme, FontSettingsPopup.whiteText);
        colorTextMap.put(FontSettingsPopup.blackTheme, FontSettingsPopup.lightGrayText);
    }

    private Context context;

    private View dialogView;

    @Nullable
    private RadioGroup fontRadioGroup;
    @Nullable
    private ImageView colorView1, colorView2, colorView3, colorView4;
    private TextView currentFontView, fontsView, fontTitleView, backButtonLabel;
    private LinearLayout settingsContent;

    /**
     * Child position in fontRadioGroup, not a view id.
     */
    private int fontIndex;
    /**
     * Cumulative size offset, kept between -12 and 24 by changeFontSize; the buttons move it in
     * steps of 4.
     */
    private float fontSizeStep;
    /**
     * Background color as an int. It is used both as the colorTextMap key and to decide which
     * color circle shows a stroke.
     */
    private int currentColor;

    /**
     * Null until showForPrefs runs, and every load and save method dereferences it, so none of
     * them may be called earlier.
     */
    SharedPreferences prefs;


    public FontSettingsPopup(FeedDetailActivity activity) {
        super(activity);

        this.context = activity;
    }

    /**
     * Adding a listener that is already present is ignored, so no target is notified twice.
     */
    public void addListener(TypographyTarget listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TypographyTarget listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

    }

    /**
     * Settings are loaded before setupViews because the binding steps read fontIndex and
     * currentColor to preselect the radio button and the color circle. Calling this again
     * re-inflates the layout and rebinds everything against the given preferences file.
     */
    public void showForPrefs(final String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // 1. load settings #see loadSettings(); from preferences
        loadSettings();
        // 2. only load komponents when settings had been loaded.
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflater != null) {
            final View layout = inflater.inflate(R.layout.settings_dialog, null,false);
            this.setContentView(layout);
            this.dialogView = getContentView();

            // Adding 0.5 before the int cast rounds the pixel dimension to the nearest whole
            // number; for example, 300.6 becomes 301 rather than 300.
            this.setWidth((int)(context.getResources().getDimension(R.dimen.text_settings_dialog_width)+0.5));
            this.setHeight((int)(context.getResources().getDimension(R.dimen.text_settings_dialog_height)+0.5));
            setupViews();
            // dialog behaviour
            setBackgroundDrawable(null);
            setOutsideTouchable(true);
        } else {
            // Without an inflater there is no content to show, so the view reference is cleared
            // and the popup is dismissed.
            dialogView = null;
            dismiss();
        }
    }

    public void notifyListeners() {

        // Null while fontRadioGroup is unbound, in which case no font is sent below.
        Typeface typeface = getTypeface2(fontRadioGroup, fontIndex);

        for (final TypographyTarget target : listeners) {
            // The first argument is the text color looked up for the background, and the second is
            // the background color itself.
            target.setPadding(colorTextMap.get(currentColor), currentColor);

            if (typeface != null) {
                target.setFont(typeface);
            }


            // A positive step goes through setLetterSpacing and a negative one through
            // setLineSpacing, each with 0 as the second argument; at exactly 0 neither is called.
            if (fontSizeStep > 0) {
                target.setLetterSpacing(fontSizeStep, 0);
            } else if (fontSizeStep < 0) {
                target.setLineSpacing(fontSizeStep, 0);
            }

        }
    }

    /**
     * Reads all three fields from prefs. When nothing is stored, they fall back to whiteTheme,
     * font index 2 (the third radio child) and step 0.
     */
    private void loadSettings() {
        loadColor();
        loadFontIndex();
        loadFontSizeStep();
    }

    private void loadColor() {
        currentColor = prefs.getInt("pref_feed_detail_current_color", whiteTheme);
    }

    private void loadFontIndex() {
        fontIndex = prefs.getInt("pref_feed_detail_selected_font_index", 2);
    }

    private void loadFontSizeStep() {
        fontSizeStep = prefs.getFloat("pref_feed_detail_current_font_size_step", 0);
    }

    private void setupViews() {
        if (dialogView != null) {
            bindFontSizeButtons(dialogView);
            bindFontControls(dialogView);
            bindColorButtons(dialogView);
        }
    }

    /**
     * Adds step, clamps the sum to the range -12 to 24 and stores it. For example, at 22 a step of
     * 4 gives 26, which is cut back to 24.
     */
    private void changeFontSize(float step) {
        timber.log.Timber.i("Before step: %f", fontSizeStep);

        fontSizeStep += step;

        if (fontSizeStep > 24) {
            fontSizeStep = 24;
        } else if (fontSizeStep < -12) {
            fontSizeStep = -12;
        }

        timber.log.Timber.i("After step: %f", fontSizeStep);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("pref_feed_detail_current_font_size_step", fontSizeStep);
        // commit writes synchronously, so the stored value is current by the time the click
        // handler finishes.
        editor.commit();
    }

    /**
     * Each click first sends the listeners the step from before the change together with 4, then
     * updates and stores fontSizeStep. Pressing either button re-enables the other, and a button
     * disables itself once its click lands exactly on its limit.
     */
    private void bindFontSizeButtons(View view) {
        final TextView increaseButton = (TextView) view.findViewById(R.id.article_view_font_size_increase);
        final TextView decreaseButton = (TextView) view.findViewById(R.id.article_view_font_size_decrease);

        if (increaseButton != null && decreaseButton != null) {
            increaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseButton.setEnabled(true);
                    if (fontSizeStep < 24) {
                        for (TypographyTarget target : listeners) {
                            // For example, at 20 the listeners get (20, 4), the step becomes 24
                            // and the increase button is disabled.
                            target.setLetterSpacing(fontSizeStep, 4);
                        }
                        changeFontSize(4);

                        if (fontSizeStep == 24) {
                            increaseButton.setEnabled(false);
                        }
                    }
                }
            });
            decreaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseButton.setEnabled(true);

                    if (fontSizeStep > -12) {
                        for (TypographyTarget target : listeners) {
                            // Listeners receive the current step and 4 before changeFontSize
                            // lowers the step by 4. For example, from -8 they get (-8, 4), the
                            // step becomes -12 and this button is disabled.
                            target.setLineSpacing(fontSizeStep, 4);
                        }
                        changeFontSize(-4);

                        if (fontSizeStep == -12) {
                            decreaseButton.setEnabled(false);
                        }
                    }
                }
            });
        }
    }


    /**
     * Binds the font list panel and the font radio group. It must run before bindColorButtons,
     * because applyColor sets text colors on the labels and radio buttons gathered here.
     */
    private void bindFontControls(final View view) {

        bindFontRadioButtons(view);

        currentFontView = (TextView) view.findViewById(R.id.article_view_current_fonts);
        fontsView = (TextView) view.findViewById(R.id.article_view_fonts);
        fontTitleView = (TextView) view.findViewById(R.id.article_view_font_title);
        backButtonLabel = (TextView) view.findViewById(R.id.article_view_back_button_label);
        LinearLayout settingsDialog = (LinearLayout) view.findViewById(R.id.article_view_settings_dialog);
        settingsContent = (LinearLayout) view.findViewById(R.id.article_view_settings_content);

        final LinearLayout fontListLayout = (LinearLayout) view.findViewById(R.id.article_view_font_list_layout);
        LinearLayout fontPickerLayout = (LinearLayout) view.findViewById(R.id.article_view_font_picker);
        // Opening the picker swaps the settings panel for the font list, and fontBackButton swaps
        // them back.
        fontPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontListLayout != null) {
                    fontListLayout.setVisibility(View.VISIBLE);
                }
                if (settingsContent != null) {
                    settingsContent.setVisibility(View.GONE);
                }
            }
        });

        RelativeLayout fontBackButton = (RelativeLayout) view.findViewById(R.id.article_view_font_back);
        fontBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontListLayout != null) {
                    fontListLayout.setVisibility(View.GONE);
                }
                if (settingsContent != null) {
                    settingsContent.setVisibility(View.VISIBLE);
                }

            }
        });

        fontRadioGroup = (RadioGroup) view.findViewById(R.id.article_view_radio_group);

        RadioButton selectedFontRadioButton = (RadioButton) fontRadioGroup.getChildAt(fontIndex);
        currentFontView.setText(selectedFontRadioButton.getText());
        // The button is checked before the change listener is attached below, so restoring the
        // stored selection neither rewrites the preference nor notifies listeners.
        fontRadioGroup.check(selectedFontRadioButton.getId());

        fontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is turned back into a child position, which is what gets stored
                // and what getTypeface2 reads.
                RadioButton radioButton = (RadioButton) view.findViewById(checkedId);
                setFontIndex(group.indexOfChild(radioButton));
                currentFontView.setText(radioButton.getText());
                final Typeface typeface = getTypeface2(group, fontIndex);
                for (TypographyTarget target : listeners) {
                    target.setFont(typeface);
                }
            }
        });


    }

    private void setFontIndex(int index) {
        fontIndex = index;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_feed_detail_selected_font_index", fontIndex);
        editor.commit();
    }

    private void bindFontRadioButtons(View view) {
        fontRadioButtons.clear();
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_roboto_thin));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_roboto_light));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_roboto_regular));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_roboto_bold));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_roboto_condensed_light));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_roboto_condensed_regular));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_roboto_condensed_bold));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_droid_sans_mono));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_serif));
        fontRadioButtons.add((AppCompatRadioButton) view.findViewById(R.id.article_view_serif_mono));


        // The unchecked state spec comes first and draws those buttons transparent, while checked
        // buttons take base_tint_color.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        ContextCompat.getColor(context, android.R.color.transparent),
                        ContextCompat.getColor(context, R.color.base_tint_color)
                }
        );

        for (final AppCompatRadioButton button : fontRadioButtons) {
            CompoundButtonCompat.setButtonTintList(button, colorStateList);
        }


    }

    /**
     * The typeface comes from the radio button at the given position, so each button's own styling
     * in the layout defines the font it offers. Returns null when the group is null.
     */
    private Typeface getTypeface2(RadioGroup parent, int fontIndex) {
        Typeface result = null;

        if (parent != null) {
            RadioButton radioButton = (RadioButton) parent.getChildAt(fontIndex);
            result = radioButton.getTypeface();
        }
        return result;
    }

    /**
     * Collects the four color circles and applies the loaded color, so the circles, dialog
     * background, text and listeners all match it. It then gives each circle a click handler for
     * its theme; applying on init also re-saves the loaded color.
     */
    private void bindColorButtons(View view) {
        colorView1 = (ImageView) view.findViewById(R.id.article_view_color1);
        colorView2 = (ImageView) view.findViewById(R.id.article_view_color2);
        colorView3 = (ImageView) view.findViewById(R.id.article_view_color3);
        colorView4 = (ImageView) view.findViewById(R.id.article_view_color4);

        // 0. Apply current settings on init
        applyColor(currentColor);

        // 1. do click handling
        setColorOnClick(colorView1, whiteTheme);
        setColorOnClick(colorView2, beigeTheme);
        setColorOnClick(colorView3, grayTheme);
        setColorOnClick(colorView4, blackTheme);

    }

    /**
     * Each circle keeps the fixed color passed here, so a click always applies that theme whatever
     * the current state is.
     */
    private void setColorOnClick(View colorButton, final int color) {
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColor(color);
            }
        });
    }

    /**
     * Updates currentColor and commits it at once; updateColorStrokes reads this field, so this
     * must happen before it.
     */
    private void saveColor(int color) {
        currentColor = color;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_feed_detail_current_color", currentColor);
        editor.commit();
    }

    /**
     * Saving first sets currentColor, which updateColorStrokes compares against. Then the
     * listeners, the popup's labels and its radio buttons take the text color mapped to the
     * background.
     */
    private void applyColor(int color) {
        final int textColor = colorTextMap.get(color);

        saveColor(color);

        updateColorStrokes();

        for (TypographyTarget target : listeners) {
            target.setPadding(textColor, color);
        }

        currentFontView.setTextColor(textColor);
        fontsView.setTextColor(textColor);
        fontTitleView.setTextColor(textColor);
        backButtonLabel.setTextColor(textColor);

        for (AppCompatRadioButton button : fontRadioButtons) {
            button.setTextColor(textColor);
        }

    }

    /**
     * Only the circle whose theme equals currentColor gets its stroke image and sets the matching
     * rounded dialog background; the others show the plain circle. If currentColor matches none of
     * the four, no circle has a stroke and the background keeps its previous value.
     */
    private void updateColorStrokes() {
        if (colorView1 != null) {
            if (currentColor == whiteTheme) {
                colorView1.setImageResource(R.drawable.circle_white_stroke);
                if (dialogView != null) {
                    dialogView.setBackgroundResource(R.drawable.dialog_round_corners_white);
                }
            } else {
                colorView1.setImageResource(R.drawable.circle_white);
            }
        }

        if (colorView2 != null) {
            if (currentColor == beigeTheme) {
                colorView2.setImageResource(R.drawable.circle_beige_stroke);
                if (dialogView != null) {
                    dialogView.setBackgroundResource(R.drawable.dialog_round_corners_beige);
                }
            } else {
                colorView2.setImageResource(R.drawable.circle_beige);
            }
        }

        if (colorView3 != null) {
            if (currentColor == grayTheme) {
                colorView3.setImageResource(R.drawable.circle_gray_stroke);
                if (dialogView != null) {
                    dialogView.setBackgroundResource(R.drawable.dialog_round_corners_gray);
                }
            } else {
                colorView3.setImageResource(R.drawable.circle_gray);
            }
        }

        if (colorView4 != null) {
            if (currentColor == blackTheme) {
                colorView4.setImageResource(R.drawable.circle_black_stroke);
                if (dialogView != null) {
                    dialogView.setBackgroundResource(R.drawable.dialog_round_corners_black);
                }
            } else {
                colorView4.setImageResource(R.drawable.circle_black);
            }
        }
    }
}
