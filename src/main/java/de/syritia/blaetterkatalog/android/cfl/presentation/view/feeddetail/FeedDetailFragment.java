/*
 * Shows one feed entry in a fragment: a header image, title, date, categories, description and
 * authors from a FeedEntryDetail, followed by content blocks that become text, image or web views
 * inserted into the content layout. The lifecycle drives the data flow: onResume hands the
 * fragment to the injected presenter as its DetailModel and, once the content layout has a
 * measured size, passes contentId and dataSourceType to the presenter. setModel, setEntry and
 * clear are the DetailModel entry points that fill the view. The toolbar menu opens the entry
 * link, reads the text aloud through TextToSpeech in chunks, toggles a font settings popup behind
 * a tap-to-close overlay, and shares through the presenter. The fragment is registered with that
 * popup as a TypographyTarget from onCreate to onDestroy, and it rescales, recolors and retypes
 * the content TextViews against sizes recorded in clear.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.page.PageElement;
import de.syritia.blaetterkatalog.android.cfl.domain.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.AppBarStateListener;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.FeedEntryDetail;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.FullscreenVideoClient;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.ImageGalleryElement;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.IntentLauncher;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.TypographyTarget;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.ListItemTagHandler;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import static de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils.isEmpty;
import static de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils.isNotEmpty;
import static de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils.join;

public class FeedDetailFragment extends DaggerFragment implements DetailContract.DetailModel, TypographyTarget {
    private static Pattern YOUTUBE_PATTERN = Pattern.compile("^http[s]?://(?:www\\.)?youtube.com.*$");
    /**
     * URLs shown by the image gallery; refilled from the model's notes on every setModel and read
     * when the header image is tapped.
     */
    protected final List<String> imageUrls = new ArrayList<>();
    /**
     * Null until initTts runs; recreated on every setModel, stopped in onPause and hideOverlays,
     * and shut down in onDestroy.
     */
    TextToSpeech tts;
    @Inject DetailContract.DetailView presenter;
    @Inject FontSettingsPopup settingsPopup;
    /**
     * Pixel text size of each content TextView, keyed by view id and recorded once per id in
     * recordTextSizes; the typography setters add deltas to these values so repeated changes do
     * not pile up. Views built in createBlockView get no id, so they all share the View.NO_ID key
     * and the size recorded for the first of them.
     */
    SparseArray<Float> originalTextSizes = new SparseArray<>();
    /**
     * Identifies the entry to load; together with dataSourceType it is passed to the presenter by
     * loadContent and survives recreation through onSaveInstanceState.
     */
    private String contentId;
    private FeedType dataSourceType;
    private ViewGroup rootLayout;
    private ViewGroup contentLayout;
    /**
     * Blocks accepted so far by setEntry; its size is compared with the announced total, so at
     * most that many blocks are added.
     */
    private final List<PageElement> contentBlocks = new ArrayList<>();
    private TextView dateView;
    private TextView categoriesView;
    private TextView descriptionView;
    private TextView authorView;
    private ImageView imageView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarStateListener appBarListener;
    private Toolbar toolbar;
    private NestedScrollView scrollView;
    /**
     * Overlay shown behind the settings popup; tapping it closes the popup and hides the overlay
     * again.
     */
    private ViewGroup backgroundProtection;
    private FeedEntryDetail feedDetail;

    /**
     * Stores both values in the arguments under the same keys that onSaveInstanceState writes, so
     * restoreState reads either source with one set of keys.
     */
    public static FeedDetailFragment newInstance(String currentContentId, FeedType dataSourceType) {
        FeedDetailFragment fragment = new FeedDetailFragment();
        Bundle args = new Bundle();
        args.putString("FEED_DETAIL_FRAGMENT_CONTENT_ID", currentContentId);
        args.putSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE", dataSourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        timber.log.Timber.i("Creating");
        super.onCreate(savedInstanceState);

        // The registration lasts until onDestroy; each typography setter checks contentLayout for
        // null because it can be called while no view exists.
        settingsPopup.addListener(this);
        // Gives the toolbar the dark color once the app bar is COLLAPSED and a transparent
        // background when EXPANDED or IDLE, so the header image shows through; any other state
        // leaves the background as it is. Added in registerListeners and removed in
        // unregisterAppBar.
        this.appBarListener = new AppBarStateListener() {
            @Override public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (toolbar != null) {
                    if (state == State.COLLAPSED) {
                        toolbar.setBackgroundResource(R.color.colorPrimaryDark);
                    } else if (state == State.EXPANDED || state == State.IDLE) {
                        toolbar.setBackgroundResource(R.color.cfl_transparent);
                    }
                }
            }
        };
        // Runs before any view is created, so contentId and dataSourceType are set by the time
        // onResume triggers loadContent.
        restoreState(savedInstanceState);
    }

    @Override public void onResume() {
        timber.log.Timber.i("Resuming fragment: %s", this);
        super.onResume();
        // Hands this fragment to the presenter before registerListeners, whose layout check may
        // call loadContent straight away when the content layout is already measured.
        presenter.showDetail(this);
        registerListeners();
    }

    @Override public void onPause() {
        timber.log.Timber.i("Pausing fragment: %s", this);
        super.onPause();
        // Resets the speak icon to its idle drawable and re-tints it, because a newly set icon is
        // drawn without the menu tint.
        if (getSpeakItem() != null) {
            getSpeakItem().setIcon(R.drawable.head_waves);
            tintMenuIcons();
        }
        if (tts != null) {
            tts.stop();
        }
        // Paired with the addOnOffsetChangedListener in registerListeners, so each resume and
        // pause add and remove the listener once.
        unregisterAppBar();
        presenter.showLoading();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override public void onDestroy() {
        timber.log.Timber.i("Destroying");
        super.onDestroy();
        // Removes the registration made in onCreate; shutdown releases the engine, unlike the stop
        // used in onPause.
        settingsPopup.removeListener(this);
        if (tts != null) {
            tts.shutdown();
        }
        presenter.showLoading();
        unregisterAppBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.i("Creating view");
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_feed_detail, container, false);
        if (view != null) {
            rootLayout = (ViewGroup) view.findViewById(R.id.activity_feed_detail);
            // Each helper stores one view found by id; the image view and collapsing toolbar below
            // are kept only when the found view has the expected type, otherwise those fields stay
            // null and the code using them skips them.
            bindAppBar(view);
            setupToolbar(view);
            bindScrollView(view);
            bindContentLayout(view);

            setupBackground(view);
            dateView = (TextView) view.findViewById(R.id.detail_feed_date);
            categoriesView = (TextView) view.findViewById(R.id.detail_feed_categories);
            descriptionView = (TextView) view.findViewById(R.id.detail_feed_description);
            authorView = (TextView) view.findViewById(R.id.detail_feed_author);
            if (view.findViewById(R.id.detail_feed_image) instanceof ImageView) {
                imageView = (ImageView) view.findViewById(R.id.detail_feed_image);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Opens the gallery of imageUrls only when a network is available, since
                        // the gallery receives URLs rather than loaded bitmaps; otherwise a
                        // no-internet toast is shown.
                        if(NetworkUtils.isNetworkAvailable(getContext())) {
                            Intent showImages = ImageGalleryActivity.createIntent(getContext(), buildGalleryElements());
                            FeedDetailFragment.this.startActivity(showImages);
                        } else {
                            Toast.makeText(getContext(), R.string.download_error_no_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            if (view.findViewById(R.id.collapsing_toolbar) instanceof CollapsingToolbarLayout) {
                collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
            }
        }
        return view;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Writes the keys that restoreState reads first, so after recreation the saved values win
        // over the original arguments.
        outState.putString("FEED_DETAIL_FRAGMENT_CONTENT_ID", contentId);
        outState.putSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE", dataSourceType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stops speech, resets the speak icon, closes the settings popup and hides its overlay; it is
     * public so code outside the fragment can call it.
     */
    public void hideOverlays() {
        if (tts != null) {
            tts.stop();
        }
        if (getSpeakItem() != null) {
            getSpeakItem().setIcon(R.drawable.head_waves);
            tintMenuIcons();
        }
        settingsPopup.dismiss();
        if (backgroundProtection != null) {
            backgroundProtection.setVisibility(View.GONE);
        }
    }

    /**
     * Sets each content TextView's text size in pixels to its recorded size plus value minus base,
     * for example 42 + 4 - 2 = 44 px. A TextView without a recorded size starts from its current
     * size, so repeated calls add up for it.
     */
    @Override public void setLineSpacing(float value, float base) {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    if (originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) >= 0) {
                        ((TextView) contentLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSizes.get(contentLayout.getChildAt(i).getId()) + value - base);
                    } else {
                        ((TextView) contentLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) contentLayout.getChildAt(i)).getTextSize() + value - base);
                    }
                }
            }
        }
    }

    /**
     * Also sets text size, but adds base instead of subtracting it: a recorded 42 px with value 3
     * and base 1 gives 46 px. Without a recorded size, only value is added to the current size.
     */
    @Override public void setLetterSpacing(float value, float base) {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    if (originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) >= 0) {
                        float origSize = originalTextSizes.get(contentLayout.getChildAt(i).getId());
                        timber.log.Timber.i("Increasing orig: %f by delta %f", origSize, value);
                        ((TextView) contentLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, origSize + value + base);
                    } else {
                        timber.log.Timber.i("Increase without orig by %f", value);
                        ((TextView) contentLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) contentLayout.getChildAt(i)).getTextSize() + value);
                    }
                }
            }
        }
    }

    /**
     * Applies the typeface to every content TextView, in bold for the categories and description
     * views and in normal style for the rest.
     */
    @Override public void setFont(Typeface typeface) {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    if (contentLayout.getChildAt(i).getId() == R.id.detail_feed_categories || contentLayout.getChildAt(i).getId() == R.id.detail_feed_description) {
                        ((TextView) contentLayout.getChildAt(i)).setTypeface(typeface, Typeface.BOLD);
                    } else {
                        ((TextView) contentLayout.getChildAt(i)).setTypeface(typeface);

                    }
                }
            }
        }
    }

    /**
     * Sets colors, not padding: the content layout gets bgColor as its background, and every
     * TextView except the categories view gets textColor, so categories keep their own color.
     */
    @Override public void setPadding(int textColor, int bgColor) {
        if (contentLayout != null) {
            contentLayout.setBackgroundColor(bgColor);
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView && contentLayout.getChildAt(i).getId() != R.id.detail_feed_categories) {
                    ((TextView) contentLayout.getChildAt(i)).setTextColor(textColor);
                }
            }
        }
    }

    @Override
    public void setModel(FeedEntryDetail model) {
        // Kept for getLink, getDate and the open-in-new action, which read the summary and notes
        // from it later.
        this.feedDetail = model;
        // The summary is what the open-in-new action opens, so the item is revealed only when the
        // summary is non-empty.
        if (isNotEmpty(model.getSummary())) {
            showOpenInNewItem();
        }

        imageUrls.clear();
        imageUrls.addAll(model.getNotes());
        // With at least one page and an image view, the header expands without animation, nested
        // scrolling lets the content collapse it, and the first page's bitmap fills it. Without a
        // page, the app bar collapses with animation and nested scrolling is turned off, so
        // scrolling does not expand it.
        if(model.getPages().size() > 0 && imageView != null) {
            if(appBarLayout != null) {
                appBarLayout.setExpanded(true, false);
            }
            if(scrollView != null) {
                ViewCompat.setNestedScrollingEnabled(scrollView, true);
            }
            imageView.setImageBitmap(model.getPages().get(0));
        } else {
            if(appBarLayout != null) {
                appBarLayout.setExpanded(false, true);
            }
            if(scrollView != null) {
                ViewCompat.setNestedScrollingEnabled(scrollView, false);
            }
        }

        // The entry id, not the title, becomes the collapsing toolbar title, and it is the value
        // that getTitle and collectReadableText read back.
        if (isNotEmpty(model.getEntryId()) && collapsingToolbar != null) {
            collapsingToolbar.setTitle(model.getEntryId());
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsingToolbarTitle);
        }

        // Each header field below is shown only when it has data and is set to GONE otherwise, so
        // empty fields take no space. The date shows date, year and time in the device's format.
        if(model.getPublishDate() != null && dateView != null) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(DateUtils.formatDateTime(dateView.getContext(), model.getPublishDate().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
        } else if(dateView != null) {
            dateView.setVisibility(View.GONE);
        }

        if(model.getCategories().size() > 0 && categoriesView != null) {
            categoriesView.setVisibility(View.VISIBLE);
            // Categories are joined with ", " and upper-cased in the default locale, so "news" and
            // "sport" become "NEWS, SPORT"; authors below are joined with a bare comma.
            categoriesView.setText(join(", ", model.getCategories().toArray(new String[0])).toUpperCase(Locale.getDefault()));
        } else if(categoriesView != null) {
            categoriesView.setVisibility(View.GONE);
        }

        if(isNotEmpty(model.getTitle()) && descriptionView != null) {
            descriptionView.setVisibility(View.VISIBLE);
            // The model title is parsed as HTML into the description view, which getSubtitle and
            // collectReadableText read.
            descriptionView.setText(Html.fromHtml(model.getTitle()));
        } else if(descriptionView != null) {
            descriptionView.setVisibility(View.GONE);
        }

        if(model.getAuthors().size() > 0 && authorView != null) {
            authorView.setVisibility(View.VISIBLE);
            authorView.setText(join(",", model.getAuthors().toArray(new String[0])));
        } else if(authorView != null) {
            authorView.setVisibility(View.GONE);
        }

        // Speech is set up again for every model, and the previous engine is shut down first.
        initTts();
    }

    private void showOpenInNewItem() {
        if(toolbar != null && toolbar.getMenu() != null) {
            toolbar.getMenu().findItem(R.id.fdm_open_in_new).setVisible(true);
        }
    }

    /**
     * Accepts blocks only while fewer than totalEntriesCount have been taken, so extra blocks are
     * dropped. Blocks that arrive before the view exists are logged, not added and not counted.
     */
    @Override public void setEntry(PageElement contentBlock, int totalEntriesCount) {
        if (contentLayout != null) {
            if (contentBlocks.size() < totalEntriesCount) {
                timber.log.Timber.i("%s -> Received detail-content block: '%s' of type '%s'.", this, contentBlock.getContent(), contentBlock
                        .getType().name());
                contentBlocks.add(contentBlock);
                View v = createBlockView(contentBlock);
                if (v != null) {
                    // Inserts before the last child, so that child stays at the bottom of the
                    // content; with no children the index is -1, which ViewGroup treats as an
                    // append.
                    contentLayout.addView(v, contentLayout.getChildCount() - 1);
                }
            }
        } else {
            timber.log.Timber.w("Unable to add content-block because vgContent is not yet set.");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View createBlockView(PageElement contentBlock) {
        View newView = null;
        switch (contentBlock.getType()) {
            case TEXT:
                newView = new TextView(requireActivityContext());
                Spanned formattedText;
                // API 24 and later take a mode flag; FROM_HTML_MODE_LEGACY matches the handling of
                // the older three-argument call used below.
                if (Build.VERSION.SDK_INT >= 24) {
                    formattedText = Html.fromHtml(contentBlock.getContent(), Html.FROM_HTML_MODE_LEGACY, null, new ListItemTagHandler());
                } else {
                    formattedText = Html.fromHtml(contentBlock.getContent(), null, new ListItemTagHandler());
                }
                ((TextView) newView).setText(formattedText);
                ((TextView) newView).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) newView).setTextAppearance(getContext(), R.style.Feed_Detail_TextView);
                break;
            case IMAGE:
                newView = new ImageView(requireActivityContext());
                // Image loading is delegated to the presenter with the target view, and the view
                // is returned right away.
                presenter.loadImage(contentBlock.getContent(), (ImageView) newView);
                break;
            case WEB:
                newView = new WebView(requireActivityContext());
                WebView webView = ((WebView) newView);
                // Overview mode zooms out so the page content fits the view's width.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                // YouTube blocks get a FullscreenVideoClient built with the root layout, app bar
                // and scroll view. Other blocks get a plain WebViewClient, which keeps link
                // navigation inside this WebView, plus built-in zoom controls.
                if(isYoutubeBlock(contentBlock)) {
                    webView.setWebChromeClient(new FullscreenVideoClient(getContext(), rootLayout, appBarLayout, scrollView));
                } else {
                    webView.setWebViewClient(new WebViewClient());
                    webView.getSettings().setBuiltInZoomControls(true);
                }

                // A null size means the content width was negative, so the block stays hidden and
                // no HTML is loaded.
                Pair<Integer, Integer> blockSize = getBlockSize(contentBlock);
                if(blockSize != null) {
                    newView.setLayoutParams(new FrameLayout.LayoutParams(blockSize.first, blockSize.second));
                    webView.loadDataWithBaseURL(null, buildEmbedHtml(contentBlock), "text/html", "UTF-8", null);
                } else {
                    newView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        if (newView != null) {
            newView.setPadding(0, 0, 0, ColorUtils.dpToPx(8.0F, requireActivityContext()));
        }

        return newView;
    }

    private String buildEmbedHtml(PageElement contentBlock) {
        // The URL is escaped so it cannot break out of the src attribute.
        String source = TextUtils.htmlEncode(String.valueOf(contentBlock.getContent()));
        // YouTube iframes carry allowfullscreen and player attributes, other URLs get a bare
        // iframe, and both fill the WebView. The String.valueOf call above turns null content into
        // the text "null".
        if(isYoutubeBlock(contentBlock)) {
            return "<html><body><iframe height=\"100%\" width=\"100%\" src=\"" + source + "\" frameborder=\"0\" class=\"youtube-player\" type=\"text/html5\" allowfullscreen></iframe></body></html>";
        } else {
            return "<html><body><iframe height=\"100%\" width=\"100%\" src=\"" + source + "\"></iframe></body></html>";
        }
    }

    private boolean isYoutubeBlock(PageElement contentBlock) {
        // Empty or null content never counts as YouTube, and matches() requires the whole string
        // to fit the pattern.
        return isNotEmpty(contentBlock.getContent()) && YOUTUBE_PATTERN.matcher(contentBlock.getContent()).matches();
    }

    private Pair<Integer, Integer> getBlockSize(PageElement contentBlock) {
        // Only a content layout narrower than its horizontal padding gives a negative width; a
        // missing layout gives 0 and therefore a 0×0 block.
        if(getContentWidth() < 0) {
            return null;
        }

        float width = getContentWidth();
        float height = 0.0f;
        // In the fallback, the multiplication and division are integer math, so a width of 1016
        // gives 9144 / 16 = 571 with the remainder dropped.
        if(contentBlock.getWidth() > 0.0f && contentBlock.getHeight() > 0.0f) {
            // Scales the block's height by the content width over the block width, keeping its
            // aspect ratio: a width of 1016 and a 640×360 block give 360 × 1016 / 640 = 571.5.
            height = contentBlock.getHeight() * ((getContentWidth() / contentBlock.getWidth()));
        } else {
            // Without a known size the block gets a 16:9 ratio.
            height = getContentWidth() * 9 / 16;
        }

        // Adding 0.5 before the int cast rounds these non-negative values to the nearest pixel, so
        // 571.5 becomes 572.
        return new Pair<>((int)(width + 0.5), (int)(height + 0.5));
    }

    /**
     * Inner width in pixels, which is 0 before the first layout; registerListeners waits for a
     * measured layout before loading, so web blocks are sized from a real width.
     */
    private int getContentWidth() {
        if(contentLayout != null) {
            return contentLayout.getWidth() - (contentLayout.getPaddingLeft() + contentLayout.getPaddingRight());
        }

        return 0;
    }

    /**
     * Returns the hosting activity, or null while detached; tintMenuIcons checks for that null.
     */
    public Context requireActivityContext() {
        return getActivity();
    }

    /**
     * Records the text sizes of the TextViews present now, then has the popup notify its
     * listeners, which include this fragment since onCreate, so the settings can be applied
     * against those recorded sizes.
     */
    @Override public void clear() {
        recordTextSizes();
        settingsPopup.notifyListeners();
    }

    private void recordTextSizes() {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    // Only the first size seen for each id is kept, so later changes made by the
                    // setters never overwrite the baseline.
                    if(originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) < 0) {
                        originalTextSizes.put(contentLayout.getChildAt(i).getId(), ((TextView) contentLayout.getChildAt(i)).getTextSize());
                    }
                }
            }
        }
    }

    @Override
    public String getTitle() {
        if(collapsingToolbar != null) {
            // Returns the entry id set in setModel, or null before that.
            return (String) collapsingToolbar.getTitle();
        }
        return null;
    }

    @Override
    public String getSubtitle() {
        if(descriptionView != null) {
            // Only String and SpannedString texts are returned; any other CharSequence type, or a
            // missing view, gives null.
            if(descriptionView.getText() instanceof String) {
                return (String) descriptionView.getText();
            } else if (descriptionView.getText() instanceof SpannedString) {
                return ((SpannedString) descriptionView.getText()).toString();
            }
        }
        return null;
    }

    @Override
    public String getLink() {
        if(feedDetail != null) {
            // The summary is returned as the link, the same value the open-in-new action opens.
            return feedDetail.getSummary();
        }
        return null;
    }

    @Override
    public String getDate() {
        // Returns the first note, which is also the first gallery URL, or null when there are no
        // notes.
        if(feedDetail != null && feedDetail.getNotes().size() > 0) {
            return feedDetail.getNotes().get(0);
        }
        return null;
    }

    /**
     * Saved state has priority, and the arguments only fill a value still missing afterwards; an
     * empty contentId counts as missing. A fresh fragment therefore reads its arguments, and a
     * recreated one reads the saved values.
     */
    private void restoreState(Bundle savedInstanceState) {
        contentId = null;
        dataSourceType = null;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("FEED_DETAIL_FRAGMENT_CONTENT_ID")) {
                contentId = savedInstanceState.getString("FEED_DETAIL_FRAGMENT_CONTENT_ID");
            }
            if (savedInstanceState.containsKey("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE")) {
                dataSourceType = (FeedType) savedInstanceState.getSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE");
            }
        }

        if (getArguments() != null) {
            if (isEmpty(contentId) && getArguments().containsKey("FEED_DETAIL_FRAGMENT_CONTENT_ID")) {
                contentId = getArguments().getString("FEED_DETAIL_FRAGMENT_CONTENT_ID");
            }
            if (dataSourceType == null && getArguments().containsKey("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE")) {
                dataSourceType = (FeedType) getArguments().getSerializable("FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE");
            }
        }
    }

    /**
     * One gallery element per URL, in the same order, with the other two fields null.
     */
    private List<ImageGalleryElement> buildGalleryElements() {
        List<ImageGalleryElement> list = new ArrayList<>();
        for(String imageUrl : imageUrls) {
            list.add(new ImageGalleryElement(imageUrl, null, null));
        }

        return list;
    }

    private void bindAppBar(View view) {
        appBarLayout = (AppBarLayout) view.findViewById(R.id.detail_feed_appbar);
    }

    /**
     * The toolbar must be present in the layout, since it is used without a null check; back
     * navigation is forwarded to the activity's onBackPressed.
     */
    private void setupToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.detail_feed_toolbar);

        toolbar.setNavigationIcon(R.drawable.button_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        toolbar.inflateMenu(R.menu.feed_detail_menu);
        // Tints the icons right after inflation; the callers that swap icons later tint them again
        // themselves.
        tintMenuIcons();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                FeedDetailFragment.this.onToolbarItemSelected(item);
                // Every menu click is reported as handled, including items that
                // onToolbarItemSelected ignores.
                return true;
            }
        });
    }

    private void onToolbarItemSelected(MenuItem item) {
        if(item == null) {
            return;
        }
        // Opening the link requires a model with a non-empty summary, and the browser intent
        // carries FLAG_ACTIVITY_NEW_TASK.
        if(item.getItemId() == R.id.fdm_open_in_new && feedDetail != null && isNotEmpty(feedDetail.getSummary())) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedDetail.getSummary()));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            requireActivityContext().startActivity(browserIntent);
        } else if(item.getItemId() == R.id.fdm_speak) {
            // The speak item toggles: speak stops the speech when it is already running.
            speak(collectReadableText());
        } else if(item.getItemId() == R.id.fdm_settings) {
            // Toggles the popup: a showing popup is dismissed and its overlay hidden; otherwise
            // the overlay is shown first and the popup is anchored below the view whose id equals
            // the menu item's id.
            if (getView() != null) {
                if (settingsPopup.isShowing()) {
                    settingsPopup.dismiss();
                    if (backgroundProtection != null) {
                        backgroundProtection.setVisibility(View.GONE);
                    }
                } else {
                    if (backgroundProtection != null) {
                        backgroundProtection.setVisibility(View.VISIBLE);
                    }
                    settingsPopup.showAsDropDown(getView().findViewById(item.getItemId()));
                }
            }
        } else if(item.getItemId() == R.id.fdm_share) {
            // The presenter receives an IntentLauncher: launch wraps a given intent in a chooser
            // titled with share_action_panel_title, and handleError shows a toast.
            presenter.showEntry(new IntentLauncher() {
                @Override public void launch(Intent intent) {
                    startActivity(Intent.createChooser(intent, getString(R.string.share_action_panel_title)));
                }

                @Override public void handleError(Throwable e) {
                    Toast.makeText(getActivity(), "Sharing failed.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Wraps and mutates each icon before tinting, so the tint applies to this menu's own copy and
     * not to drawable state shared with other users of the same resource.
     */
    private void tintMenuIcons() {
        if(toolbar != null && toolbar.getMenu() != null && requireActivityContext() != null) {
            for(int i=0; i < toolbar.getMenu().size(); i++) {
                Drawable drawable = toolbar.getMenu().getItem(i).getIcon();
                if(drawable != null) {
                    drawable = DrawableCompat.wrap(drawable);
                    drawable = drawable.mutate();
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(requireActivityContext(), R.color.feed_detail_menu_tint_color));
                    toolbar.getMenu().getItem(i).setIcon(drawable);
                }
            }
        }
    }

    private MenuItem getSpeakItem() {
        // Null when the toolbar, its menu or the speak item is missing, so callers can skip the
        // icon changes.
        return toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().findItem(R.id.fdm_speak) != null ? toolbar.getMenu().findItem(R.id.fdm_speak) : null;
    }

    /**
     * Builds the spoken text: the toolbar title plus a space, then the text of every non-empty
     * content TextView except categories with no separator between them, then one trailing space.
     * A title "A" and views "B" and "C" give "A BC ".
     */
    private String collectReadableText() {
        StringBuilder speakText = new StringBuilder("");
        if (collapsingToolbar != null && isNotEmpty(collapsingToolbar.getTitle())) {
            speakText.append(collapsingToolbar.getTitle());
            speakText.append(" ");
        }
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView && contentLayout.getChildAt(i)
                        .getId() != R.id.detail_feed_categories && isNotEmpty(((TextView) contentLayout
                        .getChildAt(i)).getText())) {
                    speakText.append(((TextView) contentLayout.getChildAt(i)).getText());

                }
            }
            speakText.append(" ");
        }
        return speakText.toString();
    }

    private void setupBackground(View view) {
        backgroundProtection = (ViewGroup) view.findViewById(R.id.detail_feed_bgprotection);
        if (backgroundProtection != null) {
            backgroundProtection.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Closes the popup if it is open and always hides the overlay, so one tap on
                    // the overlay ends the settings session.
                    if (settingsPopup != null && settingsPopup.isShowing()) {
                        settingsPopup.dismiss();
                    }
                    backgroundProtection.setVisibility(View.GONE);
                }
            });
        }
    }

    private void bindContentLayout(View view) {
        contentLayout = (ViewGroup) view.findViewById(R.id.detail_feed_content);
    }

    private void bindScrollView(View view) {
        scrollView = (NestedScrollView) view.findViewById(R.id.detail_feed_scrollview);
    }

    /**
     * Called on every resume; each layout listener added here runs once and then removes itself.
     */
    private void registerListeners() {
        timber.log.Timber.i("Register listeners. vgContent is null? %b", (contentLayout == null));
        if(scrollView != null) {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    // The scroll to the top is posted rather than run inside the callback, so it
                    // happens after the current layout pass has finished.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // Content is loaded once the content layout has a size, as web blocks depend on its width.
        if (contentLayout != null) {
            // A measured size means layout has already happened, so loading starts now; otherwise
            // it waits for the first global layout.
            if (contentLayout.getMeasuredWidth() > 0 && contentLayout.getMeasuredHeight() > 0) {
                loadContent();
            } else {
                contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        timber.log.Timber.i("Global-Layout for vgContent on fragment: %s", FeedDetailFragment.this);
                        loadContent();
                        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }

        if (appBarLayout != null && appBarListener != null) {
            appBarLayout.addOnOffsetChangedListener(appBarListener);
        }
    }

    /**
     * Passes the restored contentId and dataSourceType to the presenter's showError; this call is
     * how registerListeners starts loading.
     */
    private void loadContent() {
        presenter.showError(contentId, dataSourceType);
    }

    private void unregisterAppBar() {
        if (appBarLayout != null && appBarListener != null) {
            appBarLayout.removeOnOffsetChangedListener(appBarListener);
        }
    }

    /**
     * Needs the tts created by initTts, so setModel must already have run. A tap while speech is
     * running stops it and restores the idle icon instead of starting again.
     */
    private void speak(String text) {
        if (tts.isSpeaking()) {
            if (getSpeakItem() != null) {
                getSpeakItem().setIcon(R.drawable.head_waves);
                tintMenuIcons();
            }
            tts.stop();
            return;
        }
        if (getSpeakItem() != null) {
            getSpeakItem().setIcon(R.drawable.head_ex);
            tintMenuIcons();
        }

        // The first chunk flushes the queue, the following ones are appended.
        boolean first = true;
        // Chunks of at most 150 characters are queued one after another.
        for (String chunk : splitText(text, 150)) {
            // 0 and 1 are the values of TextToSpeech.QUEUE_FLUSH and QUEUE_ADD.
            int addType = first ? 0 : 1;
            first = false;
            // Lollipop added the four-argument speak with a params Bundle and an utterance id;
            // both are passed as null here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(chunk, addType, null, null);
            } else {
                tts.speak(chunk, addType, null);
            }
        }
    }

    /**
     * Shuts down any previous engine, so repeated setModel calls do not leave several engines
     * alive.
     */
    private void initTts() {
        if (this.tts != null) {
            this.tts.shutdown();
        }
        this.tts = new TextToSpeech(requireActivityContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On any status other than ERROR, the language is set to German and the speak item
                // is made visible.
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.GERMANY);
                    if (getSpeakItem() != null) {
                        getSpeakItem().setVisible(true);
                    }
                }
            }
        });
    }

    // Splits the text at spaces into chunks of at most size characters.
    private static ArrayList<String> splitText(String data, int size) {
        // Trace with size 150 and a 320-character text whose last space in the first 150 is at
        // index 140: the first chunk is characters 0 to 139, and the rest starts at that space.
        // The rest is cut the same way until 150 characters or fewer remain, and those become the
        // final chunk.
        ArrayList<String> chunks = new ArrayList<String>();

        String remaining = data;
        while (remaining.length() > size) {
            String head = remaining.substring(0, size);
            int lastSpace = head.lastIndexOf(" ");
            // With no space, or a space only at index 0, the text is cut hard at size characters,
            // so the loop always moves forward.
            if (lastSpace <= 0) {
                lastSpace = size;
            }
            String chunk = head.substring(0, lastSpace);
            remaining = remaining.substring(lastSpace, remaining.length());
            chunks.add(chunk);
        }
        // The remainder is always added, so an empty input yields one empty chunk; data must not
        // be null.
        chunks.add(remaining);

        return chunks;
    }

    public void stub() {
    }
}
