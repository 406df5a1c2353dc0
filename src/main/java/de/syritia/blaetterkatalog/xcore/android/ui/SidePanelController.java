/*
 * Slides a side panel in and out horizontally and swaps the fragment shown in its content
 * container. Two flags track its state. panelIsOpen becomes true when opening starts and stays
 * true through the closing animation, while panelIsClosing marks that closing animation. A
 * fragment requested while the panel must first close is held in nextFragmentToShow and shown when
 * the close animation ends, which opens the panel again. A one-shot pre-draw listener records the
 * panel width, which serves as the off-screen translation for the closed position.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.animation.Animator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.xcore.android.R;

public class SidePanelController
{

  private static final int PANEL_ANIMATION_DURATION = 200;

  /**
   * Optional container whose visibility follows the panel: visible on open, invisible after the
   * close animation; null when built with the two-argument constructor.
   */
  final View parent;
  final View sidePanel;
  boolean panelIsClosing;
  boolean panelIsOpen;
  private ViewPropertyAnimator animator;
  /**
   * Fragment queued to be shown after the running close animation ends; it is cleared when shown,
   * or when a reopen cancels the close.
   */
  private Fragment nextFragmentToShow;

  private final FragmentManager fragmentManager;

  /**
   * Width measured at the first pre-draw; closePanel slides the panel by this amount to hide it.
   */
  private int panelWidth;

  public SidePanelController(final View sidePanel, final FragmentManager fragmentManager, final View parentContainer)
  {
    this.sidePanel = sidePanel;
    this.fragmentManager = fragmentManager;
    this.parent = parentContainer;
    addOnPreDrawListener();
  }

  public SidePanelController(final View sidePanel, final FragmentManager fragmentManager)
  {
    this.sidePanel = sidePanel;
    this.fragmentManager = fragmentManager;
    this.parent = null;
    addOnPreDrawListener();
  }

  private void addOnPreDrawListener()
  {
    if (sidePanel != null) {
      // once measured, move the panel off-screen by its own width
      sidePanel.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw()
        {
          // Removed on its first call, so the width is measured and the panel moved off-screen
          // only once.
          sidePanel.getViewTreeObserver().removeOnPreDrawListener(this);
          panelWidth = sidePanel.getWidth();
          sidePanel.setTranslationX(panelWidth);
          // The panel is hidden only when no open was requested before the first draw.
          if (!panelIsOpen) {
            sidePanel.setVisibility(View.GONE);
          }
          return true;
        }
      });
    }
  }

  public Fragment getCurrentFragmentOfType(Class theClazz)
  {
    final Fragment currentFragment = fragmentManager.findFragmentById(R.id.right_side_menu_content);
    // Exact class match: an instance of a subclass of theClazz yields null.
    if (currentFragment != null && currentFragment.getClass() == theClazz) {
      return currentFragment;
    } else {
      return null;
    }
  }

  public void showOrHideFragment(final Fragment fragment, final boolean forceRefresh)
  {
    final Fragment currentFragment = fragmentManager.findFragmentById(R.id.right_side_menu_content);
    boolean sameFragment = false;
    // Same means same runtime class, not the same instance, so a new instance of the shown type
    // counts as already shown.
    if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
      sameFragment = true;
    }

    // Closed and idle: open the panel, and swap in the fragment unless the same type is shown and
    // no refresh is forced.
    if (!panelIsOpen && !panelIsClosing) {
      openPanel();
      if (!sameFragment || forceRefresh) {
        if (currentFragment != null) {
          fragmentManager.beginTransaction().remove(currentFragment).commit();
        }
        fragmentManager.beginTransaction().replace(R.id.right_side_menu_content, fragment).commit();
      }
    } else if (panelIsClosing) {
      if (sameFragment && !forceRefresh) {
        // Reopens with the content still shown; a fragment queued by an earlier click is dropped.
        nextFragmentToShow = null;
        // Clearing both flags lets openPanel pass its guard; its stopAnimator detaches the close
        // listener, so the pending close end never hides the panel.
        panelIsClosing = false;
        panelIsOpen = false;
        openPanel();
      } else {
        // closePanel does nothing while a close is running, so the queued fragment is picked up by
        // that animation's end handler.
        nextFragmentToShow = fragment;

        closePanel();
      }
    } else {
      // Open: the panel closes in every case, acting as a toggle; a fragment of a different type
      // is queued, so the panel reopens with it afterwards.
      if (!sameFragment) {
        nextFragmentToShow = fragment;
      }

      closePanel();
    }
    KeyboardUtils.hideKeyboard(sidePanel.getContext(), sidePanel);
  }

  public void showOrRefreshFragment(final Fragment fragment)
  {
    // Unlike showOrHideFragment, this always replaces the content, even with the same type, and
    // never closes the panel.
    openPanel();
    fragmentManager.beginTransaction().replace(R.id.right_side_menu_content, fragment).commit();
    KeyboardUtils.hideKeyboard(sidePanel.getContext(), sidePanel);
  }

  public void openPanel()
  {
    // No-op when panelIsOpen is set, including during a close; showOrHideFragment clears the flags
    // first when it wants to reopen mid-close.
    if (!panelIsOpen) {
      // then animate
      stopAnimator();
      panelIsOpen = true;
      sidePanel.setVisibility(View.VISIBLE);
      if (parent != null) {
        parent.setVisibility(View.VISIBLE);
      }
      animator = sidePanel.animate();
      animator
          .translationX(0)
          .setDuration(PANEL_ANIMATION_DURATION)
          .setInterpolator(new DecelerateInterpolator())
          .start();
    }
  }


  public void closePanel()
  {
    // Ignored when the panel is closed or already closing, so a running close is never restarted.
    if (panelIsOpen && !panelIsClosing) {
      stopAnimator();
      panelIsClosing = true;
      animator = sidePanel.animate();
      animator.translationX(panelWidth)
          .setDuration(PANEL_ANIMATION_DURATION)
          .setInterpolator(new AccelerateInterpolator());
      animator.setListener(new Animator.AnimatorListener()
      {
        @Override
        public void onAnimationStart(Animator animation)
        {
          // do nothing
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
          panelIsClosing = false;
          panelIsOpen = false;
          sidePanel.setVisibility(View.GONE);
          if (parent != null) {
            parent.setVisibility(View.INVISIBLE);
          }
          // Runs after the flags are cleared, so a queued fragment goes through the closed branch
          // of showOrHideFragment and reopens the panel.
          checkForNextFragmentToShow();
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {
          // do nothing
        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {
          // do nothing
        }
      }).start();
      sidePanel.clearFocus();
    }
  }


  public boolean panelIsOpen()
  {
    // The panelIsOpen field stays true during the close animation; this method reports false as
    // soon as closing starts.
    return panelIsOpen && !panelIsClosing;
  }

  void checkForNextFragmentToShow()
  {
    if (nextFragmentToShow != null) {
      // Passing true for forceRefresh makes the queued fragment replace the content even if its
      // type matches the one already shown.
      showOrHideFragment(nextFragmentToShow, true);
      nextFragmentToShow = null;
      openPanel();

    }
  }

  private void stopAnimator()
  {
    if (animator != null) {
      sidePanel.clearAnimation();
      // The listener is detached before cancel so that a cancelled close cannot run its end
      // handler and mark the panel closed.
      animator.setListener(null);
      animator.cancel();
      animator = null;
    }
  }


}
