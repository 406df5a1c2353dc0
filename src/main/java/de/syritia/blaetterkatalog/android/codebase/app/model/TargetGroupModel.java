/*
 * Builds one target group of a catalog language from settings keys nested under that catalog and
 * group, and carries its paths and URLs through Android parcels. As a Language it is compared by
 * code only, and here the code is the group code passed in. It returns a single XML path from both
 * the plain and the private getters and reports no public path.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model;

import android.os.Parcel;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public class TargetGroupModel extends Language implements TargetGroupSpec {
	private String alias;
	private String flagPath;
	private String xmlPath;
	private String helpPath;
	private String add2cart;
	private String cart;
	private String additionalLangKey;
	private String specialsPath;
	private String globalSearchPath;
	private String groupId;
	private String advertisementUrl;
	private String exampleEditionUrl;

	/**
	 * settings must be non-null because it is used directly; a missing name key returns null.
	 */
	public static TargetGroupModel fromSettings(final Settings settings, final String catalogCode, final String groupCode) {
		final String groupId = groupCode;
		// Example: catalog "DE" and group "pro" give the prefix
		// "language.catalog.DE.targetgroup.pro.".
		final String basePrefix = "language.catalog." + catalogCode + ".targetgroup." + groupCode + ".";
		final TargetGroupModel group;

		if(settings.getString(basePrefix + "name") != null) {
			// The language code is the groupCode argument, while the groupId field is read from
			// its own key below, so getCode and getGroupId can differ.
			group = new TargetGroupModel(
					groupId,
					settings.getString(basePrefix + "name"));

			// alias is always null for a group, but it is still written to and read from its
			// parcel slot.
			group.alias = null;

			group.flagPath = settings.getString(basePrefix + "flagPath");
			group.xmlPath = settings.getString(basePrefix + "xmlPath");
			group.helpPath = settings.getString(basePrefix + "helpPath");
			group.add2cart = settings.getString(basePrefix + "add2cart");
			group.cart = settings.getString(basePrefix + "cart");
			group.additionalLangKey = settings.getString(basePrefix + "additional_langkey");
			group.specialsPath = settings.getString(basePrefix + "specialsPath");
			group.globalSearchPath = settings.getString(basePrefix + "globalsearch.path");
			group.groupId = settings.getString(basePrefix + "groupId");
			group.advertisementUrl = settings.getString(basePrefix + "advertisement_url");

			group.exampleEditionUrl = settings.getString(basePrefix + "exampleEditionUrl");
		} else {
			group = null;
		}

		return group;
	}

	private TargetGroupModel(final String code, final String name) {
		super(code, name);
	}

	/**
	 * Package-private; reads the twelve own fields after code and name in the exact order
	 * writeToParcel writes them.
	 */
	TargetGroupModel(Parcel in) {
		super(in);

		this.alias = in.readString();
		this.flagPath = in.readString();
		this.xmlPath = in.readString();
		this.helpPath = in.readString();
		this.add2cart = in.readString();
		this.cart = in.readString();
		this.additionalLangKey = in.readString();
		this.specialsPath = in.readString();
		this.globalSearchPath = in.readString();
		this.groupId = in.readString();
		this.advertisementUrl = in.readString();
		this.exampleEditionUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(this.alias);
		dest.writeString(this.flagPath);
		dest.writeString(this.xmlPath);
		dest.writeString(this.helpPath);
		dest.writeString(this.add2cart);
		dest.writeString(this.cart);
		dest.writeString(this.additionalLangKey);
		dest.writeString(this.specialsPath);
		dest.writeString(this.globalSearchPath);
		dest.writeString(this.groupId);
		dest.writeString(this.advertisementUrl);
		dest.writeString(this.exampleEditionUrl);
	}

	public static final Creator<TargetGroupModel> CREATOR = new Creator<TargetGroupModel>() {
		@Override
		public TargetGroupModel createFromParcel(Parcel source) {
			return new TargetGroupModel(source);
		}

		@Override
		public TargetGroupModel[] newArray(int size) {
			return new TargetGroupModel[size];
		}
	};

	@Override
	public String getFlagPath() {
		return this.flagPath;
	}

	@Override
	public String getXmlPath() {
		return this.xmlPath;
	}

	// A group has one XML path, the private shelf with its group filled in, and no public one.
	@Override
	public String getXmlPathPrivate() {
		// Returns the same stored value as getXmlPath, unchanged, with no target-group
		// substitution.
		return this.xmlPath;
	}

	@Override
	public String getXmlPathPublic() {
		// Always null for a group, unlike CatalogLanguage, which stores a public path.
		return null;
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
	public String getGroupId() {
		return this.groupId;
	}

	@Override
	public String getAdvertisementUrl() {
		return this.advertisementUrl;
	}
}
