/*
 * Decides whether the target group changed, either because an update is forced or because the old
 * and new groups differ.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.changes;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;

public class TargetGroupChange {
	private final TargetGroupSpec oldGroup;
	private final TargetGroupSpec newGroup;
	private boolean forceUpdate;

	public TargetGroupChange(final TargetGroupSpec oldGroup, final TargetGroupSpec newGroup, final boolean forceUpdate) {
		this.oldGroup = oldGroup;
		this.newGroup = newGroup;
		this.forceUpdate = forceUpdate;
	}

	/**
	 * A forced update gives true even when both groups are null or equal. Otherwise both must be
	 * non-null and unequal by oldGroup.equals, which for TargetGroupModel compares codes only.
	 */
	public boolean isChanged() {
		return forceUpdate
				|| (oldGroup != null && newGroup != null
				&& !oldGroup.equals(newGroup));
	}
}
