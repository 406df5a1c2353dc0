/*
 * Stores shelf elements and their placement on shelves in a Realm database, converting between the
 * app's Element2 model and Realm objects through the two mapper classes. An element can have
 * several RealmElementPosition records, one per shelf and parent. Each record carries a local
 * order and parent plus a remote order and parent, and the local pair is overwritten only while it
 * still agrees with the remote pair. getDirectShelfItems drives a sync: it upserts one position
 * per supplied element in list order, then prunes positions that were not supplied, deleting them
 * or moving them into a locally built "orphaned" group. refreshDownloadedState later reattaches
 * downloaded elements to their remote shelf and parent or to that group, and deletes the group and
 * posts a ShelfGroupArgs event when nothing was routed to it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.QueryClause;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmOperation;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmRepository;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ModelToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmToModelMapper;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfGroupArgs;

import timber.log.Timber;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the generic RealmRepository to Element2 as the model type and RealmShelfElement as the
 * stored type; realmClass, toRealm and fromRealm supply the hooks the base class needs for that
 * pairing.
 */
public class ShelfElementRealmRepository extends
        RealmRepository<Element2, RealmShelfElement> implements ShelfRepository {
    /**
     * Read for the "shelf.orphaned.group.enabled" flag (default "false") and for the cover URL of
     * the orphaned group.
     */
    private final Settings settings;
    /**
     * Supplies only the display name of the orphaned group when it is first created.
     */
    private final TextLookup localization;
    /**
     * Used to post a ShelfGroupArgs event when refreshDownloadedState deletes the orphaned group.
     */
    private final Bus eventBus;

    public ShelfElementRealmRepository(Settings settings, TextLookup localization, Bus eventBus) {
        this.settings = settings;
        this.localization = localization;
        this.eventBus = eventBus;
    }

    @Override
    protected Class<RealmShelfElement> realmClass() {
        return RealmShelfElement.class;
    }

    @Override
    protected RealmShelfElement toRealm(Element2 modelShelfEntry) {
        return ModelToRealmMapper.toRealmShelfEntry(modelShelfEntry);
    }

    @Override
    protected Element2 fromRealm(RealmShelfElement realmShelfEntry) {
        return RealmToModelMapper.toModelShelfEntry(realmShelfEntry);
    }

    /**
     * Maps positions to model elements in the same order as the input, copying each position's
     * order into the model's sort order. An element placed on two shelves therefore gets a
     * different sort order in each shelf's list, because the value comes from the position and not
     * from the element.
     */
    private List<Element2> toShelfElements(List<RealmElementPosition> realmShelfEntries) {
        List<Element2> shelfElements = new ArrayList<>(realmShelfEntries.size());
        for (int i = 0; i < realmShelfEntries.size(); i++) {
            Element2 modelShelfEntry = RealmToModelMapper.toModelShelfEntry(realmShelfEntries.get(i).getElement());
            modelShelfEntry.setSortOrder(realmShelfEntries.get(i).getOrder());
            shelfElements.add(modelShelfEntry);
        }
        return shelfElements;
    }

    @Override
    public void removeElement(Element2 element, LifecycleCallback callback) {
        // Deletes every position that references this element, across all shelves and parents, but
        // leaves the RealmShelfElement record itself in the database.
        final Realm realm = beginWrite(callback);

        RealmResults<RealmElementPosition> positions =
                realm.where(RealmElementPosition.class)
                        .equalTo("element.identifier", element.getIdentifier())
                        .findAll();

        for (int i = 0; i < positions.size(); i++) {
            positions.get(i).deleteFromRealm();
        }
        endSession(callback, realm);
    }

    @Override
    public void removeElements(List<String> identifiers, LifecycleCallback callback) {
        final Realm realm = beginWrite(callback);

        // Attributes are deleted before the element because Realm does not cascade deletes to
        // linked objects. Positions that link to these elements are not touched here, unlike
        // removeElementsByIds.
        for (String identifier : identifiers) {
            RealmShelfElement element = findRealmElement(identifier, realm);

            if (element.getAttributes() != null) {
                element.getAttributes().deleteAllFromRealm();
            }
            element.deleteFromRealm();
        }

        endSession(callback, realm);
    }

    /**
     * @param elementIdentifier identifier of the remote element
     * @param groupIdentifier   identifier of the shelf the element is on
     * @return the (local) group the element is currently in.
     */
    @Override
    public Group findGroup(String elementIdentifier, String groupIdentifier) {
        // Opened with a null callback, so the matching closeSession in the finally block also
        // receives null.
        final Realm realm = beginRead(null);

        try {
            // Any "MY_ISSUES" substring in the composed position identifier is replaced with
            // "DEFAULT", so lookups made with that group identifier resolve to positions stored
            // under the DEFAULT identifier.
            String identifierToQuery = RealmElementPosition
                    .createIdentifier(elementIdentifier, groupIdentifier)
                    .replace("MY_ISSUES", "DEFAULT");

            RealmElementPosition realmElementPosition =
                    realm.where(RealmElementPosition.class)
                            .equalTo("identifier", identifierToQuery)
                            .findFirst();

            // A null parent means the position sits directly on the shelf root, so there is no
            // group to return. Otherwise the parent is mapped and cast to Group.
            if (realmElementPosition == null || realmElementPosition.getParent() == null) {
                return null;
            }

            return (Group) RealmToModelMapper.toModelShelfEntry(realmElementPosition.getParent());
        } finally {
            closeSession(null, realm);
        }
    }

    /**
     * @param localShelf The shelf the position belongs to
     */
    private RealmElementPosition upsertPosition(Element2 element, ElementContainer localParent,
                                                Shelf localShelf, LifecycleCallback callback, int order) {
        // Returns the created or updated position, or null when an IllegalArgumentException is
        // raised. That covers a null element and a failure inside filterByParent or
        // createPosition. getDirectShelfItems treats null as a failed element and leaves it out of
        // pruning.
        final Realm realm = beginWrite(callback);
        try {
            if (element == null) {
                throw new IllegalArgumentException("element must not be null");
            }

            // Null when the element has never been stored; updateElement then saves the incoming
            // element unchanged.
            final RealmShelfElement realmElement = findRealmElement(element.getIdentifier(), realm);

            // re-fetch realm element in order to get the realm model or null
            Element2 freshElement = updateElement(element,
                    RealmToModelMapper.toModelShelfEntry(realmElement),
                    callback);

            // the same element may be attached to multiple shelves and groups.
            String identifierToQuery = RealmElementPosition.createIdentifier(freshElement.getIdentifier(),
                    localShelf.getIdentifier());
            // The composed identifier pins element and shelf, and filterByParent further requires
            // the same parent. An element that now sits under a different parent does not match
            // and gets a fresh position from createPosition.
            RealmQuery<RealmElementPosition> queryCriteria = realm
                    .where(RealmElementPosition.class)
                    .equalTo("identifier", identifierToQuery);

            filterByParent(queryCriteria, localParent);

            final RealmElementPosition realmElementPosition = queryCriteria.findFirst();

            if (realmElementPosition == null) {
                // let us create the connection to the group and the shelf.
                final RealmDetail
                        newPositionShelf =
                        realm.where(RealmDetail.class)
                                .equalTo("identifier", localShelf.getIdentifier())
                                .findFirst();

                // createPosition only builds the object, so the insertOrUpdate below is what
                // actually writes it to the database.
                final RealmElementPosition
                        position =
                        createPosition(freshElement, localParent, newPositionShelf, order, callback);

                if (position != null) {
                    realm.insertOrUpdate(position);
                }

                endSession(callback, realm);

                return position;
            }

            // The existing position is the object returned by this session's query and is modified
            // in place. No insertOrUpdate is issued in this branch.
            applyPosition(realmElementPosition, localParent, order, callback);

            return realmElementPosition;
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Unable to perform update.");

            return null;
        } finally {
            endSession(callback, realm);
        }
    }

    /**
     * Merges incoming remote data with the stored copy before saving. Download version, download
     * id, download status and the favorite flag always come from the stored copy, so a remote
     * refresh never resets local download state. updateAvailable is recomputed on every call, and
     * the saved result from save is returned.
     */
    private Element2 updateElement(Element2 element, Element2 realmElement, LifecycleCallback callback) {
        if (realmElement == null) {
            return save(element, callback);
        } else {
            final boolean updateAvailable = needsUpdate(element, realmElement);
            element.setUpdateAvailable(updateAvailable);

            element.setDownloadedVersion(realmElement.getDownloadedVersion());
            element.setDownloadId(realmElement.getDownloadId());
            element.setDownloadStatus(realmElement.getDownloadStatus());
            element.setFavorite(realmElement.isFavorite());

            // elements that are not online locally count as purchased
            if (isNotOnline(realmElement)) {
                element.setPurchased(true);
            }

            return save(element, callback);
        }
    }

    /**
     * True for every status except ONLINE, for example DOWNLOADED.
     */
    private static boolean isNotOnline(Element2 realmElement) {
        return realmElement.getDownloadStatus() != DownloadStatus.ONLINE;
    }

    /**
     * Only elements whose stored copy is available can be flagged for update, and then only when
     * the versions disagree.
     */
    private boolean needsUpdate(Element2 element, Element2 realmElement) {
        return realmElement.isAvailable() && parentChanged(element, realmElement);
    }

    /**
     * Compares the stored downloaded version with the incoming version. Example: downloaded "3"
     * and incoming "4" gives true; downloaded null and incoming "4" gives true through the second
     * clause; downloaded "3" and incoming null gives true through the first; both null gives
     * false.
     */
    private boolean parentChanged(Element2 element, Element2 realmElement) {
        return ((realmElement.getDownloadedVersion() != null)
                && !realmElement.getDownloadedVersion().equals(element.getVersion()) || (
                element.getVersion() != null && !element.getVersion()
                        .equals(realmElement.getDownloadedVersion())));
    }

    /**
     * Read-only lookup that copies the stored local order onto the model as its sort order and
     * returns it. It returns null when no position matches the element, shelf and parent, or when
     * any exception is caught and logged.
     */
    @Override
    public Integer syncPosition(Element2 element, ElementContainer localParent, Shelf localShelf, LifecycleCallback callback) {
        final Realm realm = beginRead(callback);

        try {
            String
                    identifierToQuery =
                    RealmElementPosition.createIdentifier(element.getIdentifier(), localShelf.getIdentifier());
            RealmQuery<RealmElementPosition> queryCriteria = realm
                    .where(RealmElementPosition.class)
                    .equalTo("identifier", identifierToQuery);

            filterByParent(queryCriteria, localParent);

            RealmElementPosition realmElementPosition = queryCriteria.findFirst();

            if (realmElementPosition != null) {
                // let us attach the sort order to the object
                element.setSortOrder(realmElementPosition.getOrder());

                return realmElementPosition.getOrder();
            }
        } catch (Exception e) {
            Timber.w(e, "Unable to set element position");
        } finally {
            closeSession(callback, realm);
        }

        return null;
    }

    /**
     * Matches every position on the shelf regardless of parent, so elements inside groups are
     * included.
     */
    private RealmQuery<RealmElementPosition> shelfPositionsQuery(Shelf localShelf,
                                                                 Realm realm) {
        return realm
                .where(RealmElementPosition.class)
                .equalTo("shelf.identifier", localShelf.getIdentifier());
    }

    /**
     * Narrows the shelf query to the direct children of localParent. A Shelf or null parent yields
     * root-level positions only.
     */
    private RealmQuery<RealmElementPosition> positionsQuery(ElementContainer localParent,
                                                            Shelf localShelf, Realm realm) {
        RealmQuery<RealmElementPosition> pageRequest = shelfPositionsQuery(localShelf, realm);

        filterByParent(pageRequest, localParent);

        return pageRequest;
    }

    /**
     * RealmQuery builders mutate in place, so the caller's query is extended directly and the
     * return value of isNull or equalTo can be ignored. The IllegalArgumentException for a null
     * query is caught by the callers' handlers.
     */
    private void filterByParent(RealmQuery<RealmElementPosition> queryCriteria,
                                ElementContainer localParent) throws IllegalArgumentException {
        if (queryCriteria == null) {
            throw new IllegalArgumentException("Can't extend a query that is null.");
        }

        if (localParent instanceof Shelf || localParent == null) {
            queryCriteria.isNull("parent");
        } else {
            queryCriteria
                    .equalTo("parent.identifier", localParent.getIdentifier());
        }
    }

    /**
     * Finds all items for this group, ensures their position is set correctly, removes items no longer contained within.
     *
     * @param localParent     The group of which to find direct childs.
     * @param localShelf      The shelf this group is on.
     */
    @Override
    public List<Group> getDirectShelfItems(ElementContainer localParent, Shelf localShelf,
                                           LifecycleCallback callback) {
        // Only container children are returned as groups. Every element, container or not, still
        // gets its position upserted.
        List<Group> groups = new ArrayList<>();
        List<RealmElementPosition> newPositions = new ArrayList<>();
        List<Element2> remoteElements = localParent.getElements();

        // When the parent carries no elements, the stored children sorted by order are used
        // instead. The loop then writes the list index back as the new order, so stored orders 0,
        // 2, 5 become remote orders 0, 1, 2, and also local orders where those had not diverged.
        if (remoteElements == null || remoteElements.size() <= 0) {
            remoteElements = getOrderedDirectElements(localParent, localShelf, callback);
        }

        // if elements are set on the group let's update their positions
        for (int i = 0; i < remoteElements.size(); i++) {
            Element2 modelEntry = remoteElements.get(i);

            // With the orphaned feature on, the "orphaned" group is never re-upserted from the
            // list. The index i still advances, so the elements after it keep their original list
            // positions as their order.
            if (settings.getBooleanOrDefault("shelf.orphaned.group.enabled", "false") && modelEntry.getIdentifier()
                    .equals("orphaned"))
                continue;

            RealmElementPosition position = upsertPosition(modelEntry, localParent, localShelf, callback, i);

            if (position != null) {
                newPositions.add(position);

                if (modelEntry.isContainer()) {
                    groups.add((Group) modelEntry);
                }
            } else {
                Timber.e("Unable to update and fetch position for element %s", modelEntry
                        .toString());
            }
        }

        // Pruning runs only when at least one upsert succeeded. An empty element list, or one
        // where every upsert failed, therefore never removes existing positions.
        if (newPositions.size() > 0) {
            pruneStalePositions(newPositions, localParent, localShelf, callback);
        }

        return groups;
    }

    /*
     * Positions already in DB that don't match the ones supplied are removed
     * or moved to the 'orphaned' group.
     */
    private void pruneStalePositions(List<RealmElementPosition> newPositions, ElementContainer localParent, Shelf localShelf, LifecycleCallback callback) {
        final Realm realm = beginWrite(callback);

        try {
            // Loads every stored direct child of localParent on this shelf, including the ones
            // just upserted.
            final RealmResults<RealmElementPosition> elementPositionsToPurge = positionsQuery(localParent, localShelf, realm).findAll();

            // Only the counts are compared. When they are equal, nothing is pruned and no position
            // is inspected.
            if (newPositions.size() == elementPositionsToPurge.size()) {
                return;
            }

            List<RealmElementPosition> positionsToRemove = new ArrayList<>();
            List<RealmElementPosition> positionsToOrphan = new ArrayList<>();

            for (int i = 0; i < elementPositionsToPurge.size(); i++) {
                final RealmElementPosition position = elementPositionsToPurge.get(i);

                // A stored position that equals one of the freshly upserted positions in order,
                // remote order, element, parent and shelf is kept.
                if (!isUniquePosition(position, newPositions)) {
                    continue;
                }

                // Objects.equals treats two null versions as equal. A position whose element's
                // downloaded version matches its version, including both null, is orphaned; every
                // other stale position is deleted.
                if (java.util.Objects.equals(position.getElement().getDownloadedVersion(), position.getElement().getVersion())) {
                    positionsToOrphan.add(position);
                } else {
                    positionsToRemove.add(position);
                }
            }

            for (int i = 0; i < positionsToOrphan.size(); i++) {
                final RealmElementPosition position = positionsToOrphan.get(i);

                moveToOrphanedGroup(position, callback);
            }

            for (int i = positionsToRemove.size() - 1; i >= 0; i--) {
                final RealmElementPosition position = positionsToRemove.get(i);

                // A position with identifier "orphaned" is spared when the orphaned feature is on
                // and the number of orphaned elements is anything other than exactly one.
                if ((position.getIdentifier().equals("orphaned")) && getOrphanedElements(callback).size() != 1
                        && settings.getBooleanOrDefault("shelf.orphaned.group.enabled", "false"))
                    continue;

                // The element is deleted only when this is its sole placement, and before the
                // position, while position.getElement() still resolves. The position itself is
                // deleted in both cases.
                if (isSafeToRemove(position, callback)) {
                    position.getElement().deleteFromRealm();
                }
                position.deleteFromRealm();
            }
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Unable to adjust new positions to elementholder.");
        } finally {
            endSession(callback, realm);
        }
    }

    /**
     * Linear scan: returns true only when no new position matches, so the cost grows with stored
     * count times new count.
     */
    private boolean isUniquePosition(RealmElementPosition position, List<RealmElementPosition> newPositions) {
        for (RealmElementPosition newPosition : newPositions) {

            if (isSamePosition(newPosition, position)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Acts only when the element has no other placement. The orphaned flag is set on the element
     * in every such case, but the move into the orphaned group happens only when the feature flag
     * is on.
     */
    private void moveToOrphanedGroup(RealmElementPosition position, LifecycleCallback callback) {
        if (isSafeToRemove(position, callback)) {
            // mark the element as orphaned
            position.getElement().setOrphaned(true);

            if (settings.getBooleanOrDefault("shelf.orphaned.group.enabled", "false")) {
                final Realm realm = beginWrite(callback);

                // create a local orphaned group and attach it to the shelf
                RealmShelfElement orphanedGroup = getOrCreateOrphanGroup(position.getShelf(), realm);

                // Moves the orphaned group's own position onto the shelf of the position being
                // orphaned, so the group appears where its new child lives.
                assignOrphanShelf(realm, position.getShelf());

                // Parent becomes the orphaned group while the remote parent is left as it was, so
                // hasPositionChanged now reports a divergence. Later syncs then keep this local
                // placement.
                position.setParent(orphanedGroup);

                realm.insertOrUpdate(position);

                endSession(callback, realm);
            }
        }
    }

    /**
     * The orphaned group's position is found by the fixed identifier "orphaned", and only the
     * first match is updated. The group's position therefore follows whichever shelf called this
     * most recently.
     */
    private void assignOrphanShelf(Realm session, RealmDetail newPositionShelf) {

        RealmElementPosition orphanedGroupPosition = session.where(RealmElementPosition.class)
                .equalTo("identifier", "orphaned").findFirst();

        if (orphanedGroupPosition != null) {
            orphanedGroupPosition.setShelf(newPositionShelf);
        }
    }

    private RealmShelfElement getOrCreateOrphanGroup(RealmDetail localShelf, Realm realm) {

        // An existing "orphaned" element is reused, so repeated calls inside loops create the
        // group at most once.
        RealmShelfElement realmElement = findRealmElement("orphaned", realm);

        if (realmElement != null) {
            return realmElement;
        }

        RealmElementType type = new RealmElementType();
        type.setName(ElementType.GROUP.toString());

        RealmShelfElement orphanGroupElement = new RealmShelfElement();
        orphanGroupElement.setIdentifier("orphaned");
        orphanGroupElement.setName(this.localization.getStringById(R.string.mediashelf_orphaned_group_name));
        orphanGroupElement.setElementType(type);
        // Marked ONLINE, purchased and orphaned, with a single cover_url attribute whose value is
        // the configured asset or the empty default.
        orphanGroupElement.setDownloadStatus(DownloadStatus.ONLINE.toString());
        orphanGroupElement.setPurchased(true);
        orphanGroupElement.setOrphaned(true);

        RealmAttribute attribute = new RealmAttribute();
        attribute.setKey("cover_url");
        attribute.setName("cover_url");
        attribute.setValue(settings.getAssetStringOrDefault("shelf.orphaned.group.cover.url", ""));

        RealmList<RealmAttribute> arr = new RealmList<>();

        arr.add(attribute);

        orphanGroupElement.setAttributes(arr);

        // copyToRealmOrUpdate returns the managed copy. That copy is what callers link positions
        // to.
        final RealmShelfElement storedGroupElement = realm.copyToRealmOrUpdate(orphanGroupElement);

        final RealmElementPosition orphanGroupElementPosition = new RealmElementPosition();

        orphanGroupElementPosition.setIdentifier(orphanGroupElement.getIdentifier());
        orphanGroupElementPosition.setElement(orphanGroupElement);
        orphanGroupElementPosition.setShelf(localShelf);
        // No parent is set, so the group sits at the shelf root. Integer.MAX_VALUE as order places
        // it after every other root element in the ascending "order" sorts used by the readers.
        orphanGroupElementPosition.setOrder(Integer.MAX_VALUE);

        realm.insertOrUpdate(orphanGroupElementPosition);

        return storedGroupElement;
    }

    @Override
    public boolean refreshDownloadedState(LifecycleCallback callback, Shelf shelf) {
        final Realm realm = beginWrite(callback);

        // Covers DOWNLOADED positions across all shelves, not just the given one. Positions on
        // other shelves are pulled onto this shelf further down.
        final RealmResults<RealmElementPosition>
                downloadedElements =
                realm.where(RealmElementPosition.class)
                        .equalTo("element.downloadStatus", DownloadStatus.DOWNLOADED.toString())
                        .findAll();

        RealmDetail localShelf = realm.where(RealmDetail.class)
                .equalTo("identifier", shelf.getIdentifier())
                .findFirst();

        // The method returns this flag, which is true as soon as any position's shelf or parent is
        // changed. parentOrphaned stays true only if no position was routed into the orphaned
        // group during this pass.
        boolean groupCrumbIdentifiersOrParentChanged = false;
        boolean parentOrphaned = true;
        // When the shelf is not stored, the loop is skipped, parentOrphaned stays true, and the
        // orphaned group is deleted below if it exists.
        if (localShelf != null) {
            for (RealmElementPosition position : downloadedElements) {

                // Positions whose remote shelf is this shelf are restored to that shelf, then to
                // either the orphaned group or their remote parent.
                if (position.getRemoteShelf().getIdentifier().equals(shelf.getIdentifier())) {
                    if (!position.getShelf().equals(position.getRemoteShelf())) {
                        position.setShelf(position.getRemoteShelf());

                        groupCrumbIdentifiersOrParentChanged = true;
                    }

                    if (position.getElement().isOrphaned()) {
                        // orphaned element: attach it to the orphaned group
                        RealmShelfElement orphanGroup = getOrCreateOrphanGroup(localShelf, realm);

                        if (orphanGroup != null && (position.getParent() == null || !position.getParent()
                                .equals(orphanGroup))) {
                            // let us fix the parent.
                            assignOrphanShelf(realm, localShelf);

                            groupCrumbIdentifiersOrParentChanged = true;

                            position.setParent(orphanGroup);

                        }

                        // Marks the orphaned group as still in use, so it survives the cleanup
                        // after the loop.
                        parentOrphaned = false;
                    }
                    else {
                        // Only a position that already has a parent is restored to its remote
                        // parent. A root-level position stays at the root even if its remote
                        // parent is a group.
                        if (position.getParent() != null && !position.getParent().equals(position.getRemoteParent())) {
                            position.setParent(position.getRemoteParent());
                            groupCrumbIdentifiersOrParentChanged = true;
                        }
                    }

                    realm.insertOrUpdate(position);
                    continue;
                }

                // the position belongs to another shelf: move it to the orphaned group.
                RealmShelfElement orphanGroup = getOrCreateOrphanGroup(localShelf, realm);

                assignOrphanShelf(realm, localShelf);

                if (orphanGroup != null) {
                    if (!position.getShelf().equals(localShelf)) {
                        position.setShelf(localShelf);
                        groupCrumbIdentifiersOrParentChanged = true;
                    }

                    if (position.getParent() == null || ((position.getParent() != null && !position.getParent().equals
                            (orphanGroup)))) {
                        position.setParent(orphanGroup);
                        groupCrumbIdentifiersOrParentChanged = true;
                    }

                    realm.insertOrUpdate(position);
                }

                parentOrphaned = false;
            }
        }

        // When nothing was routed to the orphaned group, the group element and its position are
        // deleted. The model is built before deletion because Realm objects cannot be read after
        // deleteFromRealm, and the event carries that model and the shelf identifiers.
        if (parentOrphaned) {
            RealmElementPosition gottenOrphanGroup = realm.where(RealmElementPosition.class)
                    .equalTo("identifier", "orphaned").findFirst();

            if (gottenOrphanGroup != null) {
                final Group groupModel = (Group) fromRealm(gottenOrphanGroup.getElement());

                gottenOrphanGroup.getElement().deleteFromRealm();
                gottenOrphanGroup.deleteFromRealm();
                eventBus.post(new ShelfGroupArgs(groupModel, shelf, shelf
                        .getIdentifier(), groupModel.getIdentifier()));
            }
        }

        endSession(callback, realm);

        return groupCrumbIdentifiersOrParentChanged;
    }

    @Override
    public boolean isSafeToRemove(RealmElementPosition position, LifecycleCallback callback) {
        // Uses the caller's session from sessionRealm, so it must be called while that session is
        // open.
        final RealmResults<RealmElementPosition>
                positions =
                sessionRealm(callback).where(RealmElementPosition.class)
                        .equalTo("element.identifier", position.getElement().getIdentifier())
                        .findAll();

        // The given position matches itself, so the result is true only when every position of the
        // element equals it; any other placement makes the element unsafe to delete.
        for (RealmElementPosition realmElementPosition : positions) {
            if (!isSamePosition(realmElementPosition, position)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public List<Element2> getElementsByStatus(DownloadStatus status, LifecycleCallback callback) {
        final Realm realm = beginRead(callback);

        // Matches on status.name() and returns elements from every shelf; a status with no stored
        // elements yields an empty list.
        final RealmResults<RealmShelfElement>

                realmShelfEntries = realm.where(realmClass())
                .equalTo("downloadStatus", status.name())
                .findAll();

        final List<Element2> elements = new ArrayList<>();

        for (RealmShelfElement realmShelfEntry : realmShelfEntries) {
            elements.add(RealmToModelMapper.toModelShelfEntry(realmShelfEntry));
        }

        realm.close();

        return elements;
    }

    @Override
    public List<Element2> getElementsWithUpdates(Shelf shelf, LifecycleCallback callback) {
        final Realm realm = beginRead(callback);

        final List<Element2> modelShelfEntries = new ArrayList<>();

        // Both conditions must hold: the position is on the shelf and its element has
        // updateAvailable set. An element placed twice on the shelf is listed twice.
        final RealmResults<RealmElementPosition>
                realmElementPositions = realm.where(RealmElementPosition.class)
                .equalTo("shelf.identifier", shelf.getIdentifier())
                .equalTo("element.updateAvailable", true)
                .findAll();

        for (RealmElementPosition realmElementPosition : realmElementPositions) {
            modelShelfEntries.add(RealmToModelMapper.toModelShelfEntry(realmElementPosition.getElement()));
        }

        realm.close();

        return modelShelfEntries;
    }

    /**
     * The positions' own identifiers are not compared. Element, parent and shelf are compared by
     * identifier, not by object identity, so a managed and an unmanaged copy with the same values
     * are equal.
     */
    private boolean isSamePosition(RealmElementPosition newPosition,
                                   RealmElementPosition existingPosition) {
        return newPosition.getOrder() == existingPosition.getOrder()
                && newPosition.getRemoteOrder() == existingPosition.getRemoteOrder()
                && isSameGroup(newPosition.getElement(), existingPosition.getElement())
                && isSameGroup(newPosition.getParent(), existingPosition.getParent()) && isSameShelf
                (newPosition.getShelf(), existingPosition.getShelf());
    }

    /**
     * Two null shelves count as the same shelf, and one null against one non-null does not.
     */
    private boolean isSameShelf(RealmDetail shelfA, RealmDetail shelfB) {
        if (shelfA == null) {
            return shelfB == null;
        }

        if (shelfB == null) {
            return false;
        }

        return shelfA.getIdentifier().equals(shelfB.getIdentifier());
    }

    /**
     * Null-safe identifier comparison, used for both elements and parent groups; two nulls mean
     * both sit at the root.
     */
    private boolean isSameGroup(RealmShelfElement groupA, RealmShelfElement groupB) {
        if (groupA == null) {
            return groupB == null;
        }

        if (groupB == null) {
            return false;
        }

        return groupA.getIdentifier().equals(groupB.getIdentifier());
    }

    /**
     * Will not actually flush the position to the database!!
     */
    private RealmElementPosition createPosition(Element2 localElement, ElementContainer parent,
                                                RealmDetail localShelf, int order,
                                                LifecycleCallback callback) {
        // The session is needed only to resolve the stored element that the new position will link
        // to.
        final Realm realm = beginRead(callback);

        try {
            RealmElementPosition elementPosition = new RealmElementPosition();

            elementPosition
                    .setIdentifier(RealmElementPosition
                            .createIdentifier(localElement.getIdentifier(), localShelf.getIdentifier()));
            elementPosition.setElement(findRealmElement(localElement.getIdentifier(), realm));

            // When the fresh object's local and remote values still agree, applyPosition sets the
            // local order and parent as well as the remote ones.
            applyPosition(elementPosition, parent, order, callback);

            // Assign shelf
            elementPosition.setShelf(localShelf);
            // A new position starts with its local shelf equal to its remote shelf.
            // refreshDownloadedState and resetElementParent later compare the two.
            elementPosition.setRemoteShelf(localShelf);

            return elementPosition;
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Unable to create new position.");

            return null;
        } finally {
            endSession(callback, realm);
        }
    }

    /**
     * Modifies the provided element position object. Can be an existing object or a new one.
     *
     * @param elementPosition   The existing/new position object to be modified.
     * @param elementContainer  The parent element to be set.
     * @param order             The order inside the parent element to set.
     * @param callback          Lifecycle callback for the wrapping realm session.
     */
    private void applyPosition(RealmElementPosition elementPosition,
                               ElementContainer elementContainer, int order,
                               LifecycleCallback callback) {
        RealmShelfElement newParent;
        // A Shelf container means a root placement with a null parent. Any other container is
        // resolved by identifier in the caller's session and is also null when it is not stored.
        if (elementContainer instanceof Shelf) {
            newParent = null;
        } else {
            newParent = findRealmElement(elementContainer.getIdentifier(), sessionRealm(callback));
        }

        // Local order and parent are overwritten only while they still equal the remote ones.
        // Example: order 3 and remote 3 with new order 7 gives both 7; order 1 and remote 3 with
        // new order 7 keeps order 1 and sets remote to 7.
        if (!hasPositionChanged(elementPosition)) {
            elementPosition.setOrder(order);
            elementPosition.setParent(newParent);
        }

        elementPosition.setRemoteOrder(order);
        elementPosition.setRemoteParent(newParent);
    }

    /**
     * True when local order or parent differs from the remote value, meaning the local placement
     * diverged from what the remote side last reported.
     */
    private boolean hasPositionChanged(RealmElementPosition elementPosition) {
        return (elementPosition.getOrder() != elementPosition.getRemoteOrder())
                || !isSameGroup(elementPosition.getParent(), elementPosition.getRemoteParent());
    }

    @Override
    public Element2 getEntryByName(String name) {
        // Despite the parameter name, the lookup matches the element identifier. The mapper
        // receives null when nothing matches.
        final Realm realmSession = openRealm();

        final Element2 element = RealmToModelMapper.toModelShelfEntry(
                findRealmElement(name, realmSession));

        realmSession.close();

        return element;
    }

    @Override
    public List<String> resolveNames(List<String> elementIds) {
        final Realm realmSession = openRealm();

        // Matches identifiers case-insensitively but returns the stored spelling, and only for
        // elements whose type name is "CATALOG". Any other type, or an unknown identifier, is
        // dropped from the result.
        String[] names = elementIds.toArray(new String[elementIds.size()]);

        final RealmResults<RealmShelfElement>
                entries = realmSession.where(realmClass())
                .in("identifier", names, Case.INSENSITIVE)
                .equalTo("elementType.name", "CATALOG").findAll();

        List<String> alterNames = new ArrayList<>();

        for (RealmShelfElement realmElements : entries) {
            alterNames.add(realmElements.getIdentifier());
        }

        realmSession.close();

        return alterNames;
    }

    @Override
    public List<Element2> getOrderedDirectElements(ElementContainer parentElement,
                                                   Shelf dbShelf, LifecycleCallback callback,
                                                   QueryClause... additionalClauses) {
        final Realm session = beginRead(callback);

        try {
            RealmQuery<RealmElementPosition> pageRequest = positionsQuery(parentElement, dbShelf, session);

            // Only clauses that are RealmOperation instances are applied; other QueryClause
            // implementations are silently ignored.
            for (QueryClause clause : additionalClauses) {
                if (clause instanceof RealmOperation) {
                    clause.apply(pageRequest);
                }
            }

            final RealmResults<RealmElementPosition> shelfElementPositions = pageRequest.findAllSorted(
                    "order", Sort.ASCENDING);

            // toShelfElements copies each position's order onto the model, so the sort order
            // reflects this shelf and parent.
            return toShelfElements(shelfElementPositions);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Error finding direct elements under.");
        } finally {
            closeSession(callback, session);
        }

        // Reached only after an IllegalArgumentException, which is logged and turned into an empty
        // list.
        return new ArrayList<>(0);
    }

    @Override
    public List<Element2> getShelfElementsWithFlag(Shelf dbShelf, LifecycleCallback callback,
                                                   boolean flag,
                                                   QueryClause... additionalClauses) {
        final Realm session = beginRead(callback);

        // Uses the whole-shelf query, so elements inside groups are returned together with
        // root-level ones, sorted by their order within their own parent.
        RealmQuery<RealmElementPosition> pageRequest = shelfPositionsQuery(dbShelf, session);

        for (QueryClause clause : additionalClauses) {
            if (clause instanceof RealmOperation) {
                clause.apply(pageRequest);
            }
        }

        final RealmResults<RealmElementPosition> shelfElementPositions = pageRequest.findAllSorted(
                "order", Sort.ASCENDING);

        final List<Element2> elements = toShelfElements(shelfElementPositions);

        closeSession(callback, session);

        return elements;
    }

    @Override
    public List<Element2> getShelfElementsOrdered(Shelf dbShelf, LifecycleCallback callback,
                                                  QueryClause... additionalClauses) {
        final Realm session = beginRead(callback);

        // pass null as parent to receive elements on the shelf but not inside groups.
        RealmQuery<RealmElementPosition> pageRequest = positionsQuery(null, dbShelf, session);


        for (QueryClause clause : additionalClauses) {
            if (clause instanceof RealmOperation) {
                clause.apply(pageRequest);
            }
        }

        final RealmResults<RealmElementPosition> shelfElementPositions = pageRequest.findAllSorted(
                "order", Sort.ASCENDING);

        final List<Element2> elements = toShelfElements(shelfElementPositions);

        closeSession(callback, session);

        return elements;
    }

    @Override
    public boolean isElementInShelf(String identifier, String shelfIdentifier, LifecycleCallback callback) {
        // Returns true for a placement under any parent on the shelf. Any exception is logged and
        // reported as false.
        final Realm realm = beginWrite(callback);

        try {
            final RealmElementPosition position
                    = realm.where(RealmElementPosition.class)
                    .equalTo("shelf.identifier", shelfIdentifier)
                    .equalTo("element.identifier", identifier)
                    .findFirst();

            if (position != null) {
                return true;
            }
        } catch (Exception e) {
            Timber.w(e, "Error getting group inside shelf");
        } finally {
            endSession(callback, realm);
        }

        return false;
    }

    @Override
    public List<Element2> getAllElementsRecursive(ElementContainer startNode, Shelf dbShelf,
                                                  LifecycleCallback callback,
                                                  QueryClause... additionalClauses) {
        List<Element2> elements = new ArrayList<>();
        // Depth-first pre-order walk: each group is followed directly by its descendants. Example:
        // a shelf holding A, G1 containing B and C, then D yields A, G1, B, C, D. The extra
        // clauses are applied at every level.
        List<Element2> localElements = getOrderedDirectElements(startNode, dbShelf, callback,
                additionalClauses);

        for (Element2 element : localElements) {
            elements.add(element);

            if (element.getType() == ElementType.GROUP && element instanceof ElementContainer) {
                elements.addAll(getAllElementsRecursive((ElementContainer) element, dbShelf,
                        callback,
                        additionalClauses));
            }
        }

        return elements;
    }

    @Override
    public List<Element2> getDownloadedWithUpdates(LifecycleCallback callback) {
        final List<Element2> results = new ArrayList<>();
        final Realm realm = beginRead(callback);

        // The two conditions are OR-ed, so an element qualifies if it is downloaded or has an
        // update, not only when both hold.
        final RealmResults<RealmShelfElement>
                elements =
                realm.where(realmClass())
                        .equalTo("downloadStatus", DownloadStatus.DOWNLOADED.toString())
                        .or()
                        .equalTo("updateAvailable", true)
                        .findAll();

        for (RealmShelfElement element : elements) {
            results.add(RealmToModelMapper.toModelShelfEntry(element));
        }

        closeSession(callback, realm);

        return results;
    }

    @Override
    public Element2 getEntryById(Long downloadId) {
        // Looks up the element by download id. The mapper receives null when no element carries
        // that id.
        final Realm realmSession = openRealm();

        final Element2 element = RealmToModelMapper.toModelShelfEntry(realmSession
                .where(realmClass())
                .equalTo("downloadId", downloadId)
                .findFirst());

        realmSession.close();

        return element;
    }

    @Override
    public Integer getElementPosition(Element2 element, ElementContainer parent, Shelf parentShelf,
                                      LifecycleCallback callback) {
        // Same lookup as syncPosition but without changing the model. It returns the stored local
        // order, or null when nothing matches or the filter fails.
        final Realm realm = beginRead(callback);
        final Integer pos = null;

        try {
            final String identifier =
                    RealmElementPosition.createIdentifier(element.getIdentifier(), parentShelf.getIdentifier());
            final RealmQuery<RealmElementPosition> criteria =
                    realm.where(RealmElementPosition.class)
                            .equalTo("identifier", identifier);

            filterByParent(criteria, parent);

            RealmElementPosition elementPosition = criteria.findFirst();

            return elementPosition == null ? null : elementPosition.getOrder();
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Error finding order of element.");
        } finally {
            closeSession(callback, realm);
        }

        return pos;
    }

    @Override
    public Integer getNextBestOrder(Element2 element, Shelf shelf, LifecycleCallback callback) {
        // Unlike getElementPosition, no parent filter is applied, so the order of the first
        // position for the element on this shelf is returned whatever its parent.
        final Realm realm = beginRead(callback);
        final Integer pos = null;

        try {
            final String
                    identifier =
                    RealmElementPosition.createIdentifier(element.getIdentifier(), shelf.getIdentifier());
            final RealmQuery<RealmElementPosition> criteria =
                    realm.where(RealmElementPosition.class)
                            .equalTo("identifier", identifier);

            RealmElementPosition elementPosition = criteria.findFirst();

            return elementPosition == null ? null : elementPosition.getOrder();
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Error finding next best order.");
        } finally {
            closeSession(callback, realm);
        }

        return pos;
    }

    private RealmShelfElement findRealmElement(String identifier, Realm realm) {
        // A null identifier short-circuits to null, so no query is built with a null value.
        if (identifier == null)
            return null;

        return realm.where(realmClass()).equalTo("identifier", identifier)
                .findFirst();
    }

    @Override
    public void removeElementsByIds(String shelfIdentifier, String[] elementIds, LifecycleCallback callback) {
        final Realm realm = beginWrite(callback);
        // Selects positions on the shelf whose element is not orphaned and whose identifier is not
        // in elementIds, so the listed ids are the ones kept. Example: A, B and C on the shelf
        // with ids {A} deletes B and C. Each element record is deleted along with its position,
        // even if it is placed on other shelves.
        final RealmResults<RealmElementPosition>
                realmElementPositions =
                realm.where(RealmElementPosition.class)
                        .equalTo("shelf.identifier", shelfIdentifier)
                        .equalTo("element.orphaned", false)
                        .not()
                        .in("element.identifier", elementIds).findAll();

        for (RealmElementPosition position : realmElementPositions) {
            position.getElement().deleteFromRealm();
            position.deleteFromRealm();
        }

        endSession(callback, realm);
    }

    @Override
    public List<Element2> getOrphanedElements(LifecycleCallback callback) {
        // Matches orphaned elements on every shelf. pruneStalePositions uses the count of this
        // list to decide whether the orphaned group's position may be removed.
        final Realm realm = beginRead(callback);
        final RealmResults<RealmShelfElement>
                orphanedElements =
                realm.where(realmClass())
                        .equalTo("orphaned", true)
                        .findAll();

        final List<Element2> traverseOrphans = new ArrayList<>();

        for (RealmShelfElement element : orphanedElements) {
            traverseOrphans.add(RealmToModelMapper.toModelShelfEntry(element));
        }

        closeSession(callback, realm);
        return traverseOrphans;
    }

    @Override
    public boolean resetElementParent(Element2 purchaseElement, LifecycleCallback callback) {
        Realm realm = beginWrite(callback);

        // Takes the first position of the element on any shelf. When the shelf differs from the
        // remote shelf, both shelf and parent are restored. Otherwise the parent is restored only
        // when it is set and differs, so a root-level position is left unchanged.
        final RealmElementPosition elementPosition = realm.where(RealmElementPosition.class)
                .equalTo("element.identifier", purchaseElement.getIdentifier())
                .findFirst();

        boolean parentChanged;
        if (!elementPosition.getShelf().equals(elementPosition.getRemoteShelf())) {
            elementPosition.setShelf(elementPosition.getRemoteShelf());
            elementPosition.setParent(elementPosition.getRemoteParent());

            parentChanged = true;
        }
        else if (elementPosition.getParent() != null && !elementPosition.getParent().equals(elementPosition.getRemoteParent())) {
            elementPosition.setParent(elementPosition.getRemoteParent());

            parentChanged = true;
        }
        else {
            parentChanged = false;
        }

        endSession(callback, realm);
        
        return parentChanged;
    }
}
