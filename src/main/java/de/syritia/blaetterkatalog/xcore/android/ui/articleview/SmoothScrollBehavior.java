/*
 * Extends the app bar's scroll handling so that a scroll ending with a strong last movement keeps
 * going. onNestedPreScroll records a direction and a velocity from the latest dy, onNestedPreFling
 * notes that a real fling started, and onStopNestedScroll acts on both. Moving up expands the bar
 * with an animation when the content is predicted to reach its top; moving down flings the bar
 * and, if no fling started, the nested scroll view found by the given id. Two private support
 * library members are reached by reflection, each with a fallback if the lookup fails.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.ScrollerCompat;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * App bar behavior that continues flings between the app bar and a nested scroll view.
 */

public class SmoothScrollBehavior extends AppBarLayout.Behavior {

    private static final String TAG = "SmoothScrollBehavior";
    /**
     * Scales a single event's dy into a fling velocity; for example, dy -7 gives a velocity of
     * -140.
     */
    private static final int FLING_VELOCITY_MULTIPLIER = 20;
    /**
     * Minimum absolute dy in pixels for the last movement to count; smaller movements clear the
     * request.
     */
    private static final int SCROLL_SENSIBILITY = 5;

    private int nestedScrollViewId;

    public SmoothScrollBehavior(int nestedScrollViewId) {
        this.nestedScrollViewId = nestedScrollViewId;
    }

    /**
     * Set by onNestedPreFling and cleared at the end of every onStopNestedScroll, so it only
     * covers the current gesture.
     */
    private boolean alreadyFlung = false;
    /**
     * Only the last pre-scroll event before the stop decides this flag.
     */
    private boolean request = false;
    private boolean expand = false;
    private int velocity = 0;

    @Override
    @SuppressWarnings(value = "UnusedParameters")
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if (Math.abs(dy)>=SCROLL_SENSIBILITY){
            request = true;
            // A negative dy scrolls toward the top and so marks an expand request; the velocity
            // keeps dy's sign.
            expand = dy < 0;
            velocity = dy * FLING_VELOCITY_MULTIPLIER;
        } else {
            request = false;
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Clears a request left over from an earlier gesture.
        request = false;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {

        if (request) {
            // The id must name a NestedScrollView inside this coordinator layout, since the result
            // is cast and used without a null check.
            NestedScrollView scrollView = (NestedScrollView) coordinatorLayout
                    .findViewById(nestedScrollViewId);
            // if the user wants to expand the appbar
            if (expand) {
                // only expand when the running scroll is predicted to reach the top
                if (scrollView.getScrollY()>0 && getPredictedScrollY(scrollView)<=0){
                    expandAppBarLayoutWithVelocity(coordinatorLayout, child, velocity);
                }
            } else {
                // Hands the recorded velocity to the base fling handling for the bar, with
                // consumed set to true.
                onNestedFling(coordinatorLayout, child, target, 0, velocity, true);
                // fling the content too unless a pre-fling already happened
                if (!alreadyFlung) {
                    scrollView.fling(velocity);
                }
            }
        }
        alreadyFlung = false;
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }



    /**
     * Returns where the scroll view's current scroller will stop, or 0 on any failure, which makes
     * the expand check pass; getDeclaredField only searches the runtime class, so a subclass of
     * NestedScrollView also ends up in the fallback.
     */
    private int getPredictedScrollY(NestedScrollView scrollView) {
        // the scroller is private, so it is read through reflection
        try {
            Class<?> clazz = scrollView.getClass();
            Field scrollerField = clazz.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            ScrollerCompat mScroller = (ScrollerCompat)scrollerField.get(scrollView);
            return mScroller.getFinalY();
        } catch (Exception exception) {
            timber.log.Timber.e(exception, "Failed to get mScroller field from NestedScrollView through reflection. Will assume that the scroll reached the top.");
            return 0;
        }
    }

    /**
     * Animates the bar to offset 0 at the recorded speed; the method is looked up on the direct
     * superclass, which is AppBarLayout.Behavior only as long as this class is not itself
     * subclassed.
     */
    private void expandAppBarLayoutWithVelocity(CoordinatorLayout parent, AppBarLayout child, float velocity) {
        //use reflections to obtain a call to private "animateOffsetTo()"
        Method method = null;
        try {
            method = this.getClass()
                    .getSuperclass()
                    .getDeclaredMethod("animateOffsetTo",
                            CoordinatorLayout.class,
                            AppBarLayout.class,
                            int.class, float.class);
            method.setAccessible(true);
            method.invoke(this, parent, child, 0, velocity);
        } catch (Exception exception) {
            timber.log.Timber.e(exception, "Failed to get animateOffsetTo method from AppBarLayout.Behavior through reflection. Falling back to setExpanded.");
            // The fallback still animates the expansion but ignores the velocity.
            child.setExpanded(true, true);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // Marks that a real fling reached the coordinator, so onStopNestedScroll does not fling
        // the scroll view a second time.
        alreadyFlung = true;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

}
