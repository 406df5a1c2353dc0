/*
 * Stands in for the GL thread that Robolectric lacks (GLSurfaceView's GLThread waits forever for a
 * surface that never comes): a Robolectric shadow of android.opengl.GLSurfaceView$GLThread that
 * starts no thread and drives the view's renderer in steps on the main looper. The view has a
 * surface while it is attached, VISIBLE, laid out with a size and its activity is not stopped
 * (Robolectric reports no window visibility). A step runs the queueEvent runnables, then, given a
 * surface, onSurfaceCreated once per GL context (a fresh ShadowGLES20 state, made current),
 * onSurfaceChanged(width, height) when the surface is new or resized, and onDrawFrame (each step in
 * RENDERMODE_CONTINUOUSLY, else after requestRender or a surface change). GL10 and EGLConfig are
 * null: XCoreRenderer ignores them. A step runs when the looper next idles after setRenderer,
 * queueEvent, requestRender or a resize of the view, and 16 ms (main looper clock) after the
 * previous step, so ShadowLooper idle() runs what is due and idleFor(d) about d/16 frames.
 * requestExitAndWait (on detach) ends the steps; GLSurfaceView makes a new thread, with a new
 * context, on re-attach.
 * GLSurfaceView.onPause/onResume never reach the thread (Robolectric's ShadowGLSurfaceView).
 */
package com.bririlin.tecdoc.gl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "android.opengl.GLSurfaceView$GLThread", isInAndroidSdk = false)
public class ShadowGLThread {
    static final long FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private final View.OnLayoutChangeListener onLayout = (v, l, t, r, b, ol, ot, or, ob) -> {
        if (r - l != or - ol || b - t != ob - ot) {
            wake();
        }
    };
    private final ArrayList<Runnable> events = new ArrayList<>();
    private WeakReference<GLSurfaceView> view;
    private ShadowGLES20.Context context;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean requestRender = true;
    private boolean exited, inStep, haveSurface;
    private int width, height;

    @Implementation
    protected void __constructor__(WeakReference<GLSurfaceView> view) {
        this.view = view;
        view.get().addOnLayoutChangeListener(onLayout);
        wake();
    }

    @Implementation
    public void run() {
        // The started thread ends at once; the steps run on the main looper.
    }

    @Implementation
    public void setRenderMode(int renderMode) {
        if (renderMode < GLSurfaceView.RENDERMODE_WHEN_DIRTY
                || renderMode > GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            throw new IllegalArgumentException("renderMode");
        }
        this.renderMode = renderMode;
    }

    @Implementation
    public int getRenderMode() {
        return renderMode;
    }

    @Implementation
    public void requestRender() {
        requestRender = true;
        wake();
    }

    @Implementation
    public void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        synchronized (events) {
            events.add(r);
        }
        wake();
    }

    @Implementation
    public void requestExitAndWait() {
        exited = true;
        handler.removeCallbacks(step);
        GLSurfaceView v = view.get();
        if (v != null) {
            v.removeOnLayoutChangeListener(onLayout);
        }
    }

    /** Runs a step as soon as the main looper idles (from inside a step, the next one is due). */
    private void wake() {
        if (!exited && !inStep) {
            handler.removeCallbacks(step);
            handler.post(step);
        }
    }

    /** Whether the view's activity is stopped, so that its window and the surface are gone. */
    private static boolean stopped(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ReflectionHelpers.<Boolean>getField(context, "mStopped");
    }

    private void step() {
        GLSurfaceView v = view.get();
        if (exited || v == null) {
            return;
        }
        inStep = true;
        try {
            if (context != null) {
                ShadowGLES20.makeCurrent(context);
            }
            while (!exited) {
                Runnable event;
                synchronized (events) {
                    if (events.isEmpty()) {
                        break;
                    }
                    event = events.remove(0);
                }
                event.run();
            }
            boolean surface = !exited && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE
                    && !stopped(v.getContext()) && v.getWidth() > 0 && v.getHeight() > 0;
            if (surface) {
                GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(v, "mRenderer");
                boolean changed = !haveSurface || width != v.getWidth() || height != v.getHeight();
                haveSurface = true;
                if (context == null) {
                    context = new ShadowGLES20.Context();
                    ShadowGLES20.makeCurrent(context);
                    renderer.onSurfaceCreated(null, null);
                    changed = true;
                }
                if (changed) {
                    width = v.getWidth();
                    height = v.getHeight();
                    renderer.onSurfaceChanged(null, width, height);
                }
                if (changed || requestRender || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                    requestRender = false;
                    renderer.onDrawFrame(null);
                }
            } else {
                haveSurface = false;
            }
        } finally {
            inStep = false;
        }
        if (!exited) {
            handler.postDelayed(step, FRAME_MILLIS);
        }
    }
}
