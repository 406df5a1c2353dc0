// Stand-in for Anko (org.jetbrains.anko), which no Maven registry serves: the internals that
// code-built UIs call to theme a Context, find a parent's Context, add a view to its parent,
// create a custom view, and test the device configuration.
package org.jetbrains.anko.internals;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import kotlin.ranges.ClosedRange;

import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.Orientation;
import org.jetbrains.anko.ScreenSize;
import org.jetbrains.anko.UiMode;

public final class AnkoInternals {
    public static final AnkoInternals INSTANCE = new AnkoInternals();

    private AnkoInternals() {
    }

    /**
     * The Context itself for theme 0, otherwise a ContextThemeWrapper that applies the theme (or
     * style) on top of the Context's own theme.
     */
    public Context wrapContextIfNeeded(Context ctx, int theme) {
        if (theme == 0) {
            return ctx;
        }
        return new ContextThemeWrapper(ctx, theme);
    }

    /**
     * The Context that views added to the manager should be created with.
     */
    public Context getContext(ViewManager manager) {
        if (manager instanceof ViewGroup) {
            return ((ViewGroup) manager).getContext();
        }
        if (manager instanceof AnkoContext) {
            return ((AnkoContext<?>) manager).getCtx();
        }
        throw new IllegalArgumentException(manager + " is neither a ViewGroup nor an AnkoContext");
    }

    /**
     * Adds the view to a ViewGroup (with default layout parameters, which the caller may replace)
     * or makes it the root of an AnkoContext.
     */
    public <T extends View> void addView(ViewManager manager, T view) {
        if (manager instanceof ViewGroup) {
            ((ViewGroup) manager).addView(view);
        } else if (manager instanceof AnkoContext) {
            manager.addView(view, null);
        } else {
            throw new IllegalArgumentException(manager + " is neither a ViewGroup nor an AnkoContext");
        }
    }

    /**
     * Creates a view class through its (Context) constructor, or else its (Context, AttributeSet)
     * constructor with no attributes.
     */
    public static <T extends View> T initiateView(Context ctx, Class<T> viewClass) {
        try {
            Constructor<T> constructor;
            Object[] arguments;
            try {
                constructor = viewClass.getConstructor(Context.class);
                arguments = new Object[] {ctx};
            } catch (NoSuchMethodException noContextConstructor) {
                constructor = viewClass.getConstructor(Context.class, AttributeSet.class);
                arguments = new Object[] {ctx, null};
            }
            return constructor.newInstance(arguments);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(viewClass.getName()
                    + " has neither a public (Context) nor a public (Context, AttributeSet) constructor", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("Could not create " + viewClass.getName(), cause);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Could not create " + viewClass.getName(), e);
        }
    }

    /**
     * Whether the Context's current configuration meets every given requirement; a null
     * requirement is not checked. density is a range of dpi values, language matches the primary
     * locale's language ("de") or language and country ("de_DE" or "de-DE"), fromSdk is a minimum
     * and sdk an exact API level, and smallestWidth is a minimum smallest screen width in dp.
     */
    public static boolean testConfiguration(Context ctx, ScreenSize screenSize, ClosedRange<Integer> density,
            String language, Orientation orientation, Boolean longScreen, Integer fromSdk, Integer sdk,
            UiMode uiMode, Boolean nightMode, Boolean rightToLeft, Integer smallestWidth) {
        Configuration config = ctx.getResources().getConfiguration();

        if (screenSize != null && screenSize != screenSizeOf(config)) {
            return false;
        }
        if (density != null) {
            int dpi = ctx.getResources().getDisplayMetrics().densityDpi;
            if (dpi < density.getStart() || dpi > density.getEndInclusive()) {
                return false;
            }
        }
        if (language != null && !matchesLanguage(primaryLocale(config), language)) {
            return false;
        }
        if (orientation != null && orientation != orientationOf(config)) {
            return false;
        }
        if (longScreen != null) {
            boolean isLong = (config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK)
                    == Configuration.SCREENLAYOUT_LONG_YES;
            if (isLong != longScreen) {
                return false;
            }
        }
        if (fromSdk != null && Build.VERSION.SDK_INT < fromSdk) {
            return false;
        }
        if (sdk != null && Build.VERSION.SDK_INT != sdk) {
            return false;
        }
        if (uiMode != null && uiMode != uiModeOf(config)) {
            return false;
        }
        if (nightMode != null) {
            boolean isNight = (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            if (isNight != nightMode) {
                return false;
            }
        }
        if (rightToLeft != null) {
            boolean isRtl = Build.VERSION.SDK_INT >= 17
                    && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (isRtl != rightToLeft) {
                return false;
            }
        }
        if (smallestWidth != null) {
            int smallestWidthDp = config.smallestScreenWidthDp;
            if (smallestWidthDp == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED || smallestWidthDp < smallestWidth) {
                return false;
            }
        }
        return true;
    }

    private static ScreenSize screenSizeOf(Configuration config) {
        switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return ScreenSize.SMALL;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return ScreenSize.NORMAL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return ScreenSize.LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return ScreenSize.XLARGE;
            default:
                return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static Orientation orientationOf(Configuration config) {
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return Orientation.PORTRAIT;
            case Configuration.ORIENTATION_LANDSCAPE:
                return Orientation.LANDSCAPE;
            case Configuration.ORIENTATION_SQUARE:
                return Orientation.SQUARE;
            default:
                return null;
        }
    }

    private static UiMode uiModeOf(Configuration config) {
        switch (config.uiMode & Configuration.UI_MODE_TYPE_MASK) {
            case Configuration.UI_MODE_TYPE_NORMAL:
                return UiMode.NORMAL;
            case Configuration.UI_MODE_TYPE_CAR:
                return UiMode.CAR;
            case Configuration.UI_MODE_TYPE_DESK:
                return UiMode.DESK;
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return UiMode.TELEVISION;
            case Configuration.UI_MODE_TYPE_APPLIANCE:
                return UiMode.APPLIANCE;
            case Configuration.UI_MODE_TYPE_WATCH:
                return UiMode.WATCH;
            default:
                return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static Locale primaryLocale(Configuration config) {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= 24) {
            if (!config.getLocales().isEmpty()) {
                locale = config.getLocales().get(0);
            }
        } else {
            locale = config.locale;
        }
        return locale != null ? locale : Locale.getDefault();
    }

    private static boolean matchesLanguage(Locale locale, String language) {
        String wanted = language.replace('-', '_');
        return wanted.equalsIgnoreCase(locale.getLanguage())
                || wanted.equalsIgnoreCase(locale.getLanguage() + "_" + locale.getCountry());
    }
}
