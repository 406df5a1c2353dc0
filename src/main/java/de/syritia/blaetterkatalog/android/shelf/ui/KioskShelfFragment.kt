/*
 * A shelf grid that shows the element list beside a detail pane, which is a child
 * ElementDetailFragment placed in edition_detail_container. The selection lives in
 * selectedElement. showElement records it and swaps in a new detail fragment under FRAGMENT_TAG,
 * and the detailFragment getter finds that fragment again by the same tag. When the list content
 * changes, resetFilter reconciles the pane by clearing it, creating it, switching it to another
 * element, refreshing it in place or replacing it. getGridColumns sizes the list from the screen
 * width in dp, counting only the share the list occupies next to the pane.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ProductContainer
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType
import timber.log.Timber
import java.math.BigDecimal
import java.util.HashMap

class KioskShelfFragment : ShelfGridFragment(), ShelfListener {

    /**
     * The element whose details the pane shows. It is assigned only in showElement, and it may
     * become null there while the existing detail fragment stays in place.
     */
    private var selectedElement: Element2? = null

    /**
     * Enum values are compared by name, and a missing current shelf counts as false.
     */
    private val isDefaultOrSpecialsShelf: Boolean
        get() {
            val shelfType = currentShelf?.shelfType ?: return false

            return shelfType.name == ShelfType.DEFAULT.name || shelfType.name == ShelfType.SPECIALS.name
        }

    protected fun currentSelection(): Element2? {
        return selectedElement
    }

    /**
     * Looked up by tag on each access, so it reflects what the child fragment manager holds and
     * may be null or another fragment type.
     */
    private val detailFragment: Fragment?
        get() = childFragmentManager.findFragmentByTag(FRAGMENT_TAG)

    override val layoutResId: Int
        get() = R.layout.shelf_kiosk_view

    override val catalogContainerId: Int
        get() = R.id.catalog_container

    override val emptyListId: Int
        get() = R.id.shelf_empty_list

    override val loadingId: Int
        get() = R.id.shelf_loading

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On view creation the pane opens with the first ProductContainer of the group, without
        // animation. If there is none, no detail fragment is added.
        val selectedElement = findFirstProductElement(currentGroup)
        showElement(selectedElement, currentShelf, false)
    }

    private val isListEmpty: Boolean
        get() {
            // A missing recycler view or adapter counts as empty, not only an adapter with zero
            // items.
            if (recyclerView == null) {
                return true
            }

            if (recyclerView!!.adapter == null) {
                return true
            }

            return recyclerView!!.adapter!!.itemCount == 0
        }

    private val isSelectedElementListed: Boolean
        get() {
            val isListEmpty = isListEmpty
            val detailFragment = detailFragment
            // The check needs a non-empty list, an ElementDetailFragment in the pane and a
            // selection.
            if (isListEmpty || detailFragment !is ElementDetailFragment) {
                return false
            }

            val elements = currentGroup?.elements ?: return false
            val selectedElement = selectedElement
            if (elements.isEmpty() || selectedElement == null) {
                return false
            }

            for (element in elements) {
                // Matches by identifier rather than equality, so a refreshed instance of the same
                // element still counts as listed.
                if (element.identifier == selectedElement.identifier) {
                    return true
                }
            }

            return false
        }

    private fun applyOfflineFilter(beingOffline: Boolean): Boolean {
        val selectedElement = selectedElement
        // True only when offline, on a DEFAULT or SPECIALS shelf, with a selection other than the
        // shelf's first element. The shelf must have at least one element, because elements[0] is
        // read.
        val applyOfflineFilter = (beingOffline
                && isDefaultOrSpecialsShelf
                && selectedElement != null)
        return applyOfflineFilter && selectedElement!!.identifier != currentShelf!!.elements[0].identifier
    }

    private fun resolveShelfId(id: String): Element2? {
        // Returns the current group's element with this identifier, or null. currentGroup must be
        // non-null.
        return currentGroup!!.elements.firstOrNull { it.identifier == id }
    }

    override fun onPageChanged(childCount: Int) {
        super.onPageChanged(childCount)

        // A page with no children leaves nothing to detail, so the pane is removed.
        if (childCount <= 0) {
            clearDetailFragment()
        }
    }

    override fun createAdapter(): ShelfListAdapter2 {
        return KioskTabletShelfAdapter(

                shelfActivity,
                currentGroup,

                currentShelf,
                createElementListener(),
                bus,
                shelfService,
                imageRepository,

                translator,
                settings,
                securityService,
                tabletMode,

                sidePanelVisible,
                backHandler,
                filterController)
    }

    override fun createElementListener(): ElementListener {
        // List clicks use forceDetail false, while the detail pane gets its own handler with true
        // in createDetailFragment.
        return KioskElementClickHandler(false)
    }

    private inner class KioskElementClickHandler constructor(private val forceDetail: Boolean?) : ShelfItemHandler(shelfService, downloader, downloadRemover, translator, context, bus, inAppPurchasor) {
        /**
         * With forceDetail and a readable element, choosing acts like favouriting. Otherwise a new
         * element is shown with a fade, and choosing the current one again opens the preview
         * dialog, but only if it has sub-items.
         */
        override fun onElementChosen(element: Element2) {
            if (forceDetail!! && isReadable(element)) {
                onElementFavorited(element)
            } else if (currentSelection() == null || currentSelection() != element) {
                showElement(element, currentShelf, true)
            } else {
                if (currentSelection() != element) {
                    return
                }

                if (!hasSubItems(element)) {
                    return
                }

                // The cast assumes that a selected element with sub-items is a Catalog.
                showPreviewDialog(element as Catalog)
            }
        }

        override fun onElementFavorited(element: Element2) {
            selectElement(element)
        }
    }

    private fun resolveSelectedElement(targetContainer: ElementContainer?): Element2? {
        // Keeps the selection while the target container still contains it by equality, otherwise
        // falls back to the first ProductContainer. targetContainer must be non-null whenever a
        // selection exists.
        return if (selectedElement == null || !targetContainer!!.elements.contains(selectedElement)) findFirstProductElement(targetContainer) else selectedElement

    }

    private fun findFirstProductElement(elementHolder: ElementContainer?): Element2? {
        if (elementHolder == null || elementHolder.elements.isEmpty()) {
            return null
        }

        // Elements that are not ProductContainers are skipped, so the result is null for a null or
        // empty container or one with no product containers.
        for (item in elementHolder.elements) {
            if (item is ProductContainer) {
                return item
            }
        }

        return null
    }

    protected fun showElement(element2: Element2?, currentShelf: Shelf?, forceUpdate: Boolean) {
        // The field is set before the fragment is built, so currentSelection reflects the new
        // element at once. forceUpdate only decides whether the swap fades.
        selectedElement = element2

        if (selectedElement != null) {
            showDetailFragment(createDetailFragment(selectedElement!!, currentShelf), forceUpdate)
        }
    }

    protected fun updateDetailElement(element2: Element2?) {
        val detailFragment = detailFragment

        // Rebinds the existing pane without replacing it, but only when this element is still the
        // selection by equality.
        if (selectedElement == element2 && detailFragment is ElementDetailFragment) {
            detailFragment.bindElement(element2)
        }
    }

    private fun showDetailFragment(detailFragment: ElementDetailFragment, forceUpdate: Boolean) {
        val transaction = childFragmentManager.beginTransaction()

        if (forceUpdate) {
            transaction.setCustomAnimations(R.anim.shelf_fade_in, R.anim.shelf_fade_out)
        }

        // Using FRAGMENT_TAG here is what lets the detailFragment getter and clearDetailFragment
        // find this fragment. commit() is asynchronous, so the getter can briefly still return the
        // previous one.
        transaction.replace(R.id.edition_detail_container, detailFragment, FRAGMENT_TAG)
                .commit()
    }

    private fun clearDetailFragment() {
        val detailFragment = detailFragment

        if (detailFragment != null) {
            childFragmentManager.beginTransaction()
                    .remove(detailFragment)
                    .commit()
        }
    }

    private fun scaleForLayout(pScreenWidth: BigDecimal, isLandscape: Boolean): BigDecimal {
        // For example, a landscape width of 1280 dp gives 640.0 dp and a portrait width of 800 dp
        // gives 264.00 dp.
        return if (isLandscape)
            pScreenWidth.multiply(BigDecimal("0.5"))
        else
            pScreenWidth.multiply(BigDecimal("0.33"))
    }

    /**
     * In landscape about half of the screen width is used for the list, otherwise about one third.
     *
     * Thats basically why the available space for the list is calculated by "screenWidth x 0.5 or x 0.33".
     *
     * @return number of columns to use
     */
    override fun getGridColumns(): Int {
        // Example: 1920×1200 px at density 1.5 gives 1280×800 dp, with scale-0 division
        // truncating. Width ≥ height counts as landscape, so the space is 640.0. Dividing by 220
        // at scale 1 gives 2.9, which truncates to 2 columns.
        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)

        val screenWidth = BigDecimal(metrics.widthPixels).divide(BigDecimal(metrics.density.toDouble()), BigDecimal.ROUND_DOWN)
        val screenHeight = BigDecimal(metrics.heightPixels).divide(BigDecimal(metrics.density.toDouble()), BigDecimal.ROUND_DOWN)
        val horizontalSpace = scaleForLayout(screenWidth, screenWidth.subtract(screenHeight).toFloat() >= 0)
        val widthPerItem = BigDecimal(220)

        val columnsFloat = horizontalSpace.divide(widthPerItem, BigDecimal.ROUND_DOWN)
        Timber.v("%s: container: %f - screen: %f - itemWidth: %f - grids: %f", this.javaClass.simpleName, horizontalSpace, screenWidth, widthPerItem, columnsFloat)
        // Never returns fewer than one column, even when the space is under 220 dp.
        return Math.max(1, columnsFloat.toInt())
    }

    private fun createDetailFragment(element: Element2, shelf: Shelf?): ElementDetailFragment {
        // Prefers the element's own shelf. The passed shelf must be non-null only when the element
        // has none.
        val identifier = if (element.shelf != null) element.shelf.identifier else shelf!!.identifier
        return ElementDetailFragment.newInstance(identifier, element.identifier, getPriceText(element), KioskElementClickHandler(true))
    }

    private fun getPriceText(element2: Element2?): String? {
        // The price text is extraData of the first single-retail product. It is null for anything
        // that is not a Catalog with products, or when no product is single-retail.
        val product = findProduct(element2) ?: return null

        return product.extraData
    }

    private fun findProduct(element: Element2?): Product? {
        return if (!isProductContainer(element)) {
            null
        } else (element as Catalog).products.firstOrNull { it.isSingleRetail }
    }

    private fun isProductContainer(element2: Element2?): Boolean {
        return element2 is Catalog && element2.products.size > 0
    }

    /**
     * Branch order matters: an empty list clears the pane, then a missing pane is created, then
     * the offline filter switches to the first product, then a still-listed selection is
     * refreshed, and otherwise the pane is replaced by the next best element.
     */
    fun resetFilter(beingOffline: Boolean) {
        if (isListEmpty) {
            Timber.d("Shelf-List is empty. Just clearing detail-view.")
            clearDetailFragment()
        } else if (detailFragment !is ElementDetailFragment) {
            val element2 = resolveSelectedElement(currentGroup)
            Timber.d("Detail-View not yet initialized. Initializing with next best edition: '%s'.", element2)
            showElement(element2, currentShelf, false)
        } else if (applyOfflineFilter(beingOffline)) {
            val element2 = findFirstProductElement(currentGroup)
            Timber.d("Latest element has changed. Updating to that element: '%s'.", element2)
            showElement(element2, currentShelf, false)
        } else if (isSelectedElementListed) {
            val currentSelection = currentSelection()
            // The non-null assertion relies on isSelectedElementListed having already required a
            // selection.
            val item = resolveShelfId(currentSelection!!.identifier)
            Timber.d("Detail-View already contains existing element. Updating that element with latest from datamodel: '%s'.", item)
            updateDetailElement(item)
        } else {
            val nextBest = resolveSelectedElement(currentGroup)
            Timber.d("Detail-View element no longer exists. Emptying detail-view and next-best: '%s'.", nextBest)
            // The old pane is removed before showElement so that a null next-best element leaves
            // the pane empty rather than stale.
            clearDetailFragment()
            showElement(nextBest, currentShelf, false)
        }
    }

    private var viewCache1: HashMap<Any, Any>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        if (viewCache1 != null) viewCache1!!.clear()
    }

    companion object COMPANION {
        /**
         * The single tag shared by showDetailFragment, the detailFragment getter and
         * clearDetailFragment.
         */
        private val FRAGMENT_TAG = "shelfpage_kiosk_tablet_detailfragment"
    }
}
