/*
 * Holds a language code and name and moves them through Android parcels; subclasses append their
 * own fields after these two.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import android.os.Parcel;

public class Language implements LocalizationSpec {
	protected final String code;
	private final String name;


	public Language(final String code, final String name) {
		this.code = code;
		this.name = name;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads code then name, the same order writeToParcel writes them.
	 */
	protected Language(Parcel in) {
		this.code = in.readString();
		this.name = in.readString();
	}

	public static final Creator<Language> CREATOR = new Creator<Language>() {
		@Override
		public Language createFromParcel(Parcel source) {
			return new Language(source);
		}

		@Override
		public Language[] newArray(int size) {
			return new Language[size];
		}
	};

	/**
	 * Equality and hash use the code only, and every Language subclass passes the instanceof test.
	 * So a CatalogLanguage and a TargetGroupModel with the same code are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Language)) return false;

		final Language language = (Language) o;

		return (code != null ? code.equals(language.code) : language.code == null);

	}

	@Override
	public int hashCode() {
		return (code != null ? code.hashCode() : 0);
	}
}
