/*
 * Keeps a SeekBar and its label in step with the catalog pager in both directions. The constructor
 * installs a SeekBar listener and registers this controller with the dispatcher. A page-list
 * change recomputes the step count and hides both views. A displayed-pages change shows the views,
 * moves the thumb and sets the label. A user drag turns the thumb position into a page index for
 * the pager. The mode and userIsSeeking fields are shared by both paths: mode decides the index
 * mapping, and userIsSeeking decides whether updates are ignored.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PageUtils;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation.CatalogPager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.PageMode;
import de.syritia.blaetterkatalog.xcore.binding.Page;

public class PageSliderController implements PageChangeListener
{

  private final SeekBar seekBar;
  private final TextView label;
  private Page[] pageList;
  private PageMode mode = PageMode.SINGLE_PAGE;
  /**
   * Set between the start and stop of a touch drag; while it is true, displayed-page updates leave
   * the slider alone so the thumb does not jump under the finger.
   */
  private boolean userIsSeeking;

  public PageSliderController(final SeekBar pageSlider, final TextView pageSliderLabel, final PageChangeUpdateDispatcher pageChangeDispatcher, final CatalogPager pager)
  {
    this.seekBar = pageSlider;
    this.label = pageSliderLabel;

    pageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        userIsSeeking = false;
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        userIsSeeking = true;
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags reach the pager; setProgress calls from onDisplayedPagesChanged report
        // fromUser as false, so they do not feed back into it.
        if (fromUser) {

          // in double page mode every slider step after the first covers two pages
          int pageIndex = progress;
          if (progress > 1 && mode == PageMode.DOUBLE_PAGE) {
            // Step 2 maps to index 3 and step 3 to index 5; steps 0 and 1 stay as they are.
            pageIndex = progress * 2 - 1;
          }
          pager.showPageWithIndex(pageIndex);
        }
      }
    });

    pageChangeDispatcher.addListener(this);
  }

  private int numSteps;

  public void setMode(final PageMode mode)
  {
    if (mode != this.mode) {
      this.mode = mode;
      updateDisplay();
    }
  }

  private void updateDisplay()
  {
  }

  @Override
  public void onPageListChanged(final Page[] pageList)
  {
    this.pageList = pageList;
    final int pageCount = pageList == null ? 0 : pageList.length;
    if (pageCount > 2 && mode == PageMode.DOUBLE_PAGE) {
      // With 10 pages this gives (10 + 2) / 2 = 6 steps, so the slider max is 5, which a drag maps
      // back to index 9.
      numSteps = (pageCount + 2) / 2;
    } else {
      numSteps = pageCount;
    }

    seekBar.setMax(numSteps - 1);
    // Both views stay hidden until the next displayed-pages update makes them visible.
    seekBar.setVisibility(View.INVISIBLE);
    label.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onDisplayedPagesChanged(final int[] pageNumbers)
  {
    if (userIsSeeking) {
      // no update, when user control slider
      return;
    }
    seekBar.setVisibility(View.VISIBLE);
    label.setVisibility(View.VISIBLE);
    if (pageNumbers == null || pageNumbers.length < 1) {
      // nothing to show
    } else {
      if (mode == PageMode.SINGLE_PAGE && pageNumbers.length > 1) {
        throw new RuntimeException("more that one page index - component is in single page mode !");
      }
      int index = pageNumbers[0];
      if (index > 1 && mode == PageMode.DOUBLE_PAGE) {
        index++;
        // Inverse of the drag mapping: indices 3 and 4 both give step 2, while index 2 gives step
        // 1, like index 1, so both pages of a spread share one step.
        index = index / 2;
      }
      seekBar.setProgress(index);
    }
    // The label is set even when no page numbers were passed.
    label.setText(PageUtils.getPageIndexDisplayText(pageList, pageNumbers));
  }
}
