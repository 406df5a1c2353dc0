package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.widget.SeekBar;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;

/**
 * Preference that picks a number from min to max in steps of step with a seek bar. The value is
 * stored as a String and handed to the change listener as one. The text beside the bar is the
 * number and the singular label for 1, the plural label otherwise.
 */
public class SeekbarPreferenceCompat extends Preference {

    private final String singularLabel;
    private final String pluralLabel;
    private final int min;
    private final int max;
    private final int step;
    private int value;

    public SeekbarPreferenceCompat(Context context, String singularLabel, String pluralLabel, int min, int max, int step, String defaultValue) {
        super(context);
        this.singularLabel = singularLabel;
        this.pluralLabel = pluralLabel;
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = Integer.parseInt(defaultValue);
    }

    /**
     * A stored value wins over the default; the result is stored, so readers of the setting see it.
     */
    @Override
    protected void onSetInitialValue(Object defaultValue) {
        String initial = getPersistedString(defaultValue != null ? defaultValue.toString() : String.valueOf(value));
        value = Integer.parseInt(initial);
        persistString(initial);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        final SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        final TextView valueText = (TextView) holder.findViewById(R.id.seekbar_value);

        seekBar.setMax((max - min) / step);
        seekBar.setProgress((value - min) / step);
        seekBar.setEnabled(isEnabled());
        valueText.setText(getValueText(value));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueText.setText(getValueText(min + progress * step));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            /**
             * The value is taken when the bar is let go. A change the listener rejects moves the
             * bar back.
             */
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                int newValue = min + bar.getProgress() * step;
                if (newValue != value && callChangeListener(String.valueOf(newValue))) {
                    value = newValue;
                    persistString(String.valueOf(newValue));
                } else {
                    bar.setProgress((value - min) / step);
                }
            }
        });
    }

    private String getValueText(int number) {
        return number + " " + (number == 1 ? singularLabel : pluralLabel);
    }
}
