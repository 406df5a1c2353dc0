package com.bririlin.tecdoc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.Application;
import android.app.Dialog;
import android.app.IActivityClientController;
import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric as the device would: the activities and services it starts are
 * created in turn, the main looper runs, and background threads get real time. Steps act on the
 * screen as a user would.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    private EditText typed;
    private Class<? extends Activity> launcher;
    private int toastsShown;
    private final java.util.Map<TextToSpeech, Integer> spokenShown = new java.util.HashMap<>();

    public Activity launch(Class<? extends Activity> launcher) {
        this.launcher = launcher;
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the launcher activity with that intent, as a new start. */
    private Activity launch(Intent intent) {
        // The device creates the manifest's content providers (Picasso's among them) at the start.
        try {
            for (android.content.pm.ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Up navigation (NavUtils.navigateUpTo) is the system's work; here the driver does it.
        IActivityClientController system = ReflectionHelpers.createDeepProxy(IActivityClientController.class);
        ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IActivityClientController.class}, (proxy, method, args) -> method.getName().equals("navigateUpTo")
                        ? navigateUpTo((IBinder) args[0], (Intent) args[1]) : method.invoke(system, args)));
        // A new start: the activities of an earlier one are closed.
        for (ActivityController<? extends Activity> controller : activities) {
            controller.get().finish();
        }
        closeFinished();
        activities.add(Robolectric.buildActivity(launcher, intent).setup());
        settle();
        return current();
    }

    /** The device's other apps, for the start: a browser, a PDF viewer, a video player and an office app. */
    public void installOtherApps() {
        ComponentName otherApps = new ComponentName("device.apps", "device.apps.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherApps);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        IntentFilter files = new IntentFilter(Intent.ACTION_VIEW);
        for (IntentFilter filter : new IntentFilter[] {browser, files}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            for (String scheme : new String[] {"http", "https", "content", "file"}) {
                filter.addDataScheme(scheme);
            }
        }
        try {
            files.addDataType("application/*");
            files.addDataType("video/*");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherApps, browser);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherApps, files);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As on the device: the activities above the parent finish, and the parent gets the up intent
     * (CLEAR_TOP) or is started anew. Without the parent below, only the activity itself finishes.
     */
    private boolean navigateUpTo(IBinder token, Intent up) {
        int source = activities.size() - 1;
        while (source >= 0 && activities.get(source).get().getActivityToken() != token) {
            source--;
        }
        int parent = source - 1;
        while (parent >= 0 && (activities.get(parent).get().isFinishing()
                || !activities.get(parent).get().getClass().getName().equals(up.getComponent().getClassName()))) {
            parent--;
        }
        for (int i = source; i >= 0 && i > (parent >= 0 ? parent : source - 1); i--) {
            activities.get(i).get().finish();
        }
        if (parent >= 0 && (up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            activities.get(parent).newIntent(up);
        } else if (parent >= 0) {
            activities.get(parent).get().finish();
            activities.get(source).get().startActivity(up);
        }
        return parent >= 0;
    }

    /** The activity on top, after finished ones are gone. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    /**
     * Runs the looper, the started services and activities until nothing new starts: a few
     * seconds of looper time at least.
     */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            pause(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            scrollViews();
            boolean started = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                runService(intent);
                started = true;
            }
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(intent);
                started = true;
            }
            started |= closeFinished();
            if (!started && round >= 30) {
                return;
            }
        }
    }

    /**
     * As on the device: a finished activity pauses, the one below it, stopped while covered, comes
     * back (onRestart, onStart, onResume), then the finished one stops and is destroyed.
     */
    private boolean closeFinished() {
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get().isFinishing()) {
                finished.add(controller);
                if (!stopped.contains(controller)) {
                    controller.pause();
                }
            }
        }
        activities.removeAll(finished);
        boolean resumed = !activities.isEmpty() && stopped.remove(activities.get(activities.size() - 1));
        if (resumed) {
            activities.get(activities.size() - 1).restart().resume();
        }
        for (ActivityController<? extends Activity> controller : finished) {
            if (!stopped.remove(controller)) {
                controller.stop();
            }
            controller.destroy();
        }
        return resumed || !finished.isEmpty();
    }

    /** A drawer slides and a pager turns on the frames a device draws; here each round stands for one. */
    private void scrollViews() {
        if (current() != null) {
            for (View root : roots()) {
                for (View view : all(root)) {
                    view.computeScroll();
                }
            }
        }
    }

    private void startActivity(Intent intent) {
        if (intent.getComponent() == null) {
            // A chooser or a view intent is for another app (a browser, a mail client).
            System.out.println("(opens outside the app: " + describe(intent) + ")");
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity top = current();
            if (top != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            ActivityController<? extends Activity> below = null;
            ActivityController<? extends Activity> same = null;
            for (ActivityController<? extends Activity> controller : activities) {
                below = controller.get() == top && !stopped.contains(controller) ? controller : below;
                same = controller.get().getClass() == type && !controller.get().isFinishing() ? controller : same;
            }
            // As the system does: CLEAR_TOP finishes the activities above one of that class, and a
            // single-top activity on top takes the intent itself.
            boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            if (same != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = activities.size() - 1; activities.get(i) != same; i--) {
                    activities.get(i).get().finish();
                }
                if (singleTop) {
                    same.newIntent(intent);
                    return;
                }
                same.get().finish();
            } else if (same != null && same.get() == top && singleTop) {
                same.newIntent(intent);
                return;
            }
            if (below != null) {
                below.pause();
            }
            activities.add(Robolectric.buildActivity(type, intent).setup());
            // Covered by the new activity, the one below stops.
            if (below != null) {
                below.stop();
                stopped.add(below);
            }
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            // An intent for another app (a browser, a mail client) opens nothing here.
            System.out.println("(opens outside the app: " + describe(intent) + ")");
        }
    }

    /** The whole intent: action, data, type and extras; a chooser's with the intent it offers. */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(' ').append(intent.getType());
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                text.append(", ").append(key).append(": ").append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                        : value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
            }
        }
        return text.toString();
    }

    /** An IntentService's work runs on its own worker thread, as on the device. */
    private void runService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (!IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildService(type.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
                return;
            }
            IntentService service = (IntentService) Robolectric.buildService(type.asSubclass(IntentService.class), intent).create().get();
            Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, intent);
                } catch (ReflectiveOperationException e) {
                    e.getCause().printStackTrace();
                }
            });
            worker.start();
            worker.join(30_000);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException("Can't run " + intent, e);
        }
    }

    public void step(String step) throws IOException {
        String command = step.split(" ", 2)[0];
        String argument = step.contains(" ") ? step.split(" ", 2)[1] : "";
        Activity activity = current();
        switch (command) {
            case "click":
                View target = find(argument);
                if (target == null) {
                    throw new IllegalArgumentException("Nothing shows \"" + argument + "\"");
                }
                while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof android.widget.AdapterView)) {
                    target = (View) target.getParent();
                }
                if (!target.isClickable() && target.getParent() instanceof android.widget.AdapterView) {
                    // A list row: the list takes the tap on its item.
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else {
                    target.performClick();
                }
                break;
            case "type":
                EditText field = field(roots());
                if (field == null) {
                    throw new IllegalArgumentException("No field to type into");
                }
                field.setText(argument);
                typed = field;
                break;
            case "enter":
                // The keyboard's action key (search, go, done) on the field typed into last.
                typed.onEditorAction(typed.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "menu":
                if (!selectMenuItem(activity, argument)) {
                    step("click " + argument);
                    return;
                }
                break;
            case "push":
                // A push message as the messaging service delivers it to the app.
                app.startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
                        .setClassName(app, "de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService")
                        .putExtra("message", argument).putExtra("message_title", app.getString(app.getApplicationInfo().labelRes))
                        .putExtra("message_id", String.valueOf(argument.hashCode())));
                break;
            case "back":
                // The back key goes to the top window that takes keys: an open popup menu or other
                // focusable popup closes, else an open dialog takes it.
                Dialog dialog = dialog();
                if (popup() != null && shadowOf(app).getLatestPopupWindow().isFocusable()) {
                    shadowOf(app).getLatestPopupWindow().dismiss();
                } else if (dialog != null) {
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    activity.onBackPressed();
                }
                break;
            case "restart":
                // The user closes the app and starts it again from the launcher; its data stays.
                launch(launcher);
                return;
            case "open":
                // A link from another app: a VIEW intent that starts the launcher activity anew.
                launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(argument)));
                return;
            case "tap":
                // A finger on the screen at that point, once the page is at rest, and the time the
                // viewer waits to tell a tap from a double tap.
                realTime(1000);
                float x = Float.parseFloat(argument.split(" ")[0]);
                float y = Float.parseFloat(argument.split(" ")[1]);
                long now = SystemClock.uptimeMillis();
                View touched = roots().get(roots().size() - 1);
                touched.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                touched.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                realTime(1500);
                break;
            case "swipe":
                // A finger moving across the middle of the screen: "left" turns a pager to the next
                // page, "right" to the previous one.
                View swiped = roots().get(roots().size() - 1);
                float from = swiped.getWidth() * (argument.equals("left") ? 0.8f : 0.2f);
                float middle = swiped.getHeight() / 2f;
                long down = SystemClock.uptimeMillis();
                swiped.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, middle, 0));
                for (int move = 1; move <= 10; move++) {
                    realTime(16);
                    swiped.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), move < 10 ? MotionEvent.ACTION_MOVE
                            : MotionEvent.ACTION_UP, from + (swiped.getWidth() - 2 * from) * move / 10, middle, 0));
                }
                break;
            case "wait":
                realTime((long) (Double.parseDouble(argument) * 1000));
                break;
            case "shot":
                View screen = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
                // As in a device's frame, views draw at the looper's time: an animation (a cover's fade-in) shows its state now.
                ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                screen.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(argument)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("(screen drawn to " + argument + ")");
                return;
            default:
                throw new IllegalArgumentException("Unknown step: " + step);
        }
        settle();
    }

    private boolean selectMenuItem(Activity activity, String title) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && title.contentEquals(String.valueOf(item.getTitle()))) {
                    // As the device does: the activity first, then its fragments.
                    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    return true;
                }
            }
        }
        return false;
    }

    /** The window's views, an open dialog's on top, and an open popup's (a menu or a window) above. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(current().getWindow().getDecorView());
        if (dialog() != null) {
            roots.add(dialog().getWindow().getDecorView());
        }
        if (popup() != null) {
            roots.add(popup());
        }
        return roots;
    }

    /** The open dialog of the activity on top, if there is one. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ownerOf(dialog.getContext()) == current() ? dialog : null;
    }

    /** The open popup of the activity on top (one left by a closed activity is gone with its window). */
    private View popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null
                && ownerOf(popup.getContentView().getContext()) == current() ? popup.getContentView().getRootView() : null;
    }

    private static Activity ownerOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private View find(String text) {
        View found = null;
        View icon = null;
        for (View root : roots()) {
            for (View view : shown(root)) {
                if (label(view).equals(text)) {
                    found = view;
                }
                if (icon == null && text.equals(iconName(view))) {
                    icon = view;
                }
            }
        }
        // A button without text or description, by its id's name: the first one shown.
        found = found == null ? icon : found;
        // A closed drawer's entries are there to be chosen, as a user opens the drawer first.
        if (found == null) {
            for (View view : all(current().getWindow().getDecorView())) {
                if (label(view).equals(text) && inDrawer(view)) {
                    found = view;
                }
            }
        }
        // A drawer list's rows below its fold, which the user scrolls to.
        if (found == null) {
            for (View view : all(current().getWindow().getDecorView())) {
                if (view instanceof android.widget.ListView && inDrawer(view)) {
                    android.widget.ListView list = (android.widget.ListView) view;
                    for (int i = 0; i < list.getCount(); i++) {
                        for (View row : all(list.getAdapter().getView(i, null, list))) {
                            if (label(row).equals(text)) {
                                found = row;
                            }
                        }
                    }
                }
            }
        }
        // A view beyond the edge of a list or scroll view in the top window, which the user
        // scrolls to: down, then up.
        List<View> roots = roots();
        for (View view : shown(roots.get(roots.size() - 1))) {
            for (int direction = 1; found == null && direction >= -1; direction -= 2) {
                for (int page = 0; found == null && view.canScrollVertically(direction) && page < 50; page++) {
                    if (view instanceof android.widget.AbsListView) {
                        ((android.widget.AbsListView) view).scrollListBy(direction * view.getHeight() / 2);
                    } else {
                        view.scrollBy(0, direction * view.getHeight() / 2);
                    }
                    for (View row : shown(view)) {
                        found = found == null && (label(row).equals(text) || text.equals(iconName(row))) ? row : found;
                    }
                }
            }
        }
        return found;
    }

    private static boolean inDrawer(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof NavigationView) {
                return true;
            }
        }
        return false;
    }

    private static EditText field(List<View> roots) {
        // A filled focused field is left for the next empty one, as a user taps the next field.
        EditText empty = null;
        EditText focused = null;
        for (View root : roots) {
            for (View view : shown(root)) {
                if (view instanceof EditText) {
                    if (view.isFocused()) {
                        focused = (EditText) view;
                    }
                    if (((EditText) view).getText().length() == 0 && (empty == null || view.isFocused())) {
                        empty = (EditText) view;
                    }
                }
            }
        }
        return empty != null ? empty : focused;
    }

    /** What the screen shows: the activity, its title, each visible text, button and list item. */
    public String screen() {
        Activity activity = current();
        CharSequence title = activity.getTitle();
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
        }
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName() + ": " + title + "\n");
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                screen.append(roots.get(i) == popup() ? "-- popup\n" : "-- dialog\n");
            }
            // A switch or checkbox without text shows its state after its row's title.
            java.util.Map<View, String> states = new java.util.HashMap<>();
            for (View view : shown(roots.get(i))) {
                if (view instanceof Checkable && label(view).isEmpty()) {
                    View rowTitle = null;
                    for (View row = view; rowTitle == null && row.getParent() instanceof View; row = (View) row.getParent()) {
                        for (View text : shown(row)) {
                            rowTitle = rowTitle == null && text instanceof TextView && !label(text).isEmpty() ? text : rowTitle;
                        }
                    }
                    states.put(rowTitle, ((Checkable) view).isChecked() ? " (checked)" : " (not checked)");
                }
            }
            for (View view : shown(roots.get(i))) {
                String label = label(view);
                if (!label.isEmpty() && (view instanceof TextView || view.getContentDescription() != null)) {
                    boolean button = view.isClickable() || view instanceof android.widget.Button;
                    String state = view instanceof Checkable && ((Checkable) view).isChecked() ? " (checked)" : states.getOrDefault(view, "");
                    screen.append(button ? "[" + label + "]" : label).append(state).append("\n");
                } else if (iconName(view) != null) {
                    screen.append("[").append(iconName(view)).append("]\n");
                } else if (view instanceof WebView) {
                    screen.append("(web page: ").append(page((WebView) view)).append(")\n");
                }
            }
        }
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            screen.append("-- toast: ").append((String) ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text")).append("\n");
        }
        for (TextToSpeech speech : SpeechEngine.started) {
            List<String> spoken = shadowOf(speech).getSpokenTextList();
            for (String text : spoken.subList(spokenShown.getOrDefault(speech, 0), spoken.size())) {
                screen.append("-- speaks: ").append(text).append("\n");
            }
            spokenShown.put(speech, spoken.size());
        }
        for (android.app.Notification notification : shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            screen.append("-- notification: ").append(notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    .append(": ").append(notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append("\n");
        }
        return screen.toString();
    }

    /** A clickable view that shows no text: its id's name, if it has one. */
    private static String iconName(View view) {
        if (!view.isClickable() || view.getId() == View.NO_ID || view instanceof WebView) {
            return null;
        }
        for (View inner : shown(view)) {
            if (!label(inner).isEmpty()) {
                return null;
            }
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    /** The address a web view loaded, or the text of the page it was given. */
    private static String page(WebView view) {
        ShadowWebView web = shadowOf(view);
        String data = web.getLastLoadDataWithBaseURL() != null && !java.util.Objects.equals(web.getLastLoadedUrl(), view.getOriginalUrl())
                ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl() == null && web.getLastLoadData() != null ? web.getLastLoadData().data : null;
        return data == null ? web.getLastLoadedUrl() : data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String label(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString().trim();
        }
        return view.getContentDescription() == null ? "" : view.getContentDescription().toString().trim();
    }

    /**
     * The views that lie on the screen, as a user sees them: not those beside a pager's page or
     * beyond a list's edge. A view without size (a web view before its page has a height) counts
     * by its place.
     */
    private static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        for (View view : all(root)) {
            Rect place = new Rect(0, 0, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
            if (view.isShown() && (view.getParent() == null || view.getParent().getChildVisibleRect(view, place, null))) {
                views.add(view);
            }
        }
        return views;
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** The device's speech engine (the start's shadow): each TextToSpeech reports itself ready. */
    @Implements(TextToSpeech.class)
    public static class SpeechEngine extends ShadowTextToSpeech {
        static final List<TextToSpeech> started = new ArrayList<>();

        @Implementation
        @Override
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine, String packageName, boolean useFallback) {
            super.__constructor__(context, listener, engine, packageName, useFallback);
            started.add(getLastTextToSpeechInstance());
            new android.os.Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
        }
    }

    /** Looper time that passes as fast as real time: the viewer's animations run on the clock. */
    private static void realTime(long millis) {
        for (long passed = 0; passed < millis; passed += 16) {
            pause(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
