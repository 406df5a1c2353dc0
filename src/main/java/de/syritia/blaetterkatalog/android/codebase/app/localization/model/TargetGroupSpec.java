package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

/**
 * A target group can stand wherever a catalog language spec is expected.
 */
public interface TargetGroupSpec extends CatalogLanguageSpec {
	String getGroupId();
}
