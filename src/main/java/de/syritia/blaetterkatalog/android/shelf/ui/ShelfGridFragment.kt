/*
 * Hosts a shelf as a vertical grid in a RecyclerView, while subclasses supply the layout, the view
 * ids, the column count and the element listener. onCreateView inflates the layout, installs a
 * GridLayoutManager with an empty placeholder adapter, then calls refreshAdapter, which swaps in a
 * ShelfListAdapter2 and registers its event handler on the bus and this fragment as its observer.
 * Each adapter swap, and onDestroyView, first unregisters the outgoing handler from the bus and
 * notifies the visible element holders. onPageChanged chooses between content and empty state
 * using static flags shared on ShelfPageFragment, and resets them after each call.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.otto.Bus
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder2

abstract class ShelfGridFragment : ShelfPageFragment(true),
        ShelfListener {

    private var viewCache2: HashMap<Any, Any>? = null

    private var rootView: View? = null

    protected var recyclerView: RecyclerView? = null
        private set

    /**
     * Computed once per fragment instance, on first access in onCreateView, so later changes in
     * getGridColumns' result are not picked up.
     */
    protected val numberOfGridColumns by lazy {
        getGridColumns()
    }

    private var adapter: ShelfListAdapter2? = null

    private var hasInitialElement: Boolean = false

    protected abstract val layoutResId: Int
    protected abstract val catalogContainerId: Int
    protected abstract val emptyListId: Int
    protected abstract val loadingId: Int

    protected fun resolveLayoutResId(): Int = layoutResId
    protected fun resolveRecyclerViewId(): Int = catalogContainerId
    protected fun resolveEmptyViewId(): Int = emptyListId
    protected fun resolveLoadingViewId(): Int = loadingId

    protected abstract fun createElementListener(): ElementListener

    protected abstract fun getGridColumns(): Int

    override fun createContentView(): View? {
        return rootView?.findViewById(resolveEmptyViewId())
    }

    override fun createEmptyStateView(): View? {
        return rootView?.findViewById(resolveLoadingViewId())
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        rootView = inflater?.inflate(resolveLayoutResId(), container, false)
        recyclerView = rootView?.findViewById(resolveRecyclerViewId())

        setupGridLayout(numberOfGridColumns)

        return rootView
    }

    /**
     * Order matters: the layout manager and the placeholder adapter are installed before
     * refreshAdapter replaces the placeholder with the real adapter.
     */
    private fun setupGridLayout(numberOfColumns: Int) {
        val glm = GridLayoutManager(context, numberOfColumns, GridLayoutManager.VERTICAL, false)

        configureRecyclerView(recyclerView, glm)

        refreshAdapter()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so the RecyclerView still has its attached children when
        // their holders are notified.
        updateVisibleHolders(bus, recyclerView)

        super.onDestroyView()

        clearViewCache()
    }

    protected fun configureRecyclerView(recyclerView: RecyclerView?,
                                        layoutManager: RecyclerView.LayoutManager) {
        recyclerView?.run {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            itemAnimator = ShelfDragCallback()
            setAdapter(createEmptyAdapter())
        }
    }

    /**
     * The previous adapter is torn down first (observer removed, its event handler unregistered),
     * so its handler does not stay on the bus beside the new one's; the new adapter's item count
     * then goes to onPageChanged to choose content or empty state.
     */
    fun refreshAdapter() {
        adapter?.apply {
            removeObserver(this@ShelfGridFragment)
            updateVisibleHolders(bus, recyclerView)
        }
        adapter = null

        adapter = createAdapter()
        adapter?.apply {
            addObserver(this@ShelfGridFragment)
            bus.register(eventHandler)
            recyclerView?.adapter = this
            onPageChanged(itemCount)
        }
    }

    protected open fun createAdapter(): ShelfListAdapter2 {
        return ShelfListAdapter2(shelfActivity, currentGroup, currentShelf, createElementListener(), bus,
                shelfService, imageRepository, translator, settings, securityService, tabletMode, sidePanelVisible,
                backHandler, filterController)
    }

    override fun onPageChanged(position: Int) {
        // The empty state is shown only when all four conditions hold; any other case, including a
        // non-default shelf type, shows the content.
        if (hasInitialElement && ShelfPageFragment.contentChanged && !ShelfPageFragment.contentChangeHandled &&
                shelfType == ShelfType.DEFAULT.name) {
            showEmptyState()
        }
        else {
            showContent()
        }

        // Resetting the shared flags makes the decision one-shot: the next call shows content
        // unless the flags are set again in between.
        hasInitialElement = false
        ShelfPageFragment.contentChanged = false
        ShelfPageFragment.contentChangeHandled = false
    }

    override fun clearViewCache() {
        viewCache2?.clear()
    }

    private fun updateVisibleHolders(bus: Bus, recyclerView: RecyclerView?) {
        // Does nothing while the placeholder adapter is attached; otherwise it unregisters the
        // adapter's handler and calls onEventPosted on each attached ShelfElementViewHolder2,
        // which covers only views currently laid out, not recycled ones.
        if (recyclerView != null && recyclerView.adapter is ShelfListAdapter2) {
            val shelfAdapter = recyclerView.adapter as ShelfListAdapter2
            bus.unregister(shelfAdapter.eventHandler)
            for (position in 0 until recyclerView.childCount) {
                val viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(position))
                if (viewHolder is ShelfElementViewHolder2) {
                    viewHolder.onEventPosted(bus)
                }
            }
        }
    }

    // Placeholder adapter used until the real one is attached
    internal class EmptyShelfAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * With an item count of zero the RecyclerView never asks this adapter for a holder, so the
         * null return is never used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? = null

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount(): Int = 0
    }

    private fun createEmptyAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return EmptyShelfAdapter()
    }

}
