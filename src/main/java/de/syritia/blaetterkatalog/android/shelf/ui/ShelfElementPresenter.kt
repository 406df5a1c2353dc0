/*
 * Presents one shelf element on a cover view. bind resolves the element by identifier, or takes
 * the repository's root element when the identifier is blank, and renders the element's flag,
 * availability, error, retry or loading state. bind also registers on the Otto bus, and download
 * events whose element identifier matches then update the view. Clicks and download-control
 * actions go to the item controller, and hasProducts and isDownloadable choose between opening the
 * element, showing purchase details and downloading. unbind clears the view and element and
 * unregisters from the bus.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.content.Context
import android.net.Uri
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfItemController
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView
import de.syritia.blaetterkatalog.android.shelf.ui.event.DownloadProgress
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementCancelled
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDeleted
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementQueued
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementSelected
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl
import java.math.BigDecimal
import java.util.Locale

class ShelfElementPresenter(private val bus: Bus, private val shelfService: ShelfRepository, private val purchaseManager: PurchaseView?, private val elementInteractor: ShelfItemController, private val localizer: LocalizationSettings, private val context: Context) {

    private var view: CoverView? = null
    /**
     * Assigned only by updateView during bind and nulled by unbind. While it is null, the clicks
     * do nothing and the download-status actions pass null to the controller.
     */
    private var shelfElement: Element2? = null
    private var disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * An element is opened when it is purchased or has a preview URL and is not locked. Otherwise
     * a purchasable catalog shows its details, and any other element is ignored.
     */
    fun onPrimaryClick() {
        if (isDownloadable()) {

            elementInteractor.openElement(shelfElement)
        } else if (hasProducts()) {
            val catalog = shelfElement as Catalog

            elementInteractor.showElementDetails(catalog)
        }
    }

    /**
     * The selection flag chooses between an online refresh and a local update. The view's loading
     * state takes isFavorite from the element the controller returns, or false when it returns
     * null. The stored element is not replaced.
     */
    fun updateSelected(selectedServer: Boolean) {
        shelfElement?.let { element ->
            val edition = if(selectedServer) elementInteractor.refreshOnlineElement(element) else elementInteractor.updateElement(element)

            view?.setLoading(edition?.isFavorite ?: false)
        }
    }

    /**
     * UPDATE_AVAILABLE downloads just like DOWNLOAD, and PROGRESS asks the controller to remove
     * the running download. PURCHASE does nothing unless the element is a purchasable catalog, and
     * any other status is only logged.
     */
    fun onDownloadStatus(status: EditionDownloadControl.Status) {
        if (status == EditionDownloadControl.Status.DOWNLOAD) {
            elementInteractor.downloadElement(shelfElement)
        } else if (status == EditionDownloadControl.Status.PURCHASE) {
            if (hasProducts()) {
                val catalog = shelfElement as Catalog

                elementInteractor.showElementDetails(catalog)

            }
        } else if (status == EditionDownloadControl.Status.DELETE) {
            elementInteractor.confirmDelete(shelfElement)
        } else if (status == EditionDownloadControl.Status.PROGRESS) {
            elementInteractor.removeDownload(shelfElement)
        } else if (status == EditionDownloadControl.Status.UPDATE_AVAILABLE) {
            elementInteractor.downloadElement(shelfElement)
        } else {
            timber.log.Timber.i("Unhandled EditionDownloadControl.Status '%s'", status.name)
        }
    }

    fun loadCover() {
        shelfElement?.let { loadCoverImage(it.coverUrl) }
    }

    fun onDetailsClick() {
        shelfElement?.let { elementInteractor.openElement(it) }
    }

    /**
     * Uses the same controller call as the PROGRESS status in onDownloadStatus.
     */
    fun refreshProgress() {
        elementInteractor.removeDownload(shelfElement)
    }

    /**
     * Registration happens before the view and element are set. updateView then looks up the
     * element and draws its initial state.
     */
    fun bind(view: CoverView?, identifier: String?) {
        bus.register(this)
        this.view = view
        updateView(identifier)
    }

    fun unbind() {
        bus.unregister(this)
        view = null
        shelfElement = null
        disposables.dispose()
    }

    @Subscribe
    @Suppress("unused")
    fun onDownloadProgress(event: DownloadProgress) {
        if (event.element.identifier == shelfElement?.identifier) {
            val format = localizer.translator.translate(R.string.shelf_download_progress)
            // Both byte counts become megabytes printed with one decimal in the default locale.
            // For example, 1572864 downloaded of 10485760 total gives "1.5" and "10.0", which fill
            // the two placeholders of the translated format.
            val content = String.format(Locale.getDefault(), "%1\$.1f", toMegabytes(BigDecimal(event.downloadedBytes)))
            val length = String.format(Locale.getDefault(), "%1\$.1f", toMegabytes(BigDecimal(event.totalBytes)))
            val progress = String.format(format, content, length)
            val ratio = event.progress
            view?.showCoverWithRatio(progress, ratio)
        }
    }

    /**
     * Like the other subscribers, this ignores events for other elements by comparing identifiers.
     */
    @Subscribe
    @Suppress("unused")
    fun onDownloadCancel(event: ElementSelected) {
        if (event.element.identifier == shelfElement?.identifier) view?.hideContent()
    }

    @Subscribe
    @Suppress("unused")
    fun onDownloadFinishedEvent(event: ElementQueued) {
        // The else belongs to the inner if. A matching element that is extracting hides the retry
        // control, any other matching status shows the content, and a non-matching event does
        // nothing.
        if (event.element.identifier == shelfElement?.identifier)
            if (event.element.downloadStatus == DownloadStatus.EXTRACTING) view?.hideRetry()
            else view?.showContent()
    }

    @Subscribe
    @Suppress("unused")
    fun onDownloadFailed(event: ElementDeleted) {
        if (event.element.identifier == shelfElement?.identifier) view?.hideContent()
    }

    @Subscribe
    @Suppress("unused")
    fun onDownloadCompleted(event: ElementCancelled) {
        if (event.element.identifier == shelfElement?.identifier) view?.showContent()
    }

    private fun updateView(identifier: String?) {
        // A null or blank identifier selects the repository's root element, and any other value is
        // looked up by name.
        if (identifier.isNullOrBlank()) {
            shelfElement = shelfService.rootElement
        } else {
            shelfElement = shelfService.getElementByName(identifier)

        }

        shelfElement?.let { element ->
            view?.let { v ->
                v.setLoading(element.isFavorite)
                v.showCover(element.name)

                // A preview URL takes priority and shows the preview label with the flag set.
                // Without one, the read label is shown, and its flag is set only when the element
                // is not a purchasable catalog.
                if (!element.previewUrl.isNullOrBlank()) {
                    val text = localizer.translator.translate(R.string.common_kiosk_button_preview)
                    v.showCoverWithFlag(text, true)
                } else if (!hasProducts()) {
                    val text = localizer.translator.translate(R.string.common_kiosk_button_read)
                    v.showCoverWithFlag(text, true)
                } else {
                    val text = localizer.translator.translate(R.string.common_kiosk_button_read)
                    v.showCoverWithFlag(text, false)
                }

                if (element.isAvailable) {
                    v.showContent()
                } else {
                    // hasProducts guarantees a Catalog with at least one product, so the cast and
                    // index are valid. A non-blank extraData on the first product is shown as an
                    // error, and the return skips the retry and loading checks.
                    if (hasProducts()) {
                        val catalog = element as Catalog
                        val error = catalog.products[0].extraData

                        if (!error.isNullOrBlank()) {
                            v.showError(error)
                            return
                        }
                    }
                    // An available update takes priority over an active download. An unavailable
                    // element with neither an update nor a download keeps only the cover and flag.
                    if (element.isUpdateAvailable) {
                        v.showRetry()
                    } else if (isDownloading(element)) {
                        val loading = localizer.translator.translate(R.string.shelf_btn_progress_loading)
                        v.showCoverWithRatio(loading, 0.0f)
                    }
                }
            }
        }

    }

    private fun loadCoverImage(uri: String?) {
        if (!uri.isNullOrBlank()) {
            val parsed = Uri.parse(uri)

            view?.let { v ->
                // Small views request the small cover variant
                val finalUri = if (v.position < 400) parsed.buildUpon().appendQueryParameter("ctype", "small").build() else parsed

                timber.log.Timber.i("Trigger load on cover-uri: '%s'.", finalUri.toString())
            Picasso.get().load(finalUri).into(v.coverImage)
            }
        }
    }

    /**
     * The == true comparison turns a null element into false.
     */
    private fun isDownloadable(): Boolean {
        return shelfElement?.let { element ->
            val forPreview = !element.previewUrl.isNullOrBlank()
            (element.isPurchased || forPreview) && !element.isLocked
        } == true
    }

    private fun hasProducts(): Boolean {

        return shelfElement?.let { element ->
            if (element is Catalog) {
                // Null products count as zero. A true result also guarantees the element is an
                // Catalog with at least one product, which the casts and products[0]
                // elsewhere rely on.
                !element.isPurchased && element.products?.size ?: 0 > 0 && purchaseManager != null
            } else false
        } == true
    }

    private fun toMegabytes(bytes: BigDecimal): BigDecimal {
        // Divides by 1048576, keeping ten decimals and rounding half up. For example, 5242880
        // bytes gives 5.0000000000.
        return bytes.divide(MEGABYTE, 10, BigDecimal.ROUND_HALF_UP)
    }

    private fun isDownloading(element: Element2): Boolean {
        return element.downloadStatus === DownloadStatus.DOWNLOADING
    }

    companion object {
        /**
         * 1024 × 1024 = 1048576 bytes.
         */
        private val MEGABYTE = BigDecimal(1024).multiply(BigDecimal(1024))
    }
}
