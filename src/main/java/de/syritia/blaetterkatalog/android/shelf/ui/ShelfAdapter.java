/*
 * Shows shelf elements as cover-image cells in a RecyclerView. Each bind attaches a click handler
 * that forwards the element to the action listener. It then disposes the holder's previous cover
 * subscription and starts a new one that loads on the io scheduler and updates views on the main
 * thread. The holder stores the new Disposable, which is how the next bind of a recycled cell
 * cancels a load still running for the element it showed before. A failed load shows a placeholder
 * cover from the factory instead.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementCoverFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder2.ElementActionListener;

import java.util.List;

public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.EditionViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept as passed in rather than copied; binding and getItemCount read it directly.
     */
    private List<Element2> items;
    private CoverImageLoader imageService;
    private ElementCoverFactory placeholderProvider;
    private Animation fadeAnimation;

    private ElementActionListener itemListener;
    /**
     * Pixel width applied to every cover ImageView when its holder is created.
     */
    private int thumbnailWidth;

    public ShelfAdapter(Context context, List<Element2> items,
                        CoverImageLoader imageService,
                        ElementCoverFactory placeholderProvider,
                        Animation fadeAnimation,
                        ElementActionListener itemListener,
                        int thumbnailWidth) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.imageService = imageService;
        this.placeholderProvider = placeholderProvider;
        this.fadeAnimation = fadeAnimation;
        this.itemListener = itemListener;
        this.thumbnailWidth = thumbnailWidth;
    }

    @Override
    public EditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EditionViewHolder holder, int position) {
        bindEditionHolder(holder, position);
    }

    /**
     * viewType is not used; the isTablet boolean resource picks the tablet or phone layout, and
     * attachToRoot is false because RecyclerView attaches the view itself.
     */
    public EditionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (parent.getResources().getBoolean(R.bool.isTablet)) {
            v = inflater.inflate(R.layout.edition_supplement_tablet, parent, false);
        } else {
            v = inflater.inflate(R.layout.edition_supplement_phone, parent, false);
        }
        return new EditionViewHolder(v);
    }

    /**
     * position must index into items; the final locals let the anonymous click listener and
     * observer capture the element, its name and this holder.
     */
    public void bindEditionHolder(EditionViewHolder holder, int position) {
        final Element2 element = items.get(position);
        final String name = element.getName();
        final EditionViewHolder holder1 = holder;

        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener a tap does nothing.
                if (itemListener != null) {
                    itemListener.onElementClick(element);
                }
            }
        });

        // Stops a load started for this holder's previous element, which would otherwise set its
        // cover here later.
        if (holder.coverLoad != null) {
            holder.coverLoad.dispose();
        }

        // Without an image service no load starts and the view keeps whatever drawable it had.
        if (imageService != null) {
            imageService.loadCover(element, Integer.valueOf(-1))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer() {
                        @Override
                        public void onNext(Object loadedImage) {
                            showBitmap((Bitmap) loadedImage);
                        }

                        private void showBitmap(Bitmap bitmap) {
                            // True when the view had no drawable yet; only then does the fade run,
                            // so a cell that already shows an image swaps without animation.
                            boolean hasDrawableBeforeLoad = (holder1.coverImage.getDrawable() == null);
                            holder1.coverImage.setImageBitmap(bitmap);

                            if (hasDrawableBeforeLoad) {
                                holder1.coverImage.setVisibility(View.VISIBLE);
                                holder1.coverImage.startAnimation(fadeAnimation);
                            } else {
                                holder1.coverImage.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            // Stored before any bitmap arrives so the next bind of this holder can
                            // dispose this load.
                            holder1.coverLoad = disposable;
                            timber.log.Timber.d("Target: '%s' subscribing on holder '%s'.", name, ShelfAdapter.this);
                        }

                        @Override
                        public void onError(Throwable e1) {
                            timber.log.Timber.w("Target: '%s' received an error: %s on holder '%s'.", name, e1.getMessage(), ShelfAdapter.this.toString());
                            // Any load error falls back to the placeholder cover.
                            loadCover(holder1.coverImage, element);
                        }

                        @Override
                        public void onComplete() {
                            timber.log.Timber.i("Target: '%s' completed on holder '%s'.", name, ShelfAdapter.this.toString());
                        }
                    });
        }
    }

    /**
     * Shows a placeholder drawable made for the element by the factory; placeholderProvider must
     * be non-null here.
     */
    protected void loadCover(ImageView coverImage, Element2 element) {
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setImageDrawable(placeholderProvider.createCover(element, coverImage.getContext()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static inner class so its constructor can read the adapter's thumbnailWidth.
     */
    public class EditionViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        /**
         * Subscription of the latest cover load for this holder; null until the first load
         * subscribes.
         */
        io.reactivex.disposables.Disposable coverLoad;

        EditionViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.ivEditionSupplement);
            coverImage.getLayoutParams().width = thumbnailWidth;
        }
    }
}
