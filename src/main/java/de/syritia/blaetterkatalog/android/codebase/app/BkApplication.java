/*
 * Application base class that sets the app up when it is created. If the current process belongs
 * to LeakCanary's heap analyzer, it does nothing further. Otherwise it installs LeakCanary and
 * reads the debug flag. It then calls the subclass hooks in a fixed order: initComponents,
 * initServices, initStorage. The static isDebug flag is copied into the inherited debugMode field
 * and decides whether StrictMode logs every thread and VM policy violation it detects.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.app.Activity;
import android.os.StrictMode;
import android.util.Log;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.lang.reflect.Field;

public abstract class BkApplication extends BaseApplication {

    /**
     * Static, so code without an application reference can read it; it keeps its default of false
     * until readDebugFlag runs in onCreate.
     */
    public static boolean isDebug;

    /**
     * first operation
     */
    protected abstract void initComponents();

    protected abstract void initStorage();

    protected abstract void initServices();

    public abstract String getLogTag();

    private Class<? extends Activity> mainActivityClass;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        refWatcher = LeakCanary.install(this);
        readDebugFlag();
        // Must come after readDebugFlag, otherwise the inherited flag would copy the default
        // false.
        debugMode = isDebug;
        this.initComponents();
        this.initServices();
        this.initStorage();
        this.enableStrictMode();
    }

    private void readDebugFlag() {
        try {
            // BuildConfig is resolved by name at runtime under the application's package, which
            // this base class does not know at compile time.
            Class<?> buildConfig = Class.forName(getApplicationContext().getPackageName() + ".BuildConfig");
            Field debugField = buildConfig.getField("DEBUG");
            isDebug = (Boolean) debugField.get(null);
        } catch (Throwable t) {
            // Any failure, such as a missing class or DEBUG field or a non-Boolean value, leaves
            // the app in non-debug mode.
            Log.e("BkApplication", "Error determining IS_DEBUG status: '" + t.getMessage() + "'.", t);
            isDebug = false;
        }
    }


    private void enableStrictMode() {
        if (isDebug) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

    protected void setMainActivity(Class<? extends Activity> mainActivity) {
        this.mainActivityClass = mainActivity;
    }
}
