/*
 * Keeps an ordered list of cache levels, each a ResourceCacheLevel built with one shared factory,
 * and routes lookups, discards and bookkeeping calls to them from Java or from script. init must
 * run first, because it creates the list and stores the factory that addLevel hands to each new
 * level. Levels are addressed by their position in the list, which follows the order of addLevel
 * calls, while addLevel rejects duplicates by level id. Script reaches the same operations through
 * getProperty and invokeMethod, where "lookup" falls back to lower-indexed levels and
 * "lookup_no_lod" does not.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class ResourceCache extends ScriptObject {
	/**
	 * Levels in insertion order; the index into this list is what lookup, lookupFallback and the
	 * script calls take as the level number.
	 */
	private ValueList levels;
	/**
	 * Factory passed to every level created by addLevel; set once in init.
	 */
	private ResourceFactory createFunction;

	/**
	 * Must run before any other method, since both fields stay null until then; calling it again
	 * replaces the list and drops all existing levels.
	 */
	public static void init(ResourceCache m, ResourceFactory create_function) {
		m.levels = new ValueList();
		m.createFunction = create_function;
	}

	/**
	 * Linear scan that matches by id, not by position; null means no level has that id, which
	 * addLevel treats as free to add.
	 */
	private ResourceCacheLevel findLevel(CacheLevelKey level) {
		for (ArrayIterator i = new ArrayIterator(levels); ValueConverter.toBoolean(ValueConverter.callMethod(i, "hasNext", null));) {
			ResourceCacheLevel l = (ResourceCacheLevel) ValueConverter.callMethod(i, "next", null);
			if (l.getLevelId() == level.getId()) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Appends a new level, so its index equals the number of levels added before it; a repeated
	 * level id is logged and ignored, leaving the list unchanged.
	 */
	final public void addLevel(CacheLevelKey level, int maxEntries, int loadThreshold) {
		if (findLevel(level) != null) {
			Log.error("ResourceCache", "addLevel: unable to add level " + level.toString() + " already exists !");
			return;
		}
		ResourceCacheLevel l = new ResourceCacheLevel(level, maxEntries, loadThreshold, createFunction);
		levels.add(l);
	}

	/**
	 * Exact lookup in the single level at that index; an index rejected by the check is logged and
	 * yields null, as does a miss in that level.
	 */
	final public Resource lookup(GL resourceContext, ResourceKey key, int level) {

		if (level < 0 || level > levels.length || levels.get(level) == null) {
			Log.error("ResourceCache", "lookup for unknown level " + level);
			return null;
		}

		Resource r = ((ResourceCacheLevel) levels.get(level)).lookup(resourceContext, key);
		if (r != null) {
			return r;
		}

		return null;
	}


	/**
	 * Tries the requested level first, then each lower index down to 0, returning the first hit.
	 * For example, with levels 0..2 and level 2 requested, a miss at 2 and a hit at 1 returns the
	 * level-1 resource without consulting level 0.
	 */
	final public Resource lookupFallback(GL resourceContext, ResourceKey key, int level) {

		if (level < 0 || level > levels.length || levels.get(level) == null) {
			Log.error("ResourceCache", "lookup for unknown level " + level);
			return null;
		}


		for (int l = level; l >= 0; l--) {


			// A null slot is logged and skipped, so the walk still reaches the lower levels.
			if (levels.get(l) != null) {

				Resource r = ((ResourceCacheLevel) levels.get(l)).lookup(resourceContext, key);
				if (r != null) {
					return r;
				}

			} else Log.error("ResourceCache", "Level " + l + " is NULL - this should not happen");
		}
		return null;
	}


	final public void resetCurrentlyNeededMarker() {
		int i = 0;
		while (i < levels.length) {
			ResourceCacheLevel l = (ResourceCacheLevel) levels.get(i);
			i++;
			l.resetCurrentlyNeededMarker();
		}
	}


    /**
     * Asks every level to drop inactive resources relative to current_level and returns true if
     * any level reported it is still loading; the loop does not stop at the first true, so each
     * level still gets its discard pass.
     */
    final public boolean removeResourcesWithAreStillNotLoadedAndGetLoadingStatus(GL resourceContext, int current_level) {
        boolean stillLoading = false;
        int i = 0;
        while (i < levels.length) {
            ResourceCacheLevel l = (ResourceCacheLevel) levels.get(i);
            i++;
            if (l.discard_inactive(resourceContext, current_level)) {
            	stillLoading = true;
            }
        }
        return stillLoading;
    }


    /**
     * Clears every level's resources, then empties and nulls the list; afterwards only another
     * init call makes the cache usable again.
     */
    public final void discardAll(GL resourceContext) {
        int i = 0;
        while (i < levels.length) {
            ResourceCacheLevel l = (ResourceCacheLevel) levels.get(i);
            i++;
            l.clearAll(resourceContext);
        }
        while (levels.length > 0) {
            levels.pop();
        }
        levels = null;
    }

    @Override
    public String toString() {
        // Concatenates each level's own string after a fixed prefix, in list order.
        String result = "CacheState: ";
        int i = 0;
        while (i < levels.length) {
            ResourceCacheLevel l = (ResourceCacheLevel) levels.get(i);
            i++;
            result += l.toString();
        }
        return result;
    }


	/**
	 * Announces the two script-visible field names, which getProperty answers with the raw list
	 * and factory, ahead of the inherited names.
	 */
	@Override
	public final void registerProperties(ValueList l) {
		l.add("m_create_function");
		l.add("m_levels");
		super.registerProperties(l);
	}

	@Override
	public Object getProperty(String key, boolean isArray, boolean isRawName, boolean noReference) {
		switch (key) {
			case "toString":
				return new LuaMethodRef(this, "toString");
			case "getMaxEntries":
				return new LuaMethodRef(this, "getMaxEntries");
			case "levelForLevelId":
				return new LuaMethodRef(this, "levelForLevelId");
			case "m_levels":
				return levels;
			case "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus":
				return new LuaMethodRef(this, "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus");
			case "resetCurrentlyNeededMarker":
				return new LuaMethodRef(this, "resetCurrentlyNeededMarker");
			case "onMemoryPressure":
				return new LuaMethodRef(this, "onMemoryPressure");
			case "discard":
				return new LuaMethodRef(this, "discard");
			case "discardKey":
				return new LuaMethodRef(this, "discardKey");
			case "lookup":
				return new LuaMethodRef(this, "lookup");
			case "addLevel":
				return new LuaMethodRef(this, "addLevel");
			case "lookup_no_lod":
				return new LuaMethodRef(this, "lookup_no_lod");
			case "m_create_function":
				return createFunction;
			case "discard_all":
				return new LuaMethodRef(this, "discard_all");
		}
		return super.getProperty(key, isArray, isRawName, noReference);
	}

	@Override
	public Object invokeMethod(String m, ValueList args) {
		switch (m) {
			case "toString":
				return toString();
			// Returns 0 instead of logging when the index has no level, so script gets a plain
			// number for a missing level.
			case "getMaxEntries": {
				int level = ValueConverter.toInt(args.get(0));

				if (level < 0 || level > levels.length || levels.get(level) == null) {
					return 0;
				}

				return ((ResourceCacheLevel) levels.get(level)).maxEntries;
			}
			case "levelForLevelId":
				// Takes a level key, not an index, and returns the matching level object or null.
				return findLevel((CacheLevelKey) args.get(0));
			case "resetCurrentlyNeededMarker": {

				resetCurrentlyNeededMarker();
				return null;
			}
			case "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus":
				return removeResourcesWithAreStillNotLoadedAndGetLoadingStatus((GL) args.get(0), ValueConverter.toInt(args.get(1)));
			// Calls the static discard_half_inactive once per registered level; with no levels it
			// does nothing.
			case "onMemoryPressure": {

				int i = 0;
				while (i < levels.length) {
					i++;
					ResourceCacheLevel.discard_half_inactive();
				}
				return null;
			}
			// Drops one key from a single level; an index rejected by the check is ignored without
			// logging, unlike lookup.
			case "discard": {
                GL resourceContext = (GL) args.get(0);
                ResourceKey key = (ResourceKey) args.get(1);
                int level = ValueConverter.toInt(args.get(2));
				if (level < 0 || level > levels.length || levels.get(level) == null) {
					return null;
				}
				((ResourceCacheLevel) levels.get(level)).discardKey(resourceContext, key);
				return null;
			}
            // Drops the key from every level, whichever level holds it.
            case "discardKey": {
                GL resourceContext = (GL) args.get(0);
                ResourceKey key = (ResourceKey) args.get(1);
                int i = 0;
                while (i < levels.length) {
                    ResourceCacheLevel l = (ResourceCacheLevel) levels.get(i);
                    i++;
                    l.discardKey(resourceContext, key);
                }
                return null;
            }
			case "lookup": {
				GL resourceContext = (GL) args.get(0);
				ResourceKey key = (ResourceKey) args.get(1);
				int levelId = ValueConverter.toInt(args.get(2));

                // Script lookup uses the fallback walk, so a miss at the requested level can still
                // return a lower level's resource.
                Resource result = lookupFallback(resourceContext, key, levelId);
                return result;
			}
            case "lookup_no_lod": {
                // Exact variant for script: only the given level is searched.
                return lookup((GL) args.get(0), (ResourceKey) args.get(1), ValueConverter.toInt(args.get(2)));
            }
			case "addLevel": {
				CacheLevelKey level = (CacheLevelKey) args.get(0);
				int maxEntries = ValueConverter.toInt(args.get(1));
				int limit = ValueConverter.toInt(args.get(2));
				addLevel(level, maxEntries, limit);
				return null;
			}
			case "discard_all": {
				GL resourceContext = (GL) args.get(0);
				discardAll(resourceContext);
				return null;
			}
		}
		return super.invokeMethod(m, args);
	}
}
