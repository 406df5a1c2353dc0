/*
 * Decides what a back press does in the shelf activity by trying steps in a fixed order until one
 * handles it: an open start drawer pages back or closes, then the fragment back stack pops, then
 * the activity's current drawer page action runs, and last comes a two-press exit. Each step sets
 * the activity's drawer indicator to match the new state. The time of the last hinted press is the
 * only state kept between calls.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDismissedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationDrawerPager;

public final class BackNavigationHandler {
    public static final Companion Companion = new Companion();
    private final ShelfActivity activity;
    private final LocalizationSettings localizer;
    /**
     * Milliseconds of the last press that showed the exit hint; it starts at 0 and is reset to 0
     * after a successful pop on the exit path.
     */
    private long lastBackPressTime;

    public BackNavigationHandler(ShelfActivity activity, LocalizationSettings localizer) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(localizer, "localizer");
        this.activity = activity;
        this.localizer = localizer;
    }

    /**
     * Returns true if a step handled the press; on the exit step it is true only when the activity
     * finishes, so a press that just shows the hint returns false.
     */
    public final boolean handleBack() {
        boolean consumed = handleDrawerBack();
        if (!consumed) {
            // At most one entry is popped; the indicator goes off while entries remain and back
            // on, with the title refreshed, once the stack is empty.
            BackResult pop = popFragmentAndGetResult();
            android.support.v7.app.ActionBarDrawerToggle drawerToggle;
            switch (pop) {
                case POPPED:
                    drawerToggle = activity.getDrawerToggle();
                    if (drawerToggle != null) {
                        drawerToggle.setDrawerIndicatorEnabled(false);
                    }
                    consumed = true;
                    break;
                case POPPED_AND_EMPTY:
                    drawerToggle = activity.getDrawerToggle();
                    if (drawerToggle != null) {
                        drawerToggle.setDrawerIndicatorEnabled(true);
                    }
                    activity.updateActionBarTitle();
                    consumed = true;
                    break;
                case NOOP:
                    consumed = false;
                    break;
                default:
                    // Unreachable with the three current constants.
                    throw new NoWhenBranchMatchedException();
            }
        }
        if (!consumed) {
            // Only reached when nothing was popped, so a drawer page action never runs together
            // with a fragment pop.
            DrawerAction pop2 = readDrawerAction();
            android.support.v7.app.ActionBarDrawerToggle drawerToggle2;
            switch (pop2) {
                case REACHED_ROOT:
                    drawerToggle2 = activity.getDrawerToggle();
                    if (drawerToggle2 != null) {
                        drawerToggle2.setDrawerIndicatorEnabled(true);
                    }
                    consumed = true;
                    break;
                case GROUP_UP:
                    drawerToggle2 = activity.getDrawerToggle();
                    if (drawerToggle2 != null) {
                        drawerToggle2.setDrawerIndicatorEnabled(false);
                    }
                    consumed = true;
                    break;
                case NO_ACTION:
                    consumed = false;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        if (!consumed) {
            return exitOnDoubleBack();
        }
        return consumed;
    }

    // A second back press within 2 seconds (or a non-empty back stack) leaves; otherwise a hint is shown.
    private boolean exitOnDoubleBack() {
        boolean finished = false;
        // Example: a press at 10000 ms stores 10000 and shows the hint; a press at 11500 ms passes
        // because 12000 > 11500, and with an empty stack the pop fails and the activity finishes.
        if (lastBackPressTime + 2000 > System.currentTimeMillis() ||
                activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (!activity.getSupportFragmentManager().popBackStackImmediate()) {
                activity.supportFinishAfterTransition();
                finished = true;
            } else {
                // The pop handled the press but restarts the two-press sequence.
                lastBackPressTime = 0;
            }
        } else {
            lastBackPressTime = System.currentTimeMillis();
            CharSequence textTwiceToClose = this.localizer.getTexts().getString(R.string.press_button_back_twice_to_close);
            Toast.makeText(activity, textTwiceToClose, Toast.LENGTH_SHORT).show();
        }
        return finished;
    }

    private DrawerAction readDrawerAction() {
        return activity.getCurrentPageAction();
    }

    private BackResult popFragmentAndGetResult() {
        // Example: with one entry the pop succeeds and the count drops to 0, giving
        // POPPED_AND_EMPTY; with two entries it gives POPPED.
        boolean popped = activity.getSupportFragmentManager().popBackStackImmediate();
        if (popped && activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Checked after the pop, so the activity is told the wizard closed when a wizard
            // fragment is what the content container now holds.
            if (isWizardFragmentShown()) {
                activity.onWizardClosed(new WizardDismissedEvent());
            }
            return BackResult.POPPED_AND_EMPTY;
        } else if (popped) {
            if (isWizardFragmentShown()) {
                activity.onWizardClosed(new WizardDismissedEvent());
            }
            return BackResult.POPPED;
        } else {
            return BackResult.NOOP;
        }
    }

    private boolean isWizardFragmentShown() {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // A null manager or an empty content container yields false.
        Fragment fragment = supportFragmentManager != null ? supportFragmentManager.findFragmentById(activity.getContentViewId()) : null;
        return fragment != null && fragment instanceof WizardDialogFragment;
    }

    private boolean handleDrawerBack() {
        DrawerLayout drawerLayout = activity.getDrawerLayout();
        // 8388611 is Gravity.START
        if (Intrinsics.areEqual(drawerLayout != null ? Boolean.valueOf(drawerLayout.isDrawerOpen(8388611)) : null, (Object) true)) {
            NavigationDrawerPager navigationDrawerPager = activity.getNavigationDrawerPager();
            if (navigationDrawerPager != null) {
                // Example: on page 2 back moves to page 1 with animation; on page 0 the drawer
                // closes. A missing pager leaves the press unhandled.
                if (navigationDrawerPager.getCurrentItem() > 0) {
                    navigationDrawerPager.setCurrentItem(navigationDrawerPager.getCurrentItem() - 1, true);
                    return true;
                } else if (navigationDrawerPager.getCurrentItem() == 0) {
                    activity.closeDrawer();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Outcome of one pop attempt, used only inside handleBack.
     */
    enum BackResult {
        NOOP,
        POPPED,
        POPPED_AND_EMPTY
    }

    public static final class Companion {
        private Companion() {}
    }
}
