/*
 * Row view for one bookmarked page: a page label, a thumbnail loaded through one Picasso instance
 * shared by all rows, a delete button and an editable comment. Row taps and delete taps are
 * reported with the holder itself, so the owner can look up the current position. bind points the
 * holder at a PageEntry and fills the views. The comment field writes every edit straight back
 * into that entry's note, flattened to one line and trimmed.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.Log;

class BookmarkViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared by all holders; created on first bind by getPicassoInstance.
     */
    private static Picasso picasso;

    private TextView label;
    private ImageView thumbnail;
    private EditText textInput;
    /**
     * Entry currently shown. The text watcher writes into it, so it must be replaced before bind
     * refills the text field.
     */
    private PageEntry bookmark;
    private String pageNamePrefix;

    interface InteractionListener {
        void onSelect(RecyclerView.ViewHolder holder);
        void onDelete(RecyclerView.ViewHolder holder);
    }

    public BookmarkViewHolder(View v,
                              final InteractionListener listener,
                              TextLookup translator) {
        super(v);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onSelect(BookmarkViewHolder.this);
                }
            }
        });

        View deleteBtn = v.findViewById(R.id.delete_button);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onDelete(BookmarkViewHolder.this);
                }
            }
        });

        label = (TextView) v.findViewById(R.id.page_label);
        thumbnail = (ImageView) v.findViewById(R.id.page_thumbnail);

        TextView commentLabel = (TextView) v.findViewById(R.id.page_comment_label);
        commentLabel.setText(translator.getStringById(R.string.bookmark_panel_cell_comment_prefix));
        // The trailing space separates prefix and title, so prefix P and title 12 show as P 12.
        pageNamePrefix = translator.getStringById(R.string.bookmark_panel_cell_page_prefix) + " ";

        textInput = (EditText) v.findViewById(R.id.page_comment_input);
        textInput.setHint(translator.getStringById(R.string.bookmark_panel_cell_comment_placeholder));
        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // keep the comment on a single line by turning line breaks into spaces
                int i = s.length();
                // Walks from the end back to the start, and each replacement keeps the length, so
                // earlier indices stay valid. For a\nb, the break at index 1 becomes a space,
                // giving a b.
                while(i > 0) {
                    if(s.subSequence(i-1,i).toString().equals("\n")) {
                        s.replace(i-1,i," ");
                    }

                    i--;
                }

                // bookmark is null only before the first bind. The trimmed text, not the raw field
                // content, is what gets stored as the note.
                if(bookmark != null) {
                    bookmark.note = textInput.getText().toString().trim();
                }
            }
        });
    }

    public void bind(PageEntry bookmark, boolean isHighlighted) {

        // Set first because setText below fires the text watcher, which then writes the note back
        // into this entry rather than into the one bound before.
        this.bookmark = bookmark;

        if (isHighlighted) {
            // The highlighted row is bolded by wrapping prefix and title in a b tag.
            label.setText(Html.fromHtml("<b>"+pageNamePrefix + bookmark.title+"</b>"));
        } else {
            label.setText(pageNamePrefix + bookmark.title);
        }

        textInput.setText(bookmark.note);
        Log.debug("Clear Focus", "Focus clear on bind");
        // Drops any focus carried over from the entry this recycled view showed before.
        textInput.clearFocus();

        // The placeholder stays until the thumbnail for the entry's documentId has loaded.
        getPicassoInstance()
                .load(FileLoaderFactory.getFileUri(bookmark.documentId))
                .placeholder(getPlaceholderDrawable())
                .into(thumbnail);
    }

    /**
     * Created lazily, once and shared by all holders, on top of the shared cached HTTP client.
     */
    private Picasso getPicassoInstance() {

        if (picasso == null) {

            // Built on the application context because the static instance outlives any single row
            // or activity.
            picasso = new Picasso.Builder(itemView.getContext().getApplicationContext())
                    .downloader(new OkHttp3Downloader(OkHttpClientProvider.instance.getCachedClient("BookmarkViewHolder", itemView.getContext().getApplicationContext())))
                    .build();
        }

        return picasso;
    }

    private Drawable getPlaceholderDrawable() {

        return ContextCompat.getDrawable(itemView.getContext(), R.drawable.item_placeholder);
    }
}
