/*
 * Wraps OpenGL ES 2.0 for the rest of the program: each wrapper narrows doubles to floats and
 * unwraps the program, shader, buffer, texture and uniform-location objects to their raw integer
 * ids before calling GLES20. Fixed-function calls such as matrix push, pop, translate and scale
 * are not sent to GL; they act on an emulated 2D matrix (translation and scale only) that callers
 * read back through the getCurrent* getters. createTexture uploads a Bitmap, copying it into a
 * bitmap of the requested size when the sizes differ, and records each new texture id in a map
 * that glDeleteTexture clears. Uploads can be limited per frame: call allowNewGPUUpload when a
 * frame starts, then ask canDoAnotherGPUUploadInThisFrame before each upload.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.opengl.GLES20;
import android.opengl.GLUtils;

import de.syritia.blaetterkatalog.xcore.android.util.SimpleMatrix;

import java.util.HashMap;

public class GL
{
    /**
     * Compile-time switch; when true, the wrappers log the name of each call under their own tag.
     */
    private static final boolean LOG_GL11 = false;
    /**
     * Compile-time switch read only by checkGLErrorDebugOnly; when false, that method does not
     * query glGetError at all.
     */
    private static final boolean CHECK_FOR_GL_ERROR_DEBUG_ONLY = false;
    /**
     * 28-bit mask, the same value getTime applies as a literal.
     */
    static final long TIMEMASK = 0xFFFFFFF;
    long timer;
    /**
     * Timer id mapped to the start time in milliseconds. startTimer overwrites an entry and
     * stopTimer never removes one, so stopping twice measures both times from the same start.
     */
    HashMap<String, Long> timers = new HashMap<String, Long>();
    /**
     * Used as a set of live texture ids: createTexture adds each id with an empty value and
     * glDeleteTexture removes it.
     */
    HashMap<Integer, String> textureIdMonitor = new HashMap<Integer, String>(); 

    /**
     * True once the first upload of the current frame has been granted; allowNewGPUUpload clears
     * it.
     */
    boolean gpuUploadDone;
    /**
     * getTime() value stamped by allowNewGPUUpload, the start of the upload window.
     */
    long lastGPUUpload;
    
    /**
     * Re-exports of GLES20 enum values, so code using this class can pass them without referring
     * to GLES20.
     */
    public static final int GL_ARRAY_BUFFER = GLES20.GL_ARRAY_BUFFER;
    public static final int GL_ELEMENT_ARRAY_BUFFER = GLES20.GL_ELEMENT_ARRAY_BUFFER;
    public static final int GL_STATIC_DRAW = GLES20.GL_STATIC_DRAW;
    public static final int GL_DYNAMIC_DRAW = GLES20.GL_DYNAMIC_DRAW;
    public static final int GL_FLOAT = GLES20.GL_FLOAT;
    public static final int GL_UNSIGNED_SHORT = GLES20.GL_UNSIGNED_SHORT;
    public static final int GL_TRIANGLES = GLES20.GL_TRIANGLES;
    public static final int GL_TRIANGLE_STRIP = GLES20.GL_TRIANGLE_STRIP;
    public static final int GL_LINES = GLES20.GL_LINES;
    public static final int GL_BLEND = GLES20.GL_BLEND;
    public static final int GL_ONE = GLES20.GL_ONE;
    public static final int GL_SRC_ALPHA = GLES20.GL_SRC_ALPHA;
    public static final int GL_ONE_MINUS_SRC_ALPHA = GLES20.GL_ONE_MINUS_SRC_ALPHA;

    /**
     * Preallocates every stack slot, so glPushMatrix only copies fields into an existing matrix.
     */
    public GL()
    {
        maxMatrixStackSize = 0;
        
        simpleMatrixStackEmulator = new SimpleMatrix[MAX_STACK_SIZE];
        currentMatrixStackPos = 0;
        currentMatrix = new SimpleMatrix();

        for(int i = 0; i < MAX_STACK_SIZE; i++)
        {
            simpleMatrixStackEmulator[i] = new SimpleMatrix();
        }
    }

    /**
     * Always queries glGetError, unlike checkGLErrorDebugOnly, and logs any code other than 0
     * (GL_NO_ERROR) together with the caller's label.
     */
    public void checkGLError(String where)
    {
        int error = glGetError();
        if(error != 0)
        {
            Log.error("GL", "GLError " + error + ": " + where);
        }
    }

    public void glActiveTexture(int texture)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glActiveTexture");
        GLES20.glActiveTexture(texture);
    }

    public void glEnable(int cap)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glEnable");
        GLES20.glEnable(cap);
    }
    
    public void glEnableClientState(int array)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glEnableClientState");
    }
    
    public void glDisableClientState(int array)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glDisableClientState");
    }
    
    public void glDisable(int cap)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glDisable");
        GLES20.glDisable(cap);
    }
    
    public void glDisable(int cap0, int cap1, int cap2, int cap3)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glDisable");
    }
    
    public void glDepthMask(boolean flag)
    {
        GLES20.glDepthMask(flag);
    }
    public void glCullFace(int mode)
    {
        GLES20.glCullFace(mode);
    }
    public void glBlendFunc(int sfactor, int dfactor)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glBlendFunc");
        GLES20.glBlendFunc(sfactor, dfactor);
    }
    
    /**
     * Components arrive as doubles and are narrowed to float for GLES.
     */
    public void glClearColor(double r, double g, double b, double a)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glClearColor");
        GLES20.glClearColor((float)r, (float) g, (float)b, (float)a);
    }
    
    public void glClear(int mask)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glClear");
        GLES20.glClear(mask);
    }

    /**
     * The program must be non-null, because its id is read without a check.
     */
    public void glUseProgram(OpenGLProgram program)
    {
        
        GLES20.glUseProgram(program.getOpenGLProgramId());
    }
    public boolean glIsProgram(OpenGLProgram program)
    {
        return GLES20.glIsProgram(program.getOpenGLProgramId());
    }

    /**
     * The id from glCreateProgram is wrapped as it is; GLES returns 0 when creation fails, and
     * that id is wrapped the same way.
     */
    public OpenGLProgram glCreateProgram()
    {
        OpenGLProgram program =  new OpenGLProgram(GLES20.glCreateProgram());
        Log.info("GL", "Create programm " + program.getOpenGLProgramId());

        return program;
    }
    public void glDeleteProgram(OpenGLProgram program)
    {
        Log.info("GL", "Delete programm " + program.getOpenGLProgramId());

        GLES20.glDeleteProgram(program.getOpenGLProgramId());
    }
    public OpenGLShader glCreateShader(int type)
    {
        return new OpenGLShader(GLES20.glCreateShader(type)); 
    }
    public void glShaderSource(OpenGLShader shader, String source)
    {
        GLES20.glShaderSource(shader.getOpenGLShaderId(), source);
    }
    public void glCompileShader(OpenGLShader shader)
    {
        GLES20.glCompileShader(shader.getOpenGLShaderId());
    }
    public void glAttachShader(OpenGLProgram program, OpenGLShader shader)
    {
        GLES20.glAttachShader(program.getOpenGLProgramId(), shader.getOpenGLShaderId());
    }
    public void glDeleteShader(OpenGLShader shader)
    {
        GLES20.glDeleteShader(shader.getOpenGLShaderId());
    }
    public void glLinkProgram(OpenGLProgram program)
    {
        GLES20.glLinkProgram(program.getOpenGLProgramId());
    }
    public String glGetProgramInfoLog(OpenGLProgram program)
    {
        return GLES20.glGetProgramInfoLog(program.getOpenGLProgramId());
    }
    
    public String glGetShaderInfoLog(OpenGLShader shader)
    {
        return GLES20.glGetShaderInfoLog(shader.getOpenGLShaderId());
    }
    public int glGetAttribLocation(OpenGLProgram program, String name)
    {
        return GLES20.glGetAttribLocation(program.getOpenGLProgramId(), name);
    }
    /**
     * GLES returns -1 for a name that is not an active uniform, so this returns null in that case;
     * check for null before calling the glUniform* wrappers, which dereference the location.
     */
    public OpenGLUniformLocation glGetUniformLocation(OpenGLProgram program, String name)
    {
        int location = GLES20.glGetUniformLocation(program.getOpenGLProgramId(), name);
        return location < 0 ? null : new OpenGLUniformLocation(location);
    }
    /**
     * The one-element array serves as an out parameter; the result is GL_TRUE (1) after a
     * successful compile and GL_FALSE (0) otherwise.
     */
    public int glGetShaderCompiledStatus(OpenGLShader shader)
    {
        int[] shaderStatus = new int[1];
        GLES20.glGetShaderiv(shader.getOpenGLShaderId(), GLES20.GL_COMPILE_STATUS, shaderStatus, 0);

        return shaderStatus[0];
    }
    /**
     * Works like glGetShaderCompiledStatus, but reads GL_LINK_STATUS of the program.
     */
    public int glGetProgramLinkStatus(OpenGLProgram program)
    {
        int[] shaderStatus = new int[1];
        GLES20.glGetProgramiv(program.getOpenGLProgramId(), GLES20.GL_LINK_STATUS, shaderStatus, 0);
        return shaderStatus[0];
    }
    
    public void glViewport(int x, int y, int width, int height)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glViewport");
        GLES20.glViewport(x, y, width, height);    
    }
    
    public void glOrthof(double left, double right, double bottom, double top, double zNear, double zFar)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glOrthof");
    }
    
    /**
     * The uniform setters narrow doubles to float, and they need a non-null location.
     */
    public void glUniform1f(OpenGLUniformLocation uniformLocation, double f0)
    {
        GLES20.glUniform1f(uniformLocation.getUniformLocationId(), (float) f0);
    }
    public void glUniform2f(OpenGLUniformLocation uniformLocation, double f0, double f1)
    {
        GLES20.glUniform2f(uniformLocation.getUniformLocationId(), (float) f0, (float) f1);
    }  
    public void glUniform3f(OpenGLUniformLocation uniformLocation, double f0, double f1, double f2)
    {
        GLES20.glUniform3f(uniformLocation.getUniformLocationId(), (float) f0, (float) f1, (float) f2);
    } 
    public void glUniform4f(OpenGLUniformLocation uniformLocation, double f0, double f1, double f2, double f3)
    {
        GLES20.glUniform4f(uniformLocation.getUniformLocationId(), (float) f0, (float) f1, (float) f2, 
                (float) f3);
    } 
    /**
     * Offset form: offset is a byte offset into the buffer currently bound to GL_ARRAY_BUFFER.
     */
    public void glVertexAttribPointer(int index, int size, int type,
                                      boolean normalized, int stride, int offset)
    {
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
    }
    /**
     * A null texture binds id 0, which unbinds the target.
     */
    public void glBindTexture(int target, OpenGLTexture texture)
    {
        if(texture == null)
        {
            GLES20.glBindTexture(target, 0);
        }
        else
        {
            GLES20.glBindTexture(target, texture.getOpenGLTextureId());
        }
    }
    /**
     * Null is ignored. The id leaves textureIdMonitor before GL deletes it, and the boxed Integer
     * key matches the one createTexture stored because Integer equality compares values.
     */
    public void glDeleteTexture(OpenGLTexture texture)
    {
        if(null == texture)
        {
            return;
        }
        int[] openGLTextureArrayToDelete = new int[1];
        openGLTextureArrayToDelete[0] = texture.getOpenGLTextureId();
        textureIdMonitor.remove(new Integer(openGLTextureArrayToDelete[0]));
        GLES20.glDeleteTextures(1, openGLTextureArrayToDelete, 0);
    }

    /**
     * The buffer must be non-null; its id is passed to GLES as a one-element array.
     */
    public void glDeleteBuffers(OpenGLBuffer buffer)
    {
        int [] buffers = new int[1];
        buffers[0] = buffer.getOpenGlBufferId();
        Log.debug("GL", "delete vertext buffer object with id " + buffers[0]);
        GLES20.glDeleteBuffers(1, buffers, 0);
    }
    public void glDrawArrays(int openGLTriangleType, int start, int numVertexes)
    {
        GLES20.glDrawArrays(openGLTriangleType, start, numVertexes);
    }
    public void glDrawElements(int mode, int count, int type, int offset)
    {
        GLES20.glDrawElements(mode, count, type, offset);
    }
    /**
     * Client-memory form: vertex data is read from the native buffer instead of a bound buffer
     * object.
     */
    public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, FloatBuffer buffer)
    {
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, buffer.getNativeFloatBuffer());
    }    
    public void glEnableVertexAttribArray(int index)
    {
        GLES20.glEnableVertexAttribArray(index);
    }
    public void glDisableVertexAttribArray(int index)
    {
        GLES20.glDisableVertexAttribArray(index);
    }    

    /**
     * Passes the matrix's backing array; data_offset is an index into that array.
     */
    public void glUniformMatrix4fv(int location, int count, boolean transpose, Matrix matrix, int data_offset)
    {
        GLES20.glUniformMatrix4fv(location, count, transpose, matrix.getData(), data_offset);
    }

    /**
     * Only n == 1 is handled; any other count is logged and returns null without creating buffers.
     */
    public OpenGLBuffer glGenBuffers(int n)
    {
        if(n != 1)
        {
            Log.error("GL", "currently only glGenBuffer n=1 supported/used");
            return null;
        }
        
        int [] buffers = new int[n];
        GLES20.glGenBuffers(n, buffers, 0);
        return new OpenGLBuffer(buffers[0]);
    }
    
    
    /**
     * A null buffer binds 0, which unbinds the target.
     */
    public void glBindBuffer(int target, OpenGLBuffer buffer)
    {
        if(null == buffer)
        {
            GLES20.glBindBuffer(target, 0);
        }
        else
        {
            GLES20.glBindBuffer(target, buffer.getOpenGlBufferId());
        }
    }

    /**
     * GLES reads size as a byte count, and data supplies the content.
     */
    public void glBufferData(int target, int size, FloatBuffer data, int usage)
    {
        GLES20.glBufferData(target, size, data.getNativeFloatBuffer(), usage);
    }
    
    /**
     * data.length() is passed as the size argument, which GLES reads as the number of bytes to
     * replace from dstOffset.
     */
    public void glBufferSubData(int target, int dstOffset, FloatBuffer data)
    {
        GLES20.glBufferSubData(target, dstOffset, data.length(), data.getNativeFloatBuffer());
    }
    
    /**
     * Same as glBufferData but for 16-bit index data, matching GL_UNSIGNED_SHORT draws from
     * GL_ELEMENT_ARRAY_BUFFER.
     */
    public void glIndexBufferData(int target, int size, ShortBuffer data, int usage)
    {
        GLES20.glBufferData(target, size, data.getNativeShortBuffer(), usage);
    }
    
    public void glIndexBufferSubData(int target, int dstOffset, ShortBuffer data)
    {
        GLES20.glBufferSubData(target, dstOffset, data.length(), data.getNativeShortBuffer());
    }

    public void glClearDepthf(double depth)
    {
    }
    public void glColor4f(double r, double g, double b, double a)
    {
    }
    public void glDepthFunc(int func)
    {
    }
    
    public void glFrontFace(int mode)
    {
    }
    public void glHint(int target, int mode)
    {
    }
    public void glLineWidth(double width)
    {
    }
    public void glRotatef(double angle, double x, double y, double z)
    {
    }
    public void glTexCoordPointer(int size, int type, int stride, FloatBuffer data)
    {
    }

    public void glMatrixMode(int type)
    {
    }
    
    /**
     * Resets only the emulated matrix; nothing is sent to GL.
     */
    public void glLoadIdentity()
    {
        currentMatrix.identity();
    }

    /**
     * Copies the four fields into the slot at the current position, then advances it. With 10
     * slots, nine nested pushes succeed: the tenth writes slot 9, advances the position to 10 and
     * throws.
     */
    public void glPushMatrix()
    {
        simpleMatrixStackEmulator[currentMatrixStackPos].tx = currentMatrix.tx;
        simpleMatrixStackEmulator[currentMatrixStackPos].ty = currentMatrix.ty;
        simpleMatrixStackEmulator[currentMatrixStackPos].sx = currentMatrix.sx;
        simpleMatrixStackEmulator[currentMatrixStackPos].sy = currentMatrix.sy;

        currentMatrixStackPos++;
        if(currentMatrixStackPos >= MAX_STACK_SIZE)
        {
            throw new RuntimeException("FATAL ERROR - MatrixStack exceeded");
        }
    }

    /**
     * Steps back before reading, so a pop restores the slot the matching push wrote; a pop with no
     * push outstanding throws.
     */
    public void glPopMatrix()
    {
        currentMatrixStackPos--;
        if(currentMatrixStackPos < 0)
        {
            throw new RuntimeException("FATAL ERROR - MatrixStack push/pop error");
        }
        currentMatrix.tx = simpleMatrixStackEmulator[currentMatrixStackPos].tx;
        currentMatrix.ty = simpleMatrixStackEmulator[currentMatrixStackPos].ty;
        currentMatrix.sx = simpleMatrixStackEmulator[currentMatrixStackPos].sx;
        currentMatrix.sy = simpleMatrixStackEmulator[currentMatrixStackPos].sy;
    }
    
    /**
     * Translate and scale change only the emulated matrix, whose state the getters below return.
     */
    public void glTranslatef(double x0, double y0)
    {
        currentMatrix.translate(x0, y0);
    }
    
    public void glScalef(double sx0, double sy0)
    {
        currentMatrix.scale(sx0, sy0);
    }
    

    public void glShadeModel(int what)
    {
    }
    
    /**
     * These getters read the emulated matrix; nothing is read back from GL.
     */
    public double getCurrentTranslationX()
    {
        return currentMatrix.tx;
    }
    public double getCurrentTranslationY()
    {
        return currentMatrix.ty;
    }
    
    public double getCurrentScaleX()
    {
        return currentMatrix.sx;
    }
    
    public double getCurrentScaleY()
    {
        return currentMatrix.sy;
    }
    
    public void glVertexPointer(int size, int type, int stride, FloatBuffer pointer)
    {
    }
    
    public void glVertexPointer11(int size, int type, int stride, int offset)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glVertexPointer11");
    }
    
    public void glTexCoordPointer11(int size, int type, int stride, int offset)
    {
        if(LOG_GL11) Log.info("NCASH_GL11", "glTexCoordPointer11");
    }
    
    /**
     * Number of slots in the emulated stack.
     */
    static final int MAX_STACK_SIZE = 10;
    int maxMatrixStackSize;
    
    SimpleMatrix[] simpleMatrixStackEmulator;
    int currentMatrixStackPos;
    SimpleMatrix currentMatrix;
    
    /**
     * Starting an id that is already running replaces its start time.
     */
    public void startTimer(String id)
    {
        timers.put(id, new Long(System.currentTimeMillis()));
    }
    
    /**
     * Logs the milliseconds since the id was started, or a warning if it never was.
     */
    public void stopTimer(String id)
    {
        Long timer = timers.get(id);
        if(timer != null)
        {
            Log.debug("GL TIMER",
                      "******************************************************* TIMER: " + id + 
                      " :: " + (System.currentTimeMillis() - timer) + " ms");
        }
        else
        {
            Log.warn("GL TIMER WARN",
                      "******************************************************* TIMER:  " + id + 
                      " was never started !");
        }
    }

    /**
     * Queries GL_MAX_TEXTURE_IMAGE_UNITS, the number of texture units fragment shaders can sample.
     */
    public int getMaxTextureUnits()
    {
        int[] result = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, result, 0);
        return result[0];
    }
    
    /**
     * Largest texture width or height in texels that the driver accepts.
     */
    public int getMaxTextureSize()
    {
        int[] result = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, result, 0);
        return result[0];
    }

    public void showTextureIdMonitoring()
    {
    }
    
    /**
     * Fixed answer: textures are reported as using premultiplied alpha.
     */
    public boolean isTexturePremultipliedAlpha()
    {
        return true;
    }
    
    /**
     * Fixed answer: textures are reported as needing power-of-two sizes.
     */
    public static boolean needPow2()
    {
        return true;
    }
    
    /**
     * just check for GL Errors in debug mode
     */
    public void checkGLErrorDebugOnly(String where)
    {
        if(CHECK_FOR_GL_ERROR_DEBUG_ONLY)
        {
            int error = glGetError();
            if(error != 0)
            {
                Log.error("GL", "GLError " + error + " in " + where);
            }
        }
    }

    /**
     * GLES returns one recorded error flag per call and clears it.
     */
    public int glGetError()
    {
        return GLES20.glGetError();
    }

    /**
     * width and height give the size of the texture to create. If the source already has that
     * size, it is uploaded directly and format is ignored. Otherwise its rows are copied into the
     * top-left corner of a new bitmap: a 300x200 source with width 512 and height 256 gives a
     * 512x256 bitmap with 200 rows of 300 pixels copied. After a successful upload, bitmap.free()
     * releases the caller's Bitmap, so the caller must not use it afterwards. The early null
     * returns leave it unfreed.
     */
    public OpenGLTexture createTexture(int width, int height, int format, Bitmap bitmap)
    {
        checkGLErrorDebugOnly("before gpu bitmap upload");
        
        long gpuUploadTimer = System.currentTimeMillis();
        
        android.graphics.Bitmap nativeBitmap = bitmap.getNativeBitmap();        
        if(null == nativeBitmap)
        {
            Log.error("GL", "createTexture - nativeBitmap is null - cannot create texture");
            return null;
        }
        android.graphics.Bitmap virtualBitmap;
        // RGB_565 is used for the new bitmap unless format selects ARGB_8888.
        android.graphics.Bitmap.Config bitmapConfig = android.graphics.Bitmap.Config.RGB_565;
        
        if(format == DESTINATION_FORMAT_ARGB888)
        {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        
        int virtualBitmapRequiredWidth = width;
        int virtualBitmapRequiredHeigth = height; 
        
        // The sizes match, so the source is uploaded as it is.
        if(nativeBitmap.getWidth() == virtualBitmapRequiredWidth && nativeBitmap.getHeight() == virtualBitmapRequiredHeigth)
        {
            // take the native bitmap
            virtualBitmap = nativeBitmap;
        }
        else
        {
            // create new bitmap with required size
            virtualBitmap = android.graphics.Bitmap.createBitmap(virtualBitmapRequiredWidth,
                                                                 virtualBitmapRequiredHeigth,
                                                                 bitmapConfig);
            
            if(null == virtualBitmap)
            {
                Log.error("GL", "unable to create bitmap of size " + virtualBitmapRequiredWidth + "x " + virtualBitmapRequiredHeigth);
                return null;
            }
            
            // A source wider than the target cannot be copied. A taller source is cut to the
            // target height by the row loop below.
            if(nativeBitmap.getWidth() > virtualBitmap.getWidth())
            {
                Log.error("GL", "fatal error " + nativeBitmap.getWidth() + " > " + virtualBitmap.getWidth() + " (" + width + ")");
                virtualBitmap.recycle();
                return null;
            }
            
            // A one-row buffer at the source width, reused for every row.
            int pixels[] = new int[nativeBitmap.getWidth()];
            
            for(int i = 0; i < nativeBitmap.getHeight() && i < virtualBitmap.getHeight(); i++)
            {
                // copy line from native to virtual bitmap
                nativeBitmap.getPixels(pixels, 0, nativeBitmap.getWidth(), 0, i, nativeBitmap.getWidth(), 1);
                // The destination stride is the target width, and only the source width is
                // written, starting at x = 0.
                virtualBitmap.setPixels(pixels, 0, virtualBitmap.getWidth(), 0, i, nativeBitmap.getWidth(), 1);
            }
        }

        int[] textureIdArray = new int[1];
        GLES20.glGenTextures(1, textureIdArray , 0);
        
        // Registers the new id so glDeleteTexture can remove it later.
        textureIdMonitor.put(new Integer(textureIdArray[0]), "");
        
        // The texture stays bound to GL_TEXTURE_2D on the active unit after this method returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIdArray[0]);
        // TODO make use of texture minification.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        // Minification samples the nearest texel and magnification samples linearly. Only level 0
        // is uploaded below, so a mipmap minification filter here would leave the texture
        // incomplete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        
        // Uploads level 0 with no border; GLUtils takes the format and type from the bitmap's
        // config.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, virtualBitmap, 0);

        checkGLErrorDebugOnly("bitmap gpu upload");

        // Only the temporary copy is recycled here; the source is released through bitmap.free().
        if(virtualBitmap != nativeBitmap)
        {
            virtualBitmap.recycle();
        }
        
        bitmap.free();
        gpuUploadTimer = System.currentTimeMillis() - gpuUploadTimer;
        
        OpenGLTexture  openGLTexture = new OpenGLTexture(textureIdArray[0]);
        
        return openGLTexture;
    }
    
    /**
     * The last two arguments reach GLES as the width and height of the scissor box.
     */
    public void glScissor(int x0, int y0, int x1, int y1)
    {
        GLES20.glScissor(x0, y0, x1, y1);
    }

    /**
     * Call once at the start of each frame: it opens a new upload window stamped with the current
     * time.
     */
    public void allowNewGPUUpload()
    {
        gpuUploadDone = false;
        lastGPUUpload = getTime();
    }
    
    /**
     * The first call after allowNewGPUUpload is always granted. Later calls are granted only while
     * less than 5 ms have passed since then. With the window opened at t=1000, a second call at
     * t=1003 is granted and one at t=1020 is refused.
     */
    public boolean canDoAnotherGPUUploadInThisFrame()
    {
        if(!gpuUploadDone)
        {
            gpuUploadDone = true;
            return true;
        }
        
        // further uploads are allowed only shortly after the frame started
        if(getTime() - lastGPUUpload < 5)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Keeps the low 28 bits of the millisecond clock, which wrap about every 3.1 days. Across a
     * wrap the difference in canDoAnotherGPUUploadInThisFrame turns negative, so the call counts
     * as inside the window.
     */
    public static int getTime()
    {
        return (int) (System.currentTimeMillis() & 0x0FFFFFFF);
    }
    
    /**
     * Format code compared in createTexture; only this value selects ARGB_8888.
     */
    private static int DESTINATION_FORMAT_ARGB888 = 1;
    private static int DESTINATION_FORMAT_RGB555 = 0;
}
