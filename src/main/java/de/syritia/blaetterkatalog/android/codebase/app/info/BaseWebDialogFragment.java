/*
 * Loads a localized web page into a dialog and passes it a script to inject. On each resume it
 * builds a URL from the current display language and the subclass's page path, then puts a
 * WebviewFragment for that URL into the layout's target container. Subclasses supply the page
 * path, the script and the title; the two dependencies used to build the URL are set from outside,
 * by the members injector.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogUrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.WebviewFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

public abstract class BaseWebDialogFragment extends BaseDialogFragment
{
	/**
	 * Package-private so the members injector can assign it; stays null until injection.
	 */
	CatalogUrlBuilder linkResolver;

	LocalizationSettings localization;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.layout_for_fragment, container, false);
	}

	@Override
	protected String getTitle()
	{
		return loadTitle();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		String url = buildUrl();
		// Without both dependencies the URL is empty and no web view is placed.
		if (url.length() > 0)
		{
			timber.log.Timber.i("Creating webview for faq fragment from: '%s'", url);
			// Replacing rather than adding means each resume swaps in a fresh web view instead of
			// stacking another one.
			getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.target, WebviewFragment.newInstance(url, getInjectedScript()))
				.commit();
		}
	}

	protected abstract String getPagePath();

	protected abstract String getInjectedScript();

	protected abstract String loadTitle();

	private String buildUrl()
	{
		String url = "";
		if (localization != null && linkResolver != null)
		{
			String language = localization.getDisplayLanguages().getCurrentLanguage().getCode();
			// The language code is prefixed to the page path, so language "de" with "faq.html"
			// gives "de/faq.html" before the builder turns it into a full URL.
			url = linkResolver.buildUrl(language + "/" + getPagePath(), true);
		}
		return url;
	}
}
