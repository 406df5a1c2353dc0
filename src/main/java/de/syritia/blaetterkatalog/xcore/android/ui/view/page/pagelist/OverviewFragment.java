/*
 * Shows a grid of page thumbnails for a catalog with its title and page count, either as a side
 * panel with its own header or with the title in the action bar. The item list is not put in the
 * arguments bundle: createInstance places it in the static DataHolder, and onCreate takes it out
 * and prepends a null entry that renders as an empty cell. onSaveInstanceState places the list
 * back without that entry so a recreated fragment can take it again. Taps on a page are forwarded
 * to the parent fragment, which must implement OnPageSelectedListener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.ArrayList;
import java.util.List;

public class OverviewFragment extends DaggerFragment {

    public interface OnPageSelectedListener {
        void onPageSelected(OverviewItem selectedPage);
    }

    private static final String KEY_CATALOG_NAME = "catalogName";
    private static final String KEY_SHOWS_IN_SIDEPANEL = "overview_shows_in_sidepanel";

    public static final String TAG = "xcore_overview_fragment";

    /**
     * Process-wide single slot that carries the list from createInstance or onSaveInstanceState to
     * the next onCreate. fetchData empties the slot, so each stored list is taken by one onCreate
     * only. In a fresh process the slot is empty and the grid stays empty.
     */
    private enum DataHolder {

        INSTANCE;

        private List<OverviewItem> overviewItems;

        public static boolean hasData() {
            // An empty list counts as no data, so onCreate then leaves overviewItems null.
            return INSTANCE.overviewItems != null && INSTANCE.overviewItems.size() > 0;
        }

        public static void setData(List<OverviewItem> overviewItems) {
            INSTANCE.overviewItems = overviewItems;
        }

        public static List<OverviewItem> fetchData() {
            List<OverviewItem> overviewItems = INSTANCE.overviewItems;
            INSTANCE.overviewItems = null;
            return overviewItems;
        }
    }

    /**
     * Filled by the members injector; onCreateView reads it for the header, title and page-count
     * texts.
     */
    TextLookup translator;

    private String catalogName;
    /**
     * Number of real pages, not counting the leading null entry.
     */
    private int numPages;
    private List<OverviewItem> overviewItems;
    private OnPageSelectedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            catalogName = bundle.getString(KEY_CATALOG_NAME);
            if (DataHolder.hasData()) {
                List<OverviewItem> tmpList = DataHolder.fetchData();
                overviewItems = new ArrayList<>(tmpList.size() + 1);
                overviewItems.addAll(tmpList);
                // Example: pages A, B, C become null, A, B, C, so A sits at position 1 (view type
                // 1) and B at position 2 (view type 0), while numPages stays 3.
                overviewItems.add(0, null);
                numPages = tmpList.size();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener must be the parent fragment; attaching under no parent, or under one that
        // does not implement the interface, throws.
        if (getParentFragment() == null || !(getParentFragment() instanceof OnPageSelectedListener)) {
            throw new RuntimeException("parent activity must implement listener interface");
        }
        this.listener = (OnPageSelectedListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.overview_fragment, container, false);

        // Touches that no child handles are consumed by the root, so they do not reach views
        // behind this fragment.
        disableTouchEvents(view);

        // getArguments() is used without a null check here; instances from createInstance always
        // have arguments.
        boolean showsInSidePanel = getArguments().getBoolean(KEY_SHOWS_IN_SIDEPANEL);
        View sidePanelHeader = view.findViewById(R.id.side_panel_header);
        if (showsInSidePanel) {
            sidePanelHeader.setVisibility(View.VISIBLE);
            TextView headerTextView = (TextView) sidePanelHeader.findViewById(R.id.side_panel_header_label);
            headerTextView.setText(translator.getStringById(R.string.overview_panel_title));
        } else {
            sidePanelHeader.setVisibility(View.GONE);
            // Without the side panel, the action bar, when present, shows the title and an up
            // arrow in place of the hidden header.
            if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(translator.getStringById(R.string.overview_panel_title));
            }
        }

        TextView title = (TextView) view.findViewById(R.id.catalog_title);
        title.setText(catalogName);

        TextView numPagesView = (TextView) view.findViewById(R.id.catalog_num_pages);
        // Example: 12 pages give "12 " followed by the translated label.
        numPagesView.setText(String.valueOf(numPages) + " " + translator.getStringById(R.string.overview_panel_number_of_pages));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView((RecyclerView) view.findViewById(R.id.catalog_page_list));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // subList drops the leading null so the next onCreate can prepend it again without
        // doubling it; the result is a view backed by the current list.
        DataHolder.setData(this.overviewItems == null ? null : this.overviewItems.subList(1, this.overviewItems.size()));
        super.onSaveInstanceState(outState);
    }

    private void initListView(RecyclerView listView) {
        int numColumns = getResources().getInteger(R.integer.overview_num_columns);
        listView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), numColumns, GridLayoutManager.VERTICAL, false);
        layoutManager.setReverseLayout(false);
        listView.setLayoutManager(layoutManager);

        // Null entries are filtered here, so tapping the leading empty cell does nothing.
        RecyclerView.Adapter<PageViewHolder> adapter = new OverviewAdapter(overviewItems != null ? overviewItems : new ArrayList<OverviewItem>(), new OverviewAdapter.PageSelectListener() {
            @Override
            public void onSelect(OverviewItem selectedItem) {
                if (listener != null && selectedItem != null) {
                    listener.onPageSelected(selectedItem);
                }
            }
        });
        // Positions 0 and 1 give the two view types, so each type may keep up to 30 spare holders
        // for reuse.
        listView.getRecycledViewPool().setMaxRecycledViews(adapter.getItemViewType(0), 30);
        listView.getRecycledViewPool().setMaxRecycledViews(adapter.getItemViewType(1), 30);
        listView.setAdapter(adapter);

        // The index counts the leading null, so it matches adapter positions directly.
        int selectedIndex = findSelectedPosition();
        if (selectedIndex >= 0) {
            listView.scrollToPosition(selectedIndex);
        }
    }

    private int findSelectedPosition() {
        if (overviewItems == null) {
            return -1;
        }
        for (int index = 0; index < overviewItems.size(); index++) {
            if (overviewItems.get(index) != null) {
                if (overviewItems.get(index).isSelected) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Since the list goes into the static DataHolder, the most recent call decides what the next
     * onCreate receives; two instances created before either onCreate both depend on that one
     * slot.
     */
    public static OverviewFragment createInstance(String catalogName, List<OverviewItem> overviewItems, boolean withSidePanel) {
        OverviewFragment instance = new OverviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATALOG_NAME, catalogName);
        DataHolder.setData(overviewItems);
        bundle.putBoolean(KEY_SHOWS_IN_SIDEPANEL, withSidePanel);
        instance.setArguments(bundle);
        return instance;
    }

    private void disableTouchEvents(View view) {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }
}
