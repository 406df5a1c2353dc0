/*
 * Otto bus that delivers every post, register and unregister on the Android main thread. Calls
 * made on the main thread run at once; calls from other threads are queued to the main looper and
 * run later. Registering an already registered object, or unregistering one that is not
 * registered, is logged as a warning instead of throwing.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import app.logging.Logger;

public class MainThreadBus extends Bus {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        try {
            // Off the main thread, post returns before subscribers run, and exceptions raised
            // later inside the queued Runnable are not caught by this try.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        } catch (RuntimeException e) {
            // A RuntimeException that has a cause is replaced by a new one wrapping only that
            // cause; one without a cause is rethrown unchanged.
            if (e.getCause() != null) {
                throw new RuntimeException(e.getCause());
            } else {
                throw e;
            }
        }
    }

    @Override
    public void register(final Object event) {
        // Registration from a background thread is deferred, so events posted right after this
        // call can be delivered before the object is registered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            registerSafely(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    registerSafely(event);
                }
            });
        }
    }

    @Override
    public void unregister(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            unregisterSafely(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unregisterSafely(event);
                }
            });
        }
    }

    private void unregisterSafely(Object object) {
        try {
            super.unregister(object);
        } catch (IllegalArgumentException e) {
            String objectName = object.getClass().getSimpleName();
            Logger.warn("Could not unregister object of type '%s' - already unregistered", objectName);
        }
    }

    private void registerSafely(Object object) {
        try {
            super.register(object);
        } catch (IllegalArgumentException e) {
            String objectName = object.getClass().getSimpleName();
            Logger.warn("Could not register object of type '%s' - already registered", objectName);
        }
    }
}
