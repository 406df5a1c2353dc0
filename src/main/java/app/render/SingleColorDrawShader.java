/*
 * Supplies a GLSL program that fills geometry with one uniform color, and once the base class has
 * built the program, looks up the a_position attribute and the u_singlecolor uniform. Positions
 * are mapped from pixels to clip space: scale, translate, divide by u_resolution, stretch to
 * -1..1, then flip y. Scripts read the slots as "_shaderPositionHandle" and
 * "_shaderSingleColorHandle" fields or through getter methods.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

/*
attributes:
a_position
uniforms:
u_resolution, u_translation, u_scale, u_singlecolor
samplers:
none
*/
public final class SingleColorDrawShader extends ShaderProgram {
    /**
     * Traced with u_resolution 800 by 600, u_scale (2, 2) and u_translation (100, 50): a_position
     * (10, 10) becomes (120, 70), then about (0.15, 0.117), then (-0.7, -0.767), and after the y
     * flip lands at clip (-0.7, 0.767), near the top-left.
     */
    private static String vertexShaderSource = "attribute vec2 a_position;\nuniform vec2 u_resolution;\nuniform vec2 u_translation;\nuniform vec2 u_scale;\nvoid main() {\n    vec2 scaledPosition = a_position * u_scale;\n    vec2 translatedPosition = scaledPosition +  u_translation;\n    vec2 zeroToOne = translatedPosition / u_resolution;\n    vec2 zeroToTwo = zeroToOne * 2.0;\n    vec2 clipSpace = zeroToTwo - 1.0;\n    gl_Position = vec4(clipSpace * vec2(1, -1), 0, 1);\n}\n";
    /**
     * Every fragment takes u_singlecolor, so one draw call yields a single flat color.
     */
    private static String fragmentShaderSource = "precision mediump float;\nuniform vec4 u_singlecolor;\nvoid main() {\n  gl_FragColor   = u_singlecolor; }\n";
    /**
     * Stays 0 until setup runs, and 0 is a valid location; singleColorHandle stays null until
     * then.
     */
    public int positionHandle;
    public OpenGLUniformLocation singleColorHandle;

    @Override
    public final String getVertexShaderSource() {
        return SingleColorDrawShader.vertexShaderSource;
    }

    @Override
    public final String getFragementShaderSource() {
        return SingleColorDrawShader.fragmentShaderSource;
    }

    @Override
    public final boolean getAdditionalShaderHandles(GL gl) {
        // Returns false at the first miss, so when a_position fails, singleColorHandle is never
        // looked up and keeps its earlier value. A missing attribute shows as a negative location,
        // a missing uniform as null.
        this.positionHandle = gl.glGetAttribLocation(this.m_program, "a_position");

        if (this.positionHandle < 0) {
            Log.error("SingleColorDrawShader", "Could not get attrib location for a_position");
            return false;
        }

        this.singleColorHandle = gl.glGetUniformLocation(this.m_program, "u_singlecolor");

        if (this.singleColorHandle == null) {
            Log.error("SingleColorDrawShader", "Could not get attrib location for u_singlecolor");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final Object getAttribute(String name, boolean onlyDefined, boolean create, boolean storeResult) {
        switch (name) {
        case "_shaderPositionHandle":
            return this.positionHandle;

        case "getShaderPositionHandle":
            return new LuaMethodRef(this, "getShaderPositionHandle");

        case "_shaderSingleColorHandle":
            return this.singleColorHandle;

        case "getAdditionalShaderHandles":
            return new LuaMethodRef(this, "getAdditionalShaderHandles");

        case "getShaderSingleColorHandle":
            return new LuaMethodRef(this, "getShaderSingleColorHandle");

        case "getVertexShaderSource":
            return new LuaMethodRef(this, "getVertexShaderSource");

        case "getFragementShaderSource":
            return new LuaMethodRef(this, "getFragementShaderSource");

        default:
            return super.getAttribute(name, onlyDefined, create, storeResult);
        }
    }

    @Override
    public final double getNumberProperty(String name, boolean onlyDefined, boolean create) {
        switch (name) {
        case "_shaderPositionHandle":
            return this.positionHandle;

        default:
            return super.getNumberProperty(name, onlyDefined, create);
        }
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        switch (name) {
        case "getShaderPositionHandle":
            return this.positionHandle;

        case "getAdditionalShaderHandles":
        case "getFragementShaderSource":
        case "getVertexShaderSource":
            return ValueConverter.callMethod(this, name, args);

        case "getShaderSingleColorHandle":
            return this.singleColorHandle;

        default:
            return super.callMethod(name, args);
        }
    }

    @Override
    public final void declareFields(ValueList propertyNames) {
        // These names match the "_shader..." keys that getAttribute answers.
        propertyNames.add((Object)"_shaderSingleColorHandle");
        propertyNames.add((Object)"_shaderPositionHandle");
        super.declareFields(propertyNames);
    }

    public SingleColorDrawShader() {
        super();
    }
}
