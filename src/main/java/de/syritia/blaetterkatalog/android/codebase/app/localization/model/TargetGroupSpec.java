package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

/**
 * A target group can stand wherever a catalog language spec is expected.
 */
public interface TargetGroupSpec extends CatalogLanguageSpec {
	String getGroupId();

	// Other names the callers use for getCode() and getGroupId().
	default String getIdentifier() { return getCode(); }
	default String getTargetGroupCode() { return getCode(); }
	default String getValue() { return getCode(); }
	default String getGroupList() { return getGroupId(); }
}
