package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;

/**
 * Contract for scriptable GL resources: setup receives the GL context, and the other methods
 * report validity, emptiness, a match against a given context and a dirty state.
 */
public interface Resource extends Scriptable {

	void setup(GL gl);

	boolean isValid();

	boolean isEmpty();

	boolean matches(GL gl);

	boolean isDirty();

	@Override
	String toString();
}
