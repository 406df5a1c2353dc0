/*
 * Collects wizard pages in call order and turns them into a WizardPagerAdapter bound to the given
 * child fragment manager. Each add method appends one fragment and returns the builder so calls
 * can be chained.
 */
package de.syritia.blaetterkatalog.android.codebase.module.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.WebviewFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.security.LoginFragment;

public class WizardPagesBuilder {
    protected final List<Fragment> fragments;
    private final FragmentManager fragmentManager;


    public WizardPagesBuilder(final FragmentManager childFragmentManager) {
        fragmentManager = childFragmentManager;
        fragments = new ArrayList<>();

    }

    public WizardPagesBuilder addHtmlPage(String url, String js) {
        fragments.add(WebviewFragment.newInstance(url, js));
        return this;
    }

    public WizardPagesBuilder addLoginPage(boolean showWelcomeText) {
        fragments.add(LoginFragment.newInstance(showWelcomeText));
        return this;
    }

    /**
     * Adds a target group selector created with a true flag; the wizard may add a catalog language
     * page after it, so this page is not always the final one.
     */
    public WizardPagesBuilder addLastPage() {
        fragments.add(TargetGroupSelectorFragment.newInstance(Boolean.TRUE));
        return this;
    }

    public WizardPagesBuilder addCatalogLanguagePage() {
        fragments.add(LanguageSelectorFragment.newInstance(LanguageSelectorFragment.LanguageType.CATALOG_LANGUAGE, Boolean.TRUE));
        return this;
    }

    /**
     * The adapter receives this builder's own list, not a copy.
     */
    public WizardPagerAdapter build() {
        return new WizardPagerAdapter(fragmentManager, fragments);
    }
}
