/*
 * Keeps two vertex arrays for the page curl shadow and mirrors them into OpenGL array buffers: one
 * is drawn as a triangle strip above the page and one as separate triangles below it. The update
 * methods write only to the double arrays. updateBufferData then copies both arrays into their GL
 * buffers, and the render methods draw from those buffers with the shared color-array shader.
 * initialize must run before updateBufferData or rendering, because it creates the FloatBuffer
 * wrappers and GL buffers and sets the flag the render methods check. The ScriptObject overrides
 * expose the fields and methods to scripts by string key.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * Controls rendering of page curl shadow.
 *
 */
public final class PageCurlShadowRenderer extends ScriptObject {
  /** Shadow above page buffers */
  private double[] shadowAbove;
  /**
   * FloatBuffer handed to glBufferData; it is created in initialize and refilled from shadowAbove
   * on each upload.
   */
  private FloatBuffer shadowAboveData;
  /** Shadow below page buffers */
  private double[] shadowBelow;
  /**
   * Same role for shadowBelow; both wrappers stay null until initialize runs.
   */
  private FloatBuffer shadowBelowData;
  /** Amount of shadow below data element */
  public int shadowBelowPoints;
  /** Stride of shadow page data. Layout is pos:struct(float x, float y),color:struct(float r, float g, float b, float a) */
  private int stride = 6;
  /** Is renderer initialized for OpenGL rendering */
  public boolean initialized;
  /** OpenGL buffers */
  private OpenGLBuffer shadowAboveGLBuffer = null;
  /**
   * Handles stay null until initialize; shutdown sets them back to null so a later initialize
   * generates fresh buffers.
   */
  private OpenGLBuffer shadowBelowGLBuffer = null;

  /**
   * Creates new render for page curl view
   */
  public PageCurlShadowRenderer (int numShadowPoints, int maxNumShadowPoints) {
    // Holds numShadowPoints vertices of six values each, so 10 points give 60 doubles.
    shadowAbove = new double[stride * numShadowPoints];
    for (int i = 0; i < numShadowPoints * stride; i++) {
      shadowAbove[i] = 0.0;
    }
    // Fixed capacity of 128 vertices (768 doubles), independent of the constructor arguments.
    shadowBelow = new double[stride * 128];
    for (int i = 0; i < stride * 128; i++) {
      shadowBelow[i] = 0.0;
    }
    shadowBelowPoints = 128;
    // No GL resources exist yet, so both render methods return early until initialize sets this.
    initialized = false;
  }

