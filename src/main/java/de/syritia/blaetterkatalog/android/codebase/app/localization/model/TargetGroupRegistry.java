package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import java.util.List;
import java.util.Map;

/**
 * Target groups are looked up by catalog language code together with a group code or id.
 */
public interface TargetGroupRegistry {
	TargetGroupSpec findGroup(final String catalogCode, final String groupId);

	List<TargetGroupSpec> getGroupsFor(final String catalogCode);

	Map<String, List<TargetGroupSpec>> getGroupMap();

	boolean containsGroup(final TargetGroupSpec other);

	TargetGroupSpec lookupGroup(final String catalogLanguageCode, final String groupCode);

	List<TargetGroupSpec> getAllGroups();

	TargetGroupSpec getDefaultGroup();

	void clear();
}
