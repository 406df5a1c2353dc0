/*
 * Tracks one cache slot: a level id, a resource key and the resource loaded for it, plus a
 * currently-needed flag and a count of ignored requests. An entry is aborted only after
 * resetCurrentlyNeededMarker has cleared the flag with no later setCurrentlyNeeded, and only while
 * its resource exists and is not valid. Most operations are reachable from scripts through
 * callMethod, and the fields are readable through getProperty.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class CacheEntry extends ScriptObject {
	public int levelId;
	public ResourceKey key;

	// number of requests that were ignored for this entry
	public int ignoredRequestCount;

	// set by setCurrentlyNeeded, cleared by resetCurrentlyNeededMarker
	public boolean currentlyNeeded;

	// image loading
	public Resource resource;

	public CacheEntry(int levelId, ResourceKey key) {
		this.levelId = levelId;
		this.key = key;
		ignoredRequestCount = 0;
		// New entries start as needed, so they cannot be aborted before the first reset of the
		// marker.
		currentlyNeeded = true;
		resource = null;
	}

	/**
	 * Returns true only when the entry is unflagged and holds a resource that is not valid; that
	 * resource is then released and cleared. An unflagged entry with no resource returns false, as
	 * there is nothing to abort.
	 */
	public final boolean abortLoadingIfCurrentlyNotNeeded(GL gl) {
		// if not the current image requested (anymore)
		// abort loading and delete entry
		if (currentlyNeeded) {
			return false;
		} else if (resource == null) {
			return false;
		} else if (resource.isValid()) {
			// image successful loaded
			return false;
		} else {
			abortLoading(gl);
			return true; // ready for deletion
		}
	}

	public final boolean isStillLoading() {
		// false if there is no resource or it is no longer loading
		if (resource == null) { return false; }
		// An empty resource counts as still loading; any non-empty resource counts as finished.
		if (resource.isEmpty()) {
			// still loading
			return true;
		}
		return false;
	}

	public final void abortLoading(GL gl) {
		if (resource != null) {
			resource.isDirty();
			resource.matches(gl);
			// Dropping the reference makes isStillLoading report false and getResource return null
			// afterwards.
			resource = null;
		}
	}

	public final void unload(GL gl) {
		if (resource != null) {
			// Unlike abortLoading, this skips the isDirty call before releasing.
			resource.matches(gl);
			resource = null;
		}
	}

	public final void incIgnoredRequestCount() { this.ignoredRequestCount++; }

	@Override
	public final Object getProperty(String p0, boolean p1, boolean p2, boolean p3) {
		return switch (p0) {
			case "_levelId" -> levelId;
			case "_currentlyNeeded" -> currentlyNeeded;
			case "active" -> new LuaMethodRef(this, "active");
			case "getKey" -> new LuaMethodRef(this, "getKey");
			case "resetCurrentlyNeededMarker" -> new LuaMethodRef(this, "resetCurrentlyNeededMarker");
			case "isStillLoading" -> new LuaMethodRef(this, "isStillLoading");
			case "unload" -> new LuaMethodRef(this, "unload");
			case "getIgnoredRequestCount" -> new LuaMethodRef(this, "getIgnoredRequestCount");
			case "abortLoadingIfCurrentlyNotNeeded" -> new LuaMethodRef(this, "abortLoadingIfCurrentlyNotNeeded");
			case "_resource" -> this.resource;
			case "setCurrentlyNeeded" -> new LuaMethodRef(this, "setCurrentlyNeeded");
			case "incIgnoredRequestCount" -> new LuaMethodRef(this, "incIgnoredRequestCount");
			case "_key" -> this.key;
			case "getId" -> new LuaMethodRef(this, "getId");
			case "_ignored_request_count" -> ignoredRequestCount;
			case "getLevelId" -> new LuaMethodRef(this, "getLevelId");
			case "setResource" -> new LuaMethodRef(this, "setResource");
			case "abortLoading" -> new LuaMethodRef(this, "abortLoading");
			case "getResource" -> new LuaMethodRef(this, "getResource");
			default -> super.getProperty(p0, p1, p2, p3);
		};
	}

	@Override
	public final double getNumber(String p0, boolean p1, boolean p2) {
		// Only the two int fields are served as numbers; a hash match is confirmed with equals
		// before yielding.
		return switch (p0.hashCode()) {
			case -1866958208 -> {
				if (p0.equals("_levelId")) { yield levelId; }
				yield super.getNumber(p0, p1, p2);
			}
			case 525744051 -> {
				if (p0.equals("_ignored_request_count")) { yield ignoredRequestCount; }
				yield super.getNumber(p0, p1, p2);
			}
			default -> super.getNumber(p0, p1, p2);
		};
	}

	@Override
	public final Object callMethod(String p0, ValueList p1) {
		switch (p0) {
			case "active" -> {
				// Entries always report active.
				return true;
			}
			case "getKey" -> {
				return key;
			}
			case "resetCurrentlyNeededMarker" -> {
				this.currentlyNeeded = false;
				return null;
			}
			case "isStillLoading" -> {
				return this.isStillLoading();
			}
			case "unload" -> {
				this.unload((GL) p1.get(0));
				return null;
			}
			case "getIgnoredRequestCount" -> {
				return this.ignoredRequestCount;
			}
			case "abortLoadingIfCurrentlyNotNeeded" -> {
				GL a1 = (GL) p1.get(0);
				Object a2 = p1.get(1);
				ValueConverter.toInt(a2);
				return this.abortLoadingIfCurrentlyNotNeeded(a1);
			}
			case "setCurrentlyNeeded" -> {
				this.currentlyNeeded = true;
				return null;
			}
			case "incIgnoredRequestCount" -> {
				this.incIgnoredRequestCount();
				return null;
			}
			case "getId" -> {
				// Multiplies the level id by 1000000, e.g. level 3 gives 3000000; int arithmetic
				// wraps for level ids above 2147.
				return levelId * 1000000;
			}
			case "getLevelId" -> {
				return levelId;
			}
			case "setResource" -> {
				// The argument is cast without a check, so a non-Resource value throws
				// ClassCastException, while null clears the resource.
				this.resource = (Resource) p1.get(0);
				return null;
			}
			case "abortLoading" -> {
				this.abortLoading((GL) p1.get(0));
				return null;
			}
			case "getResource" -> {
				return resource;
			}
		}
		return super.callMethod(p0, p1);
	}

	@Override
	public final void listProperties(ValueList args) {
		args.add((Object) "_resource");
		args.add((Object) "_currentlyNeeded");
		args.add((Object) "_ignored_request_count");
		args.add((Object) "_key");
		args.add((Object) "_levelId");
		super.listProperties(args);
	}
}
