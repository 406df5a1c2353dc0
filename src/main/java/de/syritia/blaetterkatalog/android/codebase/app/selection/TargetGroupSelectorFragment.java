/*
 * Lets the user pick one target group from the list held by the injected LocalizationSettings and
 * writes the pick back as that list's selection. onCreateView loads the groups, looks up the index
 * of the current selection, builds a TargetGroupAdapter with that row checked, attaches it and
 * sets the headline, in this order because each step uses fields the previous one set. The group
 * list and index go into the instance state and take precedence over the repository on recreation.
 * resetSelection reads the repository's choice again and moves the check to it in the list already
 * shown.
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
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;

public class TargetGroupSelectorFragment extends dagger.android.support.DaggerFragment implements TargetGroupAdapter.TargetGroupSelectionListener{

	LocalizationSettings languageRepository;
	private List<? extends TargetGroupSpec> targetGroups;
	private RecyclerView recyclerView;
	private TargetGroupAdapter adapter;
	private TextView headline;
	private Boolean showTitle;
	/**
	 * Index in targetGroups of the checked group, -1 when none; it is set when the selection is
	 * looked up, not when the user picks a row.
	 */
	private int selectedIndex;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored as an ArrayList of Parcelables so a recreated fragment shows the same groups in
		// the same order.
		outState.putParcelableArrayList("targetGroupList", new ArrayList<>(targetGroups));
		outState.putInt("targetGroupListIndex", selectedIndex);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments == null) {
			throw new RuntimeException("missing fragment arguments");
		}
		// A missing key gives false, which hides the headline.
		showTitle = arguments.getBoolean("showTitle");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.wizard_fragment_target_group, container, false);

		loadTargetGroups(savedInstanceState);

		restoreSelectedIndex(savedInstanceState);

		setupAdapter(savedInstanceState);

		setupRecyclerView(layout, savedInstanceState);

		setupHeadline(layout);

		return layout;
	}

	public static TargetGroupSelectorFragment newInstance(Boolean showTitle) {
		TargetGroupSelectorFragment fragment = new TargetGroupSelectorFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean("showTitle", showTitle);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Ignores saved state: the index comes from the repository's current selection, then the
	 * adapter already attached to the list is reused and its check moved to that group. If the
	 * selection is not in the list the index stays -1 and the check is left where it is.
	 */
	public void resetSelection() {
		restoreSelectedIndex(null);
		setupAdapter(null);
	}

	private void setupHeadline(View layout) {
		if(layout != null && layout.findViewById(R.id.localization_target_group_selector_headline) instanceof TextView) {
			headline = (TextView) layout.findViewById(R.id.localization_target_group_selector_headline);
			int textResourceId = R.string.target_group_chooser_title;
			if(showTitle) {
				String remoteText = languageRepository.getTexts().getText(textResourceId);
				headline.setText(remoteText);
			} else {
				headline.setVisibility(View.GONE);
			}
		}
	}

	private void loadTargetGroups(Bundle savedInstanceState) {
		if(savedInstanceState != null && savedInstanceState.containsKey("targetGroupList")) {
			targetGroups = savedInstanceState.getParcelableArrayList("targetGroupList");
		} else {
			targetGroups = languageRepository.getTargetGroups().getAll();
		}
	}

	private void restoreSelectedIndex(Bundle savedInstanceState) {
		if(savedInstanceState != null && savedInstanceState.containsKey("targetGroupListIndex")) {
			selectedIndex = savedInstanceState.getInt("targetGroupListIndex");
		} else {
			selectedIndex = -1;
			if(targetGroups == null) {
				loadTargetGroups(savedInstanceState);
			}
			// A repository without target groups is logged and replaced by an empty list, so the
			// later indexOf and size calls work and nothing gets checked.
			if(targetGroups == null) {
				Logger.error("No target groups configured for '%s'.", languageRepository.getCatalogPath());
				targetGroups = new ArrayList<>();
			}
			// indexOf compares with equals and gives -1 when the repository's choice is not among
			// the loaded groups.
			selectedIndex = targetGroups.indexOf(languageRepository.getTargetGroups().getSelected());
		}
	}

	/**
	 * Example: with four groups and selectedIndex 3 the last row is checked; -1 or 4 checks none.
	 */
	private void setupAdapter(Bundle savedInstanceState) {
		if(recyclerView != null && recyclerView.getAdapter() instanceof TargetGroupAdapter) {
			adapter = (TargetGroupAdapter) recyclerView.getAdapter();
		} else {
			if(targetGroups == null) {
				loadTargetGroups(savedInstanceState);
			}
			adapter = new TargetGroupAdapter(targetGroups, this);
		}

		// A negative index gets one more lookup, from saved state or the repository.
		if(selectedIndex < 0) {
			restoreSelectedIndex(savedInstanceState);
		}

		if (selectedIndex >= 0 && selectedIndex < targetGroups.size()) {
			adapter.selectTargetGroup(targetGroups.get(selectedIndex));
		}
	}

	private void setupRecyclerView(View layout, Bundle savedInstanceState) {
		if(layout != null && layout.findViewById(R.id.localization_target_group_selector_list) instanceof RecyclerView) {
			recyclerView = (RecyclerView) layout.findViewById(R.id.localization_target_group_selector_list);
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

	@Override
	public void onTargetGroupSelected(TargetGroupSpec selected, TargetGroupSpec deselected) {
		// A null selection puts the check back on the group that lost it instead of storing
		// anything in the repository.
		if(selected != null) {
			languageRepository.getTargetGroups().select(selected);
		} else {
			adapter.selectTargetGroup(deselected);
		}
	}

}
