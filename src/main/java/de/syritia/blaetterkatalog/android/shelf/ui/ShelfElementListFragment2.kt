/*
 * A shelf grid of elements with no detail pane, where favouriting an element selects it. The
 * column count is the smaller of how many standard-width items fit across the screen and the
 * configured maximum.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2
import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import java.util.HashMap

class ShelfElementListFragment2 : ShelfGridFragment(), ShelfListener {

    override val layoutResId: Int
        get() = R.layout.shelf_element_list

    override val catalogContainerId: Int
        get() = R.id.catalog_container

    override val emptyListId: Int
        get() = R.id.shelf_empty_list

    override val loadingId: Int
        get() = R.id.shelf_loading

    override fun createElementListener(): ElementListener {
        return ShelfElementClickHandler()
    }

    override fun getGridColumns(): Int {
        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)

        // Example: if the width converts to 600 dp and the item width to 160, then floor(3.75)
        // gives 3, with a minimum of one. The default maximum of "4" then yields min(4, 3) = 3.
        val maxAllowedSpace = passThrough(DisplayUtils.pxToDp(metrics.widthPixels, metrics))
        val widthPerItem = DisplayUtils.pxToDp(resources.getDimension(R.dimen.shelf_element_width_standard).toInt(), metrics)

        val maxColumns = Math.max(1.0, Math.floor((maxAllowedSpace / widthPerItem).toDouble())).toInt()

        // Integer.valueOf throws if the stored setting is not numeric.
        val configuredMax = Integer.valueOf(settings.getString("shelf.number_of_max_columns", "4"))
        return Math.min(configuredMax ?: 1, maxColumns)
    }

    private fun passThrough(value: Float): Float {
        return value
    }

    /**
     * Only favouriting is overridden, and choosing keeps the behaviour of ShelfItemHandler.
     */
    private inner class ShelfElementClickHandler : ShelfItemHandler(shelfService, downloader, downloadRemover, translator, context, bus, inAppPurchasor) {
        override fun onElementFavorited(element: Element2) {
            selectElement(element)
        }
    }

    private var viewCache2: HashMap<Any, Any>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        if (viewCache2 != null) viewCache2!!.clear()
    }

    companion object COMPANION {
        private val DELAY_MILLIS: Long = 3_000
    }
}
