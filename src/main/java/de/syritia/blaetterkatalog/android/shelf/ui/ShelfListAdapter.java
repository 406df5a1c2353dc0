/*
 * Pages through the visible elements of one group of a shelf. The elementContainers wrapper list
 * is what the pager reads, and boundViewHolders holds the pages that are currently instantiated.
 * Bus callbacks in EventSubscriber feed refreshElement, addIfListed, removeIfListed and
 * updateGroup. These edit the wrapper list and then either push a payload change to a live holder
 * or call notifyDataSetChanged. setGroup rebuilds the list from scratch, and getItemPosition then
 * keeps only pages whose element is still listed. The subscriber is exposed through
 * getEventSubscriber and is not attached to the bus here.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import app.logging.Logger;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfSelection;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.PurchaseHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.SkuDetails;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfServicePlaceholder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.AbstractShelfService;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementCancelled;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDeleted;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDownloaded;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementPaused;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementQueued;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementSelected;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementRef;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementActionAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.GroupElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder2;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.WideElementViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShelfListAdapter extends PagerAdapter {

    /**
     * Element listener wrapped in a ShelfItemListener for each wide or large element holder.
     */
    private final ElementListener holderFactory;
    /**
     * Set to null by clearListener; while it is null, count changes reach nobody and
     * notifyCountChanged also skips notifyDataSetChanged.
     */
    private ShelfListener listener;
    private final ShelfActivity activity;
    final Bus bus;
    final ShelfRepository shelfManager;
    private final CoverImageLoader shelfService;
    private final TextLookup localization;
    private final Settings settings;
    private final LoginPresenter security;
    /**
     * Passed through to the holders, and unboxed by isCompact and by the ElementDownloaded
     * handler, so it must be non-null there.
     */
    final Boolean compactFlag;
    final Boolean expandedFlag;
    private final ShelfFilter shelfConfig;
    /**
     * Wrappers of the visible elements, in order; index i is pager position i. setGroup replaces
     * the whole list, and the add, remove and replace methods edit it in place.
     */
    final List<ElementWrapper> elementContainers = new ArrayList<>();
    private EventSubscriber eventSubscriber = new EventSubscriber();
    /**
     * Reassigned only when a matching ShelfSelection arrives. Logging, instantiateItem and
     * getItemPosition dereference it unchecked, so it must be non-null once pages are shown.
     */
    Shelf shelf;
    ElementContainer currentGroup;
    /**
     * Holders of the instantiated pages; findHolderAt searches them by view tag so that payload
     * updates go straight to a visible page.
     */
    private List<ShelfElementViewHolder2> boundViewHolders = new ArrayList<>();

    /**
     * Bus callbacks; each one ends in the adapter's list-editing methods.
     */
    class EventSubscriber {

        @Subscribe
        public void downloadStarted(ElementPaused event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadCanceled(ElementSelected event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadRemoved(ElementDownloaded event) {
            refreshElement(event.getElement());
            // In compact mode the element stays listed; otherwise it is removed when the current
            // shelf is the My Issues shelf.
            if (!compactFlag) {
                removeIfListed(ShelfType.MY_ISSUES, event.getElement());
            }
        }

        @Subscribe
        public void downloadSuccess(ElementQueued event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadFailed(ElementDeleted event) {
            // The repository gets the element with its download status reset. The page is then
            // refreshed from the same reset element.
            Element2 element = event.getElement().copy();
            // The result of copy() is written and refreshed, not the event's own element. An
            // element with an update available goes back to DOWNLOADED; any other goes back to
            // ONLINE.
            if (element.isUpdateAvailable()) {
                //mark element as downloaded again
                element.setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                //mark element as online available
                element.setDownloadStatus(DownloadStatus.ONLINE);
            }

            shelfManager.deleteElement(element, null, false);
            refreshElement(element);
        }

        @Subscribe
        public void downloadCompleted(ElementCancelled event) {
            refreshElement(event.getElement());
            // Added only when the current shelf is My Issues and the repository counts the
            // element; otherwise only the group counts are refreshed.
            addIfListed(ShelfType.MY_ISSUES, event.getElement());
        }

        @Subscribe
        public void elementFavorite(de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ElementWrapper event) {
            addIfListed(ShelfType.FAVORITES, event.getElement());
        }

        @Subscribe
        public void elementUnfavorite(ElementHolder event) {
            removeIfListed(ShelfType.FAVORITES, event.getElement());
        }

        @Subscribe
        public void onShelfParsedUpdate(ShelfSelection event) {
            // Key built from the event's predicate and the current shelf's type name; it is
            // compared with the current shelf's identifier below.
            String identifier = AbstractShelfService.buildShelfKey(event.getPredicate(),
                    shelf.getShelfType().getName());

            // The type tests and the identifier comparison use the current shelf. It is replaced
            // by the looked-up shelf only when the update matches it.

            if ((isFavoritesShelf() || isMyIssuesShelf())) {
                // Reload the elements of the local shelves from the repository
                if (isFavoritesShelf()) {
                    shelf.setElements(shelfManager.getFavorites());
                } else if (isMyIssuesShelf()) {
                    shelf.setElements(shelfManager.getDownloadedGroups());
                }

                updateGroup(shelf);
            } else if (!identifier.equals(shelf.getIdentifier())) {
                // Updates for another shelf are ignored
                Logger.warn("Shelf '%s' from ShelfParsedAndUpdatedEvent does not match " +
                        "current shelf '%s' in ShelfListAdapter.", identifier, shelf.getIdentifier());
            } else {

                // Only here is the shelf object swapped for the stored shelf with this identifier.
                shelf = shelfManager.getShelfById(identifier);

                // If the displayed group belongs to the refreshed shelf, that group is refreshed
                // and shown again, so the view stays on it; otherwise the whole shelf becomes the
                // group.
                final boolean isGroupAlreadyPersisted = shelfManager.isInShelf(
                        currentGroup, shelf);
                if (!isGroupAlreadyPersisted) {
                    updateGroup(shelf);
                } else {
                    shelfManager.refresh(currentGroup, shelf);
                    updateGroup(currentGroup);
                }
            }
        }

        @Subscribe
        public void onManualUpdateFinished(ShelfServicePlaceholder event) {
            // Only the pager is told to recheck positions; the wrapper list stays the same.
            notifyDataSetChanged();
        }

        @Subscribe
        public void onElementRemoved(ShelfHolder event) {
            // A null type removes the element whatever shelf is shown.
            removeIfListed(null, event.getShelf());
        }

        @Subscribe
        public void onElementUpdated(ShelfElement event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void onCoverForElementUpdated(ElementRef event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void onSKUsUpdatedEvent(PurchaseHolder event) {
            // A null purchase leaves every element unchanged.
            if (event.getPurchase() != null) {
                for (int i = 0; i < elementContainers.size(); i++) {
                    // Only Catalog wrappers with at least one product pass this test, so get(0)
                    // below is in range.
                    if (hasGroupItems(elementContainers.get(i))) {
                        Catalog catalog = (Catalog) elementContainers.get(i).getElement();
                        // Only the first product of a catalog receives the SKU price
                        SkuDetails sku = event.getPurchase().getSkuDetails(catalog.getProducts().get(0).getProductIdent());
                        if (sku != null) {
                            catalog.getProducts().get(0).setExtraData(sku.getPrice());
                            // refreshElement may replace the wrapper at index i during the loop;
                            // it uses set, so the size the loop checks stays the same.
                            refreshElement(catalog);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for a non-null wrapper holding a Catalog with a non-empty product list.
     */
    boolean hasGroupItems(ElementWrapper element) {
        return element != null && element.getElement() instanceof Catalog && ((Catalog) element.getElement()).getProducts() != null && ((Catalog) element.getElement()).getProducts().size() > 0;
    }

    /**
     * Compares the type name as a string and needs a non-null shelf.
     */
    boolean isMyIssuesShelf() {
        return shelf.getShelfType().getName().equals(ShelfType.MY_ISSUES.name());
    }

    boolean isFavoritesShelf() {
        return shelf.getShelfType().getName().equals(ShelfType.FAVORITES.name());
    }

    ShelfListAdapter(
            ShelfActivity activity,
            ElementContainer currentGroup,
            Shelf currentShelf,
            ElementListener holderFactory,
            ShelfListener listener, Bus bus,
            ShelfRepository shelfManager, CoverImageLoader shelfService,
            TextLookup localization, Settings settings, LoginPresenter security,
            Boolean compactFlag, Boolean expandedFlag, ShelfFilter shelfConfig) {
        this.holderFactory = holderFactory;
        this.listener = listener;
        this.activity = activity;
        this.bus = bus;
        this.shelfManager = shelfManager;
        this.shelfService = shelfService;
        this.localization = localization;
        this.settings = settings;
        this.security = security;
        this.compactFlag = compactFlag;
        this.expandedFlag = expandedFlag;
        this.shelf = currentShelf;
        this.shelfConfig = shelfConfig;

        // Builds the initial list; the pager is notified at this point only if a listener was
        // given.
        setGroup(currentGroup);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    public void clearListener(ShelfListener listener) {
        this.listener = null;
    }

    /**
     * The list is cleared before buildElementContainers runs, so createContainer finds no earlier
     * entries during a rebuild and copies no sort order.
     */
    private void setGroup(ElementContainer group) {
        if (group != null) {
            Logger.info("Reset elementContainers in adapter to group '%s'", group.getIdentifier());
        }
        this.currentGroup = group;
        elementContainers.clear();
        elementContainers.addAll(buildElementContainers());
        // Group counting can call replaceElement for each counted wrapper, so it has to run after
        // the list is filled.
        updateGroupCount();
        notifyCountChanged(elementContainers.size());
    }

    /**
     * Keeps the group's element order and drops hidden elements; the result is empty when the
     * group or its element list is null.
     */
    private List<ElementWrapper> buildElementContainers() {
        List<ElementWrapper> tmpElementContainers = new ArrayList<>();
        if (hasGroupElements()) {
            for (Element2 container : currentGroup.getElements()) {
                if (isVisible(container)) {
                    ElementWrapper wrapper = createContainer(container);
                    tmpElementContainers.add(wrapper);
                }
            }
        } else {
            if (shelf != null) {
                Logger.warn("Trying to setup elementContainers with a group that is null or has no elementContainers. (shelf: '%s')", shelf.getIdentifier());
            }
        }
        return tmpElementContainers;
    }

    private boolean hasGroupElements() {
        return currentGroup != null && currentGroup.getElements() != null;
    }

    /**
     * Visible unless the element is both locked and unavailable: unlocked gives true, locked and
     * available gives true, locked and unavailable gives false.
     */
    private boolean isVisible(Element2 container) {
        if (!container.isLocked()) {
            return true;
        } else if (container.isLocked() && container.isAvailable()) {
            return true;
        } else if (container.isLocked() && !container.isAvailable()) {
            return false;
        }
        return false;
    }

    /**
     * setGroup already counts and notifies through the listener; this counts again and calls
     * notifyDataSetChanged even when no listener is set.
     */
    void updateGroup(ElementContainer updatedGroup) {
        setGroup(updatedGroup);
        updateGroupCount();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.max(elementContainers.size(), 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by holder object, so a page matches when the holder's root view is the
        // given view.
        if (object instanceof ShelfElementViewHolder2) {
            ShelfElementViewHolder2 holder = (ShelfElementViewHolder2) object;
            boolean isViewForObject = holder.itemView.equals(view);
            Logger.info(">>> View matching for object '%s'? -> '%b' @ '%s'.",
                    holder.getElement().getName(), isViewForObject, shelf.getIdentifier());

            return isViewForObject;
        }
        Logger.warn(">>> View is not view of unknown object.");
        return false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ShelfElementViewHolder2) {
            ShelfElementViewHolder2 holder = (ShelfElementViewHolder2) object;
            // The holder is unbound and handed the bus before its view is removed. It also leaves
            // boundViewHolders, so findHolderAt no longer routes payloads to it.
            holder.unbind();
            holder.onEventPosted(bus);
            container.removeView(holder.itemView);
            boundViewHolders.remove(object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.info(">>> Instantiate Item at position '%d' @ '%s'.", position, shelf.getIdentifier());

        // Position must be below getCount(); the wrapper list is indexed directly.
        Element2 element = elementContainers.get(position).getElement();
        if (element != null) {
            ShelfElementViewHolder2 holder;
            View view;
            // A container gets the group layout and a GroupElementViewHolder with its own event
            // publisher for this shelf. A single element gets the edition layout and the holder
            // from createHolder, both of which subclasses may override.
            if (element.isContainer()) {
                view = LayoutInflater.from(container.getContext()).inflate(
                        getGroupLayout(), container, false);
                // findHolderAt matches holders against this identifier tag.
                view.setTag(element.getIdentifier());
                holder = createEditionHolder(
                        view,
                        new ShelfElementEventPublisher(
                                bus, shelf));
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(
                        getEditionLayout(), container, false);
                view.setTag(element.getIdentifier());
                holder = createHolder(view);
            }
            container.addView(view);
            // Binding happens after the view has been added to the pager container.
            holder.applyTitleTextSize().bind(shelf, elementContainers.get(position), shelfService);
            holder.onEventReceived(bus);

            boundViewHolders.add(holder);

            return holder;
        } else {

            // A null element yields no page object; isViewFromObject then matches no view for it.
            return null;
        }
    }

    // Keeps the sort order of an already listed element with the same identifier
    private ElementWrapper createContainer(Element2 element) {
        // Example: if the list holds element A with sort order 3, a new A with no sort order gets
        // 3, while a new A with sort order 5 keeps 5. The loop stops at the first match.
        ElementWrapper container = new ElementWrapper(element);
        for (int i = 0; i < elementContainers.size(); i++) {
            if (matchesElementAt(i, element)) {
                if (container.getElement().getSortOrder() == null) {
                    container.getElement().setSortOrder(elementContainers.get(i).getElement().getSortOrder());
                }
                break;
            }
        }

        return container;
    }

    /**
     * Wide holder for single elements; ShelfListPhoneAdapter overrides this.
     */
    protected ShelfElementViewHolder createHolder(View view) {
        return new WideElementViewHolder(view,
                new ShelfItemListener(getHolderFactory()), getLocalization(), getSettings(), getSecurity(), compactFlag, expandedFlag);
    }

    protected TextLookup getLocalization() {
        return localization;
    }

    protected Settings getSettings() {
        return settings;
    }

    protected LoginPresenter getSecurity() {
        return security;
    }

    protected boolean isCompact() {
        return compactFlag;
    }

    protected boolean isExpanded() {
        return expandedFlag;
    }

    protected ElementListener getHolderFactory() {
        return holderFactory;
    }


    private GroupElementViewHolder createEditionHolder(View view,
                                                       ElementActionAdapter adapter) {
        return new GroupElementViewHolder(view, activity, adapter, settings, localization, compactFlag);
    }

    protected int getEditionLayout() {
        return R.layout.shelf_list_edition_big;
    }

    private int getGroupLayout() {
        return R.layout.shelf_list_group_big;
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager calls this after notifyDataSetChanged. A holder keeps its page when a wrapper
        // built from its element equals one in the list; anything else returns POSITION_NONE, so
        // the pager destroys that page.
        boolean foundHolder = object instanceof ShelfElementViewHolder2;
        if (foundHolder) {
            ShelfElementViewHolder2 viewHolder = (ShelfElementViewHolder2) object;
            ElementWrapper objectWrapper = new ElementWrapper(viewHolder.getElement());
            for (ElementWrapper wrapper : elementContainers) {
                if (objectWrapper.equals(wrapper)) {
                    Logger.info(">>> Element '%s' has unchanged position @ '%s'.",
                            viewHolder.getElement().getName(), shelf.getIdentifier());
                    return POSITION_UNCHANGED;
                }
            }
        }

        if (foundHolder) {
            ShelfElementViewHolder2 viewHolder = (ShelfElementViewHolder2) object;
            Logger.info(">>> Element '%s' has no position @ '%s'.",
                    viewHolder.getElement().getName(), shelf.getIdentifier());
        } else {
            Logger.warn(">>> Unknown element has no position.");
        }
        return POSITION_NONE;
    }

    /**
     * Goes through createContainer, so a refreshed element without a sort order takes the listed
     * one.
     */
    void refreshElement(Element2 element) {
        final ElementWrapper refreshed = createContainer(element);
        replaceElement(refreshed);
    }

    /**
     * Looks up the wrapper by ElementWrapper equality, and unlisted elements are ignored. If a
     * bound holder exists, it gets the old and new wrappers as ElementChanges before the slot is
     * replaced, and the pager is not told. Without a holder, the slot is replaced and the pager is
     * told to refresh.
     */
    void replaceElement(ElementWrapper element) {
        final int replaceIndex = elementContainers.indexOf(element);
        if (replaceIndex >= 0) {
            if (findHolderAt(replaceIndex) != null) {
                ElementChanges changes = new ElementChanges(elementContainers.get(replaceIndex), element);

                Logger.info(">>> Payload Update at position '%d' at shelf '%s'", replaceIndex, shelf.getIdentifier());
                findHolderAt(replaceIndex).onPayloadChanged(changes);
                elementContainers.set(replaceIndex, element);
            } else {
                elementContainers.set(replaceIndex, element);
                ShelfListAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Compares the view tags set in instantiateItem with the identifier of the wrapper at the
     * index; if no tag matches, the result is null.
     */
    private ShelfElementViewHolder2 findHolderAt(int index) {
        if (boundViewHolders == null) {
            return null;
        }
        ElementWrapper wrapper = elementContainers.get(index);
        if (wrapper == null) {
            return null;
        }

        for (ShelfElementViewHolder2 holder : boundViewHolders) {
            if (holder.itemView.getTag().equals(wrapper.getElement().getIdentifier())) {
                return holder;
            }
        }

        return null;
    }

    private int indexOfContainer(ElementWrapper container) {
        for (int i = 0; i < elementContainers.size(); i++) {
            if (matchesElementAt(i, container.getElement())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by identifier only; the two log lines just report the full-equality and identifier
     * comparisons.
     */
    private boolean matchesElementAt(int index, Element2 element) {
        if (elementContainers.get(index) != null && elementContainers.get(index).getElement() != null) {
            Logger.info("Element equals element? %b", elementContainers.get(index).getElement().equals(element));
            Logger.info("Identifier equals identifier? %b", elementContainers.get(index).getElement().getIdentifier().equals(element.getIdentifier()));

            return elementContainers.get(index).getElement().getIdentifier().equals(element.getIdentifier());
        }
        // An empty slot only matches a missing element
        return element == null;
    }

    private boolean containsContainer(ElementWrapper container) {
        return indexOfContainer(container) >= 0;
    }

    /**
     * Acts only when type matches the current shelf's type name, so type must be non-null. An
     * element is added only if it is not yet listed and the repository returns a non-null count
     * for it; otherwise the group is only recounted.
     */
    void addIfListed(ShelfType type, Element2 element) {
        if (type.name().equals(shelf.getShelfType().getName())) {
            ElementWrapper container = createContainer(element);
            if (!containsContainer(container)
                    && shelfManager.countElements(element, currentGroup, shelf) != null) {
                Logger.info("Adding element %s in shelf %s", element.getIdentifier(), shelf.getIdentifier());
                // Appended at the end, whatever its sort order.
                elementContainers.add(container);
                notifyCountChanged(elementContainers.size());
            } else {
                updateGroupCount();
            }
        }
    }

    /**
     * Runs only when settings.isFalse holds for the group indicator hide key. GroupCounter reports
     * each counted wrapper, which is written back through replaceElement.
     */
    private void updateGroupCount() {
        if (isGroupIndicatorVisible()) {
            GroupCounter.countGroups(elementContainers.iterator(), shelf, shelfManager, shelfConfig,
                    new GroupCounter.ProgressListener() {
                        @Override
                        public void onProgress(ElementWrapper container) {
                            Logger.verbose("Group counted %s", container.getElement());
                            replaceElement(container);
                        }
                    });
        }
    }

    private boolean isGroupIndicatorVisible() {
        return settings.isFalse("shelf.groupindicator.hide");
    }

    void removeIfListed(ShelfType type, Element2 element) {
        if (type == null || type.name().equals(shelf.getShelfType().getName())) {
            removeElement(element);
        }
    }

    /**
     * The membership test matches by identifier, but the removal itself uses ElementWrapper
     * equality.
     */
    void removeElement(Element2 element) {
        ElementWrapper container = createContainer(element);
        if (containsContainer(container)) {
            elementContainers.remove(container);
            notifyCountChanged(elementContainers.size());
        } else {
            updateGroupCount();
        }
    }

    /**
     * A missing listener skips both the callback and notifyDataSetChanged.
     */
    private void notifyCountChanged(int count) {
        if (listener != null) {
            listener.onPageChanged(count);
            notifyDataSetChanged();
        }
    }

    /**
     * Hands each holder the bus and empties the list, but does not unbind holders or remove their
     * views.
     */
    public void releaseAllHolders() {
        Iterator<ShelfElementViewHolder2> iter = boundViewHolders.iterator();
        while (iter.hasNext()) {
            ShelfElementViewHolder2 holder = iter.next();
            holder.onEventPosted(bus);
            iter.remove();
        }
    }

    public EventSubscriber getEventSubscriber() {
        return this.eventSubscriber;
    }
}
