/*
 * Keeps the stored shelf metadata in line with the localization settings. update first makes sure
 * the DEFAULT and SPECIALS shelf types exist, each only when ShelfHelper says so. If at least one
 * of them exists, it also makes sure the MY_ISSUES and FAVORITES types exist. It then writes shelf
 * entries for every catalog language, and for each of that language's target groups, or once with
 * no target group when the language has none. Entries are looked up by a key built from language,
 * target group and shelf type, and an entry with that key is reused, so repeated runs update
 * entries instead of adding new ones.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.text.TextUtils;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.AbstractShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.update.ShelfUpdater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for generating metadata for the shelf
 */
public class ShelfBuilder implements ShelfUpdater {

  /**
   * Read for the existing shelf types and written to for types, countries, target groups and
   * shelves.
   */
  private final ShelfRepository shelfStore;
  private final LocalizationSettings localizationModel;

  /**
   * Constructs the shelf builder.
   *
   * @param shelfStore store for persisting shelf items
   * @param localizationModel stored localization settings
   */
  public ShelfBuilder(ShelfRepository shelfStore, LocalizationSettings localizationModel){
    this.shelfStore = shelfStore;
    this.localizationModel = localizationModel;
  }

  /**
   * Shelf types are read once and passed down to the helpers. Types created during this run come
   * back from the build methods and are not added to the shelfTypes list read here.
   */
  @Override
  public void update() {
    List<ShelfTypeItem> shelfTypes = shelfStore.getShelfTypes();
    List<ShelfTypeItem> levelShelves = buildLevelShelves(shelfStore, localizationModel, shelfTypes);
    // With neither catalog codes nor a specials shelf configured, nothing is written, and the
    // category types are not created either.
    if(levelShelves.size() > 0) {
      List<ShelfTypeItem> categoryShelves = buildCategoryShelves(shelfStore, shelfTypes);
      for (CatalogLanguageSpec languageSpec : localizationModel.getCatalogLanguages().getLanguages()) {
        List<TargetGroupSpec> targetGroups = localizationModel
          .getTargetGroups()
          .getForLanguage(languageSpec.getCode());
        // A null target group list and an empty one are treated the same: the language is handled
        // once with a null target group, so its own URLs are used.
        if (targetGroups != null && targetGroups.size() > 0) {
          for (TargetGroupSpec targetGroupSpec : targetGroups) {
            updateShelfGroup(languageSpec, targetGroupSpec, localizationModel, shelfStore, levelShelves, categoryShelves);
          }
        } else {
          updateShelfGroup(languageSpec, null, localizationModel, shelfStore, levelShelves, categoryShelves);
        }
      }
    }
  }

  /**
   * DEFAULT is added before SPECIALS, and only DEFAULT is created as selected. The returned list
   * holds zero, one or two types.
   */
  private static List<ShelfTypeItem> buildLevelShelves(ShelfRepository shelfStore, LocalizationSettings localizationModel, List<ShelfTypeItem> shelfTypes) {
    List<ShelfTypeItem> shelves = new ArrayList<ShelfTypeItem>();
    if(ShelfHelper.hasCatalogCodes(localizationModel)) {
      ShelfTypeItem defaultShelfType = findOrCreateShelf(ShelfType.DEFAULT, true, shelfStore, shelfTypes);
      if(defaultShelfType != null) {
        shelves.add(defaultShelfType);
      }
    }
    if(ShelfHelper.isSpecialsShelf(localizationModel)) {
      ShelfTypeItem specialsShelfType = findOrCreateShelf(ShelfType.SPECIALS, false, shelfStore, shelfTypes);
      if(specialsShelfType != null) {
        shelves.add(specialsShelfType);
      }
    }
    return shelves;
  }

  private static List<ShelfTypeItem> buildCategoryShelves(ShelfRepository shelfStore, List<ShelfTypeItem> shelfTypes) {
    List<ShelfTypeItem> shelves = new ArrayList<ShelfTypeItem>();
    ShelfTypeItem myIssues = findOrCreateShelf(ShelfType.MY_ISSUES, false, shelfStore, shelfTypes);
    if(myIssues != null) {
      shelves.add(myIssues);
    }
    ShelfTypeItem favorites = findOrCreateShelf(ShelfType.FAVORITES, false, shelfStore, shelfTypes);
    if(favorites != null) {
      shelves.add(favorites);
    }
    return shelves;
  }

