/*
 * Pairs a point with the time it was stored. PointRingBuffer fills both fields when it stores a
 * point, and scripts can read them, with timestamp also available as a number.
 */
package app.render;

public final class TimedPoint extends ScriptObject {
	public Vector2D point;
	/**
	 * GL.getTime() at storage, or 0 for the placeholders that getLastPoint creates.
	 */
	public int timestamp;

	@Override
	public final Object getProperty(String name,boolean getField, boolean push, boolean tail) {
		switch (name) {
		case "point":
			return point;
		case "timestamp":
			return timestamp;
		default:
			return super.getProperty(name,getField,push,tail);
		}
	}
	@Override
	public final double getNumericProperty(String name,boolean push,boolean tail) {
		switch (name) {
		case "timestamp":
			return (double) timestamp;
		default:
			return super.getNumericProperty(name,push,tail);
		}
	}
	@Override
	public final void registerProperties(ValueList result) {
		result.add("timestamp");
		result.add("point");
		super.registerProperties(result);
	}
}
