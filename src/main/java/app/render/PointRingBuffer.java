/*
 * Keeps the last eight pushed points in a fixed array of reused TimedPoint objects, each stamped
 * with GL.getTime() when stored. push writes at writePos and wraps it to 0 after the last slot,
 * while count grows up to the capacity. reset clears only these two counters and leaves old points
 * in place to be overwritten. getLastPoint walks back from the newest entry, and both averaging
 * methods sum the first count slots. Scripts reach the same methods and counters through the
 * name-based dispatch.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class PointRingBuffer extends ScriptObject {
	private int count, writePos;
	private TimedPoint[] buffer;
	static final int RING_BUFFER_SIZE = 8;

	public PointRingBuffer() {
		// Every slot is filled up front, so push reuses the objects instead of allocating.
		buffer = new TimedPoint[RING_BUFFER_SIZE];
		for (int i = 0; i < RING_BUFFER_SIZE; ++i) {
			buffer[i] = new TimedPoint();
		}
	}

	public final void push(Vector2D v) {
		if (writePos < 0)
			return;
		if (writePos >= RING_BUFFER_SIZE)
			return;

		final int timestamp = GL.getTime();

		// Post-increment: the slot written is the old writePos, and then the index moves on.
		final TimedPoint tp = buffer[writePos++];

		// The passed vector itself is kept, so later changes to it show up in the buffer.
		tp.point = v;
		tp.timestamp = timestamp;

		// Wraps after the eighth write, so the ninth push overwrites slot 0.
		if (writePos == RING_BUFFER_SIZE)
			writePos = 0;

		++count;
		// count saturates at the capacity and so tells how many slots hold data.
		if (count > RING_BUFFER_SIZE) {
			count = (RING_BUFFER_SIZE);
		}
	}

	public final void reset() {
		count = 0;
		writePos = 0;
	}

	private boolean isEmpty() {
		return (count == 0);
	}

	// ticks <= 0 steps back from the newest point; otherwise defaultPoint is returned
	public final TimedPoint getLastPoint(Vector2D defaultPoint,int ticks) {
		// Placeholder points get timestamp 0.
		if (isEmpty() || ticks > 0) {
			TimedPoint tp = new TimedPoint();
			tp.point = defaultPoint;
			tp.timestamp = ((0));
			return tp;
		}
		// Clamps to the oldest stored point: with count 3, ticks -5 becomes -2.
		if (-ticks > count-1)
			ticks = -(count-1);

		// The newest entry is at writePos-1. With writePos 2 and ticks -3, pos is -2, which wraps
		// to 6.
		int pos = writePos-1+ticks;
		if (pos < 0) pos+=RING_BUFFER_SIZE;
		if (pos<0)
			return null;
		if (pos>=RING_BUFFER_SIZE)
			return null;
		return buffer[pos];
	}

	public final Vector2D getAvgPoint() {
		Vector2D v = new Vector2D((0.0), (0.0));
		if (count == 0)
			return v;

		{
			// Reads slots 0 to count-1. Once the buffer has wrapped, count is 8 and this covers
			// every slot.
			for (int i = 0, i_end = (count); i < i_end; ++i) {
				v.addTo(buffer[i].point);
			}
		}
		v.div(count);
		return v;
	}

	public final Vector2D getAvgPointTicks(int ticks) {
		int currentTime = GL.getTime();
		Vector2D v = new Vector2D((0.0), (0.0));
		if (count == 0)
			return v;
		// Each point within ticks of now is weighted linearly by age: with ticks 100 and age 25
		// the weight is 0.75. Older points add nothing.
		final double inverseTime = (1.0 / ((ticks)));

		{
			for (int i = 0, i_end = (count); i < i_end; ++i) {
				final int timediff = currentTime - buffer[i].timestamp;
				if (timediff > ticks) {
					continue;
				}
				v.addPointAndMul(buffer[i].point,
						1.0 - ((timediff) * inverseTime));
			}
		}
		// The divisor is count, which includes points skipped for age.
		v.div(count);

		return v;
	}



	@Override
	public final Object getProperty(String name,boolean getField, boolean push, boolean tail) {
		switch (name) {
		case "buffer":
			return buffer;
		case "wr_pos":
			return writePos;
		case "getAvgPoint":
			return new LuaMethodRef(this,"getAvgPoint");
		case "count":
			return count;
		case "reset":
			return new LuaMethodRef(this,"reset");
		case "getAvgPointTicks":
			return new LuaMethodRef(this,"getAvgPointTicks");
		case "putPoint":
			return new LuaMethodRef(this,"putPoint");
		case "getLastPoint":
			return new LuaMethodRef(this,"getLastPoint");
		case "isEmpty":
			return new LuaMethodRef(this,"isEmpty");
		default:
			return super.getProperty(name,getField,push,tail);
		}
	}
	@Override
	public final double getNumericProperty(String name,boolean push,boolean tail) {
		switch (name) {
		case "wr_pos":
			return (double) writePos;
		case "count":
			return (double) count;
		default:
			return super.getNumericProperty(name,push,tail);
		}
	}
	@Override
	public final Object callMethod(String name,ValueList args) {
		switch (name) {
		case "getAvgPointTicks":
			return getAvgPointTicks(ValueConverter.toInt(args.get(0)));
		case "putPoint":
			// Scripts call push under the name putPoint.
			push((Vector2D) args.get(0));
			return null;
		case "getLastPoint":
			return getLastPoint((Vector2D) args.get(0),ValueConverter.toInt(args.get(1)));
		case "isEmpty":
			return isEmpty();
		case "getAvgPoint":
			return getAvgPoint();
		case "reset":
			reset();
			return null;
		default:
			return super.callMethod(name,args);
		}
	}
	@Override
	public final void registerProperties(ValueList result) {
		result.add("buffer");
		result.add("wr_pos");
		result.add("count");
		super.registerProperties(result);
	}
}