  /**
   * A missing type is created and saved at once. Otherwise the stored item is returned as found.
   * Callers still check the result for null before adding it.
   */
  private static ShelfTypeItem findOrCreateShelf(ShelfType shelfType, boolean isDefault, ShelfRepository shelfStore, List<ShelfTypeItem> shelfTypes) {
    ShelfTypeItem result;
    if(ShelfHelper.isShelfMissing(shelfType, shelfTypes)) {
      result = createShelf(shelfStore, shelfType, isDefault);
    } else {
      result = ShelfHelper.findShelf(shelfType, shelfTypes);
    }
    return result;
  }

  /**
   * The name comes from toString(), while findShelf compares names against name() and
   * updateShelfGroup calls ShelfType.valueOf on it. These lookups only match while toString
   * returns the constant name.
   */
  private static ShelfTypeItem createShelf(ShelfRepository shelfStore, ShelfType shelfType, boolean isDefault) {
    ShelfTypeItem result = new ShelfTypeItem();
    result.setSelected(isDefault);
    result.setName(shelfType.toString());
    shelfStore.saveShelfType(result);
    return result;
  }

  /**
   * When a target group is given, its two URLs replace the language URLs outright, even when they
   * are empty. For example, with language default URL "a" and an empty target-group default URL,
   * no DEFAULT entry is written for that group.
   */
  private static void updateShelfGroup(CatalogLanguageSpec languageSpec, TargetGroupSpec targetGroupSpec, LocalizationSettings localizationModel, ShelfRepository shelfStore, List<ShelfTypeItem> shelfTypes, List<ShelfTypeItem> categoryShelves) {
    String defaultSpec = languageSpec.getDefaultShelfUrl();
    String specials = languageSpec.getSpecialsShelfUrl();
    if(targetGroupSpec != null) {
      defaultSpec = targetGroupSpec.getDefaultShelfUrl();
      specials = targetGroupSpec.getSpecialsShelfUrl();
    }
    // Both items are saved before any URL is checked, so they are stored even when no shelf entry
    // is written. For a null target group, targetGroupItem is null.
    Country countryItem = createLanguageItem(languageSpec, localizationModel, shelfStore);
    TargetGroup targetGroupItem = createTargetGroupItem(targetGroupSpec, localizationModel, shelfStore);

    // Category entries and the replacement of old entries happen only in this branch. A language
    // that has only a specials URL gets no MY_ISSUES or FAVORITES entries.
    if(containsShelf(shelfTypes, ShelfType.DEFAULT) && !TextUtils.isEmpty(defaultSpec)) {
      ShelfTypeItem defaultShelfType = findShelf(shelfTypes, ShelfType.DEFAULT);
      ShelfPredicate filter = createFilterKey(languageSpec, targetGroupSpec, ShelfType.DEFAULT);
      Shelf shelf = findOrCreateShelfEntry(filter, shelfStore);
      shelf.setUrl(defaultSpec);
      shelf.setShelfType(defaultShelfType);
      shelf.setCountry(countryItem);
      shelf.setTargetGroup(targetGroupItem);
      shelfStore.refreshShelf(shelf, false, false);
      // Category entries get no URL. Their identifier is built the same way as in
      // findOrCreateShelfEntry, so refreshShelf receives the same key on each run.
      for(ShelfTypeItem shelfType : categoryShelves) {
        Shelf categoryShelf = new Shelf();
        String shelfTypeValue = shelfType.getName();
        // valueOf throws IllegalArgumentException if a stored category name is not exactly a
        // ShelfType constant name.
        ShelfType shelfTypeRef = ShelfType.valueOf(shelfTypeValue);
        categoryShelf.setIdentifier( AbstractShelfService.buildShelfKey(createFilterKey(languageSpec, targetGroupSpec, shelfTypeRef), shelfTypeValue) );
        categoryShelf.setShelfType(shelfType);
        categoryShelf.setCountry(countryItem);
        categoryShelf.setTargetGroup(targetGroupItem);
        shelfStore.refreshShelf(categoryShelf, false, false);
      }
      // Runs after the new entries are refreshed and uses the DEFAULT shelf's type name to pick
      // the old entries.
      replaceOldEntries(languageSpec, shelfStore, shelf);
    }

    if(containsShelf(shelfTypes, ShelfType.SPECIALS) && !TextUtils.isEmpty(specials)) {
      ShelfTypeItem specialsShelfType = findShelf(shelfTypes, ShelfType.SPECIALS);
      if(specialsShelfType != null) {
        ShelfPredicate filter = createFilterKey(languageSpec, targetGroupSpec, ShelfType.SPECIALS);
        Shelf shelf = findOrCreateShelfEntry(filter, shelfStore);
        shelf.setUrl(specials);
        shelf.setShelfType(specialsShelfType);
        shelf.setCountry(countryItem);
        shelf.setTargetGroup(targetGroupItem);
        shelfStore.refreshShelf(shelf, false, false);
      }
    }
  }

