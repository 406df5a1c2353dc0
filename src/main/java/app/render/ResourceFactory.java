/*
 * Scriptable factory that creates a Resource for a key at a given cache level.
 */
package app.render;

public interface ResourceFactory extends Scriptable {

    abstract Resource createResource(ResourceKey key, CacheLevelKey levelId);
} // end interface ResourceFactory
