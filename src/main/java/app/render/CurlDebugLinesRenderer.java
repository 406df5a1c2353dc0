/*
 * Draws up to lineCount coloured line segments with the color-array shader. initialize must run
 * first, because it creates the GPU buffer and a zero-filled local FloatBuffer. updateBufferData
 * writes one segment at a time into the local copy only, and updateBufferAndRender uploads the
 * whole copy and draws every slot. Slots never set stay all zeros, with both points at the origin.
 * shutdown frees the GPU buffer, while reset only clears the flag, so nothing draws until
 * initialize runs again.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class CurlDebugLinesRenderer extends ScriptObject
{
    private int lineCount=20;          // the buffer holds lineCount lines (2 * lineCount vertices)
    private FloatBuffer bufferData;
    private OpenGLBuffer positionBuffer=null;
    /**
     * This flag gates updateBufferAndRender. It is set only at the end of initialize and cleared
     * by shutdown and by reset.
     */
    public boolean initialized=false;
    public CurlDebugLinesRenderer()
    {
        super();
    }
    public final void initialize(GL gl)
    {
        // Generate bufferObjects
        if(this.positionBuffer==null)
            this.positionBuffer=gl.glGenBuffers(1);
        
        // generate empty data and send them to the GPU
        this.bufferData=new FloatBuffer();
        // With lineCount 20 this is 2*20*6 = 240 values: 40 vertices, each holding x, y, red,
        // green, blue and alpha.
        double[] bData=new double[2 * this.lineCount * 6];
        
        // fill the buffer with zeros, so nothing is visible at the start;
        // each line has to be set with updateBufferData(..) before it is rendered
        for(int i=0;i<2 * this.lineCount * 6;i++)
        {
            bData[i]=0;
        }
        
        this.bufferData.setVector(bData);
        gl.glBindBuffer(gl.GL_ARRAY_BUFFER, this.positionBuffer);
        // The size is given in bytes at 4 per float, so 240 values need 960 bytes; dynamic-draw
        // usage fits the whole-buffer rewrite done on every render.
        gl.glBufferData(gl.GL_ARRAY_BUFFER, bData.length*4, this.bufferData, gl.GL_DYNAMIC_DRAW); // buffer holds 2 * lineCount lines
        gl.glBindBuffer(gl.GL_ARRAY_BUFFER, null);
        gl.checkGLErrorDebugOnly("CurlDebugLinesRenderer");
        this.initialized=true;
    }
    public final void deleteBuffers(GL gl)
    {
        if(this.positionBuffer!=null)
        {
            // Nulling the handle lets a repeated call do nothing and makes the next initialize
            // create a fresh buffer.
            gl.glDeleteBuffers(this.positionBuffer);
            this.positionBuffer=null;
        }
    }
    
    @Override
    public final Object getProperty(String name, boolean checkExtensions, boolean includeInherited, boolean includeProto)
    {
        switch(name)
        {
            // Underscore names expose internal state directly. Each callable name returns a method
            // reference that is later run through callMethod.
            case "_positionBuffer":
                return this.positionBuffer;
            case "isInitialized":
                return new LuaMethodRef(this, "isInitialized");
            case "shutdown":
                return new LuaMethodRef(this, "shutdown");
            case "updateBufferAndRender":
                return new LuaMethodRef(this, "updateBufferAndRender");
            case "reset":
                return new LuaMethodRef(this, "reset");
            case "_initialized":
                return this.initialized;
            case "updateBufferData":
                return new LuaMethodRef(this, "updateBufferData");
            case "initialize":
                return new LuaMethodRef(this, "initialize");
            case "LINECOUNT":
                return this.lineCount;
            case "bufferData":
                return this.bufferData;
        }
        return super.getProperty(name, checkExtensions, includeInherited, includeProto);
    }

    @Override
    public final double getNumberProperty(String name, boolean checkExtensions, boolean includeInherited)
    {
        switch(name)
        {
            case "LINECOUNT":
                return this.lineCount;
        }
        return super.getNumberProperty(name, checkExtensions, includeInherited);
    }

    @Override
    public final Object callMethod(String name, ValueList params)
    {
        switch(name)
        {
            // isInitialized()
            case "isInitialized":
                return this.initialized;
            // shutdown(GL gl)
            case "shutdown":
                // cleanup / delete buffers
                this.deleteBuffers((GL) params.get(0));
                this.initialized=false;
                break;
            // updateBufferAndRender(GL gl, RenderState state)
            case "updateBufferAndRender":
                GL gl=(GL) params.get(0);
                RenderState state=(RenderState) params.get(1);
                // When not initialized, the call draws nothing and returns null, so it may be
                // called every frame before setup.
                if(this.initialized)
                { 
                    // render lines
                    state.colorArrayDrawShader.setActive(gl);
                    OpenGLUniformLocation translationHandle=state.colorArrayDrawShader.translationHandle;
                    OpenGLUniformLocation scaleHandle=state.colorArrayDrawShader.scaleHandle;
                    int positionHandle=state.colorArrayDrawShader.positionHandle;
                    int colorHandle=state.colorArrayDrawShader.colorHandle;
                    // The current translation and scale held by gl go to the shader as uniforms,
                    // so the lines follow the same transform as whatever gl is currently drawing.
                    double xOffset=gl.getCurrentTranslationX();
                    double yOffset=gl.getCurrentTranslationY();
                    double scaledPageWidth=gl.getCurrentScaleX();
                    double scaledPageHeight=gl.getCurrentScaleY();
                    gl.glUniform2f(translationHandle,xOffset,yOffset);
                    gl.glUniform2f(scaleHandle,scaledPageWidth,scaledPageHeight);
                    gl.glBindBuffer(gl.GL_ARRAY_BUFFER, this.positionBuffer);
                    // The full local copy is uploaded from offset 0 on each render; this is how
                    // edits made by updateBufferData reach the GPU.
                    gl.glBufferSubData(gl.GL_ARRAY_BUFFER, 0, this.bufferData);
                    gl.glEnableVertexAttribArray(positionHandle);
                    // Each vertex spans 6 floats, a 24-byte stride, and the position is its first
                    // 2 floats, starting at byte 0.
                    gl.glVertexAttribPointer(positionHandle,2,gl.GL_FLOAT,false,4*6,0);
                    gl.glEnableVertexAttribArray(colorHandle);
                    // The colour is the next 4 floats, starting at byte 8, after x and y.
                    gl.glVertexAttribPointer(colorHandle,4,gl.GL_FLOAT,false,4*6,4*2);
                    // GL_LINES pairs consecutive vertices, so 40 vertices give all 20 segments,
                    // including any that are still all zeros.
                    gl.glDrawArrays(gl.GL_LINES,0,2 * this.lineCount);

                    gl.glBindBuffer(gl.GL_ARRAY_BUFFER, null);
                    // Attribute arrays are disabled again so that later draws with other shaders
                    // do not read these pointers.
                    gl.glDisableVertexAttribArray(positionHandle);
                    gl.glDisableVertexAttribArray(colorHandle);
                    gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer");
                }
                break;
            case "reset":
                // Unlike shutdown, this keeps the GPU buffer, and the next initialize reuses it.
                this.initialized=false;
                break;
            // updateBufferData(int lineNum, Vector2D p, Vector2D s, Color col)
            case "updateBufferData":
                int lineNum=ValueConverter.toInt(params.get(0));
                Vector2D p=(Vector2D) params.get(1);
                Vector2D s=(Vector2D) params.get(2);
                Color col=(Color) params.get(3);
                // Valid slots run from 0 to lineCount-1. An out-of-range number is only logged,
                // and no data changes.
                if(lineNum<0 || lineNum>=this.lineCount)
                {
                    Log.error("CurlDebugLinesRenderer", "invalid line num "+lineNum);
                }
                else
                {
                    double[] curlLineData=new double[2 * 6]; // one line contains two points, each point consists of 2 coords and a color(4)
                                                             // so 2*(2+4) = 12
                    // point p
                    curlLineData[0]=p.x;
                    curlLineData[1]=p.y;
                    curlLineData[2]=col.red;
                    curlLineData[3]=col.green;
                    curlLineData[4]=col.blue;
                    curlLineData[5]=col.alpha;
                    // point s
                    curlLineData[6]=s.x;
                    curlLineData[7]=s.y;
                    curlLineData[8]=col.red;
                    curlLineData[9]=col.green;
                    curlLineData[10]=col.blue;
                    curlLineData[11]=col.alpha;
                    // update local data
                    this.bufferData.updateData(lineNum * 12, curlLineData);      // one line has 12 elements -> offset is 12*lineNum
                }
                break;
            default:
                return super.callMethod(name, params);
        }
        // Every handled call except isInitialized returns null.
        return null;
    }

    @Override
    public final void registerProperties(ValueList props)
    {
        props.add("bufferData");
        props.add("LINECOUNT");
        props.add("_positionBuffer");
        props.add("_initialized");
        super.registerProperties(props);
    }
}
