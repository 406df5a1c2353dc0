/*
 * Pairs a target object with a member name to make a callable that forwards its arguments to
 * ValueConverter.callMethod. Equality and hashing use that pair, so two refs to the same member of
 * the same object match.
 */
package app.render;

public final class LuaMethodRef extends LuaFunction {

	private Object target;
	private String name;

	public LuaMethodRef(Object target, String name) {
		super(-1, -1);
		this.target = target;
		this.name = name;
	}

	@Override
	public final Object call(ValueList args) {
		return ValueConverter.callMethod(this.target, this.name, args);
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof LuaMethodRef)) {
			return false;
		}
		LuaMethodRef r = (LuaMethodRef) o;
		if (!ValueConverter.isEqual(r.target, this.target)) {
			return false;
		}
		return ValueConverter.isEqual(r.name, this.name);
	}

	@Override
	public final int hashCode() {
		// Requires a non-null target and name. Their hashes are combined with XOR.
		return ValueConverter.toInt(Integer.valueOf(this.target.hashCode())) ^ this.name.hashCode();
	}
}
