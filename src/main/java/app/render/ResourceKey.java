package app.render;

/**
 * Cache levels compare keys by identity, so callers must reuse one instance per resource.
 */
public interface ResourceKey extends Scriptable {

    @Override
    abstract String toString();
} // end interface ResourceKey
