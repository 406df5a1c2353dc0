/*
 * Shows one shelf element at a time in a ViewPager with previous and next buttons, whose icons are
 * tinted to show whether a move is possible. onCreateView resolves the two tint colors, inflates
 * the layout, wires the page listener and the buttons, then calls setupAdapter, which replaces any
 * earlier ShelfListAdapter and registers its event subscriber on the bus. Page selections, adapter
 * swaps and onStart all lead to updateButtonStates, which tints the prev icon by position zero and
 * the next icon by the last index. Tinted icons are created lazily from the button views and are
 * dropped in onDestroyView, together with the adapter's holders and its bus subscription.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import timber.log.Timber
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R

open class ShelfListSingleViewFragment : ShelfPageFragment(true), ShelfListener {

    private var viewCache6: HashMap<Any, Any>? = null

    private var adapter: ShelfListAdapter? = null
    private var shelfList: ViewPager? = null

    private var rootView: View? = null

    private var selectedTint: Int? = null
    private var disabledTint: Int? = null
    private var prevButtonIcon: Drawable? = null
    private var nextButtonIcon: Drawable? = null

    override fun createContentView(): View? {
        return rootView?.findViewById(R.id.shelf_empty_list)
    }

    override fun createEmptyStateView(): View? {
        return rootView?.findViewById(R.id.shelf_loading)
    }

    /**
     * The previous adapter's listener and bus subscriber are removed first, so repeated calls
     * leave no stale subscriber; onPageChanged ignores the count passed here and refreshes the
     * buttons from the pager's current item.
     */
    fun setupAdapter() {
        adapter?.apply {
            clearListener(this@ShelfListSingleViewFragment)
            unregisterSubscriber()
        }
        adapter = null

        adapter = createAdapter()
        adapter?.apply {
            bus.register(eventSubscriber)
            shelfList?.adapter = this
            onPageChanged(count)
        }
    }

    private fun unregisterSubscriber() {
        // Acts only when an adapter with a non-null subscriber is present, so it does nothing once
        // adapter has been set to null.
        adapter?.run {
            if (eventSubscriber != null) {
                bus.unregister(eventSubscriber)
            }
        }
    }

    protected open fun createAdapter(): ShelfListAdapter {
        return ShelfListAdapter(shelfActivity, currentGroup, currentShelf, SingleViewElementAdapter(),
                this@ShelfListSingleViewFragment, bus, shelfService, imageRepository,
                translator, settings, securityService, tabletMode, sidePanelVisible, filterController)
    }

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Resolved before anything else because updateButtonStates returns early while
        // selectedTint is null.
        selectedTint = ContextCompat.getColor(context, R.color.base_tint_color)
        disabledTint = ContextCompat.getColor(context, R.color.base_tint_color_disabled)

        rootView = inflater?.inflate(R.layout.shelf_page_single_view, container,
                false)
        rootView?.run {
            shelfList = findViewById(R.id.shelf_page_single_view_element)
            shelfList?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int,
                                            positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {
                    updateButtonStates(position)
                }
            })

            setBackgroundColor(ContextCompat.getColor(this@ShelfListSingleViewFragment.context,
                    R.color.media_shelf_singlview_background_color))

            tag = container?.tag

            findViewById<View>(R.id.shelf_page_single_view_next)
                    .setOnClickListener { shelfList?.apply { currentItem += 1 } }
            findViewById<View>(R.id.shelf_page_single_view_prev)
                    .setOnClickListener { shelfList?.apply { currentItem -= 1 } }
        }

        // setupAdapter triggers a button update here, but the fragment's view is not set until
        // onCreateView returns, so loadTintedIcon finds no buttons yet and nothing is cached;
        // onStart repeats the update once the view is attached.
        setupAdapter()

        return rootView
    }

    override fun onStart() {
        super.onStart()

        updateButtonStates(shelfList!!.currentItem)
    }

    private fun updateButtonStates(position: Int) {
        if (selectedTint == null) return
        updatePrevButton(position)
        updateNextButton(position)
    }

    override fun onDestroyView() {
        shelfList?.run {
            val pagerAdapter = adapter
            if (pagerAdapter is ShelfListAdapter) {
                // Holders are released before super.onDestroyView and before the subscriber is
                // unregistered, while the pager still holds the adapter.
                pagerAdapter.releaseAllHolders()
            }
        }
        unregisterSubscriber()
        adapter = null

        super.onDestroyView()

        // The cached drawables belong to the destroyed buttons and must be loaded again from the
        // next view.
        prevButtonIcon = null
        nextButtonIcon = null
        clearViewCache()
    }

    private fun updateNextButton(position: Int) {
        val pagerAdapter = shelfList!!.adapter
        // Example: with 5 pages, position 4 meets 4 >= 4 and disables next, while position 3
        // enables it; a missing adapter also disables it and logs a count of 0.
        if (pagerAdapter == null || position >= pagerAdapter.getCount() - 1) {
            Timber.d("position is %d, child count is %d - deactivate buttonNext",
                    position, pagerAdapter?.getCount() ?: 0)
            getNextButtonIcon()?.apply {
                DrawableCompat.setTint(this, disabledTint!!)
            }
        } else {
            getNextButtonIcon()?.apply {
                DrawableCompat.setTint(this, selectedTint!!)
            }
        }
    }

    private fun updatePrevButton(position: Int) {
        // Only the first page disables prev; the adapter is not consulted, so an empty pager at
        // position 0 also shows prev disabled.
        if (position == 0) {
            getPrevButtonIcon()?.apply {
                DrawableCompat.setTint(this, disabledTint!!)
            }
            Timber.d("position is %d, deactivate buttonPrev", position)
        } else {
            getPrevButtonIcon()?.apply {
                DrawableCompat.setTint(this, selectedTint!!)
            }
        }
    }

    private fun getPrevButtonIcon(): Drawable? {
        // A failed lookup leaves the field null, so the lookup is retried on the next call rather
        // than caching the failure.
        if (prevButtonIcon == null) {
            prevButtonIcon = loadTintedIcon(R.id.shelf_page_single_view_prev)
        }
        return prevButtonIcon
    }

    private fun getNextButtonIcon(): Drawable? {
        if (nextButtonIcon == null) {
            nextButtonIcon = loadTintedIcon(R.id.shelf_page_single_view_next)
        }
        return nextButtonIcon
    }

    // Wraps the button's drawable so it can be tinted independently
    private fun loadTintedIcon(id: Int): Drawable? {
        // mutate gives the wrapper its own state, so the tint does not spread to other users of
        // the same drawable, and setImageDrawable makes the button show the tintable copy; a view
        // that is missing or is not an ImageView yields null.
        var icon = view?.findViewById<View>(id)

        if (icon is ImageView) {
            var procDrawable = DrawableCompat.wrap(icon.drawable)
            procDrawable.mutate()
            icon.setImageDrawable(procDrawable)
            return procDrawable
        }
        return null
    }

    override fun onPageChanged(position: Int) {
        updateButtonStates(shelfList!!.currentItem)
    }

    override fun clearViewCache() {
        viewCache6?.clear()
    }

    inner class SingleViewElementAdapter : ShelfItemHandler(
            shelfService, downloader, downloadRemover,
            translator, context, bus, inAppPurchasor) {

        override fun onElementFavorited(element: Element2) {
            // A readable element is opened directly; otherwise an element with sub-items is
            // previewed in a dialog, and any other element is ignored.
            if (isReadable(element)) {
                selectElement(element)
            }
            else if (hasSubItems(element)) {
                showPreviewDialog(element as Catalog)
            }
        }

    }

}
