/*
 * Hosts the search input panel and serves as the SearchUiProvider for the injected
 * SearchController. It registers with the controller in onCreate and onAttach and unregisters in
 * onDestroy. A query can come from the creation arguments, from saved state or from
 * setSearchQuery. An argument query is run at once and then removed. A query held in
 * currentSearchQuery is run when the fragment attaches while the controller is present. Queries
 * typed by the user are sanitized by the controller and run on the keyboard search action.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

import javax.inject.Inject;

// This fragment owns the search-ui-component and the search-result-fragment child. FragmentManager
// of childs should match the
// childFragmentManager of this fragment. needs to be re-attached to search-controller, if
// search-controller is re-attached to an
// activity
public class SearchSidePanelFragment extends DaggerFragment implements SearchUiProvider {
  /**
   * Bundle keys shared by createInstance, onSaveInstanceState and initSearchQuery. They are used
   * both in the arguments and in the saved state.
   */
  private static final String BUNDLE_SEARCH_QUERY = "searchSidePanelFragment_searchquery";
  private static final String BUNDLE_SEARCH_APPEND_QUERY = "searchSidePanelFragment_appendquery";

  @Inject SearchController searchController;
  @Inject TextLookup translator;

  private String currentSearchQuery;
  private EditText queryInputField;
  private View searchInputComponent;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registration comes before initSearchQuery. That call may run a search at once, and the
    // controller then needs this fragment as its UI provider.
    searchController.setSearchUiProvider(this);
    initSearchQuery(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Only a query with text is saved, so initSearchQuery never restores an empty one.
    if (StringUtils.hasText(currentSearchQuery)) {
      outState.putString(BUNDLE_SEARCH_QUERY, currentSearchQuery);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.search_panel_fragment, container, false);
    // The root view consumes every touch, so taps on the panel's empty areas do not reach views
    // beneath it.
    disableTouchEvents(view);

    TextView title = (TextView) view.findViewById(R.id.side_panel_header_label);
    title.setText(translator.getStringById(R.string.search_panel_title));

    searchInputComponent = view.findViewById(R.id.search_input_component);
    View closeBtn = searchInputComponent.findViewById(R.id.search_close_btn);
    // The close button is optional in the layout. When present, it clears the controller's search.
    if (closeBtn != null) {
      closeBtn.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              searchController.clear();
            }
          });
    }

    queryInputField = (EditText) view.findViewById(R.id.search_query_input);
    queryInputField.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is handled. Other actions return false, so the default
            // editor behaviour still applies.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchController != null) {
              String q =
                  searchController.sanitizeSearchTermForGETRequest(
                      queryInputField.getText().toString());
              // If the input is empty after sanitizing, no search runs. The keyboard is still
              // hidden and the action is still consumed.
              if (!TextUtils.isEmpty(q)) {
                queryInputField.clearFocus();
                searchController.executeSearch(q);
              }
              // Hide keyboard
              KeyboardUtils.hideKeyboard(getContext(), searchInputComponent);
              return true;
            }
            return false;
          }
        });

    return view;
  }

  /**
   * This is null until onCreateView has run.
   */
  @Override
  public EditText provideQueryInputField() {
    return queryInputField;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Listeners are detached and the controller registration is dropped, so the controller no
    // longer reaches this fragment's views after it is destroyed.
    if (searchInputComponent != null) {
      searchInputComponent
          .findViewById(R.id.search_close_btn)
          .setOnClickListener((View.OnClickListener) null);
    }
    if (queryInputField != null) {
      queryInputField.setOnEditorActionListener( (TextView.OnEditorActionListener) null);
    }
    if (searchController != null) {
      searchController.setSearchUiProvider(null);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // super.onAttach performs Dagger injection, so searchController is set only after that call. A
    // pending query is run once, then removed from both the arguments and the field so a later
    // attach does not repeat it.
    if (searchController != null) {
      searchController.setSearchUiProvider(this);
      if (StringUtils.hasText(currentSearchQuery)) {
        searchController.executeSearch(currentSearchQuery);
        getArguments().remove(BUNDLE_SEARCH_QUERY);
        currentSearchQuery = null;
      }
    }
  }

  @Override
  public int provideFragmentContainerResId() {
    return R.id.fragment_container;
  }

  /**
   * The child manager is returned, so fragments the controller adds are owned by this panel.
   */
  @Override
  public FragmentManager provideFragmentManager() {
    return getChildFragmentManager();
  }

  @Override
  public View provideComponentView() {
    return searchInputComponent;
  }

  @Override
  public void hidePageLabel() {
  }

  @Override
  public void showPageLabel() {
  }

  /**
   * A blank query is left out of the arguments entirely, so initSearchQuery finds no query to run.
   * The append flag is always stored.
   */
  public static SearchSidePanelFragment createInstance(String query, boolean appendQuery) {
    Bundle args = new Bundle();
    if (StringUtils.hasText(query)) {
      args.putString(BUNDLE_SEARCH_QUERY, query);
    }
    args.putBoolean(BUNDLE_SEARCH_APPEND_QUERY, appendQuery);
    SearchSidePanelFragment f = new SearchSidePanelFragment();
    f.setArguments(args);
    return f;
  }

  /**
   * An always-true touch listener marks each touch as consumed.
   */
  private void disableTouchEvents(View v) {
    if (v != null) {
      v.setOnTouchListener(
          new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              return true;
            }
          });
    }
  }

  /**
   * Runs the query immediately when the controller is present and the text is not blank. Otherwise
   * the query stays in currentSearchQuery until onAttach.
   */
  public void setSearchQuery(String query) {
    this.currentSearchQuery = query;
    if (searchController != null && StringUtils.hasText(currentSearchQuery)) {
      searchController.executeSearch(currentSearchQuery);
    }
  }

  /**
   * Saved state takes priority over the arguments. A saved query is only stored, while an argument
   * query is run through setSearchQuery and then removed. For example, createInstance("shoes",
   * false) followed by onCreate(null) runs "shoes" once, and a later recreation no longer finds it
   * in the arguments.
   */
  private void initSearchQuery(Bundle savedInstanceState) {
    if (savedInstanceState != null
        && savedInstanceState.containsKey(BUNDLE_SEARCH_QUERY)
        && StringUtils.hasText(savedInstanceState.getString(BUNDLE_SEARCH_QUERY))) {
      this.currentSearchQuery = savedInstanceState.getString(BUNDLE_SEARCH_QUERY);
    } else if (getArguments() != null
        && getArguments().containsKey(BUNDLE_SEARCH_QUERY)
        && StringUtils.hasText(getArguments().getString(BUNDLE_SEARCH_QUERY))) {

      setSearchQuery(getArguments().getString(BUNDLE_SEARCH_QUERY));
      getArguments().remove(BUNDLE_SEARCH_QUERY);
    }
  }
}
