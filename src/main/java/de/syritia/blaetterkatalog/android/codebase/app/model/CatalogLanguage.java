/*
 * Builds a catalog language from flat settings keys and carries its URLs and paths through Android
 * parcels. fromSettings derives the catalog code, picks a key prefix and copies each property. It
 * also stores its two settings arguments in static fields shared by all instances. getXmlPath
 * reads those statics, so target-group substitution only happens after some fromSettings call with
 * non-null settings and localization settings, and it uses whichever settings the latest call
 * passed. Parcel writing and reading must keep the same field order after Language's code and
 * name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model;

import android.os.Parcel;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.regex.Pattern;

public class CatalogLanguage extends Language implements CatalogLanguageSpec {
	/**
	 * Shared by every instance and replaced on each fromSettings call, including with null and
	 * including calls that return null.
	 */
	private static Settings settings;
	private static LocalizationSettings localizationSettings;

	private static final Pattern CATALOG_CODE_PATTERN = Pattern.compile("^[A-Z]{2}");

	/**
	 * Keeps the full input code when it differs from the catalog code, e.g. "de_DE"; stays null
	 * otherwise.
	 */
	private String alias;
	private String flagPath;
	private String xmlPath;
	private String xmlPathPrivate;
	private String xmlPathPublic;
	private String loginUrl;
	private String helpPath;
	private String add2cart;
	private String cart;
	private String additionalLangKey;
	private String specialsPath;
	private String globalSearchPath;
	private String advertisementUrl;
	private String exampleEditionUrl;
	private String privateName;
	private String publicName;

	protected CatalogLanguage(final String code, final String name) {
		super(code, name);
	}

	/**
	 * Returns null when settings or code is null or when neither name key is found.
	 */
	public static CatalogLanguage fromSettings(final Settings settings,
											   final LocalizationSettings localizationSettings,
											   final String code) {
		CatalogLanguage language = null;

		CatalogLanguage.settings = settings;
		CatalogLanguage.localizationSettings = localizationSettings;

		if(settings != null && code != null) {
			// Uses the part after the first underscore: "de_DE" gives "DE", and a plain "DE" stays
			// "DE". A code with an underscore needs text after it, because "de_" splits into one
			// part and index 1 throws.
			final String catalogCode = (code.contains("_")) ? code.split("_")[1] : code;
			final String basePrefix;

			// The catalog-specific prefix is tried first. The fallback uses the whole input code,
			// so for "de_DE" it tries "language.catalog.DE.name" and then "language.de_DE.name".
			if (settings.getString("language.catalog." + catalogCode + ".name") != null) {
				basePrefix = "language.catalog." + catalogCode + ".";
			} else if (settings.getString("language." + code + ".name") != null) { // Fallback
				basePrefix = "language." + code + ".";
			} else {
				basePrefix = null;
			}

			if (basePrefix != null) {
				// Even through the fallback prefix, the language code is the derived catalog code,
				// not the input.
				language = new CatalogLanguage(
						catalogCode,
						settings.getString(basePrefix + "name"));

				if(!code.equals(catalogCode)) {
					language.alias = code;
				}

				language.flagPath = settings.getString(basePrefix + "flagPath");
				language.xmlPath = settings.getString(basePrefix + "xmlPath");

				language.xmlPathPrivate = settings.getString(basePrefix + "xmlPathPrivate");
				language.xmlPathPublic = settings.getString(basePrefix + "xmlPathPublic");

				language.loginUrl = settings.getString(basePrefix + "loginUrl");

				language.helpPath = settings.getString(basePrefix + "helpPath");
				language.add2cart = settings.getString(basePrefix + "add2cart");
				language.cart = settings.getString(basePrefix + "cart");
				language.additionalLangKey = settings.getString(basePrefix + "additional_langkey");
				language.specialsPath = settings.getString(basePrefix + "specialsPath");
				language.globalSearchPath = settings.getString(basePrefix + "globalsearch.path");
				language.advertisementUrl = settings.getString(basePrefix + "advertisement_url");

				language.exampleEditionUrl = settings.getString(basePrefix + "exampleEditionUrl");

				language.privateName = settings.getString(basePrefix + "privateName");
				language.publicName = settings.getString(basePrefix + "publicName");
			}
		}

		return language;
	}

	/**
	 * Appends the sixteen own fields after Language's code and name, and the Parcel constructor
	 * must read them in this same order or every later field shifts. The static settings are not
	 * parceled, so getXmlPath on a copy uses the statics of the process it runs in.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(this.alias);
		dest.writeString(this.flagPath);
		dest.writeString(this.xmlPath);
		dest.writeString(this.xmlPathPrivate);
		dest.writeString(this.xmlPathPublic);
		dest.writeString(this.loginUrl);
		dest.writeString(this.helpPath);
		dest.writeString(this.add2cart);
		dest.writeString(this.cart);
		dest.writeString(this.additionalLangKey);
		dest.writeString(this.specialsPath);
		dest.writeString(this.globalSearchPath);
		dest.writeString(this.advertisementUrl);
		dest.writeString(this.exampleEditionUrl);
		dest.writeString(this.privateName);
		dest.writeString(this.publicName);
	}

	protected CatalogLanguage(Parcel in) {
		super(in);

		this.alias = in.readString();
		this.flagPath = in.readString();
		this.xmlPath = in.readString();
		this.xmlPathPrivate = in.readString();
		this.xmlPathPublic = in.readString();
		this.loginUrl = in.readString();
		this.helpPath = in.readString();
		this.add2cart = in.readString();
		this.cart = in.readString();
		this.additionalLangKey = in.readString();
		this.specialsPath = in.readString();
		this.globalSearchPath = in.readString();
		this.advertisementUrl = in.readString();
		this.exampleEditionUrl = in.readString();
		this.privateName = in.readString();
		this.publicName = in.readString();
	}

	public static final Creator<CatalogLanguage> CREATOR = new Creator<CatalogLanguage>() {
		@Override
		public CatalogLanguage createFromParcel(Parcel source) {
			return new CatalogLanguage(source);
		}

		@Override
		public CatalogLanguage[] newArray(int size) {
			return new CatalogLanguage[size];
		}
	};

	@Override
	public String getFlagPath() {
		return this.flagPath;
	}

	// Uses the private XML path with the configured target groups filled in, else the public one.
	@Override
	public String getXmlPath() {
		// Example: groups "a,b" and a private path "x/[TARGET_GROUPS]/y" give "x/a,b/y". An empty
		// groups setting, a null private path or unset statics return the public path, which may
		// itself be null.
		if(settings != null && localizationSettings != null) {
			String groups = settings.getStringOrDefault("bririlin.targetGroups", "");

			if(groups != null && !groups.isEmpty() && xmlPathPrivate != null) {
				return xmlPathPrivate.replace("[TARGET_GROUPS]", groups);
			}
		}

		return this.xmlPathPublic;
	}

	@Override
	public String getXmlPathPrivate() {
		return this.xmlPathPrivate;
	}

	@Override
	public String getXmlPathPublic() {
		return this.xmlPathPublic;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	@Override
	public String getSpecialsPath() {
		return this.specialsPath;
	}

	@Override
	public String getAdd2cart() {
		return this.add2cart;
	}

	@Override
	public String getCart() {
		return this.cart;
	}

	@Override
	public String getGlobalSearchPath() {
		return this.globalSearchPath;
	}

	@Override
	public String getAdvertisementUrl() {
		return advertisementUrl;
	}

	public String getPrivateName() {
		return privateName;
	}

	public String getPublicName() {
		return publicName;
	}
}
