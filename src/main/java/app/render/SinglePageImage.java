/*
 * A page image backed by a single ImageResource, which initialize creates through the overridable
 * createImageResource after the base page setup. Status queries read that resource: emptiness,
 * validity, sizes and errors. setup loads its texture, matches unloads it and isDirty aborts its
 * loading, each after calling the superclass version and returning the resource's result. render
 * draws the texture with blending enabled and picks the blend function from the alpha value and
 * texture premultiplication. Script calls arrive through getProperty and callMethod, and most are
 * routed to ValueConverter.callMethod.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public class SinglePageImage extends PageImage {

    /**
     * Stays null when the no-arg constructor is used and initialize is never called. Only hasError
     * and getErrorCode check for null; every other method dereferences it.
     */
    private ImageResource imageResource;

    /**
     * Leaves imageResource unset; initialize must follow before the image is used.
     */
    public SinglePageImage() {
        super();
    }

    public SinglePageImage(String name_, int pageIndex_, int magnificationWidth_, int magnificationHeight_, String path_template, String extension_, UrlTemplate templ_, int pageInDoubleSpread_, int priority) {
        super();
        initialize(this, name_, pageIndex_, magnificationWidth_, magnificationHeight_, path_template, extension_, templ_, pageInDoubleSpread_, priority);
    }

    // static constructor
    public static void initialize(SinglePageImage status, String name_, int pageIndex_, int magnificationWidth_, int magnificationHeight_, String path_template, String extension_, UrlTemplate templ_, int pageInDoubleSpread_, int priority) {
        // Base page fields are set first. The resource then comes from createImageResource, which
        // a subclass can override to supply a different ImageResource.
        PageImage.initPage(status, name_, pageIndex_, magnificationWidth_, magnificationHeight_);
        status.imageResource = status.createImageResource(path_template, extension_, templ_, pageInDoubleSpread_, priority);

    }

    /**
     * Public, non-final hook used by initialize; also callable from scripts.
     */
    public ImageResource createImageResource(String path_template, String extension_, UrlTemplate templ_, int pageInDoubleSpread_, int priority) {
        return new ImageResource(path_template, extension_, templ_, pageInDoubleSpread_, priority);
    }

    /**
     * Requires imageResource to exist, so it must come after initialize.
     */
    public final void setPartOfTiledImage() {
        imageResource.partOfTiledImage = true;
    }

    @Override
    public final boolean isEmpty() {
        return imageResource.state == 2;
    }

    @Override
    public final boolean isValid() {
        // Error is checked first, so an errored resource is invalid even if it is also aborted. An
        // aborted resource counts as valid; otherwise the image is valid only once loaded.
        if (imageResource.isError()) {
            return false;
        }
        if (imageResource.isAborted()) {
            return true;
        }
        return imageResource.isLoaded();
    }

    @Override
    public final boolean isDirty() {
        // The superclass result is discarded; the returned value is whatever the resource's
        // abortLoading reports.
        super.isDirty();
        return imageResource.abortLoading();
    }

    @Override
    public final boolean matches(GL gl) {
        // Same pattern as isDirty: the superclass runs first, then the resource's unload result is
        // returned.
        super.matches(gl);
        return imageResource.unload(gl);
    }

    @Override
    public final void setup(GL gl) {
        super.setup(gl);
        imageResource.loadTextureImage(gl);
    }

    @Override
    public final boolean render(GL gl, RenderState shaders, Rectangle rect, double unused_, double flach_, boolean ignored, double alpha_) {
        // Marked visible even when nothing is drawn below.
        visible = true;
        TextureImage image = imageResource.getTextureImage(gl);
        // Drawing needs a non-null, non-empty texture. Otherwise it returns false and leaves GL
        // state unchanged.
        if ((image != null) && !image.isEmpty()) {

            gl.glEnable(3042);
            // The capability disabled here is not re-enabled in this method.
            gl.glDisable(2929);

            // The first blend function is used only for a fully opaque draw of a premultiplied
            // texture. With alpha 0.5, the second branch is taken even for premultiplied textures.
            if ((alpha_ == 1) && gl.isTexturePremultipliedAlpha()) {
                gl.glBlendFunc(1, 771);
            } else {
                gl.glBlendFunc(770, 771);
            }


            shaders.textureShader.setActive(gl);
            // The shader is activated first because glUniform writes to the currently active
            // program.
            gl.glUniform1f(shaders.textureShader.shaderAlphaHandle, alpha_);

            gl.checkGLErrorDebugOnly("SinglePageImage.render.blend");
            image.render(gl, shaders);
            // Blending is switched off after the draw so later drawing starts without it.
            gl.glDisable(3042);
            gl.checkGLErrorDebugOnly("SinglePageImage.render.end");
            return true;
        }

        return false;
    }

    @Override
    public final TextureImage singleTexture(GL gl) {
        // May return null while no texture is available.
        return imageResource.getTextureImage(gl);
    }

    @Override
    public final boolean wouldRender(Rectangle ignored) {
        // Unlike isValid, an errored resource also counts here, so both error and abort give true.
        // The rectangle is not used.
        if (imageResource.isError() || imageResource.isAborted()) {
            return true;
        }
        return imageResource.isLoaded();
    }

    @Override
    public final int getSizeX() {
        // A size of 0 falls back to the superclass's value.
        int x_ = imageResource.sizeX;
        if (x_ == 0) {
            return super.getSizeX();
        }
        return x_;
    }

    @Override
    public final int getSizeY() {
        int y_ = imageResource.sizeY;
        if (y_ == 0) {
            return super.getSizeY();
        }
        return y_;
    }

    @Override
    public final boolean hasError() {
        // A missing resource is reported as an error.
        if (imageResource == null) {
            return true;
        }
        return imageResource.isError();
    }

    @Override
    public final int getErrorCode() {
        // Only an authorization error maps to 403; a missing resource and every other state give
        // 0.
        if (imageResource == null) {
            return 0;
        }
        if (imageResource.isAuthError()) {
            return 403;
        }

        return 0;
    }

    @Override
    public String toString() {
        // Dereferences imageResource, so this throws NullPointerException before initialize has
        // run.
        return "SinglePageImage::  " + imageResource.toString();
    }

    @Override
    public Object getProperty(String name, boolean checkForPermittedFunctions, boolean prevent_inheritance, boolean global) {
        switch (name) {

            case "toString":
                return new LuaMethodRef(this, "toString");
            case "createImageResource":
                return new LuaMethodRef(this, "createImageResource");
            case "prefetch":
                return new LuaMethodRef(this, "prefetch");
            case "m_image_resource":
                return imageResource;
            case "setPartOfTiledImage":
                return new LuaMethodRef(this, "setPartOfTiledImage");
            case "render":
                return new LuaMethodRef(this, "render");
            case "unload":
                return new LuaMethodRef(this, "unload");
            case "isLoaded":
                return new LuaMethodRef(this, "isLoaded");
            case "isLoading":
                return new LuaMethodRef(this, "isLoading");
            case "wouldRender":
                return new LuaMethodRef(this, "wouldRender");
            case "sizeX":
                return new LuaMethodRef(this, "sizeX");
            case "sizeY":
                return new LuaMethodRef(this, "sizeY");
            case "hasError":
                return new LuaMethodRef(this, "hasError");
            case "getErrorCode":
                return new LuaMethodRef(this, "getErrorCode");
            case "singleTexture":
                return new LuaMethodRef(this, "singleTexture");
            case "abortLoading":
                return new LuaMethodRef(this, "abortLoading");

            default:
                break;
        }

        return super.getProperty(name, checkForPermittedFunctions, prevent_inheritance, global);
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        boolean superCall = true;

        switch (name) {
            case "createImageResource":
                return createImageResource(ValueConverter.toStr(args.get(0)), ValueConverter.toStr(args.get(1)), (UrlTemplate) args.get(2), ValueConverter.toInt(args.get(3)), ValueConverter.toInt(args.get(4)));
            case "setPartOfTiledImage":
                setPartOfTiledImage();
                superCall = false;
                break;
            case "toString":
            case "prefetch":
            case "unload":
            case "isLoaded":
            case "isLoading":
            case "wouldRender":
            case "sizeX":
            case "sizeY":
            case "hasError":
            case "getErrorCode":
            case "singleTexture":
            case "render":
            case "abortLoading":
                return ValueConverter.callMethod(this, name, args);
            default:
                break;
        }

        if (superCall) {
            return super.callMethod(name, args);
        }
        return null;
    }

    @Override
    public void registerProperties(ValueList dynamic_properties) {
        dynamic_properties.add("m_image_resource");
        super.registerProperties(dynamic_properties);
    }

} // end class SinglePageImage
