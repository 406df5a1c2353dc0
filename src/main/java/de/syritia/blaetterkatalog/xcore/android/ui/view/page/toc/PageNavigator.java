/*
 * Provides a page-navigation bar that inflates its own layout and wires the first, previous, next
 * and last buttons to a CatalogPager. Until initialize supplies the pager and dispatcher, the
 * buttons do nothing. The view registers with the dispatcher as a page-change listener while
 * attached and unregisters when detached. initialize must run before the view is attached, because
 * registration happens only in onAttachedToWindow.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.CurrentPageDisplay;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation.CatalogPager;

public class PageNavigator extends FrameLayout implements de.syritia.blaetterkatalog.xcore.android.ui.PageChangeListener {

    private de.syritia.blaetterkatalog.xcore.android.ui.PageChangeUpdateDispatcher updateDispatcher;
    private CatalogPager pager;

    private CurrentPageDisplay pageLabel;

    public PageNavigator(Context context) {
        super(context);
        init();
    }

    public PageNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Also hands both objects to the inner page label. The label is found in init, which every
     * constructor runs, so it already exists when this method is called.
     */
    public void initialize(de.syritia.blaetterkatalog.xcore.android.ui.PageChangeUpdateDispatcher updateDispatcher, CatalogPager pager) {
        this.updateDispatcher = updateDispatcher;
        this.pager = pager;

        pageLabel.initialize(updateDispatcher, pager);
    }

    @Override
    public void onDisplayedPagesChanged(int[] displayedPages) {

    }

    @Override
    public void onPageListChanged(de.syritia.blaetterkatalog.xcore.binding.Page[] pageList) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // If initialize is called only after attachment, this check skips registration, and the
        // view is not registered until the next attach.
        if (updateDispatcher != null) {
            updateDispatcher.addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (updateDispatcher != null) {
            updateDispatcher.removeListener(this);
        }
    }

    /**
     * The layout is inflated straight into this FrameLayout. Each click handler checks pager for
     * null because clicks can arrive before initialize.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.page_navigator, this, true);

        findViewById(R.id.first_page_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.showFirstPage();
                }
            }
        });

        findViewById(R.id.previous_page_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.showPreviousPage();
                }
            }
        });

        findViewById(R.id.next_page_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.showNextPage();
                }
            }
        });

        findViewById(R.id.last_page_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.showLastPage();
                }
            }
        });

        // The cast assumes the page_label view in the layout is a CurrentPageDisplay.
        pageLabel = (CurrentPageDisplay) findViewById(R.id.page_label);
    }
}
