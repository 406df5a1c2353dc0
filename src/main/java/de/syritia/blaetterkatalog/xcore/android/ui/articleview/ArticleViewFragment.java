/*
 * Shows one article built from a list of ArticleJob entries: each job is routed by its type into a
 * TextView, the headline slot or the picture list, and the first picture is loaded with Picasso
 * into a collapsing app bar. Jobs arrive through setArticleJobs, from saved state, from the
 * Retrofit callback in initializeArticleFromJson or from callers, and are only rendered once
 * onCreateView has set rootView. The fields pictures, headline and headlineJob are shared by
 * rendering, sharing, speech and the image gallery. Toolbar actions open the settings dialog,
 * build a share intent or toggle German text-to-speech. Color style updates arrive over the Otto
 * bus only between onResume and onPause.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.AppBarStateListener;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.AppBarStateListener.State;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryDialog;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventName;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.FirebaseEventLogger;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.XCoreRequestInterceptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.inject.Inject;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ArticleViewFragment extends DaggerFragment {

    /**
     * Passed to Retrofit.Builder.baseUrl, which requires a well-formed base URL ending in a slash
     * before the client can be built.
     */
    private static final String DUMMY_BASE_URL = "http://www.test.de/";

    /**
     * Bundle keys for saved state; IMAGE_GALLERY is also the tag for the gallery dialog and the
     * back stack entry.
     */
    private static final String ARTICLE_JOBS = "ARTICLE_JOBS";
    private static final String IMAGE_GALLERY = "IMAGE_GALLERY";
    private static final String DATA_URL = "DATA_URL";
    /**
     * Maximum length of each chunk that speakWords hands to TextToSpeech.speak.
     */
    private static final int MAX_CHAR_SEQUENCE = 150;
    /**
     * The host activity's package name is appended to this prefix in startShareIntent.
     */
    private static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private ViewGroup rootView;
    private CoordinatorLayout coordinatorLayout;
    NestedScrollView nestedScrollView;
    Toolbar toolbar;
    ProgressBar progressBar;
    private LinearLayout content;
    Context applicationContext;

    ImageView picture;
    AppBarLayout appBarLayout;

    private TextView title;
    private TextView text;
    private TextView author;
    private TextView heading;
    private TextView section;
    private TextView subheading;
    private TextView date;
    private TextView category;

    @Inject com.squareup.otto.Bus bus;
    @Inject File externalStoragePlace;
    @Inject LocalizationSettings localizer;
    @Inject TextLookup translator;
    @Inject Settings settings;

    @Inject SettingsDialog settingsDialog;

    TextToSpeech myTTS;
    private MenuItem menuItemSpeak;

    /**
     * Menu items tinted by colorMenuItems; each id must exist in article_view_menu, because the
     * result of findItem is dereferenced without a null check.
     */
    private int[] resourceIds = {R.id.menu_settings, R.id.menu_speak, R.id.menu_share};
    /**
     * Rebuilt by fillArticleJobView; the first entry is loaded into the app bar, and the list also
     * drives the gallery and the image attachment when sharing.
     */
    private ArrayList<ImageGalleryPicture> pictures = new ArrayList<>();
    /**
     * Handed to settingsDialog so that font size and colors reach every article TextView; filled
     * by refreshTextViews once the views are found.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<ArticleJob> articleJobs = new ArrayList<>();
    /**
     * Holds the last "headline" job seen; it is applied only after all jobs are processed, so the
     * picture count is already known.
     */
    private ArticleJob headlineJob;
    /**
     * Raw headline content, used for speech, the share subject, gallery titles and getTitle; it
     * stays empty until a headline job is applied.
     */
    private String headline = "";
    /**
     * Template in which applyPictureStyles replaces "$file$" with each picture job's referenced
     * file.
     */
    private String dataUrl = "";

    /* Implementation of callback */
    private com.squareup.picasso.Callback myCallback =
            new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // A loaded image expands the app bar and enables nested scrolling, so
                    // scrolling the article collapses the bar over the picture.
                    progressBar.setVisibility(View.GONE);
                    picture.setVisibility(View.VISIBLE);
                    appBarLayout.setExpanded(true, true);
                    android.support.v4.view.ViewCompat.setNestedScrollingEnabled(nestedScrollView, true);
                }

                @Override
                public void onError(Exception e) {
                    // On a load error the bar is collapsed and nested scrolling is turned off, so
                    // scrolling the article does not expand the bar again.
                    progressBar.setVisibility(View.GONE);
                    picture.setVisibility(View.VISIBLE);
                    appBarLayout.setExpanded(false, true);
                    android.support.v4.view.ViewCompat.setNestedScrollingEnabled(nestedScrollView, false);
                }
            };

    /**
     * Otto only delivers this event while the fragment is registered, that is, between onResume
     * and onPause.
     */
    @Subscribe
    public void updateColorValues(ColorStyleUpdateEvent event) {
        initializeCurrentStyles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored jobs are stored here before onCreateView runs, so rootView is still null and
        // setArticleJobs only keeps the list; rendering happens later in fillArticleJobView.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARTICLE_JOBS)) {
                setArticleJobs(savedInstanceState.getParcelableArrayList(ARTICLE_JOBS));
            }

            if (savedInstanceState.containsKey(DATA_URL)) {
                setDataUrl(savedInstanceState.getString(DATA_URL));
            }
        }
        // Engine setup is asynchronous; the speak item becomes visible in onInit only if the
        // toolbar already exists at that moment.
        initializeTextToSpeech();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.article, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);

        // The menu must be inflated before colorMenuItems and before the TTS onInit callback looks
        // up menu_speak.
        toolbar.inflateMenu(R.menu.article_view_menu);
        toolbar.setNavigationIcon(R.drawable.button_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                clickMenuItem(menuItem);
                return true;
            }
        });

        // Order matters: views must be found and textViews filled before styles are applied, and
        // styles are applied before jobs fill the views.
        initializeViews(rootView);

        initializeCurrentStyles();

        // Renders any jobs that arrived before the view existed, from saved state or from an early
        // setArticleJobs call.
        fillArticleJobView(rootView);
        colorMenuItems();
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty job list is saved, so an article without jobs restores with the default
        // empty list.
        if (articleJobs != null && articleJobs.size() > 0) {
            outState.putParcelableArrayList(ARTICLE_JOBS, articleJobs);
        }

        // Relies on dataUrl being non-null; it starts as an empty string and is only replaced
        // through setDataUrl.
        if (!dataUrl.isEmpty()) {
            outState.putString(DATA_URL, dataUrl);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the speech engine; it is created once per fragment instance in onCreate.
        if (myTTS != null) {
            myTTS.shutdown();

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops any speech when paused and resets the speak icon to its idle image; colorMenuItems
        // runs again because setIcon puts an untinted drawable in place.
        if (myTTS != null) {
            if (menuItemSpeak != null) {
                menuItemSpeak.setIcon(R.drawable.head_waves);
            }
            colorMenuItems();
            myTTS.stop();
        }
        // Pairs with the register call in onResume, so bus events are never handled while the
        // fragment is paused.
        bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        bus.register(this);
        super.onResume();
    }

    private void initializeViews(View rootView) {
        coordinatorLayout = rootView.findViewById(R.id.article_view_coordinator_layout);
        progressBar = rootView.findViewById(R.id.article_view_progress_bar);

        content = rootView.findViewById(R.id.article_view_content);

        picture = rootView.findViewById(R.id.picture);

        title = rootView.findViewById(R.id.article_view_title);
        text = rootView.findViewById(R.id.article_view_text);
        author = rootView.findViewById(R.id.article_view_author);
        section = rootView.findViewById(R.id.article_view_section);
        subheading = rootView.findViewById(R.id.article_view_subheading);
        heading = rootView.findViewById(R.id.article_view_heading);
        date = rootView.findViewById(R.id.article_view_date);
        category = rootView.findViewById(R.id.article_view_category);

        nestedScrollView = rootView.findViewById(R.id.article_view_scroll_view);
        // Nested scrolling stays off until a picture is loaded, so an article without an image
        // never expands the app bar by scrolling.
        android.support.v4.view.ViewCompat.setNestedScrollingEnabled(nestedScrollView, false);
        appBarLayout = rootView.findViewById(R.id.article_view_app_bar_layout);

        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new SmoothScrollBehavior(R.id.article_view_scroll_view));

        // Starts collapsed with no animation; addMainPicture or the Picasso callback expands it
        // when there is an image.
        appBarLayout.setExpanded(false, false);
        applyListeners();
        refreshTextViews();
    }

    private void applyListeners() {
        // One-shot listener: after the first layout it posts a scroll to the top and then removes
        // itself, so later layouts keep the reader's scroll position.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.scrollTo(0, 0);
                    }
                });
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // A collapsed bar gets the tint color behind the toolbar; in the expanded or idle
                // state the toolbar is transparent so the picture shows through.
                if (state == State.COLLAPSED) {
                    toolbar.setBackgroundResource(R.color.base_tint_color);
                } else if (state == State.EXPANDED || state == State.IDLE) {
                    toolbar.setBackgroundResource(R.color.transparent);
                }
            }
        });
    }

    /**
     * Each icon is wrapped and mutated before tinting so the tint does not change drawable
     * instances shared elsewhere. The method must run again after every setIcon call. Without a
     * context it only logs, and the icons stay untinted.
     */
    public void colorMenuItems() {
        for (int ids : resourceIds) {
            MenuItem item = toolbar.getMenu()
                    .findItem(ids);
            Drawable icon = item.getIcon();

            if (contextOrNull() != null) {
                icon = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon)
                        .mutate();
                android.support.v4.graphics.drawable.DrawableCompat.setTint(icon,
                        android.support.v4.content.ContextCompat.getColor(contextOrNull(), R.color.article_view_icon_color));
                item.setIcon(icon);
            } else {
                timber.log.Timber.w("No context available when trying to execute colorMenuItems().");
            }
        }
    }

    /**
     * Speech text is the headline, then the title when it differs, then heading and body. Example:
     * headline "News", title "News", heading H and text T give "News H T", because the title is
     * not repeated.
     */
    void clickMenuItem(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.menu_settings) {
            openSettingsDialog();
        } else if (id == R.id.menu_share) {
            startShareIntent();
        } else if (id == R.id.menu_speak) {
            // Kept so that speakWords and onPause can swap this item's icon between speaking and
            // idle.
            menuItemSpeak = menuItem;
            String textToSpeak = headline;

            if (!headline.equals(title.getText()
                    .toString())) {
                textToSpeak = textToSpeak.concat(" ")
                        .concat(title.getText()
                                .toString());
            }
            textToSpeak += " " + heading.getText()
                    .toString() + " " + text.getText()
                    .toString();
            speakWords(textToSpeak);
        }
    }

    /**
     * Subject is the quoted headline; the body is the first chunk of the text (at most 150
     * characters) plus " ..." and a blank line, then the store link. Empty text yields a single
     * empty chunk, so the body is just the link.
     */
    private void startShareIntent() {
        String playStoreLink = PLAY_STORE_LINK + getActivity().getPackageName();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        String quote = splitIntoSequences(text.getText()
                .toString(), 150).get(0);

        if (StringUtils.isNotEmpty(headline)) {
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\"" + headline + "\"");
        }

        if (StringUtils.isNotEmpty(quote)) {
            quote = quote + " ...\n\n";
        }
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, quote + playStoreLink);

        if (pictures.size() > 0) {
            attachImage(shareIntent);
        }

        startActivity(Intent.createChooser(shareIntent, translator.getString(R.string.share_action_panel_title)));
    }

    private void attachImage(Intent shareIntent) {
        // mkdirs returns false when the directory already exists, so the isDirectory check lets an
        // existing directory through.
        File directory = new File(externalStoragePlace, "tmpImage");
        if (directory.mkdirs() || directory.isDirectory()) {
            // The file name depends only on whether there is a headline, so each share overwrites
            // the previous image with that name.
            String fileName = (StringUtils.isNotEmpty(headline)) ? "headline" : "image";
            File tempPng = new File(directory, IoUtils.toFileName(fileName + ".png"));

            // Only a BitmapDrawable can be compressed; any other drawable leaves the intent
            // unchanged.
            if (picture.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(tempPng);
                    // The quality argument has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

                    Uri uri = Uri.fromFile(tempPng);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (FileNotFoundException exception) {
                    timber.log.Timber.e("%s", exception.getMessage());
                } finally {
                    // Runs on every path, including when the stream could not be opened and out is
                    // still null.
                    IoUtils.closeQuietly(out);
                }
            }
        } else {
            timber.log.Timber.w("Unable to attachImage(). Temporary image-directory could not be created!");
        }
    }

    private void openSettingsDialog() {
        // The current views are passed again before showing, so the dialog's changes reach this
        // article's TextViews.
        settingsDialog.setTextViews(textViews);
        settingsDialog.showDialog(getActivity(), content, coordinatorLayout);
    }

    private void initializeTextToSpeech() {
        myTTS = new TextToSpeech(applicationContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On any status other than ERROR, the German locale is set and the speak item,
                // hidden until the engine is ready, is shown.
                if (status != TextToSpeech.ERROR) {
                    myTTS.setLanguage(Locale.GERMANY);

                    if (toolbar != null) {
                        toolbar.getMenu()
                                .findItem(R.id.menu_speak)
                                .setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Works as a toggle: a second tap while speaking stops playback and restores the idle icon.
     * Otherwise the icon switches and the chunks are queued; the first uses QUEUE_FLUSH to drop
     * pending utterances and each later chunk uses QUEUE_ADD to play after it.
     */
    private void speakWords(String speech) {
        if (myTTS.isSpeaking()) {
            if (menuItemSpeak != null) {
                menuItemSpeak.setIcon(R.drawable.head_waves);
            }
            colorMenuItems();
            myTTS.stop();
            return;
        }
        if (menuItemSpeak != null) {
            menuItemSpeak.setIcon(R.drawable.head_ex);
        }
        colorMenuItems();

        boolean queueFlush = true;
        for (String sequence : splitIntoSequences(speech, MAX_CHAR_SEQUENCE)) {
            int queue = queueFlush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;
            // Lollipop and later use the overload with a Bundle and an utterance id; older
            // versions use the HashMap overload.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myTTS.speak(sequence, queue, null, null);
            } else {
                myTTS.speak(sequence, queue, null);
            }
            queueFlush = false;
        }
    }

    /**
     * Cuts string into pieces of at most length characters, each ending before the last space
     * inside the window, or at length when the window has no space past its first character.
     * The space stays at the front of the remainder. Example with length 10:
     * "aaaa bbbb cccc" gives "aaaa bbbb" and " cccc". A string no longer than length comes back as
     * a single element.
     */
    private ArrayList<String> splitIntoSequences(String string, int length) {
        ArrayList<String> chunks = new ArrayList<>();

        while (string.length() > length) {
            String chunk = string.substring(0, length);
            int index = chunk.lastIndexOf(" ");
            // Index 0 must be treated like "no space" as well: every remainder after a split
            // starts with a space, and cutting at 0 would add an empty chunk and never shorten the
            // string, looping forever.
            if (index <= 0) {
                index = length;
            }

            String tempChunk = chunk.substring(0, index);
            string = string.substring(index, string.length());
            chunks.add(tempChunk);
        }
        // The final remainder is always added, so the result is never empty; the get(0) call in
        // startShareIntent relies on this.
        chunks.add(string);

        return chunks;
    }

    private void applyPictureStyles(ArticleJob articleJob) {
        // The picture path comes from the data URL template, and the job's content becomes the
        // gallery description.
        String rawPictureDataUrl = dataUrl.replace("$file$", articleJob.getReferencedFile()
                .toString());

        ImageGalleryPicture newPicture = new ImageGalleryPicture("", rawPictureDataUrl, articleJob.getContent());

        pictures.add(newPicture);

        // Each picture job sets the same listener again, so a tap on the header image always opens
        // the whole gallery.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageGallery();
            }
        });
    }

    /**
     * The raw headline is stored for speech, sharing and titles. With a picture it becomes the
     * collapsing toolbar title; otherwise it goes into the title TextView as HTML.
     */
    private void applyHeadlineStyles(ArticleJob articleJob, View rootView) {
        headline = articleJob.getContent();
        if (pictures.size() > 0) {
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setTitle(headline);

            if (contextOrNull() != null) {
                collapsingToolbarLayout.setCollapsedTitleTextColor(
                        android.support.v4.content.ContextCompat.getColor(contextOrNull(), R.color.article_view_icon_color));
            }
        } else {
            applyStyles(title, articleJob);
        }
    }

    /**
     * A null job or null content leaves the view's text and its visibility as they were.
     */
    private void applyStyles(TextView view, ArticleJob articleJob) {
        if (articleJob != null && articleJob.getContent() != null) {
            view.setText(Html.fromHtml(articleJob.getContent()));
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each picture takes the headline as its title before the gallery opens. The host must be an
     * ArticleViewActivity for the cast below, and a null group id is logged as an empty string.
     */
    void openImageGallery() {
        for (ImageGalleryPicture picture : pictures) {
            picture.setTitle(headline);
        }

        if (pictures != null && pictures.size() > 0) {
            FirebaseEventLogger eventLogger = new FirebaseEventLogger(getActivity(), EventName.openScreen);
            ArticleViewActivity articleViewActivity = (ArticleViewActivity) getActivity();
            eventLogger.addStringParam("screenName", "article_picture_view");
            if (articleViewActivity.getGroupId() != null) {
                eventLogger.addStringParam("groupId", articleViewActivity.getGroupId());

            } else {
                eventLogger.addStringParam("groupId", "");
            }
            eventLogger.addStringParam("editionId", articleViewActivity.getEditionId());
            eventLogger.addStringParam("editionName", articleViewActivity.getEditionName());
            eventLogger.addStringParam("date", "");
            eventLogger.addIntParam("page", articleViewActivity.getPage());
            eventLogger.addStringParam("article_title", getTitle());

            eventLogger.log(settings);

            // A boolean resource picks the presentation: a dialog on tablets, a full fragment
            // replacement on phones.
            boolean isTablet = getActivity().getResources()
                    .getBoolean(R.bool.isTablet);
            if (isTablet) {
                openImageGalleryTablet();
            } else {
                openImageGalleryPhone();
            }
        }
    }

    /**
     * hasDescriptions ends up true when at least one picture has a non-empty description; the
     * dialog is shown with a square aspect ratio.
     */
    private void openImageGalleryTablet() {
        ArrayList<ImageGalleryDataHolder> galleryPictures = new ArrayList<>();
        boolean hasDescriptions = Boolean.FALSE;

        for (ImageGalleryPicture picture : pictures) {
            picture.setPath(picture.getPath());
            hasDescriptions = (hasDescriptions || !(picture.getDescription() == null || picture.getDescription()
                    .isEmpty()));
            galleryPictures.add(picture);
        }

        ImageGalleryDialog imageGalleryDialog = new ImageGalleryDialog();
        imageGalleryDialog.setPictures(galleryPictures);
        imageGalleryDialog.setDescriptionAvailable(hasDescriptions);
        imageGalleryDialog.setAspectRatio(1.0);
        imageGalleryDialog.show(getActivity().getSupportFragmentManager(), IMAGE_GALLERY);
    }

    /**
     * Replaces the host's article_pager_frame_layout with the gallery and adds it to the back
     * stack, so Back returns to the article.
     */
    private void openImageGalleryPhone() {
        ArrayList<ImageGalleryDataHolder> galleryPictures = new ArrayList<>();
        boolean hasDescriptions = Boolean.FALSE;

        for (ImageGalleryPicture picture : pictures) {
            picture.setPath(picture.getPath());
            hasDescriptions = (hasDescriptions || !(picture.getDescription() == null || picture.getDescription()
                    .isEmpty()));
            galleryPictures.add(picture);
        }

        ImageGalleryFragment imageGalleryFragment = new ImageGalleryFragment();
        imageGalleryFragment.setPictures(galleryPictures);
        imageGalleryFragment.setDescriptionAvailable(hasDescriptions);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        fragmentTransaction.replace(R.id.article_pager_frame_layout, imageGalleryFragment);

        fragmentTransaction.addToBackStack(IMAGE_GALLERY);
        fragmentTransaction.commit();
    }

    /**
     * Called from onCreateView and on every ColorStyleUpdateEvent; font size and colors are
     * applied only while a context is available.
     */
    public void initializeCurrentStyles() {
        settingsDialog.setTextViews(textViews);

        if (contextOrNull() != null) {
            settingsDialog.applyFontSize(contextOrNull());
            settingsDialog.updateColorValues(contextOrNull(), content, coordinatorLayout);
        }
    }

    /**
     * pictures is cleared so repeated calls do not pile up duplicates, while headlineJob keeps the
     * last headline job from any call.
     */
    private void fillArticleJobView(View rootView) {
        pictures.clear();

        if (!articleJobs.isEmpty()) {
            for (ArticleJob job : articleJobs) {
                handleJobType(job);
            }
        }
        finishArticleJobView(rootView);
    }

    private void handleJobType(ArticleJob articleJob) {
        // A Java switch on a String needs a non-null job type; unknown types fall through and are
        // ignored. Two labels can map to one view, as section and ressort do.
        switch (articleJob.getJobType()) {
            case "section":
            case "ressort":
                applyStyles(section, articleJob);
                break;
            case "headline":
                setHeadlineJob(articleJob);
                break;
            case "picture":
                applyPictureStyles(articleJob);
                break;
            case "date":
                applyStyles(date, articleJob);
                break;
            case "heading":
                applyStyles(heading, articleJob);
                break;
            case "subheading":
                applyStyles(subheading, articleJob);
                break;
            case "text":
                applyStyles(text, articleJob);
                break;
            case "author":
                applyStyles(author, articleJob);
                break;
            case "category":
            case "article_type":
                applyStyles(category, articleJob);
                break;
        }
    }

    /**
     * The picture is handled first because applyHeadlineStyles chooses between the collapsing
     * toolbar and the title view based on pictures.size().
     */
    private void finishArticleJobView(View rootView) {
        if (pictures.size() > 0) {
            addMainPicture();
        }

        if (headlineJob != null) {
            applyHeadlineStyles(headlineJob, rootView);
        }
    }

    /**
     * The bar is expanded at once, and the Picasso callback corrects this if the load fails; only
     * the first picture is shown in the header.
     */
    private void addMainPicture() {
        appBarLayout.setExpanded(true, true);
        if (contextOrNull() != null) {
            Picasso.get()
                    .load(pictures.get(0)
                            .getPath())
                    .into(picture, myCallback);
        }
        android.support.v4.view.ViewCompat.setNestedScrollingEnabled(nestedScrollView, true);
    }

    /**
     * The client adds XCoreRequestInterceptor to the shared OkHttp client, and Gson parses the
     * response into Article. Retrofit on Android delivers the callback on the main thread, so
     * setArticleJobs can update views directly; failures are only logged.
     */
    public void initializeArticleFromJson(String articleId) {
        OkHttpClient okHttpClient = OkHttpClientProvider.instance.getClient(null)
                .newBuilder()
                .addInterceptor(new XCoreRequestInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(DUMMY_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ArticleAPI articleAPI = retrofit.create(ArticleAPI.class);

        Call<Article> call_async = articleAPI.loadArticle(articleId);

        call_async.enqueue(new Callback<Article>() {
            @Override
            public void onResponse(Call<Article> call, Response<Article> response) {
                // Responses that arrive after the call was cancelled are ignored rather than
                // rendered.
                if (call != null && !call.isCanceled()) {
                    if (response.isSuccessful()) {
                        Article myArticle = response.body();
                        setArticleJobs(myArticle.getArticleJobs());

                    } else {
                        int statusCode = response.code();
                        String errorBody = "";
                        try {
                            // If reading the error body fails, the status code is still logged
                            // with an empty body.
                            errorBody = response.errorBody()
                                    .string();
                        } catch (IOException exceptionOnErrorBody) {
                            timber.log.Timber.e("Could not retrieve error body");
                        }
                        timber.log.Timber.e("Loading of article failed: '%d' -> '%s'.", statusCode, errorBody);
                    }
                } else {
                    timber.log.Timber.i("Article-Call responds after it has been cancelled.");
                }
            }

            @Override
            public void onFailure(Call<Article> call, Throwable t) {
                timber.log.Timber.w("Loading of article failed: '%s'.", t.getMessage());
            }
        });
    }

    private void refreshTextViews() {
        textViews.clear();
        // Clearing first keeps the list free of duplicates if the views are looked up again; the
        // order must match what settingsDialog applies styles to.
        textViews.addAll(Arrays.asList(title, text, author, section, subheading, heading, date, category));
    }

    private void setHeadlineJob(ArticleJob articleJob) {
        this.headlineJob = articleJob;
    }

    /*Setters*/
    public void setArticleJobs(ArrayList<ArticleJob> articleJobs) {
        // The list reference is kept as given. Rendering happens here only when the view exists;
        // otherwise onCreateView renders it.
        this.articleJobs = articleJobs;
        if (rootView != null) {
            fillArticleJobView(rootView);
        }
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    /*Getters*/
    public TextToSpeech getTTS() {
        return myTTS;
    }

    public MenuItem getMenuItemSpeak() {
        return menuItemSpeak;
    }

    /**
     * Prefers a non-empty headline; otherwise uses the body text, cut to 50 characters. For
     * example, an 80-character body gives its first 50. It returns "" when the text view has not
     * been created yet.
     */
    public String getTitle() {
        if (headline != null && !headline.isEmpty()) {
            return headline;
        } else if (text != null) {
            String title = text.getText()
                    .toString();
            if (title.length() > 50) {
                title = title.substring(0, 50);
            }
            return title;
        }

        return "";
    }

    /**
     * The root view's context is preferred once the view exists; before that, getContext is null
     * while the fragment is not attached.
     */
    private Context contextOrNull() {
        Context context = getContext();
        if (rootView != null) {
            context = rootView.getContext();
        }
        return context;
    }
}
