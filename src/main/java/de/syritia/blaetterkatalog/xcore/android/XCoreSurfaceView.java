/*
 * Hosts the catalog's OpenGL ES 2.0 rendering and turns raw touch input into touch and pinch calls
 * on an XCoreRenderer. Construction only sets up the GL context and the touch slop. The renderer
 * exists only after init, and until then onTouchEvent ignores input and getXCore returns null.
 * Each renderer gesture call is handed to the GL thread through queueEvent. The three gesture
 * flags and the previous position stay on the UI thread and decide which renderer call a move or a
 * release becomes. Page navigation and search calls go straight to the Application obtained from
 * the renderer.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchQueryProcessor;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import app.logging.Logger;

public class XCoreSurfaceView extends GLSurfaceView implements SearchQueryProcessor {

    /**
     * Created by setUpRenderer and null before that; destroy, onWindowVisibilityChanged,
     * onTouchEvent and getXCore check for null.
     */
    private XCoreRenderer mRenderer;

    // motion event positions

    private float mPreviousX;
    /**
     * Position of the last handled event, used as the reference for the slop test in ACTION_MOVE.
     * It is not updated when a move is dropped below the slop, so several small moves add up until
     * together they exceed it.
     */
    private float mPreviousY;

    /**
     * Set when a one-finger gesture starts with ACTION_DOWN; a second finger during a move
     * switches the gesture to _pinch.
     */
    private boolean _touch = false;

    /**
     * While set, every move counts as movement and the release calls onPinchUp instead of
     * onTouchUp.
     */
    private boolean _pinch = false;

    /**
     * Set once the slop is exceeded; later moves of the same gesture then skip the slop test until
     * the flags are reset.
     */
    private boolean _move = false;

    /**
     * Movement threshold in pixels; setup replaces the default of 5 with the device's scaled touch
     * slop. Being static, it is shared by all instances.
     */
    static float MIN_MOVE_DIST = 5;



    public XCoreSurfaceView(Context context) {
        super(context);
        // Both constructors run the same GL and slop setup; the renderer is created later by init.
        setup(context, null, -1, 0, null);
    }


    public XCoreSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(context, null, -1, 0, null);
    }


    public void destroy() {

        Logger.debug("destroy");
        // Without a renderer, init never ran and there is nothing to release.
        if (this.mRenderer != null)
            this.mRenderer.destroy();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("onDetachedFromWindow");
    }


    @Override
    protected void onWindowVisibilityChanged(int vis) {
        super.onWindowVisibilityChanged(vis);


        // Only a change away from VISIBLE pauses the renderer; when the window becomes visible
        // again this method does nothing.
        if (vis != VISIBLE) {
            // view is no longer visible
            if (this.mRenderer != null)
                this.mRenderer.pause();
            Logger.debug("onWindowVisibilityChanged to %d", vis);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.debug("XCoreSurfaceView", "onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.debug("XCoreSurfaceView", "onResume");
    }


    private void setup(
            Context context,

            final String picturesModuleUrl,

            final int pictureSDKVersion,

            final int pictueFormat,

            XCoreListener listener) {


        // request an OpenGL ES 2.0 context
        this.setEGLContextClientVersion(2);


        // preserving the EGL context on pause is only available from API level 11
        if (Build.VERSION.SDK_INT >= 11) {
            this.setPreserveEGLContextOnPause(true);
        }

        // Requests an RGBA 8-8-8-8 surface with a 16-bit depth buffer and no stencil buffer.
        super.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        // The scaled slop is in pixels for this device's density, so the threshold grows on denser
        // screens.
        MIN_MOVE_DIST = ViewConfiguration.get(context).getScaledTouchSlop();

        Logger.debug("use scale touch slop of %f", MIN_MOVE_DIST);
    }


    public void init(CatalogDisplayConfiguration displayConfig, String catalogURL, ApplicationConfig config,
            XCoreListener listener) {

        // GLSurfaceView accepts setRenderer only once, so a second init would make it throw
        // IllegalStateException.
        setUpRenderer(displayConfig, catalogURL, config, listener);
    }


    /**
     * Forwards touch and pinch gestures to the renderer on the GL thread.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (mRenderer == null) {
            // Returning false before init leaves the event to other handlers.
            return false;
        }

        // Position of the first pointer. It is captured as final so each queued runnable uses the
        // value from this event, even if it runs later on the GL thread.
        final float x = event.getX();
        final float y = event.getY();

        final int fingerCount = event.getPointerCount();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (fingerCount == 1) {

                    // single touch action
                    queueEvent(new Runnable() {

                        @Override
                        public void run() {

                            mRenderer.onTouchDown(x, y);
                        }
                    });

                    // A new gesture clears _move so the slop test applies again.
                    _touch = true;
                    _pinch = false;
                    _move = false;

                } else if (fingerCount == 2) {

                    // pinch
                    _touch = false;
                    _pinch = true;
                    _move = false;

                    // pinch
                    final float x1 = event.getX(1);
                    final float y1 = event.getY(1);

                    queueEvent(new Runnable() {

                        @Override
                        public void run() {

                            mRenderer.onPinchDown(x, y, x1, y1);
                        }
                    });
                }

                break;

            // A release queues only one of onPinchUp or onTouchUp, chosen by the flags; if neither
            // flag is set, nothing is queued.
            case MotionEvent.ACTION_UP:

                // gesture ended
                if (_pinch) {

                    queueEvent(new Runnable() {

                        @Override
                        public void run() {

                            mRenderer.onPinchUp();
                        }
                    });

                } else if (_touch) {

                    queueEvent(new Runnable() {

                        @Override
                        public void run() {

                            mRenderer.onTouchUp(x, y);
                        }
                    });
                }

                // reset all tracking variables
                _pinch = false;
                _touch = false;
                _move = false;

                // The release point becomes the slop reference for the first move of the next
                // gesture.
                mPreviousX = x;
                mPreviousY = y;

                return false;

            case MotionEvent.ACTION_MOVE:

                // ignore movements below the touch slop
                boolean moveXGreaterThanScroll = Math.abs(x - mPreviousX) > MIN_MOVE_DIST;
                // Example with a slop of 5: moving from (100,100) to (103,104) exceeds it on
                // neither axis, so the event is consumed without reaching the renderer; at
                // (106,100) x differs by 6 and the move goes through.
                boolean moveYGreaterThanScroll = Math.abs(y - mPreviousY) > MIN_MOVE_DIST;

                if (_pinch || _move || moveXGreaterThanScroll || moveYGreaterThanScroll) {
                    // yes moved
                } else {
                    // no move
                    return true;
                }

                // From here on, every move in this gesture is forwarded, even a one-pixel change.
                _move = true;

                if (fingerCount == 1) {

                    // A single finger sends touch moves only if the gesture started as a touch;
                    // after a pinch, a remaining finger sends nothing.
                    if (_touch) {

                        queueEvent(new Runnable() {

                            @Override
                            public void run() {

                                mRenderer.onTouchMove(x, y);
                            }
                        });
                    }

                } else if (fingerCount == 2) {

                    // When a second finger joins a one-finger touch, the gesture becomes a pinch
                    // without an onPinchDown call, so the renderer receives onPinchMove directly.
                    if (_touch) {

                        // second finger added, switch to pinch
                        _touch = false;
                        _pinch = true;
                    }

                    if (_pinch) {

                        // load second point
                        final float x1 = event.getX(1);
                        final float y1 = event.getY(1);

                        queueEvent(new Runnable() {

                            @Override
                            public void run() {

                                mRenderer.onPinchMove(x, y, x1, y1);
                            }
                        });
                    }
                }

                break;
        }

        // remember previous values
        mPreviousX = x;
        mPreviousY = y;

        return true;
    }


    public void showPageWithIndex(int pageIndex) {

        // The navigation and search methods call getXCore() without a null check, so init must
        // have run first.
        this.getXCore().setPageByIndex(pageIndex);
    }


    public void showPageWithId(String pageId) {

        this.getXCore().setPageById(pageId);
    }


    public void showFirstPage() {

        this.getXCore().setFirstPage();
    }


    public void showLastPage() {

        this.getXCore().setLastPage();
    }


    public void showPreviousPage() {

        this.getXCore().setPreviousPage();
    }


    public void showNextPage() {

        this.getXCore().setNextPage();
    }


    public void setUpRenderer(CatalogDisplayConfiguration displayConfig, String catalogURL, ApplicationConfig config,
            XCoreListener listener) {

        this.mRenderer = new XCoreRenderer(displayConfig, getContext(), catalogURL, listener, config);
        this.setRenderer(this.mRenderer);
        // Continuous mode redraws every frame, not only when requestRender is called.
        this.setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void doSearch(String searchText, String extendedSearchUrl, boolean appendSearchQuery) {
        this.getXCore().search(searchText, extendedSearchUrl, appendSearchQuery);
    }

    @Override
    public void cancelSearch() {
        this.getXCore().stopSearch();
    }

    public Application getXCore() {

        // Null while no renderer exists.
        return mRenderer != null ? mRenderer.getXCore() : null;
    }
}
