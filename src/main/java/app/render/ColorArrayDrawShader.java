/*
 * Supplies a GLSL program that draws geometry with one color per vertex, and once the base class
 * has built the program, looks up its two attribute slots. The vertex shader maps pixel positions
 * to clip space: scale, translate, divide by u_resolution, stretch 0..1 to -1..1, then flip y so
 * that pixel y grows downward. Scripts read the slots as "_shaderPositionHandle" and
 * "_shaderColorHandle" fields or through getter methods.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class ColorArrayDrawShader extends ShaderProgram {
    /**
     * Traced with u_resolution 800 by 600, scale 1 and translation 0: a_position (0, 0) lands at
     * clip (-1, 1), the top-left corner, and (800, 600) at (1, -1), the bottom-right.
     */
    private static String vertexShaderSource = "attribute vec2 a_position;\nattribute vec4 a_color;\nuniform vec2 u_resolution;\nuniform vec2 u_translation;\nuniform vec2 u_scale;\nvarying vec4 v_color;\nvoid main() {\n    vec2 scaledPosition = a_position * u_scale;\n    vec2 translatedPosition = scaledPosition +  u_translation;\n    vec2 zeroToOne = translatedPosition / u_resolution;\n    vec2 zeroToTwo = zeroToOne * 2.0;\n    vec2 clipSpace = zeroToTwo - 1.0;\n    gl_Position = vec4(clipSpace * vec2(1, -1), 0, 1);\n    v_color = a_color;\n}\n";
    /**
     * v_color is interpolated across each primitive, so vertices with different colors produce a
     * gradient.
     */
    private static String fragmentShaderSource = "precision mediump float;\nvarying vec4 v_color;\nvoid main() {\n  gl_FragColor   = v_color; }\n";
    /**
     * Both handles stay 0 until getAdditionalShaderHandles runs, and 0 is itself a valid location,
     * so read them only after setup succeeds.
     */
    public int positionHandle;
    public int colorHandle;

    @Override
    public final String getVertexShaderSource() {
        return ColorArrayDrawShader.vertexShaderSource;
    }

    @Override
    public final String getFragementShaderSource() {
        return ColorArrayDrawShader.fragmentShaderSource;
    }

    @Override
    public final boolean getAdditionalShaderHandles(GL gl) {
        // m_program must already be linked; GL returns -1 for a name that is not an active
        // attribute, which the check below treats as failure.
        this.positionHandle = gl.glGetAttribLocation(this.m_program, "a_position");

        if (this.positionHandle < 0) {
            Log.error("ColorArrayDrawShader", "Could not get attrib location for a_position");
            return false;
        }

        // Not reached when a_position fails, so colorHandle keeps its earlier value.
        this.colorHandle = gl.glGetAttribLocation(this.m_program, "a_color");

        if (this.colorHandle < 0) {
            Log.error("ColorArrayDrawShader", "Could not get attrib location for a_color");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final Object getAttribute(String name, boolean onlyDefined, boolean create, boolean storeResult) {
        switch (name) {
        case "getShaderColorHandle":
            return new LuaMethodRef(this, "getShaderColorHandle");

        case "_shaderPositionHandle":
            return this.positionHandle;

        case "getShaderPositionHandle":
            return new LuaMethodRef(this, "getShaderPositionHandle");

        case "getAdditionalShaderHandles":
            return new LuaMethodRef(this, "getAdditionalShaderHandles");

        case "_shaderColorHandle":
            return this.colorHandle;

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
        case "_shaderColorHandle":
            return this.colorHandle;

        case "_shaderPositionHandle":
            return this.positionHandle;

        default:
            return super.getNumberProperty(name, onlyDefined, create);
        }
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        switch (name) {
        case "getShaderColorHandle":
            return this.colorHandle;

        case "getShaderPositionHandle":
            return this.positionHandle;

        case "getAdditionalShaderHandles":
        case "getFragementShaderSource":
        case "getVertexShaderSource":
            return ValueConverter.callMethod(this, name, args);

        default:
            return super.callMethod(name, args);
        }
    }

    @Override
    public final void declareFields(ValueList propertyNames) {
        // These names match the "_shader..." keys that getAttribute answers.
        propertyNames.add((Object)"_shaderColorHandle");
        propertyNames.add((Object)"_shaderPositionHandle");
        super.declareFields(propertyNames);
    }

    public ColorArrayDrawShader() {
        super();
    }
}
