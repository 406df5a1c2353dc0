/*
 * Stores and queries shelf records of type RealmDetail and their RealmElementPosition rows,
 * converting them to and from the Shelf model with the mapper classes. buildQuery turns a
 * ShelfPredicate into one RealmQuery by stacking and-joined filters, and findFiltered and hasMatch
 * both use it. Methods that take a LifecycleCallback pass it to the base session helpers, so the
 * work can run in a caller's session, while a null callback gets a session of its own. Element
 * lookup and removal go to the injected ShelfRepository, and target-group codes are resolved
 * through the injected LocalizationSettings.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmRepository;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ModelToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmToModelMapper;

import timber.log.Timber;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RealmHomeShelf extends RealmRepository<Shelf, RealmDetail> implements ShelfCatalogDao {

  /**
   * Supplies ordered elements in findById, and decides and performs element removal in
   * updateShelfPositions.
   */
  private ShelfRepository shelfRepository;

  /**
   * Read only in filterTargetGroup, to turn a country code and a target-group code into a
   * TargetGroupSpec.
   */
  private LocalizationSettings localization;

  public RealmHomeShelf(ShelfRepository shelfRepository, LocalizationSettings localization) {
    this.shelfRepository = shelfRepository;
    this.localization = localization;
  }

  @Override protected Class<RealmDetail> realmClass() {
    return RealmDetail.class;
  }

  @Override protected RealmDetail toRealm(Shelf entity) {
    return ModelToRealmMapper.toRealmDetail(entity);
  }

  @Override protected Shelf fromRealm(RealmDetail realmObject) {
    return RealmToModelMapper.toModelDetail(realmObject);
  }

  /**
   * Reads every shelf record in a read session with no callback and maps each one. The list is
   * empty, not null, when no records exist.
   */
  @Override public List<Shelf> getAll() {
    List<Shelf> result;
    Realm session = beginRead(null);

    try {
      RealmResults<RealmDetail> realmShelves = session.where(realmClass())
          .findAll();
      result = new ArrayList<Shelf>();
      for (RealmDetail realmDetail : realmShelves) {
        result.add(RealmToModelMapper.toModelDetail(realmDetail));
      }
    } finally {
      // Closing in finally releases the session even when mapping throws.
      closeSession(null, session);
    }
    return result;
  }

  /**
   * Uses openRealm when there is no callback, otherwise the callback's session, and closes through
   * closeSession either way. Results are mapped into a new list before closing, because managed
   * objects cannot be read once their Realm closes.
   */
  @Override
  public List<Shelf> findFiltered(ShelfPredicate predicate, LifecycleCallback callback) {
    Realm realm;
    if (callback == null) {
      realm = openRealm();
    } else {
      realm = sessionRealm(callback);
    }

    RealmQuery<RealmDetail> query = buildQuery(predicate, realm);

    List<Shelf> realmDetails = new ArrayList<>();
    RealmResults<RealmDetail> foundDetails = query.findAll();

    for (RealmDetail detail : foundDetails) {
      realmDetails.add(fromRealm(detail));
    }
    closeSession(callback, realm);
    return realmDetails;
  }

  /**
   * Filters are applied in a fixed order, and each adds an and-joined condition. Example: country
   * "de", no month, year or target group, and types [a] give country.name = "de", archiveMonth
   * null, archiveYear null, shelfType.name = "a".
   */
  private RealmQuery<RealmDetail> buildQuery(ShelfPredicate predicate,
      Realm realm) {
    RealmQuery<RealmDetail> query = realm.where(realmClass());

    filterArchiveMonth(predicate.getArchiveMonth(), query);
    filterCountry(predicate.getCountry(), query);
    filterTargetGroup(predicate.getTargetGroup(), predicate.getCountry(), query);
    filterArchiveYear(predicate.getArchiveYear(), query);
    filterShelfTypes(predicate.getShelfTypes(), query);

    return query;
  }

  /**
   * A missing or empty month does not widen the query: it requires archiveMonth to be null, so
   * such a predicate finds only rows with no archive month.
   */
  private void filterArchiveMonth(String archiveMonth, RealmQuery<RealmDetail> query) {
    if (archiveMonth != null && !archiveMonth.isEmpty()) {
      query.equalTo("archiveMonth", archiveMonth);
    } else {
      query.isNull("archiveMonth");
    }
  }

  /**
   * Same rule as for the month: a null or empty value requires archiveYear to be null.
   */
  private void filterArchiveYear(String archiveYear, RealmQuery<RealmDetail> query) {
    if (archiveYear != null && !archiveYear.isEmpty()) {
      query.equalTo("archiveYear", archiveYear);
    } else {
      query.isNull("archiveYear");
    }
  }

  /**
   * Narrows by target group only when both codes are given, the localization has target groups and
   * a spec is found. Otherwise rows of every target group remain. The stored value compared is the
   * spec's name, as ShelfBuilder stores it, not the code passed in.
   */
  private void filterTargetGroup(final String targetGroupName, String countryName,
      RealmQuery<RealmDetail> query) {
    if (targetGroupName == null || countryName == null
        || localization.getTargetGroups() == null) {
      return;
    }
    TargetGroupSpec spec =
        localization.getTargetGroups().findGroup(countryName, targetGroupName);
    if (spec == null) {
      return;
    }
    query.equalTo("targetGroup.name", spec.getName());
  }

  /**
   * Unlike month and year, a null or empty country adds no condition, so rows of every country
   * remain.
   */
  private void filterCountry(String countryName, RealmQuery<RealmDetail> query) {
    if (countryName != null && !(countryName.isEmpty())) {
      query.equalTo("country.name", countryName);
    }
  }

  /**
   * Or-joins one equality per name inside a group, so [a, b] becomes (shelfType.name = a OR
   * shelfType.name = b), and that group is and-joined with the other filters.
   */
  private void filterShelfTypes(List<String> shelfType, RealmQuery<RealmDetail> query) {
    query.beginGroup();
    Iterator<String> iterator = shelfType.iterator();
    while (iterator.hasNext()) {
      String s = iterator.next();
      query.equalTo("shelfType.name", s);
      // or() goes only between two conditions, never after the last name.
      if (iterator.hasNext()) {
        query.or();
      }
    }
    query.endGroup();
  }

  /**
   * Builds the same query as findFiltered and also requires a checksum that is neither null nor
   * empty. It is true when at least one such row exists, so after clearChecksums it is false for
   * every predicate.
   */
  @Override public boolean hasMatch(ShelfPredicate predicate, LifecycleCallback callback) {
    Realm session;

    if (callback == null) {
      session = openRealm();
    } else {
      session = sessionRealm(callback);
    }
    RealmQuery<RealmDetail> query = buildQuery(predicate, session);
    query.notEqualTo("checksum", "");
    query.isNotNull("checksum");

    boolean result = query.count() > 0;
    closeSession(callback, session);
    return result;
  }

  /**
   * Null or empty names return null without opening a Realm.
   */
  @Override public Shelf findByName(String shelfName) {
    Shelf result = null;
    if (shelfName != null && !(shelfName.isEmpty())) {

      Realm realm = openRealm();
      // The name is matched against the url field, and the record is mapped before realm.close().
      RealmDetail detail = findDetailByUrl(shelfName, realm);
      result = fromRealm(detail);

      realm.close();
    }
    return result;
  }

  private RealmDetail findDetailByUrl(String shelfName, Realm realm) {
    return (RealmDetail) realm.where(realmClass())
        .equalTo("url", shelfName)
        .findFirst();
  }

  /**
   * Runs in a write session. A shelf whose url has no record only gets a warning logged, and
   * nothing is written.
   */
  @Override
  public void updateLastLoadedDate(Shelf shelf, Date countingDate, LifecycleCallback callback) {
    Realm realm = beginWrite(callback);
    RealmDetail detail = findDetailByUrl(shelf.getUrl(), realm);
    if (detail != null) {
      detail.setLastLoadedDate(countingDate);
    } else {
      Timber.w("Unable to update last loaded date on shelf with url: '%s'.", shelf.getUrl());
    }
    endSession(callback, realm);
  }

  /**
   * Looks up the shelf by identifier in a read session. When found, its elements are filled in
   * order from shelfRepository, passing no callback, before the session closes.
   */
  @Override
  public Shelf findById(String shelfIdentifier) {
    Shelf result = null;
    Realm session = beginRead(null);

    try {
      RealmDetail detail = findDetailByIdentifier(shelfIdentifier, session);
      result = fromRealm(detail);
      if (result != null) {
        result.setElements(shelfRepository.getShelfElementsOrdered(result, null));
      }
    } finally {
      closeSession(null, session);
    }

    return result;
  }

  /**
   * True only when a record with that identifier is found; the record is not mapped.
   */
  @Override public boolean exists(String shelfIdentifier) {
    boolean result = false;
    Realm session = beginRead(null);

    try {
      RealmDetail detail = findDetailByIdentifier(shelfIdentifier, session);
      result = detail != null;
    } finally {
      closeSession(null, session);
    }

    return result;
  }

  /**
   * Sets checksum to null on every shelf record in one write session.
   */
  @Override public void clearChecksums(LifecycleCallback callback) {
    Realm realm = beginWrite(callback);
    Iterator<RealmDetail> iterator = realm.where(realmClass()).findAll().iterator();

    while (iterator.hasNext()) {
      RealmDetail next = iterator.next();
      next.setChecksum(null);
    }
    endSession(callback, realm);
  }

  /**
   * Does anything only when both shelves exist. Positions move to the new shelf first, then the
   * old shelf's fields are copied and the old shelf is deleted, all in one write session.
   */
  @Override public void migrateShelf(Shelf old, Shelf current, LifecycleCallback callback) {
    // Both lookups use this write session, so creating positions, copying fields and the delete
    // all happen within it.
    Realm realm = beginWrite(callback);
    try {
      RealmDetail oldDetail = findDetailByIdentifier(old.getIdentifier(), realm);
      RealmDetail newDetail = findDetailByIdentifier(current.getIdentifier(), realm);

      // If either shelf is missing, nothing changes, and the session is still ended in finally.
      if (oldDetail != null && newDetail != null) {
        // Positions are migrated before the delete because they are found by the old shelf's
        // identifier.
        migratePositions(oldDetail, newDetail, realm);
        copyFields(oldDetail, newDetail);
        oldDetail.deleteFromRealm();
      }
    } finally {
      endSession(callback, realm);
    }
  }

  /**
   * Copies checksum, country, target group, shelf type, description and the login flag. The new
   * shelf's identifier, url, archive fields and lastLoadedDate stay as they are.
   */
  private void copyFields(RealmDetail oldDetail, RealmDetail newDetail) {
    newDetail.setChecksum(oldDetail.getChecksum());
    newDetail.setCountry(oldDetail.getCountry());
    newDetail.setTargetGroup(oldDetail.getTargetGroup());
    newDetail.setShelfType(oldDetail.getShelfType());
    newDetail.setDescription(oldDetail.getDescription());
    newDetail.setLoginRequired(oldDetail.isLoginRequired());
  }

  /**
   * Copies each old position that has an element into a new position for the new shelf, then
   * deletes every old position. Positions without an element are therefore dropped.
   */
  private void migratePositions(RealmDetail oldDetail,
      RealmDetail newDetail,
      Realm realm) {
    RealmResults<RealmElementPosition> oldPositions = realm.where(RealmElementPosition.class)
        .equalTo("shelf.identifier",
            oldDetail.getIdentifier()
        )
        .findAll();

    if (oldPositions != null && oldPositions.size() > 0) {
      Iterator<RealmElementPosition> iterator = oldPositions.iterator();

      while (iterator.hasNext()) {
        RealmElementPosition next = iterator.next();
        if (newDetail != null && next.getElement() != null) {
          // The new key combines the element identifier with the new shelf's identifier, so a
          // duplicate arises when the new shelf already has a position for that element.
          final String positionId = RealmElementPosition.createIdentifier(
              next.getElement().getIdentifier(), newDetail.getIdentifier()
          );

          try {
            RealmElementPosition newPosition =
                realm.createObject(RealmElementPosition.class, positionId);

            newPosition.setShelf(newDetail);
            newPosition.setRemoteShelf(newDetail);
            newPosition.setElement(next.getElement());
            newPosition.setParent(next.getParent());
            newPosition.setRemoteParent(next.getRemoteParent());
            newPosition.setOrder(next.getOrder());
            newPosition.setRemoteOrder(next.getRemoteOrder());
          } catch (RealmPrimaryKeyConstraintException e) {
            // The existing position is kept unchanged, and the old position's order values are not
            // copied onto it.
            Timber.i("Position with ID '" + positionId + "' already exists.");
          }
        }
      }
      oldPositions.deleteAllFromRealm();
    } else {
      // With no old positions, only a warning is logged; migrateShelf still copies fields and
      // deletes the old shelf.
      Timber.w("Old shelf had no positions to migrate. Is that correct?");
    }
  }

  /**
   * Returns at once for a null shelf or identifier. Otherwise it walks every position of the shelf
   * inside one write session.
   */
  @Override
  public void updateShelfPositions(Shelf shelf, boolean onlyDownloaded, LifecycleCallback callback) {
    if (shelf == null || shelf.getIdentifier() == null) {
      return;
    }

    Realm realm = beginWrite(callback);
    Iterator<RealmElementPosition> iterator = realm.where(RealmElementPosition.class)
        .equalTo("shelf.identifier",
            shelf.getIdentifier()
        )
        .findAll().iterator();

    // Element identifiers are collected here and removed in one call after the loop, not while
    // iterating.
    List<String> articlesToRemove = new ArrayList<>();

    while (iterator.hasNext()) {
      RealmElementPosition next = iterator.next();
      boolean persist = false;
      // isSafeToRemove is asked with the same callback before this position is deleted. Example: a
      // downloaded element with onlyDownloaded false gives persist false, so the position stays.
      // With onlyDownloaded true the position is deleted, and the element identifier is collected
      // when isSafeToRemove is true.
      boolean isRemoved = next.getElement() != null && shelfRepository.isSafeToRemove(next, callback);
      if (next.getElement() != null) {
        // The position goes when its element is not downloaded, or always when onlyDownloaded is
        // set; its element goes too when no other position shows it.
        persist = !next.getElement()
            .getDownloadStatus()
            .equals(DownloadStatus.DOWNLOADED.name()) || onlyDownloaded;
        if (persist && isRemoved) {
          articlesToRemove.add(next.getElement().getIdentifier());
        }
      }

      // Positions without an element always go.
      if (next.getElement() == null || persist) {
        next.deleteFromRealm();
      }
    }
    // Called even with an empty list, and before endSession, with the same callback.
    shelfRepository.removeElements(articlesToRemove, callback);

    endSession(callback, realm);
  }

  /**
   * Returns the first record whose identifier matches, or null when there is none.
   */
  private RealmDetail findDetailByIdentifier(String shelfIdentifier, Realm realm) {
    return realm.where(realmClass())
        .equalTo("identifier", shelfIdentifier)
        .findFirst();
  }
}
