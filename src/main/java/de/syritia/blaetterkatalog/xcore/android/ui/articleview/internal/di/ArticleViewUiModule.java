/*
 * Declares ArticleViewFragment as a type that receives its own Android injector.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;

public abstract class ArticleViewUiModule {

    abstract ArticleViewFragment contributeArticleViewFragment();
}
