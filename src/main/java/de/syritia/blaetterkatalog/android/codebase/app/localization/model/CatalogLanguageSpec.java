package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

/**
 * A catalog language with its shelf, cart, search and advertisement paths.
 */
public interface CatalogLanguageSpec extends LocalizationSpec {
	String getFlagPath();
	String getXmlPath();
	String getXmlPathPrivate();
	String getXmlPathPublic();
	String getSpecialsPath();
	String getAdd2cart();
	String getCart();
	String getGlobalSearchPath();
	String getAdvertisementUrl();

	// Other names the callers use. The default shelf is read from the XML path, the specials shelf
	// from the specials path.
	default String getId() { return getCode(); }
	default String getLanguageCode() { return getCode(); }
	default String getTitle() { return getName(); }
	default String getUrl() { return getXmlPath(); }
	default String getShelfName() { return getXmlPath(); }
	default String getDefaultShelfUrl() { return getXmlPath(); }
	default String getCatalogCode() { return getXmlPath(); }
	default String getSpecialsShelfUrl() { return getSpecialsPath(); }
	default String getDisplayCode() { return getSpecialsPath(); }
	default String getCartUrl() { return getCart(); }
}
