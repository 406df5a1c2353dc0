/*
 * Drives a side panel that slides in from the right to host one fragment at a time, with a
 * background view shown behind it. setup supplies the views and FragmentManager; without them show
 * and hide change only the flags. The shown and hiding flags give three states: hidden, visible
 * and sliding out. A request that arrives while the panel is visible or sliding out can be parked
 * in pendingFragment and replayed when the slide-out ends.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

import android.animation.Animator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class DetailPanel {
    private Fragment pendingFragment;
    private String pendingTag;

    private View backgroundView;
    private View panelView;
    /**
     * Measured on the first pre-draw pass and 0 before it, so a slide before the first draw
     * targets translation 0.
     */
    private int panelWidth;
    private ViewPropertyAnimator panelAnimator;

    private FragmentManager fragmentManager;
    private int containerId;
    private boolean shown;
    private boolean hiding;

    public void setup(
            View backgroundView,
            View panelView,
            int containerId,
            FragmentManager fragmentManager) {

        this.backgroundView = backgroundView;
        this.panelView = panelView;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;

        if (this.panelView != null && this.panelView.getViewTreeObserver() != null) {
            this.panelView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    public void release() {
        backgroundView = null;
        panelView = null;
        fragmentManager = null;
        // Only references are dropped; shown, hiding and any pending fragment keep their values.
        containerId = -1;
    }

    // for initial layout of the detail fragment
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Runs once: it parks the panel its own width off to the right, unregisters itself,
            // and hides the panel unless shown is already true.
            if (panelView != null) {
                panelWidth = panelView.getWidth();
                panelView.setTranslationX(panelWidth);
                panelView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!shown) {
                    panelView.setVisibility(View.GONE);
                }
            }
            return true;
        }
    };

    public void show(Fragment fragment, String tag, boolean forcedAppearance) {
        boolean fragmentFound = fragmentManager != null && fragmentManager.findFragmentByTag(tag) != null;
        if (shown || hiding) {
            if (hiding) {
                // Same tag still present and not forced: the flags are reset so slideIn's guard
                // passes. slideIn then cancels the running slide-out, and because that clears the
                // listener, the end handler never runs.
                if (fragmentFound && (forcedAppearance == false)) {
                    // we are about to show the fragment that is open anyway
                    // so we just slide it in again
                    hiding = false;
                    shown = false;
                    slideIn();
                } else {
                    // another fragment is requested or a forced appearance is required
                    pendingFragment = fragment;
                    pendingTag = tag;
                    // hide returns false here because a slide-out is already running. The queued
                    // fragment is picked up when that animation ends.
                    hide();
                }
            } else {
                // Visible with the same tag: nothing is queued, so the call just closes the panel.
                // A different tag is queued and shown after the close.
                if (!fragmentFound) {
                    pendingFragment = fragment;
                    pendingTag = tag;
                }
                hide();
            }
        } else {
            // An existing fragment with this tag is reused unless forced. Without a
            // FragmentManager no transaction runs, but the panel still slides in.
            if ((forcedAppearance || fragmentFound == false) && fragmentManager != null) {
                fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit();
            }
            slideIn();
        }

        if (panelView != null) {
            KeyboardUtils.hideKeyboard(panelView.getContext(), panelView);
        }
    }

    private void slideIn() {
        if (!shown) {
            cancelAnimation();
            shown = true;

            if (panelView != null) {
                panelView.setVisibility(View.VISIBLE);
                if (backgroundView != null) {
                    backgroundView.setVisibility(View.VISIBLE);
                }
                panelAnimator = panelView.animate();
                panelAnimator
                        .translationX(0f)
                        .setDuration(200L)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
    }

    public boolean hide() {
        // Returns true only when a slide-out starts; returns false when the panel is hidden or
        // already sliding out.
        if (isVisibleAndIdle()) {
            cancelAnimation();
            hiding = true;
            if (panelView != null) {
                panelAnimator = panelView.animate();
                panelAnimator
                        .translationX(panelWidth)
                        .setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hiding = false;
                                shown = false;
                                if (backgroundView != null) {
                                    backgroundView.setVisibility(View.INVISIBLE);
                                }
                                if (panelView != null) {
                                    panelView.setVisibility(View.GONE);
                                }
                                // Runs after the flags are reset, so the replayed show takes the
                                // not-shown branch and forces a fresh fragment transaction.
                                showPending();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .start();

                panelView.clearFocus();
            }
            return true;
        }
        return false;
    }

    private boolean isVisibleAndIdle() {
        return shown && !hiding;
    }

    private void showPending() {
        // The forced show replaces the fragment and slides in, so the following slideIn does
        // nothing because shown is already true. pendingTag stays set.
        if (pendingFragment != null) {
            show(pendingFragment, pendingTag, true);
            pendingFragment = null;
            slideIn();
        }
    }

    private void cancelAnimation() {
        if (panelAnimator != null && panelView != null) {
            panelView.clearAnimation();
            // The listener is cleared before cancel so that a hide's end handler cannot reset the
            // flags or replay a pending fragment mid-transition.
            panelAnimator.setListener(null);
            panelAnimator.cancel();
            panelAnimator = null;
        }
    }
}
