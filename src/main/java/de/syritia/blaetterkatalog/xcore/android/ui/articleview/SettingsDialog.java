/*
 * Shows a reading-settings popup for the article view and applies its three choices to a list of
 * text views and two background containers supplied by the caller. The choices are a color theme,
 * a font taken from a radio button's typeface, and a font size step. They live in static fields,
 * so every instance shares them. Each construction loads them from Settings, and each change
 * writes them back as strings. setTextViews must run before showDialog, applyFontSize or
 * updateColorValues, because each of these iterates that list. Each change posts a
 * ColorStyleUpdateEvent on the bus, and applyFontSize and updateColorValues let the caller restyle
 * the views later without opening the dialog.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.DeviceUtils;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.ArrayList;

public class SettingsDialog {

    private static final String WHITE_FONT_HEX_STRING = "#FFFFFF";
    private static final String BLACK_FONT_HEX_STRING = "#000000";
    private static final String GRAY_FONT_HEX_STRING = "#DDDDDD";

    private static final String GRAY_BACKGROUND_HEX_STRING = "#434348";
    private static final String BLACK_BACKGROUND_HEX_STRING = "#121212";
    private static final String STANDARD_BACKGROUND_HEX_STRING = "#EAEAEA";
    private static final String BEIGE_BACKGROUND_HEX_STRING = "#F8F1E3";

    private static final String APP_SETTINGS_COLORS_ID = "APP_SETTINGS_COLORS_ID";
    private static final String APP_SETTINGS_FONT_ID = "APP_SETTINGS_FONT_ID";
    private static final String APP_SETTINGS_FONT_SIZE_STEP = "APP_SETTINGS_FONT_SIZE_STEP";

    /**
     * Pixels added to or removed from every text view per tap; it is added to pixel sizes, not to
     * sp values.
     */
    private static final float FONT_SIZE_STEP = 4f;

    /**
     * Bounds for the cumulative step: starting from 0 they allow six increases (up to 24) and
     * three decreases (down to -12).
     */
    private static final float FONT_SIZE_MAX_STEP = 24f;
    private static final float FONT_SIZE_MIN_STEP = -12f;

    /**
     * Extra sp added to every base size in applyFontSize when DeviceUtils reports a tablet.
     */
    private static final float TABLET_FONT_DIFFERENCE = 6f;

    private LinearLayout settingsDialog;
    private LinearLayout content;
    /**
     * Views restyled by every change; setTextViews stores the caller's list reference, so views
     * added to that list later are affected too.
     */
    private ArrayList<TextView> textViews;
    private TextView currentFont;
    private TextView fontLabel;
    private TextView fontTitle;
    private TextView fontLabelBack;
    private ImageView color1;
    private ImageView color2;
    private ImageView color3;
    private ImageView color4;
    /**
     * Appended to by initializeRadioButtons during showDialog and recolored by applyColor.
     */
    private ArrayList<AppCompatRadioButton> radioButtons = new ArrayList<>();

    private TextView textSizeDecrease;
    private TextView textSizeIncrease;

    private LinearLayout listLayout;
    private LinearLayout settingsContent;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Child position, not view id, of the chosen button in the font radio group; it is the value
     * persisted under APP_SETTINGS_FONT_ID and survives across dialog instances because it is
     * static.
     */
    private static int selectedFontId = 4;

    private static Colors currentColor = Colors.WHITE;
    /**
     * Sum of all size taps in pixels, 0 when nothing is saved; applyFontSize adds it on top of
     * each base size.
     */
    private static float currentFontSizeStep;
    /**
     * Stays null until a font is picked or applyFontSize restores it from the saved index.
     */
    private static Typeface currentTypeface;

    private final Bus bus;
    private final Settings appSettings;

    /**
     * Because the choices are static, constructing another instance reloads them over whatever the
     * shared fields currently hold.
     */
    SettingsDialog(final Bus bus, final Settings appSettings) {
        this.bus = bus;
        this.appSettings = appSettings;

        loadValuesFromAppSettings();
    }

    /**
     * content and coordinatorLayout are kept so that applyColor can repaint their backgrounds
     * while the dialog is open.
     */
    void showDialog(final Activity context, LinearLayout content, CoordinatorLayout coordinatorLayout) {
        this.content = content;
        this.coordinatorLayout = coordinatorLayout;

        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.settings_dialog);

        if(dialog.getWindow() != null) {
            // Clears the window's own background so only the layout background that applyColor
            // sets is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        applyDialogPosition(context, dialog);

        initializeRadioButtons(context, dialog);

        textSizeDecrease = (TextView) dialog.findViewById(R.id.article_view_font_size_decrease);
        textSizeIncrease = (TextView) dialog.findViewById(R.id.article_view_font_size_increase);

        textSizeDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseFontSizes();
            }
        });

        textSizeIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseFontSizes();
            }
        });

        // These lookups must come before the setFontColorClickListener calls below: the saved
        // color is applied at once, and applyColor writes to settingsDialog, currentFont,
        // fontLabel, fontTitle, fontLabelBack and the radio buttons.
        settingsDialog = (LinearLayout) dialog.findViewById(R.id.article_view_settings_dialog);

        settingsContent = (LinearLayout) dialog.findViewById(R.id.article_view_settings_content);
        currentFont = (TextView) dialog.findViewById(R.id.article_view_current_fonts);
        fontLabel = (TextView) dialog.findViewById(R.id.article_view_fonts);
        fontTitle = (TextView) dialog.findViewById(R.id.article_view_font_title);
        fontLabelBack = (TextView) dialog.findViewById(R.id.article_view_back_button_label);

        color1 = (ImageView) dialog.findViewById(R.id.article_view_color1);
        color2 = (ImageView) dialog.findViewById(R.id.article_view_color2);
        color3 = (ImageView) dialog.findViewById(R.id.article_view_color3);
        color4 = (ImageView) dialog.findViewById(R.id.article_view_color4);

        // Each call pairs one swatch with its dialog background, page background, font color,
        // selected-outline drawable and Colors value; these pairings match the ones in
        // updateColorValues.
        setFontColorClickListener(context,
                color1,
                R.drawable.dialog_round_corners_white,
                STANDARD_BACKGROUND_HEX_STRING,
                BLACK_FONT_HEX_STRING,
                R.drawable.circle_white_stroke,
                Colors.WHITE);

        setFontColorClickListener(context,
                color2,
                R.drawable.dialog_round_corners_beige,
                BEIGE_BACKGROUND_HEX_STRING,
                BLACK_FONT_HEX_STRING,
                R.drawable.circle_beige_stroke,
                Colors.BEIGE);

        setFontColorClickListener(context,
                color3,
                R.drawable.dialog_round_corners_gray,
                GRAY_BACKGROUND_HEX_STRING,
                WHITE_FONT_HEX_STRING,
                R.drawable.circle_gray_stroke,
                Colors.GRAY);

        setFontColorClickListener(context,
                color4,
                R.drawable.dialog_round_corners_black,
                BLACK_BACKGROUND_HEX_STRING,
                GRAY_FONT_HEX_STRING,
                R.drawable.circle_black_stroke,
                Colors.BLACK);

        listLayout = (LinearLayout) dialog.findViewById(R.id.article_view_font_list_layout);

        LinearLayout fontPicker = (LinearLayout) dialog.findViewById(R.id.article_view_font_picker);
        // The font picker and the back row swap the font list and the main settings content inside
        // the same dialog.
        fontPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listLayout.setVisibility(View.VISIBLE);
                settingsContent.setVisibility(View.GONE);
            }
        });
        RelativeLayout fontBack = (RelativeLayout) dialog.findViewById(R.id.article_view_font_back);
        fontBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listLayout.setVisibility(View.GONE);
                settingsContent.setVisibility(View.VISIBLE);
            }
        });

        fontRadioGroup = (RadioGroup) dialog.findViewById(R.id.article_view_radio_group);
        // selectedFontId must be a valid child index of the group; the check happens before the
        // listener is attached, so restoring the saved font neither saves nor posts anything.
        final RadioButton savedFontButton = (RadioButton) fontRadioGroup.getChildAt(selectedFontId);
        fontRadioGroup.check(savedFontButton.getId());
        fontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                RadioButton radio = (RadioButton) dialog.findViewById(checkedId);
                // Stores the position within the group, so reordering the layout's buttons changes
                // which font a saved value refers to.
                selectedFontId = group.indexOfChild(radio);

                appSettings.put(APP_SETTINGS_FONT_ID, "" + selectedFontId, Settings.Storage.SHARED_PREFS);
                appSettings.commit();

                currentFont.setText(radio.getText());
                // Reads the typeface of the button at that index, the same button that was just
                // checked.
                final Typeface typeface = getTypeface(selectedFontId);

                currentTypeface = typeface;

                for (final TextView tv : textViews) {
                    // Title and heading stay bold whichever font is picked.
                    if (tv.getId() == R.id.article_view_title || tv.getId() == R.id.article_view_heading) {
                        tv.setTypeface(typeface, Typeface.BOLD);
                    } else {
                        tv.setTypeface(typeface);
                    }
                }

                SettingsDialog.this.bus.post(new ColorStyleUpdateEvent());
            }
        });

        currentFont = (TextView) dialog.findViewById(R.id.article_view_current_fonts);
        // Shows the saved font's label next to the picker when the dialog opens.
        currentFont.setText(((RadioButton)fontRadioGroup.getChildAt(selectedFontId)).getText());

        dialog.show();
    }

    private RadioGroup fontRadioGroup;

    /**
     * The order of these ten lookups does not affect saving, which uses the radio group's child
     * order instead.
     */
    private void initializeRadioButtons(Activity context, Dialog dialog) {
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_roboto_thin));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_roboto_light));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_roboto_regular));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_roboto_bold));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_roboto_condensed_light));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_roboto_condensed_regular));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_roboto_condensed_bold));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_droid_sans_mono));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_serif));
        radioButtons.add((AppCompatRadioButton) dialog.findViewById(R.id.article_view_serif_mono));

        // Unchecked buttons get a transparent indicator and the checked one gets the base tint, so
        // only the selected font shows a mark.
        final ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        ContextCompat.getColor(context, android.R.color.transparent),
                        ContextCompat.getColor(context, R.color.base_tint_color)
                }
        );

        for (AppCompatRadioButton radioButton : radioButtons) {
            CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);
        }
    }

    /**
     * Reapplies the current theme to the given containers and to textViews without touching the
     * dialog; for example, GRAY selects the gray background constant and the white font constant.
     */
    void updateColorValues(Context context, final LinearLayout content, final CoordinatorLayout coordinatorLayout) {
        switch (currentColor) {
            case WHITE:
                updateColorValues(context,
                        STANDARD_BACKGROUND_HEX_STRING,
                        BLACK_FONT_HEX_STRING,
                        content,
                        coordinatorLayout);
                break;
            case BEIGE:
                updateColorValues(context,
                        BEIGE_BACKGROUND_HEX_STRING,
                        BLACK_FONT_HEX_STRING,
                        content,
                        coordinatorLayout);
                break;
            case GRAY:
                updateColorValues(context,
                        GRAY_BACKGROUND_HEX_STRING,
                        WHITE_FONT_HEX_STRING,
                        content,
                        coordinatorLayout);
                break;
            case BLACK:
                updateColorValues(context,
                        BLACK_BACKGROUND_HEX_STRING,
                        GRAY_FONT_HEX_STRING,
                        content,
                        coordinatorLayout);
                break;
        }
    }

    private void updateColorValues(final Context context,
                                   String backgroundColor,
                                   final String fontColor,
                                   LinearLayout content,
                                   CoordinatorLayout coordinatorLayout) {
        // Font color first, then both backgrounds; Color.parseColor throws
        // IllegalArgumentException on a malformed string, and every caller passes one of the
        // constants above.
        setFontColor(context, fontColor);
        content.setBackgroundColor(Color.parseColor(backgroundColor));
        coordinatorLayout.setBackgroundColor(Color.parseColor(backgroundColor));
    }

    /**
     * Each tap subtracts FONT_SIZE_STEP pixels from each view's current size, so the result is
     * relative, whereas applyFontSize rebuilds sizes from base values.
     */
    private void decreaseFontSizes() {
        boolean isValueChanged = false;

        for (TextView textView : textViews) {
            // The bound check sits inside the loop, so with an empty textViews list nothing
            // changes and the step is not saved.
            if(currentFontSizeStep > FONT_SIZE_MIN_STEP) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - FONT_SIZE_STEP);
                textSizeIncrease.setEnabled(true);
                isValueChanged = true;
            }
        }

        if(isValueChanged) {
            // Example: from -8, a tap shrinks every view by 4px, the step becomes -12 and is saved
            // as the string -12.0, and the check below then disables the decrease button.
            currentFontSizeStep -= FONT_SIZE_STEP;
            appSettings.put(APP_SETTINGS_FONT_SIZE_STEP, ""+ currentFontSizeStep, Settings.Storage.SHARED_PREFS);
            appSettings.commit();
        }

        if(currentFontSizeStep <= FONT_SIZE_MIN_STEP) {
            textSizeDecrease.setEnabled(false);
        }

        // Posted on every tap, even when the bound was already reached and nothing changed.
        bus.post(new ColorStyleUpdateEvent());
    }

    /**
     * Mirror of decreaseFontSizes: from 20, one tap grows each view by 4px, the step reaches 24,
     * and the increase button is disabled.
     */
    private void increaseFontSizes() {
        boolean isValueChanged = false;

        for (TextView textView : textViews) {
            if(currentFontSizeStep < FONT_SIZE_MAX_STEP) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() + FONT_SIZE_STEP);
                textSizeDecrease.setEnabled(true);
                isValueChanged = true;
            }
        }

        if(isValueChanged) {
            currentFontSizeStep += FONT_SIZE_STEP;
            appSettings.put(APP_SETTINGS_FONT_SIZE_STEP, ""+ currentFontSizeStep, Settings.Storage.SHARED_PREFS);
            appSettings.commit();
        }

        if(currentFontSizeStep >= FONT_SIZE_MAX_STEP) {
            textSizeIncrease.setEnabled(false);
        }

        bus.post(new ColorStyleUpdateEvent());
    }

    /**
     * Anchors the dialog to the top end corner and pushes it down by the theme's action bar height
     * in pixels.
     */
    private void applyDialogPosition(Activity context, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wmlp = window.getAttributes();
            TypedValue tv = new TypedValue();
            int[] textSizeAttr = new int[]{
                    android.R.attr.actionBarSize
            };

            TypedArray a = context.obtainStyledAttributes(tv.resourceId, textSizeAttr);
            // Falls back to -1 when the attribute has no value.
            int topOffset = a.getDimensionPixelSize(0, -1);
            // A TypedArray must be recycled once its values have been read.
            a.recycle();

            wmlp.y = topOffset;
            wmlp.gravity = Gravity.TOP | Gravity.END;
            window.setAttributes(wmlp);
        }
    }

    /**
     * When this swatch is the current color it is applied immediately, so the dialog opens already
     * styled; this also writes the setting and posts an event each time the dialog opens.
     */
    private void setFontColorClickListener(final Context context, final ImageView colorView, final int bgSettingsDialog, final String bgBackground, final String fontHex, final int strokeDrawable, final Colors currentColors) {
        if (currentColor == currentColors) {
            applyColor(context, colorView, bgSettingsDialog, bgBackground, fontHex, strokeDrawable, currentColors);
        }

        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColor(context, colorView, bgSettingsDialog, bgBackground, fontHex, strokeDrawable, currentColors);
            }
        });
    }

    /**
     * Applies one theme to the article views, the page containers and the dialog itself, then
     * persists it.
     */
    private void applyColor(Context context, ImageView colorView, int bgSettingsDialog, String bgBackground, String fontHex, int strokeDrawable, Colors currentColors) {
        // Resets all four swatches to plain circles before outlining the chosen one, so exactly
        // one swatch looks selected.
        removeAllColorStrokes();

        setFontColor(context, fontHex);
        currentColor = currentColors;

        // Saved as the enum ordinal, which loadValuesFromAppSettings maps back through
        // Colors.values(); reordering Colors changes which theme a saved value selects.
        appSettings.put(APP_SETTINGS_COLORS_ID, "" + currentColor.ordinal(), Settings.Storage.SHARED_PREFS);
        appSettings.commit();

        colorView.setImageResource(strokeDrawable);
        settingsDialog.setBackgroundResource(bgSettingsDialog);
        content.setBackgroundColor(Color.parseColor(bgBackground));
        coordinatorLayout.setBackgroundColor(Color.parseColor(bgBackground));

        final int color = Color.parseColor(fontHex);
        currentFont.setTextColor(color);
        fontLabel.setTextColor(color);
        fontTitle.setTextColor(color);
        fontLabelBack.setTextColor(color);

        for (AppCompatRadioButton radioButton : radioButtons) {
            radioButton.setTextColor(color);
        }

        bus.post(new ColorStyleUpdateEvent());
    }
    private void removeAllColorStrokes() {
        color1.setImageResource(R.drawable.circle_white);
        color2.setImageResource(R.drawable.circle_beige);
        color3.setImageResource(R.drawable.circle_gray);
        color4.setImageResource(R.drawable.circle_black);
    }

    /**
     * The category view keeps its tint color under every theme; every other view takes fontColor.
     */
    private void setFontColor(Context context, String fontColor) {
        for (TextView textView : textViews) {
            if(textView.getId() == R.id.article_view_category) {
                textView.setTextColor(context.getResources().getColor(R.color.article_view_tint_color));
            } else {
                textView.setTextColor(Color.parseColor(fontColor));
            }
        }
    }

    /**
     * Sets each view's size and typeface from base sizes, so calling it again does not accumulate,
     * unlike the tap handlers.
     */
    void applyFontSize(Context context) {
        // After a restart only the saved font's index is known; its typeface is that of the
        // button at this index in the dialog's layout.
        if(currentTypeface == null && appSettings != null && appSettings.hasNonEmptyValue(APP_SETTINGS_FONT_ID)) {
            // Inflating a detached copy of the layout gives getTypeface a radio group to read even
            // when the dialog has never been shown; showDialog later replaces this reference.
            fontRadioGroup = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.settings_dialog, null).findViewById(R.id.article_view_radio_group);
            currentTypeface = getTypeface(selectedFontId);
        }
        if(DeviceUtils.isTablet(context)) {
            applyFontSize(context, TABLET_FONT_DIFFERENCE);
        } else {
            applyFontSize(context, 0);
        }
    }

    /**
     * Example: a title on a tablet gets 24 + 6 = 30sp; at a scaled density of 2 that is 60px, and
     * a step of 8 makes it 68px.
     */
    private void applyFontSize(Context context, float offset) {
        for (TextView textView : textViews) {
            if(textView.getId() == R.id.article_view_title) {
                // Title and heading skip the plain setTypeface at the end of the loop by
                // continuing, which keeps their bold style.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertSpToPixels(context, 24f + offset) + currentFontSizeStep);
                textView.setTypeface(currentTypeface, Typeface.BOLD);
                continue;
            } else if(textView.getId() == R.id.article_view_heading) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertSpToPixels(context, 18f + offset) + currentFontSizeStep);
                textView.setTypeface(currentTypeface, Typeface.BOLD);
                continue;
            } else if(textView.getId() == R.id.article_view_author) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertSpToPixels(context, 12f + offset) + currentFontSizeStep);
            } else if(textView.getId() == R.id.article_view_section || textView.getId() == R.id.article_view_date || textView.getId() == R.id.article_view_category) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertSpToPixels(context, 10f + offset) + currentFontSizeStep);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertSpToPixels(context, 18f + offset) + currentFontSizeStep);
            }
            textView.setTypeface(currentTypeface);
        }
    }

    /**
     * Truncates to int, so fractional pixels are dropped before the step is added.
     */
    private int convertSpToPixels(Context context, float sp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
        return px;
    }

    /**
     * Needs fontRadioGroup to be set, either by showDialog or by the inflation in applyFontSize.
     */
    private Typeface getTypeface(int index) {
        return ((RadioButton) fontRadioGroup.getChildAt(index)).getTypeface();
    }

    void setTextViews(ArrayList<TextView> textViews) {
        this.textViews = textViews;
    }

    /**
     * Values are stored as strings: a non-numeric value makes parseInt or parseFloat throw, and a
     * color index outside 0..3 makes the array lookup throw, in both cases out of the constructor.
     */
    private void loadValuesFromAppSettings() {
        if(appSettings != null) {
            if(appSettings.hasNonEmptyValue(APP_SETTINGS_COLORS_ID)) {
                currentColor = Colors.values()[Integer.parseInt(appSettings.getString(APP_SETTINGS_COLORS_ID))];
            }

            if(appSettings.hasNonEmptyValue(APP_SETTINGS_FONT_ID)) {
                selectedFontId = Integer.parseInt(appSettings.getString(APP_SETTINGS_FONT_ID));
            }

            if(appSettings.hasNonEmptyValue(APP_SETTINGS_FONT_SIZE_STEP)) {
                currentFontSizeStep = Float.parseFloat(appSettings.getString(APP_SETTINGS_FONT_SIZE_STEP));
            }
        }
    }

    private enum Colors {
        WHITE,
        BEIGE,
        GRAY,
        BLACK
    }
}
