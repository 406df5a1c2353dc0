/*
 * Builds the full-screen gallery pages directly as views rather than fragments. Each page shows a
 * picture loaded through the global Picasso instance, arrows to its neighbours and, if enabled, an
 * HTML description that collapses to one line. On phones the toolbar and description fade out 500
 * ms after the first page is built, and a tap on the picture toggles them. The shared
 * descriptionVisible flag and one page-change listener per page keep every page in step when the
 * user swipes. On tablets a fixed layout is used instead. Listeners attached to a page are kept as
 * view tags so destroyItem can remove them.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * {@link p} for the fullscreen {@link ImageGalleryFragment}
 */


class ImageGalleryViewPagerAdapter extends PagerAdapter {

    private final double zoom;
    /**
     * Must be an Activity: inflation, timers and window flags all cast it.
     */
    private final Context context;
    /**
     * The holders are copied into this list, so later changes to the caller's list do not change
     * the page count.
     */
    private final List<ImageGalleryDataHolder> holders = new ArrayList<>();
    private final boolean showDescription;
    private final Toolbar toolbar;
    private final ViewPager viewPager;
    /**
     * Shared by all pages: set when a picture tap fades the toolbar in or out, and read by the
     * layout and page-change listeners of every page.
     */
    private boolean descriptionVisible = false;


