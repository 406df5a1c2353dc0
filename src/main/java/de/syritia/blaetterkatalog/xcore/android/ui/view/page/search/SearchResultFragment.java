/*
 * Shows a search result list with a headline and a hit summary, and forwards the chosen entry to
 * its host activity. createInstance packs the catalog name, result list and total hits into
 * arguments, and onCreate reads them back. onCreateView fills the headline, builds the summary
 * from localized pieces and sets up the list. Selections travel from the adapter through the
 * ResultListener to the OnSearchResultSelectedListener the host must implement.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends DaggerFragment {

    private static final String KEY_CATALOG_NAME = "catalogName";
    private static final String KEY_SEARCH_RESULTS = "keySearchResults";
    private static final String KEY_TOTAL_HITS = "keyTotalHits";

    /**
     * Host activities must implement this, or onAttach throws.
     */
    public interface OnSearchResultSelectedListener {
        void onSearchResultSelected(SearchResultListItem listItem);
    }

    /**
     * Set by dagger member injection during attach, before onCreate and onCreateView read it.
     */
    TextLookup translator;

    private String catalogName;
    private List<SearchResultListItem> searchResultList;
    private int totalHits;
    private OnSearchResultSelectedListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener gets a RuntimeException during attach.
        if (activity instanceof OnSearchResultSelectedListener){
            listener = (OnSearchResultSelectedListener) activity;
        } else {
            throw new RuntimeException("parent activity "+getActivity().getClass().getSimpleName()+" must implement listener interface");
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: a null name and list, and zero hits.
        if (args != null) {
            catalogName = args.getString(KEY_CATALOG_NAME);
            searchResultList = args.getParcelableArrayList(KEY_SEARCH_RESULTS);
            totalHits = args.getInt(KEY_TOTAL_HITS);
        }
        translator.getStringById(R.string.search_panel_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The info line joins total hits with the number of result items. For example, 5 hits over
        // 2 items read as "5 <hits-on text> 2 <pages text>". Building it needs a non-null list.
        View rootView = inflater.inflate(R.layout.search_result_fragment, container, false);

        ((TextView) rootView.findViewById(R.id.search_result_headline)).setText(catalogName);
        ((TextView) rootView.findViewById(R.id.search_result_info)).setText(
                String.valueOf(totalHits) + " " + translator.getStringById(R.string.search_panel_substring_hits_on) + " " +
                String.valueOf(searchResultList.size()) + " " + translator.getStringById(R.string.search_panel_substring_pages)
        );

        RecyclerView searchResultActionListview = (RecyclerView) rootView.findViewById(R.id.search_result_list);
        initListView(searchResultActionListview);

        return rootView;
    }

    private void initListView(RecyclerView listView) {
        // A null or empty list leaves the RecyclerView without a layout manager or adapter, so
        // nothing is listed.
        if (searchResultList!=null && searchResultList.size() > 0) {
            listView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            layoutManager.setReverseLayout(false);
            listView.setLayoutManager(layoutManager);

            listView.setAdapter(new SearchResultAdapter(
                    searchResultList,
                    new SearchResultAdapter.ResultListener() {
                        @Override
                        public void onSelect(SearchResultListItem searchResultEntry) {
                            if (listener != null) {
                                listener.onSearchResultSelected(searchResultEntry);
                            }
                        }
                    },
                    translator
            ));
        }
    }

    /**
     * The results must be an ArrayList of Parcelable items to fit into the arguments bundle, which
     * is kept when the fragment is recreated.
     */
    public static SearchResultFragment createInstance(String catalogName, int hits, ArrayList<SearchResultListItem> searchResults) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATALOG_NAME, catalogName);
        args.putParcelableArrayList(KEY_SEARCH_RESULTS, searchResults);
        args.putInt(KEY_TOTAL_HITS, hits);
        fragment.setArguments(args);
        return fragment;
    }
}
