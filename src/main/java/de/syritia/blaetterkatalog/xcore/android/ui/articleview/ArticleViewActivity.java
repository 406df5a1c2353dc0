/*
 * Shows a list of articles one per page in a ViewPager, each page being a fragment from
 * ArticleViewPagerAdapter. The list comes either from the ARTICLE_LIST intent extra or, when that
 * extra is absent, from a SummaryLoadingTask given the JSON and XML summary URLs, which reports
 * back through onSuccess or onError. setupArticleList then picks the starting article by page id
 * or by article id, builds the adapter and logs an openScreen event. Each page change stops speech
 * in the article being left, logs another event and refreshes the result intent with the current
 * page id.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import dagger.android.support.DaggerAppCompatActivity;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventName;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.FirebaseEventLogger;
import de.syritia.blaetterkatalog.android.codebase.app.http.TaskExecutor;
import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import timber.log.Timber;

import java.util.ArrayList;

public class ArticleViewActivity extends DaggerAppCompatActivity implements SummaryLoadingTask.SummaryLoadedCallback {

    private ViewPager pager;
    /**
     * Replaced in onCreate by the intent extra, which may be null, and later by the loaded list;
     * the other methods assume it is non-null once setup has run.
     */
    private ArrayList<SummaryArticle> articlesFromSummary = new ArrayList<>();
    /**
     * Null until setupArticleList runs, which is why the page listener checks it.
     */
    ArticleViewPagerAdapter adapter;
    /**
     * A position in articlesFromSummary, not a catalog page number; onPageSelected reads it before
     * overwriting it, so at that point it still names the article being left.
     */
    int currentArticleIndex = 0;

    /**
     * Intent extra keys
     */
    public static final String ARTICLE_LIST = "ARTICLE_LIST";
    public static final String OFFLINE_PATH = "ARTICLEVIEW_OFFLINEPATH";
    public static final String SUMMARY_URL_XML = "SUMMARY_URL_XML";
    public static final String SUMMARY_URL_JSON = "SUMMARY_URL_JSON";
    public static final String CATALOG_IDENTIFIER = "CATALOG_IDENTIFIER";
    public static final String CURRENT_PAGE_ID = "CURRENT_PAGE_ID";
    public static final String CURRENT_ARTICLE_ID = "CURRENT_ARTICLE_ID";
    public static final String CATALOG_NAME = "CATALOG_NAME";
    public static final String GROUP_ID = "GROUP_ID";

    private String offlinePath;

    /**
     * Set by ArticleViewActivity_MembersInjector and passed to every tracking call.
     */
    protected Settings settings;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_pager);

        final Intent intent = getIntent();
        offlinePath = intent.getStringExtra(OFFLINE_PATH);
        articlesFromSummary = intent.getParcelableArrayListExtra(ARTICLE_LIST);


        // If the layout has no ViewPager under R.id.pager, pager stays null, and setupArticleList
        // then skips attaching the adapter and the first tracking call.
        if (findViewById(R.id.pager) instanceof ViewPager) {
            pager = (ViewPager) findViewById(R.id.pager);
            // Keeps one article on each side of the current one as a live fragment.
            pager.setOffscreenPageLimit(1);
            pager.addOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        // The fragment at the old index may still be playing text to speech, so it
                        // is stopped and its speak icon reset before currentArticleIndex moves to
                        // the new position.
                        public void onPageSelected(int position) {
                            if (adapter != null) {
                                final ArticleViewFragment currentFragment = adapter.getFragmentAtPosition(currentArticleIndex);
                                if (currentFragment != null) {
                                    if (currentFragment.getTTS() != null) {
                                        currentFragment.getTTS().stop();
                                    }
                                    if (currentFragment.getMenuItemSpeak() != null) {
                                        currentFragment.getMenuItemSpeak()
                                                .setIcon(R.drawable.head_waves);
                                        currentFragment.colorMenuItems();
                                    }
                                }

                                // Logs the newly selected article with its title, or with "" when
                                // the fragment or its title is missing.
                                trackArticleView(intent, nullSafeTitleFromFragment(adapter.getFragmentAtPosition(position)), position);
                            }

                            currentArticleIndex = position;
                            // Updated on every change, so the caller receives the page id of the
                            // last article shown rather than the first.
                            setResult(RESULT_OK, createResultIntent());
                        }

                        public void onPageScrollStateChanged(int state) {
                        }
                    }
            );
        }

        final String summaryUrlJson = intent.getStringExtra(SUMMARY_URL_JSON);
        final String summaryUrlXml = intent.getStringExtra(SUMMARY_URL_XML);

        // With no article list in the intent, the summary is loaded through TaskExecutor; the URL
        // array holds the JSON URL first, then the XML URL.
        if (articlesFromSummary == null) {
            TaskExecutor.execute(new SummaryLoadingTask(this),
                    new String[]{summaryUrlJson,
                    summaryUrlXml});
        } else {
            setupArticleList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so it no longer calls into this destroyed activity.
        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }
    }

    @Override
    public void onSuccess(final ArrayList<SummaryArticle> articles) {
        articlesFromSummary = articles;
        setupArticleList();
    }

    /**
     * CURRENT_PAGE_ID takes precedence over CURRENT_ARTICLE_ID; with neither extra,
     * currentArticleIndex keeps its value, 0 on first use. The index is chosen before the adapter
     * is built so that setCurrentItem moves to it.
     */
    private void setupArticleList() {
        final Intent summaryJsonIntent = getIntent();
        if (summaryJsonIntent != null) {
            if (summaryJsonIntent.hasExtra(CURRENT_PAGE_ID)) {
                initByPageId(summaryJsonIntent.getStringExtra(CURRENT_PAGE_ID));
            } else if (summaryJsonIntent.hasExtra(CURRENT_ARTICLE_ID)) {
                initByArticleId(summaryJsonIntent.getStringExtra(CURRENT_ARTICLE_ID));
            }
        }

        adapter = new ArticleViewPagerAdapter(
                getSupportFragmentManager(),
                articlesFromSummary,
                offlinePath);

        if (pager != null) {
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentArticleIndex);

            // Logs the first article shown, at the chosen index.
            trackArticleView(summaryJsonIntent,
                    nullSafeTitleFromFragment(adapter.getFragmentAtPosition(currentArticleIndex)),
                    currentArticleIndex);
        }
    }

    /**
     * A null fragment, or one whose title is empty, yields "", so the title parameter is never
     * null.
     */
    private String nullSafeTitleFromFragment(final ArticleViewFragment fragment) {
        if (fragment != null &&
                StringUtils.isNotEmpty(fragment.getTitle())) {
            return fragment.getTitle();
        } else {
            return "";
        }
    }

    @Override
    public void onError(final Exception e) {
        // Only logs the error; no adapter is set, so the pager stays empty.
        Timber.e(e, "Error loading summary-url");
    }

    /**
     * The first match wins, and no match leaves the index at 0; with pages "3", "3", "4" and
     * pageId "3" the result is 0. Every article must have a non-null page, since equals is called
     * on it.
     */
    private void initByPageId(String pageId) {
        currentArticleIndex = 0;
        for (int i = 0; i < articlesFromSummary.size(); i++) {
            if (articlesFromSummary.get(i).getPage().equals(pageId)) {
                currentArticleIndex = i;
                break;
            }
        }
    }

    /**
     * Sends the page of the current article back to the caller under the same CURRENT_PAGE_ID key
     * that is read as input.
     */
    Intent createResultIntent() {
        final Intent result = new Intent();
        result.putExtra(CURRENT_PAGE_ID, getCurrentPageId());
        return result;
    }

    private String getCurrentPageId() {
        // Needs a non-empty list and an index inside it; on an empty list get throws
        // IndexOutOfBoundsException.
        return articlesFromSummary.get(currentArticleIndex).getPage();
    }

    /**
     * Same search as initByPageId but on article ids; an unmatched id starts at the first article.
     */
    private void initByArticleId(String articleId) {
        currentArticleIndex = 0;
        for (int i = 0; i < articlesFromSummary.size(); i++) {
            if (articlesFromSummary.get(i).getId().equals(articleId)) {
                currentArticleIndex = i;
                break;
            }
        }
    }

    /**
     * Builds one openScreen event per call. A missing GROUP_ID is sent as "", date is always "",
     * and page is the list position, so the third article gives page 2.
     */
    void trackArticleView(final Intent intent, final String articleTitle, final int position) {
        final FirebaseEventLogger firebaseLogBuilder = new FirebaseEventLogger(this, EventName.openScreen);
        firebaseLogBuilder.addStringParam("screenName", "article_view");

        if (intent.getStringExtra(GROUP_ID) != null) {
            firebaseLogBuilder.addStringParam("groupId", intent.getStringExtra(GROUP_ID));
        } else {
            firebaseLogBuilder.addStringParam("groupId", "");
        }

        firebaseLogBuilder.addStringParam("editionId", intent.getStringExtra(CATALOG_IDENTIFIER));
        firebaseLogBuilder.addStringParam("editionName", intent.getStringExtra(CATALOG_NAME));
        firebaseLogBuilder.addStringParam("date", "");
        firebaseLogBuilder.addIntParam("page", position);
        firebaseLogBuilder.addStringParam("article_title", articleTitle);
        firebaseLogBuilder.log(settings);
    }

    /**
     * Each of these getters reads the launching intent again instead of a cached copy and returns
     * null when the extra is absent.
     */
    public String getEditionId() {
        return getIntent().getStringExtra(CATALOG_IDENTIFIER);
    }

    public String getEditionName() {
        return getIntent().getStringExtra(CATALOG_NAME);
    }

    public String getGroupId() {
        return getIntent().getStringExtra(GROUP_ID);
    }

    /**
     * Returns the list position, the same value sent as page in tracking.
     */
    public int getPage() {
        return currentArticleIndex;
    }
}
