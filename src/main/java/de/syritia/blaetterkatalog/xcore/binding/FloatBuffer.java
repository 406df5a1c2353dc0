/*
 * Holds vertex data as a direct float buffer in native byte order, built from double arrays, so it
 * can be passed to native code such as OpenGL calls. setVector allocates and fills the buffer, and
 * updateData overwrites part of it. After each write the position goes back to 0 so readers start
 * at the first float.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FloatBuffer {
	private java.nio.FloatBuffer floatbuffer=null;
	
	public void setVector(double vector[]){
		// Four bytes per float. For example, 3 doubles give 12 bytes and a capacity of 3 floats.
		// Each double is narrowed to float, which can lose precision.
		ByteBuffer b = ByteBuffer.allocateDirect(vector.length * 4);	       
		b.order(ByteOrder.nativeOrder());
	    floatbuffer = b.asFloatBuffer();
	    for(int i=0;i<vector.length;i++){
	       floatbuffer.put((float) vector[i]);
	    }
	    floatbuffer.position(0);
	}
	
	// Replaces a part of the buffer data starting from position and length of vector
	public void updateData(int position, double[] vector) {
		// Position counts floats, not bytes. Writing past the capacity makes the NIO buffer throw
		// BufferOverflowException.
		floatbuffer.position(position);
		for(int i=0;i<vector.length;i++){
	       floatbuffer.put((float) vector[i]);
	    }
		floatbuffer.position(0);	
	}
	
	public java.nio.FloatBuffer getNativeFloatBuffer(){
		return floatbuffer;
	}
	
	public void setPosition(int pos){
		if(floatbuffer!=null){
			floatbuffer.position(pos);
		}
	}
	
	/**
	 * Capacity in floats, or 0 before setVector or after clear().
	 */
	public int length(){		
		if(floatbuffer!=null){
			return floatbuffer.capacity();
		}else{
			return 0;
		}
	}
	
	public void clear(){
		if(floatbuffer!=null){
			floatbuffer.clear();
			// Drops the buffer so that length() returns 0 and the next setVector allocates a fresh
			// one.
			floatbuffer=null;
		}
	}
	
	@Override
	public String toString() {
		
		String result="";
		for (int i=0;i<length();i++) {
			if(i>0){
				result=result+" ";
			}
			// Absolute get, so the buffer position is left unchanged.
			result=result+floatbuffer.get(i);
		}
		
		return result;
	}
	
}
