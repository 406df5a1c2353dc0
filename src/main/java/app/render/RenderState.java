/*
 * Owns the four shader programs the renderer draws with and controls their life cycle. initialize
 * checks the GL texture size limit, then builds and sets up the texture, single-color, color-array
 * and page-curl shaders in that order, shutting all of them down if any setup fails. shutdown
 * releases them and clears the fields. setRenderSize forwards one viewport size to every shader,
 * and scripts reach all of this through getAttribute and callMethod.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class RenderState extends ScriptObject {
    public TextureShader textureShader;
    public SingleColorDrawShader singleColorDrawShader;
    public ColorArrayDrawShader colorArrayDrawShader;
    public PageCurlShader pageCurlShader;
    /**
     * True only between a successful initialize and the next shutdown.
     */
    public boolean initialized;

    public final void setRenderSize(int width, int height) {
        // All four fields are dereferenced without checks, so a call before a successful
        // initialize, or after shutdown, throws NullPointerException.
        this.textureShader.setRenderSize(width, height);
        this.singleColorDrawShader.setRenderSize(width, height);
        this.colorArrayDrawShader.setRenderSize(width, height);
        this.pageCurlShader.setRenderSize(width, height);
    }

    public final boolean initialize(GL gl) {
        // Fails before any shader is built, leaving the fields and initialized as they were.
        if (!GlTexture.checkMaxSize(gl)) {
            return false;
        }

        // All shaders are created; setup stops at the first failure
        this.textureShader = new TextureShader();
        boolean success = this.textureShader.setupShaderProgram(gl);

        this.singleColorDrawShader = new SingleColorDrawShader();

        if (success) {
            success = this.singleColorDrawShader.setupShaderProgram(gl);
        }

        this.colorArrayDrawShader = new ColorArrayDrawShader();

        if (success) {
            success = this.colorArrayDrawShader.setupShaderProgram(gl);
        }

        this.pageCurlShader = new PageCurlShader();

        if (success) {
            success = this.pageCurlShader.setupShaderProgram(gl);
        }

        if (!success) {
            // Every shader object was constructed, so shutdown reaches all four, including those
            // whose setup never ran after the failure.
            this.shutdown(gl);
            return false;
        } else {
            // Set only once all four setups have succeeded.
            this.initialized = true;
            return true;
        }
    }

    /**
     * The null checks make repeated calls no-ops, and each field is cleared after its own
     * shutdown. initialized is cleared here.
     */
    public final void shutdown(GL gl) {
        this.initialized = false;

        if (this.textureShader != null) {
            this.textureShader.shutdown(gl);
            this.textureShader = null;
        }

        if (this.singleColorDrawShader != null) {
            this.singleColorDrawShader.shutdown(gl);
            this.singleColorDrawShader = null;
        }

        if (this.colorArrayDrawShader != null) {
            this.colorArrayDrawShader.shutdown(gl);
            this.colorArrayDrawShader = null;
        }

        if (this.pageCurlShader != null) {
            this.pageCurlShader.shutdown(gl);
            this.pageCurlShader = null;
        }
    }

    @Override
    public final Object getAttribute(String name, boolean onlyDefined, boolean create, boolean storeResult) {
        switch (name) {
        case "getTextureShader":
            return new LuaMethodRef(this, "getTextureShader");

        case "getPageCurlShader":
            return new LuaMethodRef(this, "getPageCurlShader");

        case "_textureShader":
            return this.textureShader;

        case "isInitialized":
            return new LuaMethodRef(this, "isInitialized");

        case "shutdown":
            return new LuaMethodRef(this, "shutdown");

        case "_colorArrayDrawShader":
            return this.colorArrayDrawShader;

        case "getColorArrayDrawShader":
            return new LuaMethodRef(this, "getColorArrayDrawShader");

        case "_initialized":
            return this.initialized;

        case "initialize":
            return new LuaMethodRef(this, "initialize");

        case "_pageCurlShader":
            return this.pageCurlShader;

        case "_singleColorDrawShader":
            return this.singleColorDrawShader;

        case "getSingleColorDrawShader":
            return new LuaMethodRef(this, "getSingleColorDrawShader");

        case "setRenderSize":
            return new LuaMethodRef(this, "setRenderSize");

        default:
            return super.getAttribute(name, onlyDefined, create, storeResult);
        }
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        switch (name) {
        case "getTextureShader":
            return this.textureShader;

        case "getPageCurlShader":
            return this.pageCurlShader;

        case "isInitialized":
            return this.initialized;

        case "shutdown":
            // The first argument must be the GL binding; any other type fails the cast with
            // ClassCastException.
            this.shutdown((GL)args.get(0));
            return null;

        case "getColorArrayDrawShader":
            return this.colorArrayDrawShader;

        case "initialize":
            return this.initialize((GL)args.get(0));

        case "getSingleColorDrawShader":
            return this.singleColorDrawShader;

        case "setRenderSize":
            // Width and height arrive as script values and are converted with ValueConverter.toInt
            // before being forwarded.
            this.setRenderSize(ValueConverter.toInt(args.get(0)), ValueConverter.toInt(args.get(1)));
            return null;

        default:
            return super.callMethod(name, args);
        }
    }

    @Override
    public final void declareFields(ValueList fieldNames) {
        fieldNames.add((Object)"_initialized");
        fieldNames.add((Object)"_pageCurlShader");
        fieldNames.add((Object)"_colorArrayDrawShader");
        fieldNames.add((Object)"_singleColorDrawShader");
        fieldNames.add((Object)"_textureShader");
        super.declareFields(fieldNames);
    }

    public RenderState() {
        this.initialized = false;
    }
}
