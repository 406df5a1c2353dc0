/*
 * Shows the detail view for one shelf element. The element, an optional price and the shelf are
 * looked up from string ids in the arguments bundle. newInstance fills that bundle, readArguments
 * resolves it in onCreate, and onCreateView builds a ReadableElementViewHolder when an element was
 * found. While the fragment is resumed it is registered on the Otto bus. Most events are routed
 * through bindElement, which refreshes the shown element or adopts one if none was shown. Purchase
 * events update the price, and progress events drive the wedge indicator and its label.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import dagger.android.support.DaggerFragment

import com.squareup.otto.Bus
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfSelection
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.PurchaseHolder
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.SkuDetailsMap
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.PredicateResult
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter
import de.syritia.blaetterkatalog.android.shelf.ui.event.DownloadProgress
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementCancelled
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDeleted
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDownloaded
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementPaused
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementQueued
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementSelected
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementHolder
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementWrapper
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ReadableElementViewHolder
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder
import timber.log.Timber

import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject

class ElementDetailFragment : DaggerFragment() {

    @Inject
    internal lateinit var bus: Bus

    @Inject
    internal lateinit var shelfService: ShelfRepository

    @Inject
    internal lateinit var translator: TextLookup

    @Inject
    internal lateinit var settings: Settings

    @Inject
    internal lateinit var imageRepository: CoverImageLoader

    @Inject
    internal lateinit var securityService: LoginPresenter

    /**
     * Given only through newInstance and kept in a field rather than the bundle; each view holder
     * receives it wrapped in a new ShelfItemListener.
     */
    private var listener: ElementListener? = null

    /**
     * Read only when a view holder is constructed, so changing this or showProgress afterwards
     * does not affect an existing holder.
     */
    @JvmField
    protected var showPrice: Boolean = false

    @JvmField
    protected var showProgress: Boolean = false

    /**
     * Set from the arguments in onCreate, or adopted once by bindElement while still null; after
     * that a different element passed to bindElement is ignored.
     */
    private var element: Element2? = null

    private var shelf: Shelf? = null

    private var viewHolder: ShelfElementViewHolder? = null

    private var progressIndicator: ProgressWedgeIndicator? = null

    private var progressText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate because the lookups below use the injected shelfService.
        readArguments()
    }

    private fun readArguments() {
        val arguments : Bundle? = arguments
        if(arguments != null){
            if(arguments.containsKey(ARG_ELEMENT_ID)){
                // Resolved first because the price step below needs the element to find its
                // product.
                element = shelfService.getElementByName(arguments.getString(ARG_ELEMENT_ID))
            }
            // newInstance always stores this key, even for a null price, so this branch runs
            // whenever the bundle came from there; a null price then clears the product's
            // extraData.
            if(arguments.containsKey(ARG_ELEMENT_PRICE)){
                // The local name shadows the field; it holds the first single-retail product of a
                // catalog, or null for any other element.
                val element = findAvailableProduct(element)
                element?.extraData = arguments.getString(ARG_ELEMENT_PRICE)
            }
            if(arguments.containsKey(ARG_SHELF_ID)){
                shelf = shelfService.getShelfById(arguments.getString(ARG_SHELF_ID))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions live only between onResume and onPause, so events posted while paused
        // never reach this fragment.
        bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.shelf_list_edition_kiosk_tablet_detail, container, false)

        val itemListener = ShelfItemListener(listener)
        // viewHolder stays null when the id matched no element, until bindElement adopts one.
        if (element != null) {
            viewHolder = ReadableElementViewHolder(rootView,
                    itemListener, translator, settings, securityService, showPrice, showProgress)
            viewHolder!!.bind(shelf, de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper(element), imageRepository)
        }

        // Assigned on every view creation; downloadProgress dereferences these with !!, which
        // holds because the bus is registered only after the view exists.
        progressIndicator = rootView.findViewById<View>(R.id.element_download_progress_indicator) as ProgressWedgeIndicator
        progressText = rootView.findViewById<View>(R.id.element_download_progress_text) as TextView

        return rootView
    }

    @com.squareup.otto.Subscribe
    fun downloadStarted(event: ElementPaused) {
        // Like the other element subscribers here, this only forwards the event's element;
        // bindElement decides whether it concerns this fragment.
        bindElement(event.element)
    }

    @com.squareup.otto.Subscribe
    fun downloadCanceled(event: ElementSelected) {
        bindElement(event.element)
    }

    @com.squareup.otto.Subscribe
    fun downloadRemoved(event: ElementDownloaded) {
        bindElement(event.element)
    }

    @com.squareup.otto.Subscribe
    fun downloadSuccess(event: ElementQueued) {
        bindElement(event.element)
    }

    @com.squareup.otto.Subscribe
    fun onSKUsUpdated(event: PurchaseHolder) {
        // With no sellable product the purchase update is ignored, and the shown price stays
        // whatever the arguments gave.
        val product = findAvailableProduct(element)
        if (product == null) {
            Timber.w("Unable to determine price for element: could not find product.")
            return
        }
        val price = findPrice(product, event.purchase)
        if (price != null) {
            product.extraData = price
            // Written back into the arguments so a later readArguments, for example after the
            // fragment is recreated from saved state, restores the fetched price.
            arguments?.putString(ARG_ELEMENT_PRICE, price)
            // The element is passed to itself, so bindElement takes its refresh path and pushes
            // the new price as a payload change.
            bindElement(element)
        }
    }

    @com.squareup.otto.Subscribe
    fun downloadFailed(event: ElementDeleted) {
        bindElement(event.element)
    }

    @com.squareup.otto.Subscribe
    fun downloadCompleted(event: ElementCancelled) {
        bindElement(event.element)
    }

    @com.squareup.otto.Subscribe
    fun elementFavorite(event: ElementWrapper) {
        bindElement(event.element)
    }

    @com.squareup.otto.Subscribe
    fun elementUnfavorite(event: ElementHolder) {
        bindElement(event.element)
    }

    @com.squareup.otto.Subscribe
    fun downloadProgress(event: DownloadProgress) {
        // Progress for other elements is dropped, and so is all progress while no element is
        // shown.
        if (element != null && element == event.element) {
            Timber.v("download progress - %f - %s", event.progress, event.element)
            progressIndicator!!.setProgress(event.progress)
            val locale = Locale.getDefault()
            val format = translator.translate(R.string.shelf_download_progress)
            // Both byte counts become megabytes printed with one decimal in the default locale,
            // e.g. 12.34 gives "12.3", or "12,3" where the comma is the decimal separator; the
            // translated format receives them in that order.
            val downloaded = String.format(locale, "%1\$.1f", toMegaBytes(BigDecimal(event.downloadedBytes)))
            val size = String.format(locale, "%1\$.1f", toMegaBytes(BigDecimal(event.totalBytes)))
            val text = String.format(format, downloaded, size)
            progressText!!.text = text
        }
    }

    @com.squareup.otto.Subscribe
    fun onShelfParsedUpdate(event: ShelfSelection) {
        bindElement(element)
    }

    @com.squareup.otto.Subscribe
    fun onManualUpdateFinished(event: PredicateResult) {
        bindElement(element)
    }

    // Refreshes the shown element, or binds it if none was shown yet
    fun bindElement(newValue: Element2?) {
        // Equal values, including both null, take the refresh path: changes are computed between
        // the two wrappers and sent as a payload, and a readable holder hides its element views.
        if (element == newValue) {
            val changes = ElementChanges(de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper(element), de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper(newValue))
            if(changes.hasAnyChanges()){
                viewHolder?.onPayloadChanged(changes)
            }
            if(viewHolder is ReadableElementViewHolder){
                (viewHolder as ReadableElementViewHolder).hideElementViews()
            }
        } else if (element == null) {
            element = newValue
            val rootView = view
            // Before onCreateView, or after the view is gone, view is null, so the element is
            // stored but nothing is bound until onCreateView runs.
            if (viewHolder == null && rootView != null) {
                viewHolder = ReadableElementViewHolder(rootView,
                        ShelfItemListener(listener), translator, settings, securityService, showPrice, showProgress)
            }
            viewHolder?.bind(shelf, de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper(element), imageRepository)
        }
    }

    companion object Factory {

        /**
         * Bundle keys shared by newInstance and readArguments; renaming one breaks restoring that
         * value.
         */
        private val ARG_ELEMENT_ID = "elementId"

        private val ARG_ELEMENT_PRICE = "elementPrice"

        private val ARG_SHELF_ID = "shelfId"

        fun newInstance(shelfId: String,
                        elementId: String,
                        elementPrice: String?,
                        listener: ElementListener): ElementDetailFragment {
            val fragment = ElementDetailFragment()
            val arguments = Bundle()
            arguments.putString(ARG_SHELF_ID, shelfId)
            arguments.putString(ARG_ELEMENT_ID, elementId)
            arguments.putString(ARG_ELEMENT_PRICE, elementPrice)
            fragment.arguments = arguments
            fragment.listener = listener
            return fragment
        }

        /**
         * Returns null, with a warning, when there is no inventory or it has no details for the
         * product's ident; otherwise it returns the detail's price string.
         */
        private fun findPrice(elementProduct: Product, inventory: SkuDetailsMap?): String? {
            if (inventory == null) {
                Timber.w("Unable to determine price for element: inventory is null/empty.")
                return null
            }
            if (inventory.getSkuDetails(elementProduct.productIdent) == null) {
                Timber.w("Unable to determine price for element: no sku details found for product.")
                return null
            }
            val detail = inventory.getSkuDetails(elementProduct.productIdent)
            return detail.price
        }

        /**
         * Scans the catalog's products in order and returns the first one flagged single retail,
         * or null when none is.
         */
        private fun findAvailableProduct(element: Element2?): Product? {
            if (hasProducts(element)) {
                val catalog = element as Catalog
                for (product in catalog.products) {
                    if (product.isSingleRetail) {
                        return product
                    }
                }
            }
            return null
        }

        /**
         * True only for a Catalog whose product list is non-null and non-empty.
         */
        private fun hasProducts(element: Element2?): Boolean {
            if (element is Catalog) {
                val catalog = element as Catalog?
                if (catalog?.products != null && catalog.products.size > 0) {
                    return true
                }
            }

            return false
        }
    }

    private fun toMegaBytes(inByte: BigDecimal): BigDecimal {
        // The explicit scale of 10 with half-up rounding keeps divide from throwing on a
        // non-terminating quotient, which an unscaled BigDecimal division would do.
        return inByte.divide(ShelfElementViewHolder.MEGABYTE, 10, BigDecimal.ROUND_HALF_UP)
    }
}
