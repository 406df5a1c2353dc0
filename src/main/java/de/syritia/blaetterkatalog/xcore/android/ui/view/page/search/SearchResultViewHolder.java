/*
 * Binds one search-result row. It shows a page name, a hit count, an optional HTML snippet and a
 * thumbnail. A click on the row is passed to a SelectListener as this holder. Thumbnails load
 * through one static Picasso instance, which all holders share and which uses an OkHttp client
 * taken from OkHttpClientProvider.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {

  /**
   * Receives the holder itself rather than a position, so the receiver can ask the holder for its
   * current adapter position.
   */
  public interface SelectListener {
    void onSelect(RecyclerView.ViewHolder viewHolder);
  }

  private final TextView label;
  private final ImageView thumbnail;
  private final TextView numHits;
  private final TextView textSnippet;
  /**
   * Text put before the hit count on every bind. It is fixed for the holder's lifetime.
   */
  private final String numHitsPrefix;

  /**
   * Static, so one instance spans all holders and all adapters in the process.
   */
  private static Picasso picasso;

  public SearchResultViewHolder(
      final View itemView, String numHitsPrefix, final SelectListener selectListener) {
    super(itemView);
    this.numHitsPrefix = numHitsPrefix;

    itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A null listener is allowed; clicks are then ignored.
            if (selectListener != null) {
              selectListener.onSelect(SearchResultViewHolder.this);
            }
          }
        });

    label = (TextView) itemView.findViewById(R.id.page_label);
    thumbnail = (ImageView) itemView.findViewById(R.id.page_thumbnail);
    numHits = (TextView) itemView.findViewById(R.id.search_result_num_hits);
    textSnippet = (TextView) itemView.findViewById(R.id.search_result_snippet);
  }

  public void bind(SearchResultListItem listItem) {
    label.setText(listItem.pageName);
    // For example, prefix "Hits" and hitsPerPage 3 show "Hits 3".
    numHits.setText(numHitsPrefix + " " + listItem.hitsPerPage);

    // The snippet is cleared when there is no HTML. A recycled holder would otherwise keep the
    // previous row's text.
    if (listItem.htmlText != null) {
      textSnippet.setText(Html.fromHtml(listItem.htmlText));
    } else {
      textSnippet.setText("");
    }
    // The thumbnail URL goes through FileLoaderFactory.getFileUri before loading, and the image is
    // loaded straight into this row's ImageView.
    getPicassoInstance().load(FileLoaderFactory.getFileUri(listItem.thumbUrl)).into(thumbnail);
  }

  /**
   * Built lazily on the first bind and shared by every later bind of all holders. Its OkHttp
   * client is requested under the "SearchResultViewHolder" name.
   */
  private Picasso getPicassoInstance() {
    if (picasso == null) {
      picasso =
          new Picasso.Builder(itemView.getContext().getApplicationContext())
              .downloader(
                  new OkHttp3Downloader(
                      OkHttpClientProvider.instance.getCachedClient(
                          "SearchResultViewHolder",
                          itemView.getContext().getApplicationContext())))
              .build();
    }
    return picasso;
  }
}
