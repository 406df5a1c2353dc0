/*
 * Fragment listing the catalog's bookmarked pages in a single-column RecyclerView, with a
 * placeholder text when there are none. It builds the BookmarkAdapter in onCreate from the catalog
 * manager's pages and the highlighted index, then attaches it in onCreateView. There it also
 * chooses between a side-panel header and the action bar title. Selections go to the hosting
 * activity, deletions go through a confirmation dialog to the catalog manager, and bus events
 * refresh the list while the fragment is resumed. The highlighted index and the side-panel flag
 * survive recreation through the saved-instance bundle.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

public class BookmarkListFragment extends DaggerFragment {

    public static final String TAG = "xcore_bookmarklist_fragment";

    private static final String KEY_HIGHLIGHTED_POSITION = "highlightedPosition";
    private static final String KEY_SHOWS_IN_SIDEPANEL = "showsInSidePanel";

    /**
     * These three are set from outside before onCreate reads them; they are package-private so
     * BookmarkListFragment_MembersInjector can assign them.
     */
    TextLookup translator;

    Bus bus;

    CatalogManager bookmarkProvider;

    private RecyclerView listView;
    private TextView emptyMessage;
    private BookmarkAdapter adapter;


    /**
     * Adapter row to highlight. After a restore without a saved value it is -1, which highlights
     * nothing.
     */
    private int selectedBookmarkIndex;
    private boolean showsInSidePanel;

    private OnBookmarkItemSelectedListener listener;

    public interface OnBookmarkItemSelectedListener {
        void onBookmarkItemSelected(PageEntry page);
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnBookmarkItemSelectedListener, since onSelect calls the listener without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnBookmarkItemSelectedListener) {
            listener = (OnBookmarkItemSelectedListener) activity;
        } else {
            throw new RuntimeException(
                    "parent activity " + this.getActivity().getClass().getSimpleName()
                            + " must implement listener interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is built, so a restored index replaces the one set through
        // createInstance.
        restorePropertiesFromBundle(savedInstanceState);

        adapter = new BookmarkAdapter(bookmarkProvider.getPages(), selectedBookmarkIndex, new BookmarkAdapter.BookmarkItemListener() {

            @Override
            public void onSelect(PageEntry bookmark) {
                listener.onBookmarkItemSelected(bookmark);
            }

            @Override
            public void onDelete(final PageEntry item) {

                BookmarkDeleteDialog.createAndShow(getContext(), translator, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The entry is looked up again when OK is pressed, since the catalog may
                        // have changed while the dialog was open. An index of -1 means the entry
                        // is already gone, and the press does nothing.
                        int index = bookmarkProvider.getPages().indexOf(item);

                        if(index > -1) {

                            bookmarkProvider.removePagesById(item.pageId);
                            // Animates only the removed row, then switches to the empty message if
                            // it was the last one.
                            adapter.notifyItemRemoved(index);
                            updateVisibilityStates();
                        }
                    }
                });
            }
        }, translator);
    }

    private void restorePropertiesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs only after recreation; on a fresh start the values set by createInstance
            // remain. Missing keys fall back to -1 and false.
            this.selectedBookmarkIndex = savedInstanceState.getInt(KEY_HIGHLIGHTED_POSITION, -1);
            this.showsInSidePanel = savedInstanceState.getBoolean(KEY_SHOWS_IN_SIDEPANEL, false);
        }
    }

    /**
     * The consuming touch listener on the root ends touches that no child handles, so they do not
     * reach views lying behind the fragment.
     */
    private void disableTouchEvents(View v) {

        if(v == null) {
            return;
        }

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bookmark_fragment, container, false);
        disableTouchEvents(v);

        View panelHeader = v.findViewById(R.id.side_panel_header);

        // In the side panel the fragment draws its own title header. Otherwise it hides that
        // header and puts the title and an up arrow on the host's support action bar, if there is
        // one.
        if(showsInSidePanel) {
            panelHeader.setVisibility(View.VISIBLE);
            TextView label = (TextView) panelHeader.findViewById(R.id.side_panel_header_label);
            label.setText(translator.getStringById(R.string.bookmark_panel_title));
        } else {
            panelHeader.setVisibility(View.GONE);
            if(getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(translator.getStringById(R.string.bookmark_panel_title));
            }
        }

        emptyMessage = (TextView) v.findViewById(R.id.bookmarks_empty_list_message);
        emptyMessage.setText(translator.getStringById(R.string.bookmark_panel_no_bookmarks_placeholder));

        listView = (RecyclerView) v.findViewById(R.id.bookmark_list);
        // A single span makes the grid a plain vertical list.
        GridLayoutManager glm = new GridLayoutManager(getContext(),1);
        glm.setReverseLayout(false);

        listView.setHasFixedSize(true);
        listView.setLayoutManager(glm);
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        updateVisibilityStates();

        return v;
    }

    /**
     * Needs listView and emptyMessage, so it may run only after onCreateView. A missing or empty
     * adapter shows the placeholder instead of the list.
     */
    private void updateVisibilityStates() {

        if (adapter == null || adapter.getItemCount() <= 0) {
            listView.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
        }
    }

    /**
     * The setters run before attach, so adapter is still null and the values are only stored for
     * onCreate.
     */
    public static BookmarkListFragment createInstance(int previousBookmarkIndex, boolean showsInSidePanel) {

        BookmarkListFragment inst = new BookmarkListFragment();
        inst.setSelectedBookmarkIndex(previousBookmarkIndex);
        inst.setShowsInSidePanel(showsInSidePanel);
        return inst;
    }

    /**
     * Once the adapter exists, the new index is pushed to it, which rebinds all rows.
     */
    public void setSelectedBookmarkIndex(int selectedBookmarkIndex) {

        this.selectedBookmarkIndex = selectedBookmarkIndex;
        if(adapter != null) {
            adapter.setHighlightedPosition(selectedBookmarkIndex);
        }
    }

    private void setShowsInSidePanel(boolean showsInSidePanel) {
        this.showsInSidePanel = showsInSidePanel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_HIGHLIGHTED_POSITION, this.selectedBookmarkIndex);
        outState.putBoolean(KEY_SHOWS_IN_SIDEPANEL, this.showsInSidePanel);
    }

    /**
     * Replaces the adapter's list with a fresh read of the catalog pages and rechecks the empty
     * state. It is delivered only between onResume and onPause.
     */
    @Subscribe
    public void onBookmarksChanged(CatalogChangedEvent e) {

        if(adapter != null) {

            adapter.setBookmarkItemList(bookmarkProvider.getPages());
            updateVisibilityStates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keep bus events from arriving while the
        // fragment is paused.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        // Saves through the catalog manager on every pause, so deletions made on this screen are
        // followed by a save when the user leaves it.
        bookmarkProvider.saveCatalog();
    }
}
