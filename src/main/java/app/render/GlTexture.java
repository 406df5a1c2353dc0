/*
 * Wraps one OpenGL texture handle so script code can create, bind, free and query it by member
 * name. The size is fixed at construction. create replaces any existing texture with one built
 * from a bitmap, and free drops the handle, after which available and hasError report false.
 * getMember hands out LuaMethodRef wrappers that route back into callMember under the same name,
 * while gltexture, _sizeX and _sizeY are returned directly. checkMaxSize is static and updates
 * maxTextureSize for every instance.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLTexture;

public final class GlTexture extends ScriptObject {

	/**
	 * Shared by all instances. It starts at 2048 and is overwritten by checkMaxSize with the value
	 * the GL binding reports.
	 */
	private static int maxTextureSize;
	private int width;
	private int height;
	private OpenGLTexture texture;
	
	static {
		maxTextureSize = 2048;
	}
	
	/**
	 * The gl argument is not used here. No texture exists until create is called.
	 */
	public GlTexture(GL gl, int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns false and logs when the reported maximum is below 2048, for example 1024. The field
	 * keeps the reported value either way, and the result of getMaxTextureUnits is discarded.
	 */
	public static boolean checkMaxSize(GL gl) {
		gl.getMaxTextureUnits();
		maxTextureSize = gl.getMaxTextureSize();
		
		if (maxTextureSize < 2048) {
			Log.error("Texture", "minimum needed textured size not available: " + maxTextureSize);
			return false;
		}
		
		return true;
	}

	public static boolean isPow2Required() {
		return GL.needPow2();
	}

	/**
	 * Deleting the old handle first means repeated calls, such as setSubImage from script, never
	 * keep two textures. Returns false when the binding yields null, which leaves texture null.
	 */
	public boolean create(GL gl, int format, BitmapHandle bitmap) {
		if (this.texture != null) {
			gl.glDeleteTexture(this.texture);
		}
		this.texture = gl.createTexture(this.width, this.height, format, bitmap.bitmap);
		return this.texture != null;
	}

	public void free(GL gl) {
		gl.glDeleteTexture(this.texture);
		this.texture = null;
	}

	/**
	 * Selects texture unit 0 before binding, so this texture always lands on unit 0.
	 */
	public void bind(GL gl) {
		// GL_TEXTURE0
		gl.glActiveTexture(33984);
		// GL_TEXTURE_2D
		gl.glBindTexture(3553, this.texture);
	}

	public static void unbind(GL gl) {
		// GL_TEXTURE_2D
		gl.glBindTexture(3553, null);
	}

	@Override
	public Object getMember(String name, boolean flag1, boolean flag2, boolean flag3) {
		switch (name) {
			case "available": return new LuaMethodRef(this, "available");
			case "bind": return new LuaMethodRef(this, "bind");
			case "freeTexture": return new LuaMethodRef(this, "freeTexture");
			case "gltexture": return this.texture;
			case "hasError": return new LuaMethodRef(this, "hasError");
			case "setSubImage": return new LuaMethodRef(this, "setSubImage");
			case "sizeX": return new LuaMethodRef(this, "sizeX");
			case "sizeY": return new LuaMethodRef(this, "sizeY");
			case "unbind": return new LuaMethodRef(this, "unbind");
			case "_sizeX": return this.width;
			case "_sizeY": return this.height;
		}

		return super.getMember(name, flag1, flag2, flag3);
	}

	@Override
	public double getNumberMember(String name, boolean flag1, boolean flag2) {
		switch (name) {
			case "_sizeX": return this.width;
			case "_sizeY": return this.height;
			default: return super.getNumberMember(name, flag1, flag2);
		}
	}

	@Override
	public Object callMember(String name, ValueList args) {
		switch (name) {
			case "available": return this.texture != null ? this.texture.available() : false;
			case "bind": this.bind((GL) args.get(0)); return null;
			case "freeTexture": this.free((GL) args.get(0)); return null;
			case "hasError": return this.texture != null ? this.texture.hasError() : false;
			case "setSubImage": return this.create((GL) args.get(0), ValueConverter.toInt(args.get(1)), (BitmapHandle) args.get(2));
			case "sizeX": return this.width;
			case "sizeY": return this.height;
			case "unbind": unbind((GL) args.get(0)); return null;
			
			default: return super.callMember(name, args);
		}
	}

	@Override
	public void collectMembers(ValueList out) {
		out.add("gltexture");
		out.add("_sizeY");
		out.add("_sizeX");
		super.collectMembers(out);
	}
}
