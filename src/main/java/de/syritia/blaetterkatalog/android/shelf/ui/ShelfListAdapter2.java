/*
 * RecyclerView adapter that shows the elements of one group within a shelf, one ElementWrapper per
 * row. The list is built from the group's elements, skipping locked elements that are not
 * available, and item ids come from each element identifier's hash. Holders subscribe to the Otto
 * bus when their view is attached and call onEventPosted on detach and recycle. The
 * BusEventHandler's subscriber methods replace, remove or append wrappers by identifier. When the
 * group indicator setting allows it, GroupCounter counts sub-elements in the background and feeds
 * results back through updateElement. Changes to the list size go to the ShelfListener observers
 * and end in a full data-set refresh.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.PurchaseHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.SkuDetails;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfServicePlaceholder;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementCancelled;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDeleted;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDownloaded;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementPaused;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementQueued;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementSelected;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.FavoriteElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.GroupElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder2;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementRef;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;

import java.util.ArrayList;
import java.util.List;

public class ShelfListAdapter2 extends RecyclerView.Adapter {

    /**
     * The Shelf whose elementContainers are displayed in this adapter.
     */
    Shelf currentShelf;

    /**
     * The group whose elementContainers are displayed in this adapter.
     */
    ElementContainer currentGroup;

    /**
     * Listeners for data change events.
     */
    private List<ShelfListener> observers = new ArrayList<>(0);

    /**
     * The adapter never registers this handler on the bus itself; getEventHandler exposes it so
     * its subscriber methods can be registered.
     */
    private BusEventHandler eventHandler = new BusEventHandler();

    final Bus bus;

    /**
     * Wrapped in a new ShelfItemListener for every edition holder of view type 1.
     */
    private final ElementListener viewConfig;

    /**
     * Index in this list is the adapter position. Every change made here is followed by
     * notifyItemChanged or notifyCountChanged.
     */
    final List<ElementWrapper> elementContainers = new ArrayList<>();

    private final ShelfActivity activity;

    final ShelfRepository repository;

    private final TextLookup localization;

    private final Settings settings;

    final LoginPresenter security;

    final ShelfFilter filter;

    final Boolean showCovers;

    final Boolean showPrices;

    private final CoverImageLoader service;

    private final BackNavigationHandler navigation;

    public ShelfListAdapter2(
            ShelfActivity activity, ElementContainer currentGroup, Shelf currentShelf,
            ElementListener elementListener, Bus bus, ShelfRepository repository,
            CoverImageLoader service, TextLookup localization, Settings settings,
            LoginPresenter security, Boolean showPrices, Boolean showCovers,
            BackNavigationHandler navigation, ShelfFilter filter) {
        // Logs
        if (currentGroup != null && currentShelf != null) {
            timber.log.Timber.i(
                    "Initialize ShelfListAdapter with group '%s' in shelf '%s'.",
                    currentGroup.getIdentifier(),
                    currentShelf.getIdentifier());
        }

        // RecyclerView refuses to change stable-id mode once observers are registered, so it is
        // set here, before any view can attach.
        setHasStableIds(true);

        this.activity = activity;
        this.viewConfig = elementListener;
        this.bus = bus;
        this.repository = repository;
        this.service = service;
        this.localization = localization;
        this.settings = settings;
        this.navigation = navigation;
        this.security = security;
        this.showPrices = showPrices;
        this.filter = filter;
        this.showCovers = showCovers;
        this.currentShelf = currentShelf;

        // Runs last because buildContainers and updateGroupCount read the shelf, settings, filter
        // and repository fields assigned above.
        resetContainers(currentGroup);

    }

    /**
     * Replaces the whole list and then starts background counting. The counts arrive later through
     * updateElement, after observers have already been told the new size.
     */
    private void resetContainers(ElementContainer group) {

        if (group != null) {
            timber.log.Timber.i("Reset elementContainers in adapter to group '%s'", group.getIdentifier());
        }
        currentGroup = group;
        elementContainers.clear();
        // The list is already cleared when buildContainers runs, so createContainer finds no
        // earlier wrapper and no sort order is carried over on a reset.
        elementContainers.addAll(buildContainers());
        updateGroupCount();
        notifyCountChanged(elementContainers.size());
    }

    /**
     * Returns an empty list when the group or its element list is null; the warning is logged only
     * when a shelf is set.
     */
    private List<ElementWrapper> buildContainers() {
        List<ElementWrapper> containers =
                new ArrayList<ElementWrapper>();
        if (hasGroupElements())
        {
            for (Element2 element : currentGroup.getElements()) {
                if (!hasElement(element))
                    continue;
                containers.add(createContainer(element));
            }
        }
        else if (currentShelf != null)
        {
            timber.log.Timber.w(
                    "Trying to setup elementContainers with a group that is null or has no elementContainers. (shelf: '%s')",
                    currentShelf.getIdentifier());
        }
        return containers;
    }

    private boolean hasGroupElements() {
        return currentGroup != null && currentGroup.getElements() != null;
    }

    /**
     * Keeps every unlocked element, and a locked element only when it is available.
     */
    private boolean hasElement(Element2 element) {
        return !element.isLocked() || (element.isLocked() &&
                                               element.isAvailable());
    }

    BusEventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShelfElementViewHolder2) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List payloads) {
        bindHolderPartial((ShelfElementViewHolder2) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     * <p/>
     * <p>This can be used as a reasonable signal that the view is about to be seen
     * by the user. If the adapter previously freed any resources in
     * {@link #onViewDetachedFromWindow(RecyclerView.ViewHolder)}
     * those resources should be restored here.</p>
     *
     * @param holder Holder of the view being attached
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        registerHolder((ShelfElementViewHolder2) holder);
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     * <p/>
     * <p>Becoming detached from the window is not necessarily a permanent condition;
     * the consumer of an Adapter's views may choose to cache views offscreen while they
     * are not visible, attaching an detaching them as appropriate.</p>
     *
     * @param holder Holder of the view being detached
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        unregisterHolder((ShelfElementViewHolder2) holder);
    }

    /**
     * Called when a view created by this adapter has been recycled.
     * <p/>
     * <p>A view is recycled when a {@link android.support.v7.widget.RecyclerView.LayoutManager} decides that it no longer
     * needs to be attached to its parent {@link android.support.v7.widget.RecyclerView}. This can be because it has
     * fallen out of visibility or a set of cached views represented by views still
     * attached to the parent RecyclerView. If an item view has large or expensive data
     * bound to it such as large bitmaps, this may be a good place to release those
     * resources.</p>
     * <p/>
     * RecyclerView calls this method right before clearing ViewHolder's internal data and
     * sending it to RecycledViewPool. This way, if ViewHolder was holding valid information
     * before being recycled, you can call {@link android.support.v7.widget.RecyclerView.ViewHolder#getLayoutPosition()} or
     * {@link android.support.v7.widget.RecyclerView.ViewHolder#getAdapterPosition()} to get its adapter position.
     *
     * @param holder The ViewHolder containing the view that was recycled
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindHolder((ShelfElementViewHolder2) holder);
    }

    /**
     * True only for a Catalog with at least one product; onSKUsUpdatedEvent relies on this before
     * reading the first product.
     */
    boolean isGroupWithElements(ElementWrapper wrapper) {
        return wrapper != null && wrapper.getElement() instanceof Catalog &&
                ((Catalog) wrapper.getElement()).getProducts() != null &&
                ((Catalog) wrapper.getElement()).getProducts().size() > 0;
    }

    /**
     * Calls onEventPosted with the bus, as unregisterHolder does, but without catching exceptions,
     * then runs the base recycled hook.
     */
    public void unbindHolder(ShelfElementViewHolder2 holder) {
        holder.unbind();
        holder.onEventPosted(bus);
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position <= elementContainers.size()) {
            // The id is the identifier string's hashCode, so a row keeps its id when it moves. Two
            // identifiers with equal hash codes would share an id.
            return elementContainers.get(position).getElement()
                    .getIdentifier().hashCode();
        } else {
            return super.getItemId(position);
        }
    }

    /**
     * Detaching can happen for a holder whose bus registration is already gone; Otto throws in
     * that case, and the exception is only logged.
     */
    public void unregisterHolder(ShelfElementViewHolder2 holder) {
        try {
            holder.onEventPosted(bus);
        } catch (RuntimeException re) {
            timber.log.Timber.v(re, "view holder already has been unregistered or was not registered yet.");
        }
        super.onViewDetachedFromWindow(holder);
    }

    public void registerHolder(ShelfElementViewHolder2 holder) {
        holder.onEventReceived(bus);
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Builds a fresh wrapper. If an existing row has the same identifier and the new element has
     * no sort order, that row's sort order is copied over. For example, an incoming element with a
     * null order replacing a row ordered 5 gets order 5.
     */
    private ElementWrapper createContainer(Element2 element) {
        ElementWrapper container = new ElementWrapper(element);

        // set sortOrder from previous existing element, if the element
        // doesn't contain a sort order
        for (int i = 0; i < elementContainers.size(); i++)
        {
            if (isSameElement(i, element))
            {
                if (container.getElement().getSortOrder() == null)
                {
                    container.getElement().setSortOrder(
                            elementContainers.get(i).getElement().getSortOrder());
                }
                break;
            }
        }
        return container;
    }

    /**
     * 0 is a container element (group holder), 1 any other element, and 2 a row whose wrapper
     * holds no element.
     */
    @Override
    public int getItemViewType(int position) {
        if (elementContainers.get(position).getElement() == null) {
            return 2;
        } else {
            return elementContainers.get(position).getElement().isContainer() ? 0 : 1;
        }
    }

    /**
     * Only real editions (type 1) get an item listener; rows of type 2 get an edition holder with
     * a null listener.
     */
    public ShelfElementViewHolder2 createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return createGroupHolder(parent);
        if (viewType == 1)
            return createEditionHolder(parent, new ShelfItemListener(viewConfig), localization, settings);
        return createEditionHolder(parent, null, localization, settings);
    }

    protected ShelfElementViewHolder2 createEditionHolder(ViewGroup parent, ShelfItemListener listener, TextLookup localization, Settings settings) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.shelf_list_edition, parent, false);
        // Uses the settings field rather than the parameter; createHolder passes that same field,
        // so both are the same object.
        return new FavoriteElementViewHolder(view, listener, localization, this.settings, security, showPrices, showCovers);
    }

    private ShelfElementViewHolder2 createGroupHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.shelf_list_group, parent, false);
        // The publisher is bound to the bus and the shelf at the moment the holder is created.
        return new GroupElementViewHolder(view, activity, new ShelfElementEventPublisher(bus, currentShelf), settings, localization, showPrices);
    }

    public void bindHolder(ShelfElementViewHolder2 holder, int position) {
        timber.log.Timber.v("--> Binding at shelf %s element %s on position %d at holder-element %s", currentShelf.getIdentifier(), elementContainers.get(position).getElement().getIdentifier(), position, holder);

        holder.bind(currentShelf, elementContainers.get(position), service);
        if (holder instanceof GroupElementViewHolder) {
            GroupElementViewHolder groupHolder = (GroupElementViewHolder) holder;
            // When the indicator is hidden, the counter is always made visible. Otherwise it shows
            // only while the wrapper is disabled, and the child count text is taken from the
            // holder's group.
            if (!isGroupIndicatorShown()) {
                groupHolder.setCounterVisible(true);
            } else {
                groupHolder.setCounterVisible(!elementContainers.get(position).getEnabled());
                groupHolder.setChildrenCount(groupHolder.getGroup().getNumberOfSubElements());
            }
        }
    }

    /**
     * Payloads come from notifyItemChanged in updateElement. Objects other than ElementChanges are
     * ignored. Any change flagged ADDED_OR_REMOVED forces a full bind. Otherwise all partial
     * changes are merged: the first one is passed to a new ElementChanges and each later one is
     * put into it. If no ElementChanges is found, nothing is rebound. An empty payload list means
     * a full bind.
     */
    public void bindHolderPartial(ShelfElementViewHolder2 holder, int position,
                                  List<Object> payloads) {
        if (!payloads.isEmpty()) {
            boolean fullChange = false;
            ElementChanges changes = null;
            for (Object payload : payloads) {
                if (!(payload instanceof ElementChanges))
                    continue;

                ElementChanges change = (ElementChanges) payload;
                if (change.hasChange("ADDED_OR_REMOVED")) {
                    fullChange = true;
                    break;
                }
                // collect all partial changes into one
                if (changes == null) {
                    changes = new ElementChanges(change);
                } else {
                    changes.putAll(change);
                }
            }

            if (fullChange) {
                bindHolder(holder, position);

            } else if (changes != null) {
                holder.onPayloadChanged(changes);
            }
        } else {
            bindHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return elementContainers.size();
    }

    /**
     * Each handler goes by the event type in its parameter, whatever the method name says. Each
     * one leads to addElement (replace in place), removeElement, a full refresh, or one of the
     * *IfListed checks.
     */
    class BusEventHandler {

        @Subscribe
        public void downloadStarted(ElementPaused event) {
            addElement(event.getElement());
        }

        @Subscribe
        public void downloadCanceled(ElementSelected event) {
            addElement(event.getElement());
        }

        @Subscribe
        public void downloadRemoved(ElementDownloaded event) {
            // A locked element, or a filter matching 1, removes the row. Otherwise the row is
            // replaced, and when prices are hidden the element is also removed if this is the
            // MY_ISSUES shelf.
            if (event.getElement().isLocked() ||
                    filter.matchesFilter(1)) {
                removeElement(event.getElement());
            } else {
                addElement(event.getElement());

                if (!showPrices) {
                    updateIfListed(ShelfType.MY_ISSUES, event.getElement());
                }
            }
        }

        @Subscribe
        public void downloadSuccess(ElementQueued event) {
            if (filter.matchesFilter(2)) {
                removeElement(event.getElement());
            } else {
                addElement(event.getElement());
            }
        }

        /**
         * The status chosen here is DOWNLOADED when an update is available and ONLINE otherwise.
         * The same copy is passed to the repository and then put into the list, so the repository
         * and the row agree.
         */
        @Subscribe
        public void downloadFailed(ElementDeleted event) {
            // The status change is applied to a copy, which goes to the repository. The list is
            // then updated from the same copy.
            Element2 element = event.getElement().copy();
            if (element.isUpdateAvailable()) {
                element.setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                element.setDownloadStatus(DownloadStatus.ONLINE);
            }
            repository.deleteElement(element, null, false);
            addElement(element);
        }

        @Subscribe
        public void downloadCompleted(ElementCancelled event) {
            // Replaces an existing row first; the MY_ISSUES check then appends the element if it
            // is not yet listed.
            addElement(event.getElement());
            addIfListed(ShelfType.MY_ISSUES, event.getElement());
        }

        @Subscribe
        public void elementFavorite(de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementWrapper event) {
            addIfListed(ShelfType.FAVORITES, event.getElement());
        }

        @Subscribe
        public void elementUnfavorite(ElementHolder event) {
            updateIfListed(ShelfType.FAVORITES, event.getElement());
        }

        @Subscribe
        public void onManualUpdateFinished(ShelfServicePlaceholder event) {
            // Redraws every row without rebuilding the list or recounting groups.
            notifyDataSetChanged();
        }

        @Subscribe
        public void onElementRemoved(ShelfHolder event) {
            // A null shelf type makes updateIfListed remove the element whatever this shelf's type
            // is.
            updateIfListed(null, event.getShelf());
        }

        @Subscribe
        public void onElementUpdated(ShelfElement event) {
            addElement(event.getElement());
        }

        @Subscribe
        public void onCoverForElementUpdated(ElementRef event) {
            addElement(event.getElement());
        }

        @Subscribe
        public void onSKUsUpdatedEvent(PurchaseHolder event) {
            // For each catalog row, only the first product's SKU is looked up. When details are
            // found, its price is stored as that product's extra data, and the catalog row is
            // replaced so it rebinds through a partial change.
            if (event.getPurchase() != null) {
                for (int i = 0; i < elementContainers.size(); i++)
                {
                    if (isGroupWithElements(elementContainers.get(i)))
                    {
                        Catalog pp = (Catalog)elementContainers.get(i)
                                .getElement();
                        SkuDetails skuDetails = event.getPurchase()
                                .getSkuDetails(((Product) pp.getProducts().get(0)).getProductIdent());

                        if (skuDetails != null)
                        {
                            ((Product) pp.getProducts().get(0)).setExtraData(skuDetails.getPrice());
                            addElement(pp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Never inserts: an element with no row of the same identifier is logged in updateElement and
     * dropped.
     */
    void addElement(Element2 element) {
        updateElement(createContainer(element));
    }

    void updateElement(ElementWrapper container) {
        if (!isWrapperFilled(container))
        {
            timber.log.Timber.w(
                    "Could not update element-list. Container or it's containing element are null.");
            return;
        }

        int position = findPosition(container);
        if (position >= 0)
        {
            timber.log.Timber.i("Updating element %s on shelf %s at list-position %d ",
                    container.getElement().getIdentifier(), currentShelf.getIdentifier(), position);
            ElementWrapper old = elementContainers.get(position);
            elementContainers.set(position, container);
            // Carries both the old and the new wrapper, so bindHolderPartial can apply only what
            // changed or fall back to a full bind.
            notifyItemChanged(position, new ElementChanges(old,container));
        }
        else
        {
            timber.log.Timber.w(
                    "Could not update element-list. Element with identifier '%s' has no position in list of shelf '%s'.",
                    container.getElement().getIdentifier(), currentShelf.getIdentifier());
        }
    }

    private static boolean isWrapperFilled(ElementWrapper container) {
        return container != null && container.getElement() != null;
    }

    private int findPosition(ElementWrapper container) {
        int position = -1;
        for (int i = 0; i < elementContainers.size(); i++)
        {
            if (isSameElement(i, container.getElement()))
            {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Rows match by identifier equality. A row with a null wrapper or element matches only a null
     * element.
     */
    private boolean isSameElement(int i, Element2 element) {
        if (elementContainers.get(i) != null &&
                elementContainers.get(i).getElement() != null)
        {
            return elementContainers.get(i).getElement().getIdentifier().
                    equals(element.getIdentifier());
        }
        return element == null;
    }

    private boolean containsElement(ElementWrapper container) {
        return findPosition(container) >= 0;
    }

    /**
     * Compares the enum's name with the shelf type's name string. The element is appended at the
     * end only when no row has its identifier and the repository's countElements returns non-null;
     * in every other case only the group counts are refreshed.
     */
    void addIfListed(ShelfType shelfType, Element2 element) {
        if (shelfType.name().equals(currentShelf.getShelfType().getName()))
        {
            ElementWrapper container = createContainer(element);
            if (!containsElement(container) && repository.countElements(
                    element, currentGroup, currentShelf) != null)
            {
                timber.log.Timber.i("Adding element %s in shelf %s",
                        element.getIdentifier(), currentShelf.getIdentifier());
                elementContainers.add(container);
                notifyCountChanged(elementContainers.size());
            }
            else
            {
                updateGroupCount();
            }
        }
    }

    /**
     * The live list iterator is fully walked inside countGroups before it returns. Results arrive
     * later and are matched by identifier in updateElement, so a row removed in the meantime just
     * logs a warning.
     */
    private void updateGroupCount() {
        if (isGroupIndicatorShown())
        {
            GroupCounter.countGroups(elementContainers.iterator(),
                    currentShelf,
                    repository,
                    filter,
                    new GroupCounter.ProgressListener() {
                        @Override
                        public void onProgress(ElementWrapper element) {
                            timber.log.Timber.v("Group counted %s",
                                    element.getElement());
                            updateElement(element);
                        }
                    }
            );
        }
    }

    private boolean isGroupIndicatorShown() {
        // The indicator is shown only when settings.isFalse reports the hide setting as false.
        return settings.isFalse("shelf.groupindicator.hide");
    }

    /**
     * Removes the element when the type is null or equals this shelf's type; it never updates in
     * place.
     */
    void updateIfListed(ShelfType shelfType, Element2 element) {
        if (shelfType == null || shelfType.name().equals(
                currentShelf.getShelfType().getName()))
        {
            removeElement(element);
        }
    }

    void removeElement(Element2 element) {
        ElementWrapper container = createContainer(element);
        if (containsElement(container))
        {
            // List.remove matches by the wrapper's equals, using the fresh wrapper built above.
            elementContainers.remove(container);
            notifyCountChanged(elementContainers.size());
        }
        else
        {
            updateGroupCount();
        }
    }

    /**
     * Observers get the new size first, then every row is redrawn through notifyDataSetChanged.
     */
    private void notifyCountChanged(int count) {
        for (ShelfListener observer : observers)
        {
            observer.onPageChanged(count);
        }
        notifyDataSetChanged();
    }

    void addObserver(ShelfListener listener) {
        // Duplicates are allowed, and each copy is notified.
        observers.add(listener);
    }

    void removeObserver(ShelfListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        observers.remove(listener);
    }

}
