/*
 * Injects ArticleViewActivity; its Builder is the factory that ArticleViewBindingModuleJava binds
 * for activity injection.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;

public interface ArticleViewComponentJava extends AndroidInjector<ArticleViewActivity> {

    abstract class Builder extends AndroidInjector.Builder<ArticleViewActivity> {}
}
