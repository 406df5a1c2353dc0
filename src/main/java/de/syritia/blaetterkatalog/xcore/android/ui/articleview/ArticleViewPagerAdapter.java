/*
 * Supplies one ArticleViewFragment per article to a view pager and finds the fragment already
 * built for a page. Each new page gets a data URL and a JSON URL. The data URL comes from a local
 * template when an offline path is set and from the article otherwise. The JSON URL always comes
 * from the article. Existing fragments are found by rebuilding the tag under which the pager
 * stores them.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.List;

public class ArticleViewPagerAdapter extends FragmentPagerAdapter {
	private List<SummaryArticle> articles;
	/**
	 * Kept so getFragmentAtPosition can look up fragments by tag.
	 */
	private final FragmentManager fragmentManager;
	private final String offlinePath;

	public ArticleViewPagerAdapter(FragmentManager fm, List<SummaryArticle> articles, String offlinePath) {
		super(fm);

		this.fragmentManager = fm;
		this.articles = articles;
		this.offlinePath = offlinePath;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int position) {

		ArticleViewFragment fragment = new ArticleViewFragment();

		// A null or empty offlinePath both fall to the online branch. Only a non-empty path
		// switches every page to local files.
		if (null != offlinePath && !offlinePath.isEmpty()) {
			// offline: data url template pointing into the local storage
			String template = "file://" + offlinePath +
					"/blaetterkatalog/blaetterkatalog/article/data/$file$";

			// Every page gets the same template. The article's own data URL is ignored while
			// offline.
			fragment.setDataUrl(template);
		} else {
			fragment.setDataUrl(articles.get(position).getDataUrl());
		}

		String jsonUrl = articles.get(position).getJsonUrl();
			fragment.initializeArticleFromJson(jsonUrl);

		return fragment;
	}

	public ArticleViewFragment getFragmentAtPosition(int position) {
		// The pager's id is part of the tag. The default getItemId returns the position, so
		// position 3 looks up "android:switcher:<pager id>:3".
		String viewPagerName = makeFragmentName(R.id.pager, getItemId(position));
		Fragment fragmentByTag = fragmentManager.findFragmentByTag(viewPagerName);
		if (fragmentByTag != null) {
			return ((ArticleViewFragment) fragmentByTag);
		}
		// Returns null when the pager has not built this page yet.
		return null;
	}

	// tag under which the pager adapter stores its fragments
	private static String makeFragmentName(int viewId, long index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	@Override
	public int getCount() {
		// The list is stored without a copy. Changing the caller's list changes the count the
		// pager sees.
		return articles.size();
	}

	
}
