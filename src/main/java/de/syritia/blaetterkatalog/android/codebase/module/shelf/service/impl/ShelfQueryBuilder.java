/*
 * Builds ShelfPredicate query objects in two ways: from stored state, or from a Shelf request. The
 * stored-state path takes the country from the article repository, the target group from the
 * settings DAO, and the archive year and month from Settings. Both paths translate a target group
 * name into a code through the localization lookup, keyed by the country name used as archive id.
 * The only shared state is the four collaborators injected at construction.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.NamedItem;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;

import java.util.List;

public class ShelfQueryBuilder {
	private final ArticleRepository homeSource;
	private final SettingsDao shelfStore;
	private final LocalizationSettings localizationModel;
	private final Settings settingsStore;
	
	public ShelfQueryBuilder(ArticleRepository homeSource, SettingsDao shelfStore, LocalizationSettings localizationModel, Settings settingsStore) {
		this.homeSource = homeSource;
		this.shelfStore = shelfStore;
		this.localizationModel = localizationModel;
		this.settingsStore = settingsStore;
	}
	
	/**
	 * Reads the country, target group and archive filters through one callback; shelfTypes is
	 * passed through unchanged and set last.
	 */
	public ShelfPredicate createShelf(LifecycleCallback syscall, List<String> shelfTypes) {
		ShelfPredicate shelf = new ShelfPredicate();
		
		// falls back to the repository's own callback when none was passed
		LifecycleCallback resolvedSyscall = syscall == null ? this.homeSource.newTransaction() : syscall;
		
		// findOne may return null, which makes archiveId null, sets the country to null and sends
		// the target group to the null branch.
		String archiveId = archiveId(this.homeSource.findOne(resolvedSyscall));
		shelf.setCountry(archiveId);
		
		TargetGroup targetGroup = this.shelfStore.findOne(resolvedSyscall);
		// Target group is set only when the group, archive id and target groups are all non-null
		// and a spec is found; every other path sets it to null.
		if (targetGroup != null && archiveId != null && localizationModel.getTargetGroups() != null) {
			TargetGroupSpec tgs = localizationModel.getTargetGroups().lookup(archiveId, targetGroup.getName());
			if (tgs != null) {
				shelf.setTargetGroup(tgs.getCode());
			} else {
				shelf.setTargetGroup(null);
			}
		} else {
			shelf.setTargetGroup(null);
		}
		
		// Year and month are filled only for a real selection; for example "2019" is copied, while
		// an empty or "current" value leaves the field unset.
		if (hasSelectedYear()) {
			shelf.setArchiveYear(settingsStore.getStringOrDefault("ARCHIVE_SELECTED_YEAR", null));
		}
		
		if (hasSelectedMonth()) {
			shelf.setArchiveMonth(settingsStore.getStringOrDefault("ARCHIVE_SELECTED_MONTH", null));
		}
		
		// onStart runs only on a callback this method created itself; a caller-supplied callback
		// is left untouched.
		if (syscall == null) {
			resolvedSyscall.onStart();
		}
		shelf.setShelfTypes(shelfTypes);
		return shelf;
	}
	
	/**
	 * Reads the setting with default "", so a missing key counts as no selection, and "current" is
	 * treated the same way.
	 */
	private boolean hasSelectedMonth() {
		return !settingsStore.getStringOrDefault("ARCHIVE_SELECTED_MONTH","").isEmpty() && !settingsStore.getStringOrDefault("ARCHIVE_SELECTED_MONTH","").equals("current");
	}
	
	private boolean hasSelectedYear() {
		return !settingsStore.getStringOrDefault("ARCHIVE_SELECTED_YEAR","").isEmpty() && !settingsStore.getStringOrDefault("ARCHIVE_SELECTED_YEAR","").equals("current");
	}
	
	/**
	 * Uses only the request and the localization lookup, never the repository or Settings;
	 * description becomes the archive year and subtitle the archive month. Shelf types are not
	 * set, and pShelf must be non-null because it is dereferenced at once.
	 */
	public ShelfPredicate createShelfFromRequest(LifecycleCallback syscall, Shelf pShelf) {
		ShelfPredicate shelf = new ShelfPredicate();

		// A null country leaves the country unset and, through a null archiveId, forces the target
		// group to null.
		String archiveId = pShelf.getCountry() != null ? pShelf.getCountry().getName() : null;

		if (pShelf.getCountry() != null) {
			shelf.setCountry(archiveId);
		}

		if (pShelf.getTargetGroup() != null && archiveId != null && localizationModel.getTargetGroups() != null) {
			TargetGroupSpec tgs = localizationModel.getTargetGroups().lookup(archiveId, pShelf.getTargetGroup().getName());
			if (tgs != null) {
				shelf.setTargetGroup(tgs.getCode());
			} else {
				shelf.setTargetGroup(null);
			}
		} else {
			shelf.setTargetGroup(null);
		}

		if (pShelf.getDescription() != null) {
			shelf.setArchiveYear(pShelf.getDescription());
		}

		if (pShelf.getSubtitle() != null) {
			shelf.setArchiveMonth(pShelf.getSubtitle());
		}
		return shelf;
	}
	
	/**
	 * Maps a missing item to a null id instead of throwing, so callers must handle a null archive
	 * id.
	 */
	private String archiveId(NamedItem namedItem) {
		if (namedItem == null) {
			return null;
		} else {
			return namedItem.getName();
		}
	}
}
