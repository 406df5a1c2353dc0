/*
 * Keeps one bitmap as an OpenGL texture plus a vertex buffer and draws it as a quad. The
 * constructor fixes the image and texture sizes and marks the object dirty. It rounds the texture
 * up to powers of two when GlTexture.isPow2Required says so. update creates the GlTexture and
 * vertex buffer on its first call, uploads the bitmap and clears dirty on success.
 * renderAtPosition, bind and unbind do nothing while the texture is missing or dirty. unload frees
 * both GL objects and sets dirty, so the next update rebuilds them.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;

public final class TextureImage extends ScriptObject {
    private GlTexture texture;
    /**
     * Read only in genVertices, so it must be set before the vertex buffer is built (the first
     * update, or the first update after unload) to change the texture coordinates.
     */
    public boolean partOfTiled = false;
    private int imageSizeX;
    private int imageSizeY;
    private int textureSizeX;
    private int textureSizeY;
    /**
     * The fraction of the texture the image covers. For example, 300 / 512 = 0.5859375 when a
     * 300-pixel width is padded to 512.
     */
    public double textureToImageRatioX;
    public double textureToImageRatioY;
    /**
     * True from construction, and again after unload, until update succeeds. Drawing and binding
     * check it.
     */
    private boolean dirty;
    private OpenGLBuffer textureVerticeBuffer;

    public TextureImage(int imageSizeX,int imageSizeY)
    {
        this.imageSizeX = imageSizeX;
        this.imageSizeY = imageSizeY;
        // Each loop doubles from 1 until it reaches at least the image size. So 300 by 200 becomes
        // 512 by 256, an exact power such as 256 is kept, and a size of 0 or less gives 1.
        if (GlTexture.isPow2Required())
        {
            int i =1;
            while (i < imageSizeX)
                i <<= 1;

            int i2 =1;
            while (i2 < imageSizeY)
                i2 <<= 1;

            this.textureSizeX = i;
            this.textureSizeY = i2;
        }
        else
        {
            this.textureSizeX = imageSizeX;
            this.textureSizeY = imageSizeY;
        }
        // With power-of-two rounding on, a zero image size gives a ratio of 0. With it off, the
        // division is 0 / 0.0, which is NaN.
        this.textureToImageRatioX = this.imageSizeX / (double)this.textureSizeX;
        this.textureToImageRatioY = this.imageSizeY / (double)this.textureSizeY;
        this.dirty = true;
        textureVerticeBuffer = null;
    }

    /**
     * dirty is set before anything is freed, so render and bind refuse from here on. With no
     * texture the method only logs, and the vertex buffer is deleted and nulled on its own.
     */
    public final void unload(GL gl)
    {
        this.dirty = true;
        if (this.texture != null){
            this.texture.free(gl);
        }else{
            Log.error("UNLOAD", "Unload TextureImage -  UNABLE to unload texture ");
        }
        this.texture = null;

        if (textureVerticeBuffer !=null)
        {
            gl.glDeleteBuffers(textureVerticeBuffer);
            textureVerticeBuffer = null;
        }

    }

    private void genVertices(GL gl)
    {
        // For a 300-wide image in a 512 texture, partOfTiled makes u run from 0.5 / 512 to 299.5 /
        // 512 instead of 0 to 300 / 512.
        double offx = partOfTiled?0.5:0.0;
        double offy = partOfTiled?0.5:0.0;

        // the half-texel offset only applies to the texture coordinates
        double box_x1 = -0.0;
        double box_x2 = this.imageSizeX+0.0;
        double box_y1 = -0.0;
        double box_y2 = this.imageSizeY+0.0;

        // Dividing by the texture size rather than the image size keeps sampling inside the image
        // part of a padded texture.
        double tex_x1 = (0.0+offx) / this.textureSizeX;
        double tex_x2 = (this.imageSizeX-offx) / (double)this.textureSizeX;
        double tex_y1 = (0.0+offy) / this.textureSizeY;
        double tex_y2 = (this.imageSizeY-offy) / (double)this.textureSizeY;

        // Four vertices of four values each, with texture u, v first and position x, y second.
        // This vertex order lets GL_TRIANGLE_STRIP draw the quad as two triangles.
        final double[] vertices = {
                // texture    // vertice
                tex_x2, tex_y1,       box_x2,box_y1,// top right
                tex_x2, tex_y2,       box_x2,box_y2,// bottom right
                tex_x1, tex_y1,       box_x1,box_y1,// top left
                tex_x1, tex_y2,       box_x1,box_y2 // bottom left

        };

        FloatBuffer b = new FloatBuffer();
        b.setVector(vertices);

        this.textureVerticeBuffer = gl.glGenBuffers(1);
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER,  this.textureVerticeBuffer);
        // The byte size is the element count times 4, here 16 * 4 = 64. This matches the 16-byte
        // stride and 8-byte position offset in renderAtPosition.
        gl.glBufferData(GL.GL_ARRAY_BUFFER,  vertices.length<<2, b, GL.GL_STATIC_DRAW);
        // Unbinding keeps later GL_ARRAY_BUFFER calls from touching this buffer.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);


        gl.checkGLErrorDebugOnly("TextureImage.genVertices");

        b.clear();
    }


    /**
     * Only the first call after construction or unload allocates the GlTexture at texture size and
     * builds the vertex buffer; later calls reuse both and call create again. The result of create
     * is returned, and dirty is cleared only when it is true, so an image whose upload failed is
     * not drawn.
     */
    public final boolean update(GL gl, BitmapHandle bitmapHandle, int directionIndex)
    {
        if (this.texture == null)
        {
            this.texture = new GlTexture(gl, this.textureSizeX, this.textureSizeY);
            genVertices(gl);
        }

        boolean created = this.texture.create(gl, directionIndex, bitmapHandle);
        if (created)
            this.dirty = false;
        return created;
    }


    public final void render(GL gl, RenderState shaderSet)
    {
        renderAtPosition(gl, shaderSet, 0.0, 0.0);

    }

    /**
     * posX and posY are added to the GL object's current translation before it is written to the
     * translation uniform. The current scale goes to the scale uniform.
     */
    public final void renderAtPosition(GL gl, RenderState shaderSet,double posX, double posY)
    {
        // Logs at debug level and returns without drawing while there is no texture or the last
        // upload did not succeed.
        if (this.texture == null || this.dirty)
        {
            Log.debug("TextureImage", "do NOT render Texture ----------------------------------------------------------- " + NumberParser.toText(this.dirty) + " :: " + NumberParser.toText(this.texture));
            return;
        }

        gl.checkGLErrorDebugOnly("TextureImage.render.start");
        this.texture.bind(gl);
        gl.checkGLErrorDebugOnly("TextureImage.render.texture.bind");

        OpenGLUniformLocation translationHandle = shaderSet.textureShader.translationHandle;
        OpenGLUniformLocation scaleHandle = shaderSet.textureShader.scaleHandle;
        int texcoordhandle=   shaderSet.textureShader.shaderTextureCoordHandle;
        int poshandle = shaderSet.textureShader.shaderPositionHandle;

        // Shader Parameter
        double trans_x = gl.getCurrentTranslationX();
        double trans_y = gl.getCurrentTranslationY();
        double cscale_x = gl.getCurrentScaleX();
        double cscale_y = gl.getCurrentScaleY();

        gl.glUniform2f(translationHandle, trans_x + posX, trans_y + posY);
        gl.glUniform2f(scaleHandle, cscale_x, cscale_y);
        // Both attributes read this buffer with a 16-byte stride: texture coordinates start at
        // byte 0 and position at byte 8.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.textureVerticeBuffer);
        gl.checkGLErrorDebugOnly("TextureImage.render.bindBuffer");
        gl.glEnableVertexAttribArray(texcoordhandle);
        gl.glVertexAttribPointer(texcoordhandle, 2, GL.GL_FLOAT, false,  16, 0);
        gl.glEnableVertexAttribArray(poshandle);
        gl.glVertexAttribPointer(poshandle, 2, GL.GL_FLOAT, false, 16, 8);
        // Run Rendering
        gl.glDrawArrays(GL.GL_TRIANGLE_STRIP, 0, 4);
        // The buffer, both attribute arrays and the texture are released after the draw, so the
        // next draw starts without this object's bindings.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
        gl.glDisableVertexAttribArray(poshandle);
        gl.glDisableVertexAttribArray(texcoordhandle);
        // Unbind texture
        GlTexture.unbind(gl);
        gl.checkGLErrorDebugOnly("TextureImage.render.end");


    }


    /**
     * Returns false and binds nothing while no texture exists or dirty is set. true means the
     * texture is now bound.
     */
    public final boolean bind( GL gl){
        if (this.texture == null || this.dirty)
            return false;
        this.texture.bind(gl);
        return true;
    }

    /**
     * Uses the same readiness check as bind, so while dirty it leaves any currently bound texture
     * in place.
     */
    public final boolean unbind( GL gl){
        if (this.texture == null || this.dirty)
            return false;
        GlTexture.unbind(gl);
        return true;
    }

    /**
     * True when either image dimension is 0; the texture size plays no part.
     */
    public final boolean isEmpty() {
        return (this.imageSizeX==0) || (this.imageSizeY==0);
    }

    @Override
    public final Object getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
    {
        switch (field)
        {
            case "genVertices":
                return new LuaMethodRef(this, "genVertices");
            // Invoking this name runs the same bind as "bind".
            case "__bindHorizontallyFlipped":
                return new LuaMethodRef(this, "__bindHorizontallyFlipped");
            case "_partOfTiled":
                return partOfTiled;
            // Invoking it only sets partOfTiled to true; no name here sets it back to false.
            case "setPartOfTiledImage":
                return new LuaMethodRef(this, "setPartOfTiledImage");
            case "render":
                return new LuaMethodRef(this, "render");
            case "unbind":
                return new LuaMethodRef(this, "unbind");
            case "update":
                return new LuaMethodRef(this, "update");
            case "renderAtPosition":
                return new LuaMethodRef(this, "renderAtPosition");
            case "_imageSizeX":
                return imageSizeX;
            case "_imageSizeY":
                return imageSizeY;
            case "bind":
                return new LuaMethodRef(this, "bind");
            case "free":
                return new LuaMethodRef(this, "free");
            case "empty":
                return new LuaMethodRef(this, "empty");
            case "_isDirty":
                return dirty;
            case "_textureSizeX":
                return textureSizeX;
            case "_textureSizeY":
                return textureSizeY;
            case "_textureToImageRatioX":
                return textureToImageRatioX;
            case "_textureToImageRatioY":
                return textureToImageRatioY;
            case "getTextureToImageRatioX":
                return new LuaMethodRef(this, "getTextureToImageRatioX");
            case "getTextureToImageRatioY":
                return new LuaMethodRef(this, "getTextureToImageRatioY");
            case "_texture":
                return texture;
            case "textureVerticeBuffer":
                return textureVerticeBuffer;
            default:
                break;
        }
        return super.getField(field, throwErrors, isCheck, handleProperties);
    }

    @Override
    public final double getFieldDouble(String field, boolean throwErrors, boolean handleProperties)
    {
        switch (field)
        {
            case "_imageSizeX":
                return imageSizeX;
            case "_imageSizeY":
                return imageSizeY;
            case "_textureSizeX":
                return textureSizeX;
            case "_textureSizeY":
                return textureSizeY;
            case "_textureToImageRatioX":
                return textureToImageRatioX;
            case "_textureToImageRatioY":
                return textureToImageRatioY;
            default:
                break;
        }
        return super.getFieldDouble(field, throwErrors, handleProperties);
    }

    /**
     * GL, RenderState and BitmapHandle arguments are cast by position, and "free" maps to unload.
     * Void operations break out of the switch and return null.
     */
    @Override
    public final Object invokeField(String field, ValueList args)
    {
        switch (field)
        {
            case "genVertices":
                genVertices((GL) args.get(0));
                break;
            case "__bindHorizontallyFlipped":
                return bind((GL) args.get(0));
            case "setPartOfTiledImage":
                partOfTiled = true;
                break;
            case "render":
                render((GL) args.get(0), (RenderState) args.get(1));
                break;
            case "unbind":
                return unbind((GL) args.get(0));
            case "update":
                return update((GL) args.get(0), (BitmapHandle) args.get(1), ValueConverter.toInt(args.get(2)));
            case "renderAtPosition":
                renderAtPosition((GL) args.get(0), (RenderState) args.get(1), ValueConverter.toDouble(args.get(2)), ValueConverter.toDouble(args.get(3)));
                break;
            case "bind":
                return bind((GL) args.get(0));
            case "free":
                unload((GL) args.get(0));
                break;
            case "empty":
                return isEmpty();
            case "getTextureToImageRatioX":
                return textureToImageRatioX;
            case "getTextureToImageRatioY":
                return textureToImageRatioY;
            default:
                return super.invokeField(field, args);
        }
        return null;
    }

    @Override
    public final void getFields(ValueList fields)
    {
        fields.add((Object) "_partOfTiled");
        fields.add((Object) "textureVerticeBuffer");
        fields.add((Object) "_textureToImageRatioY");
        fields.add((Object) "_textureToImageRatioX");
        fields.add((Object) "_imageSizeY");
        fields.add((Object) "_imageSizeX");
        fields.add((Object) "_textureSizeY");
        fields.add((Object) "_textureSizeX");
        fields.add((Object) "_texture");
        fields.add((Object) "_isDirty");
        super.getFields(fields);
    }
}
