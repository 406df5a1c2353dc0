/*
 * Pairs ArticleViewFragment with its own injector subcomponent and binds that subcomponent's
 * builder as the fragment's AndroidInjector factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;

public abstract class ArticleViewUiModule_ContributeArticleViewFragment {
    /**
     * The class is private and abstract, so it is never instantiated; only the abstract binding
     * and the nested types are used.
     */
    private ArticleViewUiModule_ContributeArticleViewFragment() {}

    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(ArticleViewFragmentSubcomponent.Builder builder);

    public interface ArticleViewFragmentSubcomponent extends AndroidInjector<ArticleViewFragment> {
        abstract class Builder extends AndroidInjector.Builder<ArticleViewFragment> {}
    }
}
