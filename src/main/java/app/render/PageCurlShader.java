/*
 * Supplies a GLSL program that draws a textured page, darkening each pixel by a per-vertex
 * brightness, and once the base class has built the program, looks up three attribute slots and
 * two uniform slots. Positions have three components and pass through the same scale, translate,
 * resolution and y-flip mapping as the flat shaders, but only x and y reach gl_Position, with
 * depth fixed at 0. Texture coordinates are mirrored about the texture centre by u_flip and then
 * scaled by u_textureuvscale. Scripts read the slots as "_shader..." fields or through getter
 * methods.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

/*
attributes:
a_position, a_texCoord, a_brightness
uniforms:
u_resolution, u_translation, u_scale, u_flip, u_textureuvscale
samplers:
u_image
*/
public final class PageCurlShader extends ShaderProgram {
    /**
     * Texture trace: a_texCoord (0.2, 0.3) with u_flip (-1, 1) becomes (-0.3, -0.2) after
     * centring, (0.3, -0.2) after the flip and (0.8, 0.3) after moving back, a horizontal mirror.
     * u_textureuvscale (0.5, 1) then gives (0.4, 0.3). A flip of (1, 1) leaves coordinates
     * unchanged.
     */
    private static String vertexShaderSource = "attribute vec3 a_position;\nattribute vec2 a_texCoord;\nattribute float a_brightness;\nuniform vec3 u_resolution;\nuniform vec3 u_translation;\nuniform vec3 u_scale;\nuniform vec2 u_flip;\nuniform vec2 u_textureuvscale;\nvarying vec2 v_texCoord;\nvarying float v_brightness;\nvoid main() {\n    vec3 scaledPosition = a_position * u_scale;\n    vec3 translatedPosition = scaledPosition +  u_translation;\n    vec3 zeroToOne = translatedPosition / u_resolution;\n    vec3 zeroToTwo = zeroToOne * 2.0;\n    vec3 clipSpace = zeroToTwo - 1.0;\n    vec4 flipped =  vec4(clipSpace * vec3(1, -1, 1), 1);\n    float zToDivideBy = 1.0 - a_position.z * 0.3 ;\n    gl_Position = vec4(flipped.xy, 0, 1);\n    vec2 moveCoord = a_texCoord - vec2(0.5, 0.5);\n    vec2 flipCoord = moveCoord * u_flip;\n    vec2 moveBack  = flipCoord + vec2(0.5, 0.5);\n    v_texCoord     = moveBack * u_textureuvscale;\n    v_brightness   = a_brightness;\n}\n";
    /**
     * Brightness scales only rgb: with v_brightness 0.5, a texel (0.8, 0.6, 0.4, 1) is drawn as
     * (0.4, 0.3, 0.2, 1), with alpha kept.
     */
    private static String fragmentShaderSource = "   precision mediump float;\n   varying vec2 v_texCoord;\n   varying float v_brightness;\n   uniform sampler2D u_image;\n   void main() {\n   vec4 textureColor = texture2D(u_image, vec2(v_texCoord.s, v_texCoord.t));\n   gl_FragColor = vec4(textureColor.rgb * v_brightness, textureColor.a);}\n";
    /**
     * The three attribute slots are ints and stay 0 until setup runs.
     */
    public int positionHandle;
    public int texCoordHandle;
    public int brightnessHandle;
    /**
     * The uniform slots are objects; null means the lookup failed or never ran.
     */
    public OpenGLUniformLocation flipHandle;
    public OpenGLUniformLocation textureUVScaleHandle;

    @Override
    public final String getVertexShaderSource() {
        return PageCurlShader.vertexShaderSource;
    }

    @Override
    public final String getFragementShaderSource() {
        return PageCurlShader.fragmentShaderSource;
    }

