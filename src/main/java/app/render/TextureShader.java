/*
 * Supplies the sources for a textured-quad shader program and, once the program exists, looks up
 * its attribute and alpha uniform locations. The vertex shader scales each position by u_scale,
 * adds u_translation, divides by u_resolution and maps the result to clip space with y flipped.
 * This makes positions count from the top left. The fragment shader samples u_image at the
 * interpolated coordinates and multiplies only the alpha by u_alpha. The handles found here are
 * public fields for drawing code to read.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

public final class TextureShader extends ShaderProgram {
    /**
     * Example with u_resolution (800, 600), unit scale and no translation: position (400, 150)
     * gives zeroToOne (0.5, 0.25), zeroToTwo (1.0, 0.5) and clipSpace (0, -0.5). The y flip then
     * places it at (0, 0.5).
     */
    private static String vertexShaderSource = "attribute vec2 a_position;\nattribute vec2 a_texCoord;\nuniform vec2 u_resolution;\nuniform vec2 u_translation;\nuniform vec2 u_scale;\nvarying vec2 v_texCoord;\nvoid main() {\n    vec2 scaledPosition = a_position * u_scale;\n    vec2 translatedPosition = scaledPosition +  u_translation;\n    vec2 zeroToOne = translatedPosition / u_resolution;\n    vec2 zeroToTwo = zeroToOne * 2.0;\n    vec2 clipSpace = zeroToTwo - 1.0;\n    gl_Position = vec4(clipSpace * vec2(1, -1), 0, 1);\n    v_texCoord = a_texCoord;\n}\n";
   /**
    * The color channels pass through unchanged, so a u_alpha of 0.5 halves only the sampled alpha.
    */
   private static String fragmentShaderSource = "precision mediump float;\nvarying vec2 v_texCoord;\nuniform float u_alpha;\nuniform sampler2D u_image;\nvoid main() {\n  vec4 textureColor = texture2D(u_image, vec2(v_texCoord.s, v_texCoord.t));\n  gl_FragColor = vec4(textureColor.rgb, textureColor.a * u_alpha);}\n";
   public int shaderTextureCoordHandle;
   public int shaderPositionHandle;
   /**
    * Assigned from glGetUniformLocation; null means u_alpha was not found.
    */
   public OpenGLUniformLocation shaderAlphaHandle;

   @Override
   public final String getVertexShaderSource() {
      return vertexShaderSource;
   }

   @Override
   public final String getFragementShaderSource() {
      return fragmentShaderSource;
   }

   /**
    * Looks up a_position, a_texCoord and u_alpha in that order on m_program and returns false at
    * the first one missing, so the handles after the failure keep their previous values. OpenGL
    * returns -1 for a name that is not an active attribute, which is why any negative location
    * counts as failure.
    */
   @Override
   public final boolean getAdditionalShaderHandles(GL gl) {
      this.shaderPositionHandle = gl.glGetAttribLocation(m_program, "a_position");
      if (this.shaderPositionHandle < 0) {
         Log.error("TextureShader", "Could not get attrib location for a_position");
         return false;
      } else {
         this.shaderTextureCoordHandle = gl.glGetAttribLocation(m_program, "a_texCoord");
         if (this.shaderTextureCoordHandle < 0) {
            Log.error("TextureShader", "Could not get attrib location for a_texCoord");
            return false;
         } else {
            this.shaderAlphaHandle = gl.glGetUniformLocation(m_program, "u_alpha");
            if (this.shaderAlphaHandle == null) {
               Log.error("TextureShader", "Could not get attrib location for u_alpha");
               return false;
            } else {
               return true;
            }
         }
      }
   }

   /**
    * The underscore names give field values directly; the others return LuaMethodRef objects that
    * invokeField resolves by the same string.
    */
   @Override
   public final Object getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
      switch (field) {
         case "_shaderPositionHandle":
            return this.shaderPositionHandle;
         case "getShaderPositionHandle":
            return new LuaMethodRef(this, "getShaderPositionHandle");
         case "getAdditionalShaderHandles":
            return new LuaMethodRef(this, "getAdditionalShaderHandles");
         case "_shaderAlphaHandle":
            return this.shaderAlphaHandle;
         case "_shaderTextureCoordHandle":
            return this.shaderTextureCoordHandle;
         case "getVertexShaderSource":
            return new LuaMethodRef(this, "getVertexShaderSource");
         case "getShaderTextureCoordHandle":
            return new LuaMethodRef(this, "getShaderTextureCoordHandle");
         case "getFragementShaderSource":
            return new LuaMethodRef(this, "getFragementShaderSource");
         case "getShaderAlphaHandle":
            return new LuaMethodRef(this, "getShaderAlphaHandle");
         default:
            break;
      }
      return super.getField(field, throwErrors, isCheck, handleProperties);
   }

   /**
    * Only the two int attribute handles are served as doubles; the alpha handle is an object and
    * is read through getField.
    */
   @Override
   public final double getFieldDouble(String field, boolean throwErrors, boolean handleProperties) {
      switch (field) {
         case "_shaderTextureCoordHandle":
            return this.shaderTextureCoordHandle;
         case "_shaderPositionHandle":
            return this.shaderPositionHandle;
         default:
            break;
      }
      return super.getFieldDouble(field, throwErrors, handleProperties);
   }

   /**
    * The handle getters return fields directly, and unmatched names reach super.invokeField after
    * the switch.
    */
   @Override
   public final Object invokeField(String field, ValueList args) {
      switch (field) {
         case "getShaderPositionHandle":
            return this.shaderPositionHandle;
         // These three names are resolved through ValueConverter.callField rather than called
         // directly here.
         case "getAdditionalShaderHandles":
         case "getFragementShaderSource":
         case "getVertexShaderSource":
            return ValueConverter.callMethod(this, field, args);
         case "getShaderTextureCoordHandle":
            return this.shaderTextureCoordHandle;
         case "getShaderAlphaHandle":
            return this.shaderAlphaHandle;
         default:
            break;
      }
      return super.invokeField(field, args);
   }

   @Override
   public final void getFields(ValueList fields) {
      fields.add((Object) "_shaderAlphaHandle");
      fields.add((Object) "_shaderPositionHandle");
      fields.add((Object) "_shaderTextureCoordHandle");
      super.getFields(fields);
   }
}
