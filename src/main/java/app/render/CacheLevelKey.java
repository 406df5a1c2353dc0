/*
 * Scriptable key for a cache level, with an integer id and text form.
 */
package app.render;

public interface CacheLevelKey extends Scriptable {

    abstract int getId();

    @Override
    abstract String toString();
} // end interface CacheLevelKey