    @Override
    public final boolean getAdditionalShaderHandles(GL gl) {
        // Lookups run in order and return false at the first miss, so handles after the failing
        // one keep their earlier values. A missing attribute shows as a negative location, a
        // missing uniform as null.
        this.positionHandle = gl.glGetAttribLocation(this.m_program, "a_position");

        if (this.positionHandle < 0) {
            Log.error("PageCurlShader", "Could not get attrib location for a_position");
            return false;
        }

        this.texCoordHandle = gl.glGetAttribLocation(this.m_program, "a_texCoord");

        if (this.texCoordHandle < 0) {
            Log.error("PageCurlShader", "Could not get attrib location for a_texCoord");
            return false;
        }

        this.brightnessHandle = gl.glGetAttribLocation(this.m_program, "a_brightness");

        if (this.brightnessHandle < 0) {
            Log.error("PageCurlShader", "Could not get attrib location for a_brightness");
            return false;
        }

        // Only u_flip and u_textureuvscale are looked up here; the shader's other uniforms and its
        // sampler are not handled by this method.
        this.flipHandle = gl.glGetUniformLocation(this.m_program, "u_flip");

        if (this.flipHandle == null) {
            Log.error("PageCurlShader", "Could not get attrib location for u_flip");
            return false;
        }

        this.textureUVScaleHandle = gl.glGetUniformLocation(this.m_program, "u_textureuvscale");

        if (this.textureUVScaleHandle == null) {
            Log.error("PageCurlShader", "Could not get attrib location for u_textureuvscale");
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

        case "_shaderTextureUVScaleHandle":
            return this.textureUVScaleHandle;

        case "getShaderTextureUVScaleHandle":
            return new LuaMethodRef(this, "getShaderTextureUVScaleHandle");

        case "getAdditionalShaderHandles":
            return new LuaMethodRef(this, "getAdditionalShaderHandles");

        case "_shaderTextureCoordHandle":
            return this.texCoordHandle;

        case "getVertexShaderSource":
            return new LuaMethodRef(this, "getVertexShaderSource");

        case "getShaderFlipHandle":
            return new LuaMethodRef(this, "getShaderFlipHandle");

        case "getShaderTextureCoordHandle":
            return new LuaMethodRef(this, "getShaderTextureCoordHandle");

        case "getFragementShaderSource":
            return new LuaMethodRef(this, "getFragementShaderSource");

        case "getShaderBrightnessHandle":
            return new LuaMethodRef(this, "getShaderBrightnessHandle");

        case "_shaderBrightnessHandle":
            return this.brightnessHandle;

        case "_shaderFlipTextureHandle":
            return this.flipHandle;

        default:
            return super.getAttribute(name, onlyDefined, create, storeResult);
        }
    }

    @Override
    public final double getNumberProperty(String name, boolean onlyDefined, boolean create) {
        // Covers only the three int attribute slots; the uniform slots are objects, reachable
        // through getAttribute or the getters.
        switch (name) {
        case "_shaderBrightnessHandle":
            return this.brightnessHandle;

        case "_shaderPositionHandle":
            return this.positionHandle;

        case "_shaderTextureCoordHandle":
            return this.texCoordHandle;

        default:
            return super.getNumberProperty(name, onlyDefined, create);
        }
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        switch (name) {
        case "getShaderPositionHandle":
            return this.positionHandle;

        case "getShaderTextureUVScaleHandle":
            return this.textureUVScaleHandle;

        case "getAdditionalShaderHandles":
        case "getFragementShaderSource":
        case "getVertexShaderSource":
            return ValueConverter.callMethod(this, name, args);

        case "getShaderFlipHandle":
            return this.flipHandle;

        case "getShaderTextureCoordHandle":
            return this.texCoordHandle;

        case "getShaderBrightnessHandle":
            return this.brightnessHandle;

        default:
            return super.callMethod(name, args);
        }
    }

    @Override
    public final void declareFields(ValueList propertyNames) {
        // These names match the "_shader..." keys that getAttribute answers.
        propertyNames.add((Object)"_shaderTextureUVScaleHandle");
        propertyNames.add((Object)"_shaderFlipTextureHandle");
        propertyNames.add((Object)"_shaderBrightnessHandle");
        propertyNames.add((Object)"_shaderPositionHandle");
        propertyNames.add((Object)"_shaderTextureCoordHandle");
        super.declareFields(propertyNames);
    }

    public PageCurlShader() {
        super();
    }
}
