package com.bririlin.tecdoc;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /**
     * A layout may only fail for a view class of the project that is not in the build yet, or for
     * a fragment that injects itself and so inflates only in the activity that injects it.
     */
    @Test
    public void everyLayoutInflatesInTheAppTheme() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failed = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            try {
                inflater.inflate(layout.getInt(null), new FrameLayout(activity), true);
            } catch (InflateException e) {
                if (!missingProjectClass(e)) {
                    failed.add(layout.getName() + ": " + e);
                }
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }

    private static boolean missingProjectClass(Throwable e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof ClassNotFoundException && cause.getMessage().contains("de.syritia.")) {
                return true;
            }
            if (cause instanceof IllegalArgumentException && String.valueOf(cause.getMessage()).contains("injector")) {
                return true;
            }
        }
        return false;
    }
}