    ImageGalleryViewPagerAdapter(final Context _context, final List<ImageGalleryDataHolder> _holders, final double _zoom,
                                 final boolean _showDescription, final Toolbar _toolbar, final ViewPager _viewPager) {
        context = _context;
        holders.addAll(_holders);
        zoom = _zoom;
        showDescription = _showDescription;
        toolbar = _toolbar;
        viewPager = _viewPager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a plain identity
        // check is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return holders.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.image_gallery_item, container, false);
        final ImageView pictureView = (ImageView) view.findViewById(R.id.image_gallery_picture);
        final ImageGalleryDataHolder holder = holders.get(position);
        if (hasImagePath(holder)) {

            // Uses Picasso's global instance with no disk-cache interceptor, unlike
            // ImageDetailFragment.
            Picasso.get().load(holder.getImagePath()).into(pictureView);
        }
        final LinearLayout descriptionLayout = (LinearLayout) view.findViewById(R.id.image_gallery_description_layout);
        final TextView descriptionText = (TextView) view.findViewById(R.id.image_gallery_description);
        final ImageButton expandButton = (ImageButton) view.findViewById(R.id.image_gallery_description_button);
        final ImageView arrowLeft = (ImageView) view.findViewById(R.id.image_gallery_arrow_left);
        final ImageView arrowRight = (ImageView) view.findViewById(R.id.image_gallery_arrow_right);
        // The arrows are made visible only when a neighbour exists; with three pages, page 0 shows
        // only the right arrow, page 1 both, and page 2 only the left.
        if (position > 0) {
            arrowLeft.setVisibility(View.VISIBLE);
        }
        if (position < holders.size() - 1) {
            arrowRight.setVisibility(View.VISIBLE);
        }
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position - 1, true);
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position + 1, true);
            }
        });
        if (showDescription) {
            expandButton.setRotation(expandButton.getRotation() + 90);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Each page's expanded state lives in its button's tag; a missing tag counts
                    // as collapsed, so the first click expands.
                    if (Boolean.TRUE.equals(expandButton.getTag(R.id.image_gallery_description_button))) {
                        collapseDescription(descriptionText, expandButton);
                    } else {
                        expandDescription(descriptionText, expandButton);
                    }
                }
            });
            descriptionText.setText(Html.fromHtml(holder.getDescription()));

            // two things having to be done after views have been layouted...
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // hide descriptionlayout while there is no text
                    if (descriptionText.getText().toString().isEmpty()) {
                        descriptionLayout.setVisibility(View.GONE);
                    } else
                    // show, if the toolbar has been made visible
                    {
                        if (descriptionVisible) {
                            descriptionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // hide the expand-button if there is no ellipsis in descriptiontext
                    if (descriptionText.getLineCount() == 1) {
                        Layout textToEvaluate = descriptionText.getLayout();
                        if (textToEvaluate != null) {
                            int linesCount = textToEvaluate.getLineCount();
                            if (linesCount > 0) {
                                if (textToEvaluate.getEllipsisCount(linesCount - 1) == 0) {
                                    expandButton.setVisibility(View.GONE);
                                } else {
                                    if (descriptionVisible) {
                                        expandButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            // The listener is also stored as a page tag so destroyItem can unregister it from the
            // text's ViewTreeObserver.
            descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            view.setTag(R.id.image_gallery_description, layoutListener);
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }
        // Phones get the auto-hide and tap-to-toggle behaviour; tablets get the fixed layout
        // instead.
        if (!view.getResources().getBoolean(R.bool.isTablet)) {
            scheduleHide(descriptionLayout);

            // add onClickListener for the pictureview that toggles the description
            setupPageListeners(view, descriptionText, expandButton);
        } else {
            applyTabletLayout(view);
        }
        // The PagerAdapter contract requires the page to be added to the container here; the
        // returned view is the key object that isViewFromObject checks.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final View page = (View) object;
        // Both tags are set only on some paths (description enabled, phone layout), so each is
        // checked for null before its listener is removed.
        final Object layoutListener = page.getTag(R.id.image_gallery_description);
        if (layoutListener != null) {
            page.findViewById(R.id.image_gallery_description).getViewTreeObserver()
                    .removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) layoutListener);
        }
        final Object pageListener = page.getTag(R.id.image_gallery_picture);
        if (pageListener != null) {
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) pageListener);
        }
        container.removeView((View) object);
    }

    /**
     * Lets only the first page built schedule the auto-hide; pages built after it skip
     * scheduleHide.
     */
    private boolean hideChromePending = true;

    private void scheduleHide(final LinearLayout descriptionLayout) {
        if (hideChromePending) {
            final Activity activity = (Activity) context;
            if (showDescription) {
                // ensure, the stuff is visible
                descriptionLayout.setVisibility(View.VISIBLE);
            }
            final Runnable r = new Runnable() {
                public void run() {
                    enterLowProfile();
                    fadeOut(toolbar);
                    fadeOut(descriptionLayout);
                }
            };
            final Timer timer = new Timer();
            // The Timer thread hands the work to the UI thread after 500 ms and then cancels
            // itself, which ends that Timer's thread.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    activity.runOnUiThread(r);
                    timer.cancel();
                }
            }, 500);
            hideChromePending = false;
        }
    }

    /**
     * Tablet pages get a transparent background, the primary text colour, 55 dp of bottom padding
     * under the picture, an always-visible white description layout when enabled, and a visible
     * divider.
     */
    private void applyTabletLayout(View view) {
        ((RelativeLayout) view.findViewById(R.id.image_gallery_relative_layout)).setBackgroundColor(0x00FFFFFF);
        ((TextView) view.findViewById(R.id.image_gallery_description)).setTextColor(android.support.v4.content.ContextCompat.getColor(view.getContext(), R.color.primaryTextColor));
        ((ImageView) view.findViewById(R.id.image_gallery_picture)).setPadding(0, 0, 0, dpToPx(55, context));

        if (showDescription) {
            final LinearLayout descriptionLayout = (LinearLayout) view.findViewById(R.id.image_gallery_description_layout);
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setBackgroundColor(0xFFFFFFFF);
        }

        view.findViewById(R.id.image_gallery_divider).setVisibility(View.VISIBLE);
    }

    /**
     * Registers the picture-tap toggle and a page-change listener for one phone page. The listener
     * is stored as a page tag so destroyItem can remove it from the shared pager.
     */
    private void setupPageListeners(final View view, final TextView descriptionText, final ImageButton expandButton) {
        final ImageView pictureView = (ImageView) view.findViewById(R.id.image_gallery_picture);
        final LinearLayout descriptionLayout = (LinearLayout) view.findViewById(R.id.image_gallery_description_layout);
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showDescription) {
                    // Alpha 0 is taken as hidden because fadeOut animates to 0; this holds even
                    // while the view is still VISIBLE during the fade.
                    if (descriptionLayout.getAlpha() == 0.0f) {
                        fadeIn(descriptionLayout);
                    } else {
                        fadeOut(descriptionLayout);
                    }
                }
                // The toolbar's alpha decides the shared descriptionVisible flag, so the
                // description state follows the toolbar even when descriptions are disabled.
                if (toolbar.getAlpha() == 0.0f) {
                    fadeIn(toolbar);
                    // remember visibility-state during switching through the pager's page
                    descriptionVisible = true;
                } else {
                    fadeOut(toolbar);
                    descriptionVisible = false;
                }
            }
        });
        // Each phone page adds another listener to the shared pager. The listener is removed again
        // in destroyItem, so only pages that still exist react to each page change.
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every page that still exists runs this listener. Each one adjusts its own
                // description layout and collapses its own text, while all of them set the same
                // shared toolbar.
                if (descriptionVisible) {
                    if(showDescription) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        descriptionLayout.setAlpha(1.0f);
                    }
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setAlpha(1.0f);
                } else {
                    descriptionLayout.setAlpha(0.0f);
                    descriptionLayout.setVisibility(View.GONE);
                }
                // always collapse on page change
                collapseDescription(descriptionText, expandButton);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        view.setTag(R.id.image_gallery_picture, pageListener);
    }

    /**
     * The expanded state is kept in the button tag rather than a field because one adapter serves
     * many pages at once.
     */
    private void expandDescription(final TextView descriptionText, final ImageButton expandButton) {

        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        descriptionText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        ObjectAnimator mAnimator = ObjectAnimator.ofInt(descriptionText, "maxLines", 10);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(250);
        mAnimator.start();

        // change expandbutton-image
        expandButton.setImageResource(R.drawable.right_sign);
        descriptionText.setVerticalScrollBarEnabled(true);
        expandButton.setTag(R.id.image_gallery_description_button, Boolean.TRUE);
    }

    /**
     * Also runs on each page change for every registered page, so all descriptions return to one
     * ellipsized line.
     */
    private void collapseDescription(TextView descriptionText, ImageButton expandButton) {
        descriptionText.setMovementMethod(null);
        descriptionText.setVerticalScrollBarEnabled(false);
        ObjectAnimator mAnnimator = ObjectAnimator.ofInt(descriptionText, "maxLines", 1);
        mAnnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnnimator.setDuration(250);
        mAnnimator.start();
        expandButton.setImageResource(R.drawable.left_sign);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        expandButton.setTag(R.id.image_gallery_description_button, Boolean.FALSE);
    }


    private boolean hasImagePath(final ImageGalleryDataHolder _dataHolder) {
        return _dataHolder != null && _dataHolder.getImagePath() != null && !_dataHolder.getImagePath().isEmpty();
    }

    void enterLowProfile() {
        final Activity activity = (Activity) context;
        // SYSTEM_UI_FLAG_FULLSCREEN exists from API 16; below that, flag 0 leaves the system UI as
        // it is.
        int flag = Build.VERSION.SDK_INT >= 16 ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0;
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * Clearing all flags restores the normal system UI.
     */
    void exitLowProfile() {
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * The view is made VISIBLE before the fade so the alpha change can be seen. setListener
     * replaces the listener of any running fadeOut, so that fade's GONE callback does not hide the
     * view again.
     */
    private void fadeIn(final View view) {
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Ends with GONE so the faded view takes no space or touches; a later fadeIn sets it VISIBLE
     * again.
     */
    private void fadeOut(final View view) {
        view.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Scales by densityDpi / 160 and truncates; at 480 dpi the factor is 3.0, so 55 dp becomes 165
     * px, while at 420 dpi 55 dp gives 144.375, which truncates to 144 px.
     */
    private static int dpToPx(float dpValue, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpQuotient = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        float preResult = (dpValue * dpQuotient);
        return (int) preResult;
    }

}
