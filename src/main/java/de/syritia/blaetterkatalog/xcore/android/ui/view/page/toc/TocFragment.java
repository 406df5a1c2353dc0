/*
 * Shows a catalog's table of contents as an expandable tree built from a flat list of
 * TocListItems, each tagged with a nesting level, under a header with the catalog name and page
 * count. createInstance sets the fields through setters. After recreation, onCreate restores them
 * from saved state. onCreateView returns the layout at once and posts the tree building, so the
 * tree is added later with the highlighted entry expanded and scrolled into view. A click on an
 * entry colours the row and forwards the item to the parent fragment.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.xcore.android.R;
import timber.log.Timber;

import java.util.ArrayList;

import javax.inject.Inject;

public class TocFragment extends DaggerFragment {
    public static final String TAG = "xcore_toc_fragment";

    private static final String KEY_STATE = "tState";
    private static final String KEY_CATALOG_NAME = "catalogName";
    /**
     * The value stored under this key is the page count, not a list; onCreate reads it through the
     * literal "pageList".
     */
    private static final String KEY_NUM_PAGES = "pageList";
    private static final String KEY_SHOW_TITLE = "showsInSidePanel";
    /**
     * Kept as a string so it can serve as the getString fallback for the settings value.
     */
    private static final String DEFAULT_AUTO_EXPAND_LEVEL = "0";
    private static final String KEY_AUTO_EXPAND_LEVEL = "autoexpandlevel";

    /**
     * Index into itemList of the entry to highlight; a restored value of -1 matches no entry.
     */
    private int highlightedIndex;
    private boolean showsInSidePanel;
    private ArrayList<TocListItem> itemList;
    /**
     * Serialised expansion state of the tree, restored into the next tree that is built.
     */
    private String tState;
    private AndroidTreeView tView;
    private String catalogName;
    private int numPages;

    @Inject
    TextLookup translator;

    @Inject
    Settings appSettings;

    private ScrollView scrollView;

    private static final String KEY_HIGHLIGHTED_POSITION = "highlightedPosition";

    private static final String KEY_ITEM_LIST = "itemList";
    /**
     * Node of the highlighted entry, set during traverseTree, used once for the initial scroll and
     * then cleared.
     */
    private TreeNode activeTreeNode;
    private OnTocItemSelectedListener listener;

    public TocFragment() {
        super();
    }

    /**
     * listener is assigned in onAttach, so it is set before any tree exists to be clicked. The row
     * keeps its click colour; nothing here resets it.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            View toc_element = node.getViewHolder().getView().findViewById(R.id.toc_element);

            TocTreeItemHolder.TocTreeItem clickedItem = (TocTreeItemHolder.TocTreeItem) value;
            toc_element.setBackgroundColor(clickedItem.listItem.getClickColor());

            listener.onTocItemSelected(clickedItem.listItem);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener must be the parent fragment, so a fragment placed directly in an activity,
        // or under a parent that does not implement the interface, throws here.
        if (getParentFragment() != null && getParentFragment() instanceof OnTocItemSelectedListener) {
            listener = (OnTocItemSelectedListener) getParentFragment();
        } else {
            throw new RuntimeException("parent activity must implement listener interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            catalogName = bundle.getString("catalogName");
            numPages = bundle.getInt("pageList");
        }

        // A recreated fragment is built through the no-argument constructor without its setters,
        // so the saved state is its only source for the list and the highlight. The saved values
        // also override the arguments read above.
        if (savedInstanceState != null) {
            itemList = savedInstanceState.getParcelableArrayList(KEY_ITEM_LIST);
            highlightedIndex = savedInstanceState.getInt(KEY_HIGHLIGHTED_POSITION, -1);
            showsInSidePanel = savedInstanceState.getBoolean(KEY_SHOW_TITLE);
            tState = savedInstanceState.getString(KEY_STATE);

            catalogName = savedInstanceState.getString("catalogName");
            numPages = savedInstanceState.getInt("pageList");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.toc_fragment, null, false);
        final ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.container);

        // Touches that no child handles are consumed by the root, so they do not fall through to
        // views behind the fragment.
        disableTouchEvents(rootView);

        View headerLayout = rootView.findViewById(R.id.side_panel_header);
        // In a side panel the fragment shows its own header; otherwise the activity's action bar
        // shows the title with an up arrow.
        if (showsInSidePanel) {
            headerLayout.setVisibility(View.VISIBLE);
            ((TextView)headerLayout.findViewById(R.id.side_panel_header_label)).setText(translator.getStringById(R.string.contents_panel_title));
        }
        else {
            headerLayout.setVisibility(View.GONE);

            if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(translator.getStringById(R.string.contents_panel_title));
            }
        }

        ((TextView)rootView.findViewById(R.id.catalog_title)).setText(catalogName);
        ((TextView)rootView.findViewById(R.id.catalog_num_pages)).setText(String.valueOf(numPages) + " " + translator.getStringById(R.string.overview_panel_number_of_pages));

        // The tree is built on the UI thread after the view is returned and attached once it is ready
        rootView.post(new Runnable() {
            // tView and scrollView are assigned here on the UI thread. The scroll view is never
            // added to the container if the activity is already gone.
            public void run() {
                // The fragment may have been detached by the time the posted task runs.
                if (getActivity() == null) return;
                tView = buildTree();
                scrollView = (ScrollView) tView.getView();
                scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                // Waits for the first layout so row positions are known, posts the scroll so it
                // runs after that layout pass, and removes itself so the scroll happens only once.
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(scrollView!=null) {
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {

                                    if(activeTreeNode!=null && activeTreeNode.getViewHolder()!=null) {
                                        int position = calculateYPosition(activeTreeNode);
                                        scrollView.scrollTo(0, position);
                                    }
                                    // Animation is turned on only after the initial positioning.
                                    tView.setDefaultAnimation(true);
                                    activeTreeNode = null;
                                }
                            });
                            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    }
                });

                // The restored expansion state is applied after buildTree, so it overrides the
                // auto-expand level and the highlight expansion.
                if (StringUtils.isNotEmpty(tState)) {
                    tView.restoreState(tState);
                }

                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView != null) rootView.findViewById(R.id.toc_load).setVisibility(View.GONE);
                        else Timber.d("Trying to access rootView while it's gone or not initialised.");
                        if (containerView != null) containerView.addView(scrollView);
                        else Timber.d("Trying to access containerView while it's gone or not initialised.");
                    }
                }); else Timber.d("Trying to access Activity while it's already gone.");
            }
        });

        return rootView;
    }

    /**
     * Starts from the active row's y and adds, for each non-root ancestor, the active row's height
     * plus one plus that ancestor's y. Example: row y=40, height 50, one non-root parent at y=200
     * gives 40 + 50 + 1 + 200 = 291.
     */
    private int calculateYPosition(TreeNode activeElement) {
        int position = 0;
        if(activeElement != null && activeElement.getViewHolder() != null) {
            position = (int) activeElement.getViewHolder().getView().getY();

            TreeNode node = activeElement.getParent();
            while (node != null) {
                if(!node.isRoot()) {
                    position += activeElement.getViewHolder().getView().getHeight() + 1 + node.getViewHolder().getView().getY();
                    node = node.getParent();
                } else {
                    break;
                }
            }
        }

        return position;
    }

    /**
     * The traversal begins with the root as both elder and father at level 0, so items of level 1
     * or more become top-level nodes.
     */
    private AndroidTreeView buildTree() {
        TreeNode root = TreeNode.root();
        traverseTree(root, root, 0, 0);

        tView = new AndroidTreeView(getActivity(), root);

        tView.setUseAutoToggle(false);
        tView.setDefaultViewHolder(TocTreeItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);

        // A non-numeric setting leaves the level at 0.
        int autoExpandLevel = Integer.parseInt(DEFAULT_AUTO_EXPAND_LEVEL);
        try {
            autoExpandLevel = Integer.parseInt(appSettings.getString(KEY_AUTO_EXPAND_LEVEL, DEFAULT_AUTO_EXPAND_LEVEL));
        } catch (NumberFormatException e) {

        }

        tView.expandLevel(autoExpandLevel);

        return tView;
    }

    /**
     * Recurses once per item, so the recursion depth equals the list length. father is the
     * previous node and elder is the node that holds the nodes of level parentPosition. A deeper
     * item becomes a child of the previous node, an item at the same level becomes its sibling,
     * and a shallower item climbs up by the level difference. Example: levels [1,2,2,1] give A
     * under the root, B and C under A, and D under the root. A jump of more than one level still
     * nests only one step, while later climbs count from the item's own level.
     */
    private void traverseTree(TreeNode elder, TreeNode father, int parentPosition, int childPosition) {
        if (childPosition == itemList.size()) {
            return;
        }

        TocListItem elementChild = itemList.get(childPosition);
        boolean highlight = childPosition == highlightedIndex;
        int level = elementChild.getLevel();
        // With highlightedIndex -1, no position matches and nothing is highlighted.
        TreeNode child = new TreeNode(new TocTreeItemHolder.TocTreeItem(elementChild, highlight));

        if (highlight) {
            activeTreeNode = child;
        }

        if (level > parentPosition) {
            father.addChild(child);
            // Expands the parent and every ancestor, so the highlighted node is visible when the
            // tree is first shown.
            if (highlight)
                expand(father);

            traverseTree(father, child, level, childPosition + 1);
        } else if (level == parentPosition) {
            elder.addChild(child);
            if (highlight)
                expand(elder);

            traverseTree(elder, child, level, childPosition + 1);
        } else {
            int levels = parentPosition - level;
            for (int i = 0 ; i < levels ; i++) {
                elder = elder.getParent();
            }

            elder.addChild(child);
            if (highlight)
                expand(elder);

            traverseTree(elder, child, level, childPosition + 1);
        }

    }

    private void expand(TreeNode father) {

        while (father != null) {
            father.setExpanded(true);
            father = father.getParent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_HIGHLIGHTED_POSITION, highlightedIndex);
        outState.putBoolean(KEY_SHOW_TITLE, showsInSidePanel);
        outState.putParcelableArrayList(KEY_ITEM_LIST, itemList);
        // If no tree has been built yet, the previously restored state is saved again so it is not
        // lost.
        outState.putString(KEY_STATE, tView != null ? tView.getSaveState() : tState);

        outState.putString(KEY_CATALOG_NAME, catalogName);
        outState.putInt(KEY_NUM_PAGES, numPages);
    }

    public void setHighlightedIndex(int highlightedIndex) {
        this.highlightedIndex = highlightedIndex;
    }

    public void setShowsInSidePanel(boolean showsInSidePanel) {
        this.showsInSidePanel = showsInSidePanel;
    }

    public void setItemList(ArrayList<TocListItem> itemList) {
        this.itemList = itemList;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setNumPages(int numPages) {
        this.numPages = numPages;
    }

    /**
     * The values are set through setters, not an arguments bundle; onSaveInstanceState carries
     * them across recreation.
     */
    public static TocFragment createInstance(String catalogName, int numPages, ArrayList<TocListItem> itemList, int highlightedIndex, boolean showsInSidePanel) {
        TocFragment instance = new TocFragment();
        instance.setItemList(itemList);
        instance.setHighlightedIndex(highlightedIndex);
        instance.setCatalogName(catalogName);
        instance.setNumPages(numPages);
        instance.setShowsInSidePanel(showsInSidePanel);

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

    /**
     * Implemented by the parent fragment, as onAttach requires.
     */
    public interface OnTocItemSelectedListener {
        void onTocItemSelected(TocListItem item);
    }
}
