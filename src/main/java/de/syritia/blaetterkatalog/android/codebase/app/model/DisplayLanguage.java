/*
 * Builds a display language from flat settings keys, keeping only its name and help path. The help
 * path travels through Android parcels after Language's code and name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model;

import android.os.Parcel;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.DisplayLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.Language;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.regex.Pattern;

public class DisplayLanguage extends Language implements DisplayLanguageSpec {
	private static final Pattern DISPLAY_CODE_PATTERN = Pattern.compile("^[a-z]{2,3}$");

	private String helpPath;

	private DisplayLanguage(final String code, final String name) {
		super(code, name);
	}

	/**
	 * Returns null when settings or code is null or when neither name key is found.
	 */
	public static DisplayLanguage fromSettings(final Settings settings, final String code) {
		DisplayLanguage language = null;

		if(settings != null && code != null) {
			// Uses the part before the first underscore: "de_DE" gives "de", and "de" stays "de".
			// The region part of the input is dropped and kept nowhere.
			final String displayCode = (code.contains("_")) ? code.split("_")[0] : code;
			final String basePrefix;

			// Tries "language.gui.de.name" first, then the fallback "language.de_DE.name" built
			// from the whole input. Either way the stored code is the derived display code.
			if (settings.getString("language.gui." + displayCode + ".name") != null) {
				basePrefix = "language.gui." + displayCode + ".";
			} else if (settings.getString("language." + code + ".name") != null) { // Fallback
				basePrefix = "language." + code + ".";
			} else {
				basePrefix = null;
			}

			if (basePrefix != null) {
				language = new DisplayLanguage(
						displayCode,
						settings.getString(basePrefix + "name"));

				language.helpPath = settings.getString(basePrefix + "helpPath");
			}
		}

		return language;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		// The Parcel constructor reads this back after code and name, so the order must stay
		// matched.
		dest.writeString(this.helpPath);
	}

	protected DisplayLanguage(Parcel in) {
		super(in);

		this.helpPath = in.readString();
	}

	public static final Creator<DisplayLanguage> CREATOR = new Creator<DisplayLanguage>() {
		@Override
		public DisplayLanguage createFromParcel(Parcel source) {
			return new DisplayLanguage(source);
		}

		@Override
		public DisplayLanguage[] newArray(int size) {
			return new DisplayLanguage[size];
		}
	};

	@Override
	public String getHelpPath() {
		return this.helpPath;
	}
}
