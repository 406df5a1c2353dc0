/*
 * Drives the catalog engine behind a GLSurfaceView. When the surface is created the engine is
 * started; surface sizes go into the shared display configuration, and each frame is rendered at
 * that size. The configuration calls back into this renderer on size or page-mode changes, so the
 * engine can switch between portrait and landscape layouts. Engine events arrive through
 * XCoreListener and are re-posted to the Handler of the constructing thread before they reach the
 * outer listener. Touch and pinch input goes straight to the engine, and destroy tears the engine
 * down and releases the held references.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderPicassoOkHttp3;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import timber.log.Timber;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class XCoreRenderer implements GLSurfaceView.Renderer, CatalogDisplayConfiguration.OnConfigurationChangeListener, XCoreListener {
    /**
     * Static, so it is shared by all renderers and readable through getCurrentXCoreContext. Each
     * constructor overwrites it, and destroy clears it for every instance.
     */
    private static Context mContext = null;
    /**
     * Frame counter that only advances while SLOW_FRAME is positive.
     */
    int slow = 0;
    /**
     * Render throttle. At 0 or below, every frame is rendered. At 3, slow counts 1, 2, 3 and so
     * on, and only frames where slow is 3, 6, 9 are drawn.
     */
    int SLOW_FRAME = 0;
    /**
     * Frame-time logging threshold in milliseconds. A negative value disables timing, and 0 logs
     * every rendered frame.
     */
    int SHOW_FRAME_TIME = -1;
    private final CatalogDisplayConfiguration displayConfig;
    private Application xCore;
    private GL glWrapper;
    private String baseUrl;
    private XCoreListener xCoreListener;
    private ApplicationConfig applicationConfig;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that built the renderer.
     */
    private Handler handler;

    public XCoreRenderer(CatalogDisplayConfiguration displayConfig,
                         Context mContext,
                         String baseUrl,
                         XCoreListener xCoreListener,
                         ApplicationConfig applicationConfig) {

        this.displayConfig = displayConfig;
        // Registering here means every later setSize or showTwoPages change on this configuration
        // reaches onConfigurationChanged.
        this.displayConfig.setOnConfigurationChangeListener(this);

        XCoreRenderer.mContext = mContext;
        this.baseUrl = baseUrl;
        this.xCoreListener = xCoreListener;
        this.applicationConfig = applicationConfig;
        // The initial layout is derived from the static context assigned just above. It is
        // portrait unless two-page mode was already enabled on the configuration.
        this.applicationConfig.setInitialLayout(detectDisplayMode(XCoreRenderer.mContext));
        this.handler = new Handler();
        // xCore is still null at this point, so this call changes nothing; the starting layout
        // comes from setInitialLayout instead.
        this.onConfigurationChanged(displayConfig, XCoreRenderer.mContext);
    }

    public static Context getCurrentXCoreContext() {
        return XCoreRenderer.mContext;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn before onSurfaceCreated has started an engine, or after destroy.
        if (xCore == null) return;
        if (SLOW_FRAME > 0) slow++;
        // slow can only be positive while SLOW_FRAME is positive, so the SLOW debug line appears
        // only in throttled mode.
        if (SLOW_FRAME <= 0 || slow % SLOW_FRAME == 0) {
            if (slow > 0) {
                Log.debug("SLOW", "render frame " + slow);
            }
            long start = System.currentTimeMillis();
            xCore.beginFrame();
            // Width and height are each passed twice, taken from the last valid onSurfaceChanged.
            xCore.renderFrame(this.glWrapper, this.displayConfig.getWidth(), this.displayConfig.getHeight(), this.displayConfig.getWidth(), this.displayConfig.getHeight());
            xCore.endFrame();
            if (SHOW_FRAME_TIME >= 0) {
                long end = System.currentTimeMillis();
                long duration = end - start;
                if (duration >= SHOW_FRAME_TIME) {
                    Log.debug("FPS", "FrameTime " + duration);
                }
            }
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Timber.i("onSurfaceCreated");
        // Startup returns null when baseUrl is null. In that case the listener and GL wrapper stay
        // unset, and every later engine call is skipped.
        this.xCore = XCoreStartup.startup(baseUrl, applicationConfig);
        if (xCore == null) return;
        // Registering this renderer routes engine events through the handler-posting callback
        // methods below.
        xCore.addListener(this);
        this.glWrapper = new GL();
    }

    public void pause() {
        // Forwards only when an engine exists and, unlike destroy, keeps every reference in place.
        Timber.i("xcore.pause %s", xCore);
        if (xCore != null) {
            xCore.pause();
        }
    }

    public void destroy()
    {
        Timber.i("xcore.destroy %s", xCore);
        if (xCore != null) {
            xCore.destroy(glWrapper);
        }

        // Uses the static context before it is cleared further down.
        FileLoaderPicassoOkHttp3.deleteAllTempPDFFiles(mContext);
        // With the listener nulled, callbacks already queued on the handler end in
        // handleXCoreListenerIsNull instead of reaching the outer listener.
        xCore = null;
        xCoreListener = null;
        glWrapper = null;
        mContext = null;
        handler = null;
        applicationConfig = null;
        baseUrl = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero or negative dimension is logged and dropped, so rendering keeps the last valid
        // size.
        if (width > 0 && height > 0) {
            Timber.i("onSurfaceChanged to %d x %d", width, height);
            // setSize notifies only when the size differs, and it passes a null context, so
            // detectDisplayMode falls back to the static context.
            this.displayConfig.setSize(width, height);
        } else {
            Timber.i("IGNORE INVALID onSurfaceChanged width: %d; height: %d", width, height);
        }
    }

    private int detectDisplayMode(Context context) {
        // Portrait is returned when two-page mode is off or when neither context is available;
        // device orientation is consulted only for two-page mode.
        if ((XCoreRenderer.mContext == null && context == null) || !displayConfig.isShowTwoPages()) {
            return Application.LAYOUT_PORTRAIT;
        }

        if (XCoreRenderer.mContext == null) {
            // The argument fills the static context only when that is empty; an existing static
            // context takes precedence over the argument.
            XCoreRenderer.mContext = context;
        }
        int orientation = XCoreRenderer.mContext.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including landscape or undefined, maps to the
        // landscape layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Application.LAYOUT_PORTRAIT;
        } else {
            return Application.LAYOUT_LANDSCAPE;
        }
    }

    /**
     * Touch and pinch calls are ignored until a surface is created with a successful startup.
     */
    public void onTouchDown(float x, float y) {
        if (xCore != null) xCore.onTouchDown(x, y);
    }

    public void onTouchMove(float x, float y) {
        if (xCore != null) xCore.onTouchMove(x, y);
    }

    public void onTouchUp(float x, float y) {
        if (xCore != null) xCore.onTouchUp(x, y);
    }

    public void onPinchDown(float x_form, float y_form, float x_to, float y_to) {
        if (xCore != null) xCore.onPinchDown(x_form, y_form, x_to, y_to);
    }

    public void onPinchMove(float x_form, float y_form, float x_to, float y_to) {
        if (xCore != null) xCore.onPinchMove(x_form, y_form, x_to, y_to);
    }

    public void onPinchUp() {
        if (xCore != null) xCore.onPinchUp();
    }

    /**
     * Null before onSurfaceCreated, after a failed startup and after destroy.
     */
    public Application getXCore() {
        return this.xCore;
    }

    @Override
    public void onInitialized(final Page[] pageList) {
        // Each engine event is re-posted to the handler so the outer listener runs on the
        // handler's thread, with the arguments captured as finals. Every callback below follows
        // the same pattern.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onInitialized(pageList);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onInitialized");
            }
        });
    }

    @Override
    public void onPageChanged(final int[] pageIndex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onPageChanged(pageIndex);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onPageChanged");
            }
        });

    }

    @Override
    public void onInitError(final String errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onInitError(errorCode);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onInitError");
            }
        });
    }

    @Override
    public void onZoomChanged(final boolean zoom) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onZoomChanged(zoom);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onZoomChanged");
            }
        });
    }

    @Override
    public void onTocLoaded(final TocElement toc) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onTocLoaded(toc);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onTocLoaded");
            }
        });
    }

    @Override
    public void onSearchFinished(final SearchResult searchResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onSearchFinished(searchResult);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onSearchFinished");
            }
        });
    }

    @Override
    public void onGotoLink(final String url, final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onGotoLink(url, type);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onGotoLink");
            }
        });
    }

    @Override
    public void onJump2Page(final int gotoPage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onJump2Page(gotoPage);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onJump2Page");
            }
        });
    }

    @Override
    public void onAdd2Cart(final String artno, final String[] param_keys, final String[] param_values) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onAdd2Cart(artno, param_keys, param_values);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onAdd2Cart");
            }
        });
    }

    @Override
    public void onImageGallery(final ImageGalleryPicture[] pictureList, final int width, final int height, final String tooltip) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onImageGallery(pictureList, width, height, tooltip);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onImageGallery");
            }
        });
    }

    @Override
    public void onPopupVideo(final PopupVideo videoPopup) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onPopupVideo(videoPopup);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onPopupVideo");
            }
        });
    }

    @Override
    public void onCustomLinkClickBehaviour(final String linkName, final String[] param_keys, final String[] param_values) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onCustomLinkClickBehaviour(linkName, param_keys, param_values);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onCustomLinkClickBehaviour");
            }
        });
    }

    @Override
    public void onArticleLink(final String id, final String articleUrl, final String articleJsonUrl, final String articleDataUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onArticleLink(id, articleUrl, articleJsonUrl, articleDataUrl);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onArticleLink");
            }
        });
    }

    @Override
    public void onConfigurationChanged(CatalogDisplayConfiguration configuration, Context context) {
        // Without an engine the change is ignored. A new size still reaches rendering, because
        // onDrawFrame reads the configuration on every frame.
        if (xCore != null) {
            // detectDisplayMode re-evaluates two-page mode and orientation, so turning two pages
            // off forces the portrait layout.
            xCore.onLayoutChange(this.detectDisplayMode(context));
        }
    }

    @Override
    public void onYouTube(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xCoreListener != null)
                    xCoreListener.onYouTube(url);
                else
                    XCoreRenderer.this.handleXCoreListenerIsNull("onYouTube");
            }
        });
    }

    /**
     * Handle the case when the {@link #xCoreListener} is null.
     * The {@link #xCoreListener} is released in {@link #destroy()}, so callbacks
     * posted before that may find it gone.
     */
    private void handleXCoreListenerIsNull(String callbackMethodName) {
        // Let's do nothing, only log it.
        Timber.e("Trying to access XCoreListener in XCoreRender from method '%s' while it's null.", callbackMethodName);
    }
}
