/*
 * Fills a BookmarkListFragment's injected members from four Providers. injectMembers first sets
 * the child fragment injector through DaggerFragment_MembersInjector. It then assigns translator,
 * bus and bookmarkProvider by writing the fragment's package-private fields directly. Each
 * Provider's get() is called once per injection, so each fragment receives whatever instance its
 * provider hands out at that moment. The fields must be filled before the fragment's onCreate,
 * which reads bookmarkProvider and translator.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;

import javax.inject.Provider;

public final class BookmarkListFragment_MembersInjector implements MembersInjector<BookmarkListFragment> {

    @Override
    public void injectMembers(BookmarkListFragment instance) {
        // The base DaggerFragment's injector goes in first, before this class's own three fields.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
                instance,
                childFragmentInjectorProvider.get());
        injectTranslator(instance, translatorProvider.get());
        injectBus(instance, busProvider.get());
        injectBookmarkProvider(instance, bookmarkProvider.get());
    }

    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    private final Provider<TextLookup> translatorProvider;
    private final Provider<Bus> busProvider;
    private final Provider<CatalogManager> bookmarkProvider;

    public BookmarkListFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<TextLookup> translatorProvider,
            Provider<Bus> busProvider,
            Provider<CatalogManager> bookmarkProvider) {

        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.translatorProvider = translatorProvider;
        this.busProvider = busProvider;
        this.bookmarkProvider = bookmarkProvider;
    }

    /**
     * Static factory that does the same as calling the constructor with the same four providers.
     */
    public static MembersInjector<BookmarkListFragment> create(
            Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<TextLookup> translatorProvider,
            Provider<Bus> busProvider,
            Provider<CatalogManager> bookmarkProvider) {
        return new BookmarkListFragment_MembersInjector(
                childFragmentInjectorProvider, 
                translatorProvider, 
                busProvider, 
                bookmarkProvider);
    }

    /**
     * These static setters let each field be injected on its own, without a MembersInjector
     * instance.
     */
    public static void injectTranslator(BookmarkListFragment instance, TextLookup translator) {
        instance.translator = translator;
    }

    public static void injectBus(BookmarkListFragment instance, Bus bus) {
        instance.bus = bus;
    }

    public static void injectBookmarkProvider(
            BookmarkListFragment instance, CatalogManager bookmarkProvider) {
        instance.bookmarkProvider = bookmarkProvider;
    }
}
