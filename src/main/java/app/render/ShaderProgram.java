/*
 * Builds and drives a GL program from vertex and fragment source strings that overriding methods
 * supply. setupShaderProgram compiles both shaders, links them, and looks up the u_resolution,
 * u_translation and u_scale uniforms. It then asks getAdditionalShaderHandles for any further
 * locations, and it must succeed before setActive or setActive3f is used. setRenderSize stores the
 * size that setActive uploads as u_resolution; without it, 0 x 0 is sent. shutdown releases the
 * program. Scripts reach methods and fields through the name-based dispatch.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLProgram;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLShader;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

public class ShaderProgram extends ScriptObject {
	/**
	 * Location of u_resolution, written by setupShaderProgram and read by both setActive variants.
	 */
	private OpenGLUniformLocation m_shader_resolution_handle;
	public OpenGLUniformLocation scaleHandle,
		translationHandle;
	public OpenGLProgram m_program;
	private int m_width, m_height;

	public final boolean setupShaderProgram(GL gl) {
		final String vertex_shader = getVertexShaderSource();
		final String fragmentbase = getFragementShaderSource();

		// 35633 = GL_VERTEX_SHADER
		final OpenGLShader glvertexshader = UrlTemplate.compileShader(gl, 35633,
				vertex_shader);

		// Stays null unless both compiles and the link succeed. It is the only result the later
		// steps inspect.
		OpenGLProgram glprogram = null;
		// A null result from compileShader is treated as a failed compile.
		if (glvertexshader != null) {
			// 35632 = GL_FRAGMENT_SHADER
			OpenGLShader glfragmentshader = UrlTemplate.compileShader(gl, 35632,
					fragmentbase);
			if (glfragmentshader != null) {
				/* create program */
				final OpenGLProgram program = gl.glCreateProgram();
				if (program != null) {
					gl.glAttachShader(program, glvertexshader);
					gl.glAttachShader(program, glfragmentshader);

					/* link program */
					gl.glLinkProgram(program);
					// Any status other than 1 means the link failed. The info log is written out
					// and the program is deleted, so glprogram stays null.
					if (gl.glGetProgramLinkStatus(program) != 1) {
						Log.error("Shader", "Could not link program: ");
						Log.error("Shader", gl.glGetProgramInfoLog(program));
						gl.glDeleteProgram(program);
					} else {
						glprogram = program;
					}
				}
				// Both shaders are deleted once linking has been attempted. Under GL rules,
				// deleting a shader that is still attached only flags it, so the linked program
				// keeps working.
				gl.glDeleteShader((glvertexshader));
				gl.glDeleteShader((glfragmentshader));
			} else {
				// The fragment compile failed, so only the vertex shader needs releasing.
				gl.glDeleteShader((glvertexshader));
			}
		}

		// Assigned even on failure, which replaces any earlier program reference with null.
		m_program = glprogram;

		if (m_program == null) {
			Log.error("AbstractShader", "createProgram failed");
			return false;
		}

		/* activate shader program */
		gl.glUseProgram(m_program);

		if(!gl.glIsProgram(m_program)) {
			Log.error("AbstractShader", "setup program failed - no program");
			return false;
		}

		// Any uniform lookup that returns null ends setup with false. In that case m_program stays
		// assigned and in use.
		m_shader_resolution_handle = gl.glGetUniformLocation(
				m_program, "u_resolution");
		if (m_shader_resolution_handle == null) {
			Log.error("AbstractShader", "Could not get attrib location for u_resolution");
			return false;
		}

		translationHandle = gl.glGetUniformLocation(
				m_program, "u_translation");
		if (translationHandle == null) {
			Log.error("AbstractShader", "Could not get attrib location for u_translation");
			return false;
		}

		scaleHandle = gl.glGetUniformLocation(
				m_program, "u_scale");
		if (scaleHandle == null) {
			Log.error("AbstractShader", "Could not get attrib location for u_scale");
			return false;
		}

		// The base version returns false, so setup reports success only when a subclass overrides
		// it to return true.
		if (!getAdditionalShaderHandles(gl)) return false;

		gl.checkGLError("AbstractShader");

		return true;
	}

	public final void setRenderSize(int width, int height) {
		m_width = (width);
		m_height = (height);
	}

	public final void setActive(GL gl){
		gl.glUseProgram(m_program);
		// Uploads the size stored by setRenderSize. Both ints go through glUniform2f.
		gl.glUniform2f(m_shader_resolution_handle,
				m_width, m_height);
	}

	public final void setActive3f(GL gl){
		gl.glUseProgram(m_program);
		// Same as setActive, but for a three-component u_resolution whose third value is 1.0.
		gl.glUniform3f(m_shader_resolution_handle,
				m_width, m_height, 1.0);
	}

	public final void shutdown(GL gl) {
		if (m_program != null) {
			gl.glDeleteProgram(m_program);
			Log.debug("AbstractShader", "program "+NumberParser.toText(m_program)+" deleted");
		}
	}

	/* overridden by concrete shaders */
	public boolean getAdditionalShaderHandles(GL gl) {
		return false;
	}
	public String getVertexShaderSource() {
		// A null source would go straight to UrlTemplate.compileShader. Subclasses supply the real
		// text here and in getFragementShaderSource.
		return null;
	}
	public String getFragementShaderSource() {
		return null;
	}

	@Override
	public Object getProperty(String name,boolean getField, boolean push, boolean tail) {
		switch(name) {
		case "setupShaderProgram":
			return new LuaMethodRef(this,"setupShaderProgram");
		case "_width":
			return m_width;
		case "_shaderScaleHandle":
			return scaleHandle;
		case "shutdown":
			return new LuaMethodRef(this,"shutdown");
		case "setActive":
			return new LuaMethodRef(this,"setActive");
		case "_shaderTranslationHandle":
			return translationHandle;
		case "getAdditionalShaderHandles":
			return new LuaMethodRef(this,"getAdditionalShaderHandles");
		case "setActive3f":
			return new LuaMethodRef(this,"setActive3f");
		case "getShaderScaleHandle":
			return new LuaMethodRef(this,"getShaderScaleHandle");
		case "getVertexShaderSource":
			return new LuaMethodRef(this,"getVertexShaderSource");
		case "getProgram":
			return new LuaMethodRef(this,"getProgram");
		case "getShaderResolutionHandle":
			return new LuaMethodRef(this,"getShaderResolutionHandle");
		case "getFragementShaderSource":
			return new LuaMethodRef(this,"getFragementShaderSource");
		case "_shaderResolutionHandle":
			return m_shader_resolution_handle;
		case "getShaderTranslationHandle":
			return new LuaMethodRef(this,"getShaderTranslationHandle");
		case "_height":
			return m_height;
		case "setRenderSize":
			return new LuaMethodRef(this,"setRenderSize");
		case "_program":
			return m_program;
		default:
			return super.getProperty(name,getField,push,tail);
		}
	}
	@Override
	public double getNumericProperty(String name,boolean push,boolean tail) {
		switch(name) {
		case "_width":
			return (double) m_width;
		case "_height":
			return (double) m_height;
		default:
			return super.getNumericProperty(name,push,tail);
		}
	}
	@Override
	public Object callMethod(String name,ValueList args) {
		switch(name) {
		// The get...Handle names return the stored locations directly, with no new lookup.
		case "getShaderResolutionHandle":
			return m_shader_resolution_handle;
		case "getShaderTranslationHandle":
			return translationHandle;
		case "setupShaderProgram":
			return setupShaderProgram((GL)args.get(0));
		case "getShaderScaleHandle":
			return scaleHandle;
		case "setActive3f":
			setActive3f((GL)args.get(0));
			return null;
		case "setRenderSize":
			// Script numbers are converted to int before they are stored.
			setRenderSize(ValueConverter.toInt(args.get(0)),ValueConverter.toInt(args.get(1)));
			return null;
		case "shutdown":
			shutdown((GL)args.get(0));
			return null;
		case "getProgram":
			return m_program;
		case "setActive":
			setActive((GL)args.get(0));
			return null;
		case "getAdditionalShaderHandles":
			return getAdditionalShaderHandles((GL)args.get(0));
		case "getVertexShaderSource":
			return getVertexShaderSource();
		case "getFragementShaderSource":
			return getFragementShaderSource();
		default:
			return super.callMethod(name,args);
		}
	}
	@Override
	public void registerProperties(ValueList result) {
		result.add("_shaderResolutionHandle");
		result.add("_shaderScaleHandle");
		result.add("_shaderTranslationHandle");
		result.add("_program");
		result.add("_height");
		result.add("_width");
		super.registerProperties(result);
	}
}