  /**
   * The filter always holds exactly one type name. The target group code is set only when a spec
   * is present, so entries with and without a group get different keys.
   */
  private static ShelfPredicate createFilterKey(CatalogLanguageSpec languageSpec, TargetGroupSpec targetGroupSpec, ShelfType shelfType) {
    ShelfPredicate result = new ShelfPredicate();
    result.setShelfTypes(Collections.singletonList(shelfType.name()));
    result.setCountry(languageSpec.getCode());
    if(targetGroupSpec != null) {
      result.setTargetGroup(targetGroupSpec.getCode());
    }
    return result;
  }

  /**
   * The key comes from the filter and its single type name. A stored entry keeps its other fields
   * until the caller overwrites them. A new entry carries only its identifier.
   */
  private static Shelf findOrCreateShelfEntry(ShelfPredicate filter, ShelfRepository shelfStore) {
    Shelf result;
    String shelfUrl = AbstractShelfService.buildShelfKey(filter, filter.getShelfTypes().get(0));
    result = shelfStore.getShelfById(shelfUrl);
    if(result == null) {
      result = new Shelf();
      result.setIdentifier(shelfUrl);
    }
    return result;
  }

  /**
   * Any entry whose identifier equals the bare language code is deleted. Then every entry
   * ending with type name plus language code is merged into the new shelf.
   */
  private static void replaceOldEntries(CatalogLanguageSpec languageSpec, ShelfRepository shelfStore, Shelf shelf) {
    // hasShelf is checked first, and the fetched entry is null-checked again before it is deleted.
    if(shelfStore.hasShelf(languageSpec.getCode())) {
      Shelf oldShelf = shelfStore.getShelfById( languageSpec.getCode() );
      if(oldShelf != null) {
        shelfStore.deleteShelf(oldShelf);
      }
    }
    List<Shelf> shelves = shelfStore.getShelves();
    for(Shelf item : shelves) {
      // Suffix match on type name followed by language code, for example identifiers ending in
      // "DEFAULTde" for type DEFAULT and code "de".
      if(item.getIdentifier().endsWith(shelf.getShelfType().getName() + languageSpec.getCode())) {
        shelfStore.saveShelf(item, shelf);
      }
    }
  }

  /**
   * The Country is named by the language code. It is selected only when the spec equals the
   * currently selected catalog language, and it is saved on each call.
   */
  private static Country createLanguageItem(CatalogLanguageSpec languageSpec, LocalizationSettings localizationModel, ShelfRepository shelfStore) {
    Country result = new Country();
    result.setName(languageSpec.getCode());
    result.setSelected(languageSpec.equals(localizationModel.getCatalogLanguages().getSelectedLanguage()));
    shelfStore.saveCountry(result);
    return result;
  }

  /**
   * A null spec gives a null item and saves nothing. Otherwise the item is named by the group's
   * name, not its code.
   */
  private static TargetGroup createTargetGroupItem(TargetGroupSpec targetGroupSpec, LocalizationSettings localizationModel, ShelfRepository shelfStore) {
    TargetGroup result = null;
    if(targetGroupSpec != null) {
      result = new TargetGroup();
      result.setName(targetGroupSpec.getName());
      result.setSelected(targetGroupSpec.equals(localizationModel.getTargetGroups().getSelectedTargetGroup()));
      shelfStore.saveTargetGroup(result);
    }
    return result;
  }

  private static boolean containsShelf(List<ShelfTypeItem> databaseValues, ShelfType shelfType) {
    return findShelf(databaseValues, shelfType) != null;
  }

  /**
   * Linear scan that returns the first exact match on the enum constant name, or null when none
   * matches.
   */
  private static ShelfTypeItem findShelf(List<ShelfTypeItem> databaseValues, ShelfType shelfType) {
    for(ShelfTypeItem dbShelfType : databaseValues) {
      if(dbShelfType.getName().equals(shelfType.name())) {
        return dbShelfType;
      }
    }
    return null;
  }
}
