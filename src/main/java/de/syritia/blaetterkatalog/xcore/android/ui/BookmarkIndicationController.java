package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkDeleteDialog;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkIndicator;
import de.syritia.blaetterkatalog.xcore.binding.Page;

/**
 * Drives a BookmarkIndicator for the current page. It shows the indicator only while a page is
 * set, maps the page's bookmark status to UNSET, SET or JUST_ADDED, and sends the indicator's add,
 * remove and comment actions to the CatalogManager.
 */
public class BookmarkIndicationController
{
    private final BookmarkIndicator indicator;
    PageEntry addedBookmark;
    Page page;
    final CatalogManager provider;

    /**
     * One-shot flag. It is set just before updateIndicator so that one refresh shows JUST_ADDED.
     * Every refresh with a page clears it, so any later refresh of a saved page shows SET.
     */
    boolean justAdded;

    final Context context;
    final TextLookup translator;

    public BookmarkIndicationController(
            BookmarkIndicator bookmarkIndicator, final CatalogManager pageProvider, final String catalogVersion, TextLookup translator)
    {
        this.indicator = bookmarkIndicator;
        this.provider = pageProvider;
        this.translator = translator;

        // Dialogs, inflation and toasts all use the indicator view's context.
        context = bookmarkIndicator.getContext();
        indicator.setLabel(translator.getStringById(R.string.bookmarks_bookmark_added_question_add_comment));

        indicator.setListener(new BookmarkIndicator.OnUserInteractionListener()
        {
            @Override
            public void onSetBookmark()
            {
                addBookmark(catalogVersion);
            }

            @Override
            public void onRemoveBookmark()
            {
                removeBookmark();
            }

            @Override
            public void onAddComment()
            {
                addComment();
            }
        });

        // Starts hidden and stays hidden until setPage supplies a non-null page.
        hideIndicator();
    }

    private void hideIndicator()
    {
        indicator.setVisibility(View.GONE);
    }

    private void showIndicator()
    {
        indicator.setVisibility(View.VISIBLE);
    }

    void addBookmark(String catalogVersion)
    {
        // The note starts empty and can be filled later through addComment. The entry is kept in
        // addedBookmark so that addComment can update it. The thumbnail URL goes in documentId,
        // which the bookmark list loads as the image, and the page name in title, its label.
        addedBookmark = new PageEntry(
                page.thumbUrl,
                page.pageName,
                page.pageIndex,
                page.pageId,
                catalogVersion,
                "");
        provider.savePage(addedBookmark);

        // set this flag to get the right indicator state
        justAdded = true;
        updateIndicator();
    }

    void removeBookmark()
    {
        // Nothing is deleted until the user confirms in the dialog. Cancelling leaves both the
        // bookmark and the indicator state unchanged.
        BookmarkDeleteDialog.createAndShow(
                context,
                translator,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        provider.removePagesById(page.pageId);

                        // the user has explicitly used the button, so the indicator has to
                        // leave the just-added state
                        justAdded = false;
                        updateIndicator();
                    }
                });
    }

    /**
     * Opens the comment composer. The indicator leaves JUST_ADDED as soon as the dialog opens, not
     * when it is confirmed, so cancelling still ends that state.
     */
    void addComment()
    {
        AlertDialog.Builder commentDialogBuilder = new AlertDialog.Builder(context);
        int width_margin = context.getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material);
        LayoutInflater li = LayoutInflater.from(context);
        View customView = li.inflate(R.layout.bookmark_comment_input, null);
        final EditText input = (EditText) customView.findViewById(R.id.bookmark_comment_input);
        commentDialogBuilder.setView(customView, width_margin, 0, width_margin, 0);
        commentDialogBuilder.setTitle(translator.getStringById(R.string.bookmarks_comment_composer_title));

        commentDialogBuilder.setNegativeButton(translator.getStringById(R.string.bookmarks_comment_composer_cancel_button), null);
        commentDialogBuilder.setPositiveButton(translator.getStringById(R.string.bookmarks_comment_composer_add_button), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The note can only go onto the entry from the most recent addBookmark. With no
                // such entry, confirming does nothing.
                if (addedBookmark != null)
                {
                    input.setHint(translator.getStringById(R.string.bookmarks_comment_composer_textview_placeholder));
                    // Input is trimmed, so whitespace-only text counts as empty and nothing is
                    // saved or announced.
                    String result = input.getText().toString().trim();

                    if (!TextUtils.isEmpty(result))
                    {
                        addedBookmark.note = result;
                        provider.updatePageNote(addedBookmark);
                        Toast.makeText(context, translator.getStringById(R.string.bookmarks_hud_comment_added), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        AlertDialog dialog = commentDialogBuilder.create();
        // Soft input mode is set on the built dialog before show, so the keyboard opens with the
        // composer.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        // the user has explicitly used the button, so the indicator has to
        // leave the just-added state
        justAdded = false;
        updateIndicator();
    }

    /**
     * Updates the indicator. This is necessary, when the page or page status
     * changes.
     */
    public void updateIndicator()
    {
        if (page == null)
        {
            hideIndicator();
        }
        else
        {
            showIndicator();
            // set the next action (for the press button)
            // first: ask provider if the page is marked
            boolean actionFlag = provider.containsPage(page);
            // UNSET whenever the provider does not contain the page. JUST_ADDED requires both a
            // saved page and the justAdded flag.
            BookmarkIndicator.State state = BookmarkIndicator.State.UNSET;
            if (actionFlag)
            {
                state = justAdded ? BookmarkIndicator.State.JUST_ADDED : BookmarkIndicator.State.SET;
            }

            indicator.setState(state);

            // reset the flag (necessary?)
            justAdded = false;
        }
    }

    /**
     * A null page hides the indicator. Clearing justAdded first means a newly set page never
     * starts in JUST_ADDED.
     */
    public void setPage(Page page)
    {
        this.page = page;

        // Reset the state of this flag.
        justAdded = false;
        updateIndicator();
    }

}
