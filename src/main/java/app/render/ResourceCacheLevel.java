/*
 * Holds one level of a resource cache as an ordered list of CacheEntry objects, with the least
 * recently looked-up entry at the front. lookup finds an entry by key identity or creates one,
 * moves it to the end and marks it currently needed. It asks the ResourceFactory for the resource
 * only once the entry's ignored request count reaches loadThreshold. When the list is full, it
 * first unloads and drops the front entry. resetCurrentlyNeededMarker clears the flag that lookup
 * sets, and discard_inactive removes entries whose loading was aborted. Scripts reach the same
 * members by name through getProperty and callMethod.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class ResourceCacheLevel extends ScriptObject {

    /**
     * Its getId value is stamped into every entry this level creates and is compared against the
     * entry's levelId on each lookup hit.
     */
    private CacheLevelKey levelKey;

    /**
     * Minimum ignored request count before lookup creates a resource. If each call raises the
     * count by one from zero, a threshold of 3 makes the first two lookups of a key return null
     * and the third create the resource.
     */
    private int loadThreshold;
    /**
     * Capacity checked by lookup with >=, so a lookup miss on a full list evicts one entry before
     * adding the new one.
     */
    public int maxEntries;

    private ResourceFactory resourceFactory;
    /**
     * Order carries recency: lookup moves hits to the end and evicts from index 0, so the front is
     * the entry looked up longest ago.
     */
    private ValueList entries;

    public ResourceCacheLevel(CacheLevelKey theId, int pLoadThreshold, int max_entries_, ResourceFactory res_factory_in) {
        levelKey = theId;
        loadThreshold = pLoadThreshold;
        maxEntries = max_entries_;
        resourceFactory = res_factory_in;
        entries = new ValueList();
    }

    /**
     * Shifts entries off the front and unloads each until shift yields null, then nulls the list
     * and factory. After this, lookup and the other list methods throw NullPointerException, so
     * call it only when the level is finished.
     */
    public final void clearAll(GL gl) {
        CacheEntry entry = null;
        for (entry = (CacheEntry) entries.shift(); entry != null; entry = (CacheEntry) entries.shift()) {
            entry.unload(gl);
        }
        entries = null;
        resourceFactory = null;
    }

    /**
     * Walks from the end so that removing index i does not shift entries not yet visited. Keys
     * match by reference, not equals, and every matching entry has its loading aborted before it
     * is removed.
     */
    public final void discardKey(GL gl, ResourceKey key) {
        for (int i = entries.length - 1; i >= 0; i--) {
            if (((CacheEntry) entries.get(i)).key == key) {
                ((CacheEntry) entries.get(i)).abortLoading(gl);
                entries.remove(entries.get(i));
            }
        }
    }

    public static void discard_half_inactive() {
        Log.implement("ResourceCacheLevel", "discard_half_inactive");
    }

    /**
     * Clears the flag on every entry; lookup sets it again for each key requested afterwards.
     */
    public final void resetCurrentlyNeededMarker() {
        int i = 0;
        for (int l_s = entries.length; i < l_s; i++) {
            ((CacheEntry) entries.get(i)).currentlyNeeded = false;
        }
    }

    /**
     * Walks backwards for the same index-safe removal as discardKey, and the int argument is never
     * read. Entries whose abort call returns true are removed. The result is true if any remaining
     * entry is still loading: for [A aborted, B loading], A is dropped and true is returned.
     */
    public final boolean discard_inactive(GL gl, int ignored) {
        boolean result = false;

        for (int i = entries.length - 1; i >= 0; i--) {
            CacheEntry entr = (CacheEntry) entries.get(i);

            boolean aborted = entr.abortLoadingIfCurrentlyNotNeeded(gl);
            if (aborted) {
                entries.remove(entr);
            } else if (entr.isStillLoading()) {
                result = true;
            }
        }
        return result;
    }

    public final Resource lookup(GL gl, ResourceKey key) {
        // A null key is only logged: no entry is created and no eviction happens.
        if (key == null) {
            Log.error("ResourceCacheLevel", "Resource not found for key null !");
            return null;
        }

        CacheEntry entry = null;

        int i = 0;
        for (int l_s = entries.length; i < l_s; i++) {
            // Identity comparison, so two distinct but equal key objects get separate entries.
            if (((CacheEntry) entries.get(i)).key == key) {
                // A level mismatch is logged but the entry is still used.
                if (((CacheEntry) entries.get(i)).levelId != levelKey.getId()) {
                    Log.error("ResourceCache", "-------------------------- fatal error - level mismatch");
                }
                entry = (CacheEntry) entries.get(i);
                break;
            }
        }

        // A hit is moved to the end of the list, so it becomes the last candidate for eviction.
        if (entry != null) {
            entries.remove(entry);
            entries.add(entry);
            entry.currentlyNeeded = true;
        } else {
            // Eviction on a miss: with maxEntries 2 and list [A, B], looking up C unloads A and
            // leaves [B, C].
            if (entries.length >= maxEntries) {
                entry = (CacheEntry) entries.get(0);
                entry.unload(gl);
                entries.remove(entry);
            }

            entry = new CacheEntry(levelKey.getId(), key);
            entry.currentlyNeeded = true;
            entries.add(entry);
        }

        // A present resource is returned without touching the ignored request count.
        if (entry.resource != null) {
            return entry.resource;
        } else {
            // The count rises only while the resource is absent, so a key needs repeated lookups
            // before the factory is called.
            entry.incIgnoredRequestCount();

            if (entry.ignoredRequestCount < loadThreshold) {
                return null;
            } else {
                // If the factory returns null, the entry stays without a resource, and later
                // lookups repeat the count check and the create call.
                entry.resource = resourceFactory.createResource(key, levelKey);
                return entry.resource;
            }
        }

    }

    public final int getLevelId() {
        return levelKey.getId();
    }

    @Override
    public final String toString() {
        // Shows the level key, current size and capacity, for example "L" plus the key text, then
        // " 3/10   " for 3 of 10 entries.
        return "L" + levelKey.toString() + " " + entries.length + "/" + maxEntries + "   ";
    }

    @Override
    public final Object getProperty(String name, boolean checkForPermittedFunctions, boolean prevent_inheritance, boolean global) {
        switch (name) {

            case "toString":
                return new LuaMethodRef(this, "toString");
            case "resetCurrentlyNeededMarker":
                return new LuaMethodRef(this, "resetCurrentlyNeededMarker");
            case "lookup":
                return new LuaMethodRef(this, "lookup");
            case "m_resource_create_function":
                return resourceFactory;
            case "getMaxEntries":
                return new LuaMethodRef(this, "getMaxEntries");
            case "loadThreshold":
                return new LuaMethodRef(this, "loadThreshold");
            case "unload_inactive":
                return new LuaMethodRef(this, "unload_inactive");
            case "add":
                return new LuaMethodRef(this, "add");
            case "discardKey":
                return new LuaMethodRef(this, "discardKey");
            case "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus":
                return new LuaMethodRef(this, "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus");
            case "_entries":
                return entries;
            case "clearAll":
                return new LuaMethodRef(this, "clearAll");
            case "ignored_request_count":
                return 0;
            case "discard_half_inactive":
                return new LuaMethodRef(this, "discard_half_inactive");
            case "getLevelId":
                return new LuaMethodRef(this, "getLevelId");
            case "discard_inactive":
                return new LuaMethodRef(this, "discard_inactive");
            case "_load_threshold":
                return loadThreshold;
            case "_max_extries":
                return maxEntries;
            case "_levelKey":
                return levelKey;
            default:
                break;
        }

        return super.getProperty(name, checkForPermittedFunctions, prevent_inheritance, global);
    }

    @Override
    public final double getNumberProperty(String name, boolean checkForPermittedFunctions, boolean prevent_inheritance) {
        switch (name) {
            case "ignored_request_count":
                return 0;
            case "_load_threshold":
                return loadThreshold;
            case "_max_extries":
                return maxEntries;

            default:
                break;
        }

        return super.getNumberProperty(name, checkForPermittedFunctions, prevent_inheritance);
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        boolean superCall = true;

        switch (name) {
            case "toString":
                return toString();
            case "resetCurrentlyNeededMarker":
                resetCurrentlyNeededMarker();
                superCall = false;
                break;
            case "lookup":
                return lookup((GL) args.get(0), (ResourceKey) args.get(1));
            case "getMaxEntries":
                return maxEntries;
            case "loadThreshold":
                return loadThreshold;
            case "unload_inactive":
                GL getGL0 = (GL) args.get(0);
                superCall = false;
                break;
            case "add":
                CacheEntry entr_ = (CacheEntry) args.get(0);
                entries.add(entr_);
                superCall = false;
                break;
            case "discardKey":
                discardKey((GL) args.get(0), (ResourceKey) args.get(1));
                superCall = false;
                break;
            case "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus":
                return discard_inactive((GL) args.get(0), ValueConverter.toInt(args.get(1)));
            case "clearAll":
                clearAll((GL) args.get(0));
                superCall = false;
                break;
            case "discard_half_inactive":
                discard_half_inactive();
                superCall = false;
                break;
            case "getLevelId":
                return getLevelId();
            case "discard_inactive":
                superCall = false;
                break;
            default:
                break;
        }

        if (superCall) {
            return super.callMethod(name, args);
        }
        return null;
    }

    @Override
    public final void registerProperties(ValueList dynamic_properties) {
        dynamic_properties.add("_entries");
        dynamic_properties.add("m_resource_create_function");
        dynamic_properties.add("ignored_request_count");
        dynamic_properties.add("_max_extries");
        dynamic_properties.add("_load_threshold");
        dynamic_properties.add("_levelKey");
        super.registerProperties(dynamic_properties);
    }

} // end class ResourceCacheLevel
