/*
 * Binds the ArticleViewComponentJava builder as the injector factory used for an Activity.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.app.Activity;

import dagger.android.AndroidInjector;

public abstract class ArticleViewBindingModuleJava {

    abstract AndroidInjector.Factory<? extends Activity> bindArticleViewActivity(ArticleViewComponentJava.Builder builder);
}
