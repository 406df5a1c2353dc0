/*
 * Declares a registry of target groups keyed by catalog code, with lookups, a grouped map,
 * selection, a default group and clear. Every default method forwards to getDefaultGroup,
 * getAllGroups or lookup, so all the current and selected aliases report the default group.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import java.util.List;
import java.util.Map;

public interface TargetGroupRegistry {
	TargetGroupSpec findGroup(final String catalogCode, final String groupId);

	List<TargetGroupSpec> getForLanguage(final String catalogCode);

	Map<String, List<TargetGroupSpec>> getGroupMap();

	boolean select(final TargetGroupSpec other);

	TargetGroupSpec lookup(final String catalogLanguageCode, final String groupCode);

	List<TargetGroupSpec> getAllGroups();

	TargetGroupSpec getDefaultGroup();

	void clear();

	// Other names the callers use for the members above. lookup matches by group name.
	default TargetGroupSpec getCurrentTargetGroup() { return getDefaultGroup(); }
	default TargetGroupSpec getSelectedTargetGroup() { return getDefaultGroup(); }
	default TargetGroupSpec getDefaultTargetGroup() { return getDefaultGroup(); }
	default TargetGroupSpec getTargetGroup() { return getDefaultGroup(); }
	default TargetGroupSpec getSelected() { return getDefaultGroup(); }
	default TargetGroupSpec getCurrent() { return getDefaultGroup(); }
	/**
	 * These three list names return getAllGroups unchanged.
	 */
	default List<TargetGroupSpec> getAll() { return getAllGroups(); }
	default List<TargetGroupSpec> getItems() { return getAllGroups(); }
	default List<TargetGroupSpec> getGroups() { return getAllGroups(); }
	/**
	 * The groupName argument is passed unchanged as lookup's groupCode parameter.
	 */
	default TargetGroupSpec findTargetGroup(final String catalogCode, final String groupName) { return lookup(catalogCode, groupName); }
}