  /**
   * Initialize shadow OpenGL data
   */
  public final void initialize (GL gl) {
    // Create buffers
    if( shadowAboveGLBuffer == null )
      shadowAboveGLBuffer = gl.glGenBuffers(1);
    // Buffers are generated only when missing, so calling initialize again after the script reset
    // re-uploads into the existing buffers.
    if( shadowBelowGLBuffer == null )
      shadowBelowGLBuffer = gl.glGenBuffers(1);
    // New wrappers are created on every initialize call and loaded with the current array
    // contents.
    shadowAboveData = new FloatBuffer();
    shadowBelowData = new FloatBuffer();
    shadowAboveData.setVector(shadowAbove);
    shadowBelowData.setVector(shadowBelow);
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, shadowAboveGLBuffer );
    // Size in bytes is the element count times 4 (shift by 2) because the data is uploaded as
    // 32-bit floats, so 60 values become 240 bytes. GL_DYNAMIC_DRAW hints that contents are
    // replaced often through updateBufferData.
    gl.glBufferData( GL.GL_ARRAY_BUFFER, shadowAbove.length << 2, shadowAboveData, GL.GL_DYNAMIC_DRAW);
    // Unbinds so the shadow buffer is not left as the current array buffer.
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, null );
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, shadowBelowGLBuffer );
    // The below buffer is always sized for all 128 vertices, even when shadowBelowPoints is
    // smaller.
    gl.glBufferData( GL.GL_ARRAY_BUFFER, shadowBelow.length << 2, shadowBelowData, GL.GL_DYNAMIC_DRAW);
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, null );
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer");
    // Set only after both buffers have been created and filled.
    initialized = true;
  }

  /**
   * Updates shadow point above in given position
   * @param num Position on shadow data
   * @param pos New point position
   * @param color New point color
   */
  public final void updateShadowAbove (int num, Vector3D pos, Color color) {
    // Turns the vertex index into an array offset: num 3 gives 18, so values go to indices 18 to
    // 23. Only the start offset is checked, but since the length is a multiple of six a valid
    // start always leaves room for all six values. A negative or too-large index is logged and
    // leaves the data unchanged.
    num = num * stride;
    if (num < 0 || num >= this.shadowAbove.length) {
      Log.error("PageCurlShadowRenderer", "invalid shadow above num " + num);
      return;
    }
    // Only x and y are stored; pos.z is dropped because the layout is two-dimensional.
    this.shadowAbove[num++] = pos.x;
    this.shadowAbove[num++] = pos.y;
    this.shadowAbove[num++] = color.red;
    this.shadowAbove[num++] = color.green;
    this.shadowAbove[num++] = color.blue;
    this.shadowAbove[num] = color.alpha;
  }

  /**
   * Updates position of shadow point above in given position
   * @param num Position on shadow data
   * @param pos New point position
   */
  public final void updateShadowAbovePosition (int num, Vector3D pos) {
    // Same offset and bounds rule as updateShadowAbove, but only the two position slots are
    // written, so the vertex keeps its previous color.
    num = num * stride;
    if (num < 0 || num >= this.shadowAbove.length) {
      Log.error("PageCurlShadowRenderer", "invalid shadow above num " + num);
      return;
    }
    this.shadowAbove[num++] = pos.x;
    this.shadowAbove[num] = pos.y;
  }

  /**
   * Updates shadow point below in given position
   * @param num Position on shadow data
   * @param shadowVertex new shadow point
   */
  public final void updateShadowBelow (int num, Vertex shadowVertex) {
    // Checked against the fixed 128-vertex array, so valid num values are 0 to 127.
    num = num * stride;
    if (num < 0 || num >= this.shadowBelow.length) {
      Log.error("PageCurlShadowRenderer", "invalid shadow below num " + num);
      return;
    }
    // Position z is ignored here as well.
    this.shadowBelow[num++] = shadowVertex.position.x;
    this.shadowBelow[num++] = shadowVertex.position.y;
    this.shadowBelow[num++] = shadowVertex.color.red;
    this.shadowBelow[num++] = shadowVertex.color.green;
    this.shadowBelow[num++] = shadowVertex.color.blue;
    this.shadowBelow[num] = shadowVertex.color.alpha;
  }

  /**
   * Update shadow below and above OpenGL buffers
   */
  public final void updateBufferData (GL gl) {
    // Uses the wrappers created by initialize, so calling this before initialize throws a
    // NullPointerException. Both whole arrays are re-uploaded with glBufferData each time, not
    // just the changed vertices.
    shadowAboveData.setVector(shadowAbove);
    shadowBelowData.setVector(shadowBelow);
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, shadowAboveGLBuffer );
    gl.glBufferData( GL.GL_ARRAY_BUFFER, shadowAbove.length << 2, shadowAboveData, GL.GL_DYNAMIC_DRAW);
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, null );
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer. shadow above");
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, shadowBelowGLBuffer );
    gl.glBufferData( GL.GL_ARRAY_BUFFER, shadowBelow.length << 2, shadowBelowData, GL.GL_DYNAMIC_DRAW);
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, null );
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer. shadow below");
  }

  /**
   * Render shadow above page
   * @param gl OpenGL frontend API
   */
  public final void renderShadowAbove (GL gl, RenderState renderState) { 
    // Skips drawing until initialize has run, or after the script reset has cleared the flag.
    if( !this.initialized )
      return;
    renderState.colorArrayDrawShader.setActive( gl );
    OpenGLUniformLocation scaleOffsetUniform = renderState.colorArrayDrawShader.translationHandle;
    OpenGLUniformLocation scaleUniform = renderState.colorArrayDrawShader.scaleHandle;
    int positionVertexAttrib = renderState.colorArrayDrawShader.positionHandle;
    int colorVertexAttrib = renderState.colorArrayDrawShader.colorHandle;
    // The GL wrapper's current translation and scale are passed as uniforms so the shader applies
    // that transform to the shadow vertices.
    double offsetX = gl.getCurrentTranslationX();
    double offsetY = gl.getCurrentTranslationY();
    double scaleX = gl.getCurrentScaleX();
    double scaleY = gl.getCurrentScaleY();
    gl.glUniform2f( scaleOffsetUniform, offsetX, offsetY);
    gl.glUniform2f( scaleUniform, scaleX, scaleY);
    // Render content
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, this.shadowAboveGLBuffer );
    gl.glEnableVertexAttribArray( positionVertexAttrib );
    // Both attributes read the same interleaved buffer with a 24-byte stride (6 floats): position
    // at offset 0 and color at offset 8, right after the two position floats.
    gl.glVertexAttribPointer( positionVertexAttrib, 2, GL.GL_FLOAT, false, 6 << 2, 0 );
    gl.glEnableVertexAttribArray( colorVertexAttrib );
    gl.glVertexAttribPointer( colorVertexAttrib, 4, GL.GL_FLOAT, false, 6 << 2, 8 );
    // Vertex count comes from the array length, e.g. 60 values / 6 = 10 vertices, drawn as one
    // triangle strip.
    gl.glDrawArrays( GL.GL_TRIANGLE_STRIP, 0, shadowAbove.length / stride );
    gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null );
    // Attributes are disabled after drawing so they do not stay enabled for later draws that use
    // another buffer.
    gl.glDisableVertexAttribArray( positionVertexAttrib );
    gl.glDisableVertexAttribArray( colorVertexAttrib );
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer.renderShadowAbove");
  }

  /**
   * Render shadow below page
   * @param gl OpenGL frontend API
   */
  public final void renderShadowBelow (GL gl, RenderState renderState) {
    if( !this.initialized )
      return;
    // Same shader and uniform setup as renderShadowAbove; only the buffer, count and primitive
    // type differ.
    renderState.colorArrayDrawShader.setActive( gl );
    OpenGLUniformLocation scaleOffsetUniform = renderState.colorArrayDrawShader.translationHandle;
    OpenGLUniformLocation scaleUniform = renderState.colorArrayDrawShader.scaleHandle;
    int positionVertexAttrib = renderState.colorArrayDrawShader.positionHandle;
    int colorVertexAttrib = renderState.colorArrayDrawShader.colorHandle;
    double offsetX = gl.getCurrentTranslationX();
    double offsetY = gl.getCurrentTranslationY();
    double scaleX = gl.getCurrentScaleX();
    double scaleY = gl.getCurrentScaleY();
    gl.glUniform2f( scaleOffsetUniform, offsetX, offsetY);
    gl.glUniform2f( scaleUniform, scaleX, scaleY);
    // Render content
    gl.glBindBuffer( GL.GL_ARRAY_BUFFER, this.shadowBelowGLBuffer );
    gl.glEnableVertexAttribArray( positionVertexAttrib );
    gl.glVertexAttribPointer( positionVertexAttrib, 2, GL.GL_FLOAT, false, 6 << 2, 0 );
    gl.glEnableVertexAttribArray( colorVertexAttrib );
    gl.glVertexAttribPointer( colorVertexAttrib, 4, GL.GL_FLOAT, false, 6 << 2, 8 );
    // Draws shadowBelowPoints vertices as independent triangles, three vertices each: 128 gives 42
    // triangles, and GL_TRIANGLES ignores the two leftover vertices.
    gl.glDrawArrays( GL.GL_TRIANGLES, 0, shadowBelowPoints );
    gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null );
    gl.glDisableVertexAttribArray( positionVertexAttrib );
    gl.glDisableVertexAttribArray( colorVertexAttrib );
    gl.checkGLErrorDebugOnly("PageCurlShadowRenderer.renderShadowBelow");
  }

  /**
   * Release allocated OpenGL buffers
   */
  public final void shutdown (GL gl) {
    // Nulling each handle after deletion makes repeated shutdown calls no-ops and lets initialize
    // generate a new buffer.
    if( shadowAboveGLBuffer != null ) {
      gl.glDeleteBuffers( shadowAboveGLBuffer );
      shadowAboveGLBuffer = null;
    }
    if( shadowBelowGLBuffer != null ) {
      gl.glDeleteBuffers( shadowBelowGLBuffer );
      shadowBelowGLBuffer = null;
    }
  }
  
  // ScriptObject API

  @java.lang.Override
  public final void registerProperties (ValueList instancePropNames) {
    // Script-visible names are the field names with an underscore prefix, plus STRIDE for the
    // stride; getValue maps each name back to its field.
    instancePropNames.add( "_shadowBelowPoints" );
    instancePropNames.add( "_shadowBelow" );
    instancePropNames.add( "_shadowAbove" );
    instancePropNames.add( "_shadowBelowData" );
    instancePropNames.add( "_shadowAboveData" );
    instancePropNames.add( "STRIDE" );
    instancePropNames.add( "_shadowBelowGLBuffer" );
    instancePropNames.add( "_shadowAboveGLBuffer" );
    instancePropNames.add( "_initialized" );
    super.registerProperties(instancePropNames);
  }

  /**
   * Field keys return the current field value. Method names return a LuaMethodRef that scripts
   * later call through invokeMethod. Unknown keys fall through to ScriptObject.
   */
  @java.lang.Override
  public final Object getValue( java.lang.String key, boolean useRoundingForCoercion, boolean throwOnFailedCoercion, boolean onlyGetters ) {
    switch (key) {
      case "_shadowBelowPoints": return shadowBelowPoints;
      case "_shadowBelow": return shadowBelow;
      case "_shadowAbove": return shadowAbove;
      case "_shadowBelowData": return shadowBelowData;
      case "_shadowAboveData": return shadowAboveData;
      case "STRIDE": return stride;
      case "_shadowBelowGLBuffer": return shadowBelowGLBuffer;
      case "_shadowAboveGLBuffer": return shadowAboveGLBuffer;
      case "_initialized": return initialized;
      case "setShadowBelowPoints": return new LuaMethodRef(this, "setShadowBelowPoints");
      case "reset": return new LuaMethodRef(this, "reset");
      case "initialize": return new LuaMethodRef(this, "initialize");
      case "updateShadowAbove": return new LuaMethodRef(this, "updateShadowAbove");
      case "updateShadowAbovePosition": return new LuaMethodRef(this, "updateShadowAbovePosition");
      case "updateShadowBelow": return new LuaMethodRef(this, "updateShadowBelow");
      case "updateBufferData": return new LuaMethodRef(this, "updateBufferData");
      case "renderShadowAbove": return new LuaMethodRef(this, "renderShadowAbove");
      case "renderShadowBelow": return new LuaMethodRef(this, "renderShadowBelow");
      case "shutdown": return new LuaMethodRef(this, "shutdown");
      case "isInitialized": return new LuaMethodRef(this, "isInitialized");
    }
    return super.getValue( key, useRoundingForCoercion, throwOnFailedCoercion, onlyGetters );
  }

  /**
   * Only the two int fields are served as numbers here; all other keys go to the superclass.
   */
  @java.lang.Override
  public final double getNumber( java.lang.String key, boolean onlyGetters, boolean throwOnFailedCoercion ) {
    switch (key) {
      case "_shadowBelowPoints": return shadowBelowPoints;
      case "STRIDE": return stride;
    }
    return super.getNumber( key, onlyGetters, throwOnFailedCoercion);
  }

  /**
   * Dispatches script calls by name. Index arguments are converted with ValueConverter.toInt and
   * the others are cast to the expected types. Only isInitialized returns a value; the other
   * handled methods return null.
   */
  @java.lang.Override
  public final Object invokeMethod( java.lang.String name, ValueList args ) {
    switch (name) {
      // Changes only the draw count; the below array keeps its capacity of 128 vertices.
      case "setShadowBelowPoints": shadowBelowPoints = ValueConverter.toInt( args.get(0 ) ); break;
      // Clears the flag only; the GL buffers are kept and reused by the next initialize.
      case "reset": initialized = false; break;
      case "initialize": initialize( (GL) args.get(0 ) ); break;
      case "updateShadowAbove": updateShadowAbove( ValueConverter.toInt( args.get(0 ) ), (Vector3D) args.get(1 ), (Color) args.get(2 ) ); break;
      case "updateShadowAbovePosition": updateShadowAbovePosition( ValueConverter.toInt( args.get(0 ) ), (Vector3D) args.get(1 ) ); break;
      case "updateShadowBelow": updateShadowBelow( ValueConverter.toInt( args.get(0 ) ), (Vertex) args.get(1 ) ); break;
      case "updateBufferData": updateBufferData( (GL) args.get(0 ) ); break;
      case "renderShadowAbove": renderShadowAbove( (GL) args.get(0 ), (RenderState) args.get(1 ) ); break;
      case "renderShadowBelow": renderShadowBelow( (GL) args.get(0 ), (RenderState) args.get(1 ) ); break;
      case "shutdown": shutdown( (GL) args.get(0 ) ); break;
      case "isInitialized": return initialized;
      default: return super.invokeMethod ( name, args );
    }
    return null;
  }
}
