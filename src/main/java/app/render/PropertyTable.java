/*
 * Script object backed by two pairs of parallel sorted arrays: string keys with object values, and
 * array keys with double values. Lookups binary-search both key arrays in turn. getValue checks
 * the object keys first and getNumber checks the numeric keys first, so a name present in both
 * resolves differently depending on the accessor. collectMembers lists both key sets, and toString
 * formats from that list unless a toString field exists.
 */
package app.render;

public class PropertyTable extends ScriptObject {

	private String[] stringKeys;
	private Object[] values;
	private String[] arrayKeys;
	private double[] arrayValues;

	/**
	 * These are the lengths passed to binarySearch. The no-argument constructor leaves both at 0,
	 * so its lookups never find anything.
	 */
	private int stringKeyCount;
	private int arrayKeyCount;

	public PropertyTable() {
		this.stringKeys = new String[0];
		this.values = new Object[0];
		this.arrayKeys = new String[0];
		this.arrayValues = new double[0];
	}

	/**
	 * The arrays are kept, not copied, and must already be ordered for UrlTemplate.binarySearch.
	 */
	public PropertyTable(String[] stringKeys, Object[] values, String[] arrayKeys, double[] arrayValues) {
		this.stringKeys = stringKeys;
		this.values = values;
		this.arrayKeys = arrayKeys;
		this.arrayValues = arrayValues;

		// The counts come from the key arrays, so values and arrayValues must be at least as long
		// as their key arrays.
		this.stringKeyCount = this.stringKeys.length;
		this.arrayKeyCount = this.arrayKeys.length;
	}

	@Override
	public String toString() {
		// A toString member defined on the object replaces the built-in formatting.
		LuaFunction toStringFunc = (LuaFunction) ValueConverter.getField(this, "toString", false);
		if (toStringFunc != null) {
			return ValueConverter.toStr(toStringFunc.invoke());
		}

		StringBuilder sb = new StringBuilder();
		sb.append(ValueConverter.toStr("{"));
		// Member names come from collectMembers when the object is Scriptable and from class
		// fields when it is a Class; otherwise the list is empty.
		boolean isScriptObj = this instanceof Scriptable;
		ValueList keys;
		if (isScriptObj) {
			keys = new ValueList(new String[0]);
			((Scriptable) this).collectMembers(keys);
		} else {
			if ((Object) this instanceof Class) {
				keys = ObjectNames.getClassFields((Class) (Object) this);
			} else {
				keys = new ValueList(new String[0]);
			}
		}

		int i = 0;
		int keyCount = keys.length;
		boolean first = true;

		// With keys a and b holding x and y, the output is "{ a : x, b : y }". With no keys it is
		// "{}", because the trailing space is only added after at least one entry.
		while (i < keyCount) {
			String name = (String) keys.get(i++);
			if (first) {
				first = false;
			} else {
				sb.append(ValueConverter.toStr(","));
			}
			sb.append(ValueConverter.toStr(" "));
			sb.append(ValueConverter.toStr(name));
			sb.append(ValueConverter.toStr(" : "));
			sb.append(isScriptObj ? ((Scriptable) this).getMember(name, false, false, false) : ValueConverter.getField(this, name, false));
		}

		if (first == false) {
			sb.append(ValueConverter.toStr(" "));
		}

		sb.append(ValueConverter.toStr("}"));
		return sb.toString();
	}

	@Override
	public final Object getValue(String name, boolean flag1, boolean flag2) {
		int index = UrlTemplate.binarySearch(name, this.stringKeys, this.stringKeyCount);
		if (index >= 0) {
			return this.values[index];
		} 
		index = UrlTemplate.binarySearch(name, this.arrayKeys, this.arrayKeyCount);
		if (index >= 0) {
			return this.arrayValues[index];
		} 
		// flag2 chooses ValueConverter.undefined over null as the result for a missing name.
		if (flag2) {
			return ValueConverter.undefined;
		}
		return null;
	}

	@Override
	public final double getNumber(String name, boolean flag) {
		int index = UrlTemplate.binarySearch(name, this.arrayKeys, this.arrayKeyCount);
		if (index >= 0) {
			return this.arrayValues[index];
		}
		index = UrlTemplate.binarySearch(name, this.stringKeys, this.stringKeyCount);
		if (index >= 0) {
			return ValueConverter.toDouble(this.values[index]);
		}
		// A missing name reads as 0.0 rather than failing.
		return 0.0;
	}

	@Override
	public void collectMembers(ValueList out) {
		int i = 0;

		while (i < this.stringKeyCount) {
			out.add(this.stringKeys[i++]);
		}
		i = 0;

		while (i < this.arrayKeyCount) {
			out.add(this.arrayKeys[i++]);
		}
		super.collectMembers(out);
	}
}
