/*
 * Wraps an OpenGL texture id, with -1 marking that no id is assigned, so available() reports
 * whether one has been set; it also carries an error flag.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class OpenGLTexture {
	int _textureId = -1;
	boolean _error = false;

	public OpenGLTexture() {

	}
	
	public boolean hasError() {
		return _error;
	}
	
	public boolean available() {
		return _textureId != -1;
	}
	
	public void setOpenGLTextureId(int glTextureId) {
		_textureId = glTextureId;
	}
	
	public int getOpenGLTextureId() {
		return _textureId;
	}
	
	public OpenGLTexture(int textureId) {
		_textureId = textureId;
	}
	
	@Override
	public String toString() {
		return "GL Texture ID " + _textureId;
	}
}
