/*
 * Holds one cell of the page overview grid: a label and a thumbnail aligned to the cell's left or
 * right edge, plus a click handler that reports the holder to the select listener. bind fills the
 * cell from an OverviewItem, loading the thumbnail through one Picasso instance shared by every
 * holder and styling the label differently for the selected page. A null item hides both views.
 * Alignment is set once in the constructor, so a holder keeps its side for every item it is bound
 * to.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;

import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.ViewHolderSelectListener;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;

class PageViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvLabel;
    private ImageView ivThumbnail;
    /**
     * Static, so all holders share one Picasso instance and its caches; it is created on the first
     * bind.
     */
    private static Picasso picasso;

    public PageViewHolder(View itemView,
                          boolean isRightSide,
                          final ViewHolderSelectListener selectListener) {
        super(itemView);
        tvLabel = (TextView) itemView.findViewById(R.id.page_label);
        ivThumbnail = (ImageView) itemView.findViewById(R.id.page_thumbnail);
        View pageContainer = itemView.findViewById(R.id.page_container);
        FrameLayout.LayoutParams paramsTextContainer = (FrameLayout.LayoutParams) pageContainer.getLayoutParams();
        // The margin on the aligned side is set to zero so the container sits flush with that
        // edge; for example, a right-side holder gets rightMargin 0 and gravity RIGHT.
        if (isRightSide) {
            paramsTextContainer.rightMargin = 0;
            paramsTextContainer.gravity = Gravity.RIGHT;
        } else {
            paramsTextContainer.leftMargin = 0;
            paramsTextContainer.gravity = Gravity.LEFT;
        }
        pageContainer.setLayoutParams(paramsTextContainer);

        // The thumbnail is aligned to the same side by changing the gravity on its existing params
        // object.
        FrameLayout.LayoutParams paramsImageView = (FrameLayout.LayoutParams) ivThumbnail.getLayoutParams();
        if (isRightSide) {
            paramsImageView.gravity = Gravity.RIGHT;
        } else {
            paramsImageView.gravity = Gravity.LEFT;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The holder itself is passed rather than a position, so the adapter can
                    // resolve the position at click time.
                    selectListener.onSelect(PageViewHolder.this);
                }
            }
        });
    }

    public void bind(OverviewItem item) {
        if (item != null) {
            // Visibility is restored because a reused holder may have been hidden by an earlier
            // bind with null.
            tvLabel.setVisibility(View.VISIBLE);
            ivThumbnail.setVisibility(View.VISIBLE);
            tvLabel.setText(item.pageName);
            // Target height 250 px with width 0 keeps the aspect ratio, and onlyScaleDown leaves
            // smaller images unchanged; for example, 500x1000 becomes 125x250, while 100x200 stays
            // as is.
            getPicassoInstance()
                    .load(FileLoaderFactory.getFileUri(item.thumbUrl))
                    .resize(0, 250)
                    .onlyScaleDown()
                    .into(ivThumbnail);

            if (item.isSelected) {
                Drawable background = ContextCompat.getDrawable(itemView.getContext(), R.drawable.page_preview_label_background);
                int textColor = ContextCompat.getColor(itemView.getContext(), R.color.page_list_item_page_name_highlighted_color);
                // setBackground exists only from API 16 (Jelly Bean); older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvLabel.setBackground(background);
                } else {
                    tvLabel.setBackgroundDrawable(background);
                }
                tvLabel.setTextColor(textColor);
            } else {
                int textColor = ContextCompat.getColor(itemView.getContext(), R.color.page_list_item_page_name_color);
                // Resource 0 removes the highlight background, which a reused holder may still
                // carry from a selected page.
                tvLabel.setBackgroundResource(0);
                tvLabel.setTextColor(textColor);
            }
        } else {
            tvLabel.setVisibility(View.GONE);
            ivThumbnail.setVisibility(View.GONE);
        }
    }

    /**
     * Built lazily, once and shared by all holders. The downloader wraps the cached HTTP client registered under
     * "PageViewHolder".
     */
    private Picasso getPicassoInstance() {
        if (picasso == null) {
            // The application context keeps the shared instance from holding a reference to any
            // one activity.
            picasso = new Picasso.Builder(itemView.getContext().getApplicationContext())
                    .downloader(new OkHttp3Downloader(OkHttpClientProvider.instance.getCachedClient("PageViewHolder", itemView.getContext().getApplicationContext()))).build();
        }
        return picasso;
    }
}
