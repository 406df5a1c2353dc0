/*
 * Lets the user pick either a display language or a catalog language, chosen by the type argument,
 * from lists held by the injected LocalizationSettings. onCreate reads the type and the title flag
 * from the arguments. onCreateView then loads the list, finds the index of the current choice,
 * builds a LanguageAdapter with that row checked, attaches it to the RecyclerView and fills in the
 * headline, in that order because each step uses fields the one before set. A pick in the list is
 * written back as the selection of the matching repository list, and the list and chosen index go
 * into the instance state, where they take precedence over the repository when the view is
 * rebuilt.
 */
package de.syritia.blaetterkatalog.android.codebase.app.selection;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.DisplayLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSpec;

import com.squareup.otto.Bus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LanguageSelectorFragment extends dagger.android.support.DaggerFragment implements LanguageAdapter.LanguageSelectionListener{

	/**
	 * Set by the members injector, like eventBus and flagDirectory; the three are package-private
	 * so it can assign them directly.
	 */
	LocalizationSettings languageRepository;
	Bus eventBus;
	File flagDirectory;
	private LanguageType type;
	private List<? extends LocalizationSpec> languageList;
	private RecyclerView recyclerView;
	private LanguageAdapter adapter;
	private TextView headline;
	/**
	 * Index in languageList of the checked language, or -1 when the current choice is not in the
	 * list.
	 */
	private int selectedIndex;
	private Boolean showTitle;

	public enum LanguageType {
		DISPLAY_LANGUAGE,
		CATALOG_LANGUAGE;
	}

	/**
	 * Arguments go through a Bundle so the system can recreate the fragment with the same type and
	 * title flag; showTitle is unboxed when it is stored.
	 */
	public static LanguageSelectorFragment newInstance(LanguageType type, Boolean showTitle) {
		LanguageSelectorFragment fragment = new LanguageSelectorFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("type", type);
		arguments.putBoolean("showTitle", showTitle);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is copied into an ArrayList because the bundle stores only that list type; its
		// elements are written as Parcelables.
		outState.putParcelableArrayList("languageList", new ArrayList<>(languageList));
		outState.putInt("languageListIndex", selectedIndex);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Without arguments the type would stay null and loading the list would fail later, so the
		// fragment stops here.
		if(arguments == null) {
			throw new RuntimeException("missing fragment arguments");
		}
		type = (LanguageType) arguments.getSerializable("type");
		showTitle = arguments.getBoolean("showTitle");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is tied to onResume and onPause, so the bus delivers to this fragment only
		// while it is resumed; the null check allows a fragment whose bus was not injected.
		if(eventBus != null) {
			eventBus.register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(eventBus != null) {
			eventBus.unregister(this);
		}
	}

	@Override
	public void onLanguageSelected(LocalizationSpec selected, LocalizationSpec deselected) {
		// A catalog or display spec is stored as the new selection of its own repository list, and
		// its index is kept for onSaveInstanceState.
		if(selected instanceof CatalogLanguageSpec) {
			languageRepository.getCatalogLanguages().select((CatalogLanguageSpec)selected);
			selectedIndex = languageList.indexOf(selected);
		} else if(selected instanceof DisplayLanguageSpec) {
			languageRepository.getDisplayLanguages().select((DisplayLanguageSpec)selected);
			selectedIndex = languageList.indexOf(selected);
		} else {
			// For any other kind of spec the check is moved back to the spec that lost it, without
			// writing anything to the repository.
			adapter.selectLanguage(deselected);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.localization_fragment_language_selector, container, false);

		loadLanguageList(savedInstanceState);

		restoreSelectedIndex(savedInstanceState);

		setupAdapter(savedInstanceState);

		setupRecyclerView(layout, savedInstanceState);

		setupHeadline(layout);

		return layout;
	}

	/**
	 * Reuses the adapter attached to a RecyclerView from an earlier view, or builds one over
	 * languageList, then checks the row at selectedIndex. With three languages and selectedIndex 1
	 * the second row is checked; -1 or 3 checks none.
	 */
	private void setupAdapter(Bundle savedInstanceState) {
		if(recyclerView != null && recyclerView.getAdapter() instanceof LanguageAdapter) {
			adapter = (LanguageAdapter) recyclerView.getAdapter();
		} else {
			if(languageList == null) {
				loadLanguageList(savedInstanceState);
			}
			adapter = new LanguageAdapter(languageList, this, flagDirectory);
		}

		// A negative index gets one more lookup, from the saved index or the repository's current
		// choice.
		if(selectedIndex < 0) {
			restoreSelectedIndex(savedInstanceState);
		}

		if (selectedIndex >= 0 && selectedIndex < languageList.size()) {
			adapter.selectLanguage(languageList.get(selectedIndex));
		}
	}

	/**
	 * A saved index wins; otherwise the index of the repository's selected spec in languageList is
	 * taken with indexOf, which gives -1 when that spec is not listed.
	 */
	private void restoreSelectedIndex(Bundle savedInstanceState) {
		if(savedInstanceState != null && savedInstanceState.containsKey("languageListIndex")) {
			selectedIndex = savedInstanceState.getInt("languageListIndex");
		} else {
			selectedIndex = -1;
			if(languageList == null) {
				loadLanguageList(savedInstanceState);
			}
			switch (type) {
				case DISPLAY_LANGUAGE:
					selectedIndex = languageList.indexOf(languageRepository.getDisplayLanguages().getSelected());
					break;
				case CATALOG_LANGUAGE:
					selectedIndex = languageList.indexOf(languageRepository.getCatalogLanguages().getSelected());
					break;
				default:
					throw new RuntimeException("Unknown language-type: " + type.toString());
			}
		}
	}

	private void setupHeadline(View layout) {
		if(layout != null && layout.findViewById(R.id.localization_language_selector_headline) instanceof TextView) {
			headline = (TextView) layout.findViewById(R.id.localization_language_selector_headline);
			// The headline text is fetched from the repository's texts by resource id; the display
			// type uses the language title, the catalog type the country title.
			if(showTitle) {
				int textResourceId = type == LanguageType.DISPLAY_LANGUAGE ? R.string.language_chooser_title : R.string.country_chooser_title;
				String remoteText = languageRepository.getTexts().getText(textResourceId);
				headline.setText(remoteText);
			} else {
				// Hidden rather than left empty, so it takes no space.
				headline.setVisibility(View.GONE);
			}
		}
	}

	private void loadLanguageList(Bundle savedInstanceState) {
		// After recreation the saved list is used, so the saved index points into the same order
		// of languages as before.
		if(savedInstanceState != null && savedInstanceState.containsKey("languageList")) {
			languageList = savedInstanceState.getParcelableArrayList("languageList");
		} else {
			switch (type) {
				case DISPLAY_LANGUAGE:
					languageList = getDisplayLanguages();
					break;
				case CATALOG_LANGUAGE:
					languageList = getCatalogLanguages();
					break;
				default:
					throw new RuntimeException("Unknown language-type: " + type.toString());
			}
		}
	}

	private void setupRecyclerView(View layout, Bundle savedInstanceState) {
		if(layout != null && layout.findViewById(R.id.localization_language_selector_list) instanceof RecyclerView) {
			recyclerView = (RecyclerView) layout.findViewById(R.id.localization_language_selector_list);
			// Changes to the rows do not alter the RecyclerView's own size, which lets it skip
			// measuring itself again on item changes.
			recyclerView.setHasFixedSize(true);

			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);
		}
		// Builds the adapter here only if no earlier step did.
		if (adapter == null) {
			setupAdapter(savedInstanceState);
		}
		recyclerView.setAdapter(adapter);
	}

	private List<? extends DisplayLanguageSpec> getDisplayLanguages() {
		return languageRepository.getDisplayLanguages().getAll();
	}

	private List<? extends CatalogLanguageSpec> getCatalogLanguages() {
		return languageRepository.getCatalogLanguages().getAll();
	}
}
