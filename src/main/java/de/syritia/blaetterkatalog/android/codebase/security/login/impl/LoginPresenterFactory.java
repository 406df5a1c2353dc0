/*
 * Dagger factory that builds a LoginPresenterImpl from providers of a LoginSession and an Otto
 * Bus.
 */
package de.syritia.blaetterkatalog.android.codebase.security.login.impl;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenterImpl> {

    private final Provider<LoginSession> sessionProvider;

    private final Provider<Bus> busProvider;

    @Override
    public LoginPresenterImpl get() {
        return createPresenter();
    }

    public LoginPresenterFactory(
            Provider<LoginSession> sessionProvider,
            Provider<Bus> busProvider) {
        this.sessionProvider = sessionProvider;
        this.busProvider = busProvider;
    }

    /**
     * Each call asks both providers again and returns a new presenter, so whether presenters share
     * a session or bus depends on how those providers are scoped.
     */
    public LoginPresenterImpl createPresenter() {
        return new LoginPresenterImpl(sessionProvider.get(), busProvider.get());
    }

    /**
     * Static entry point that returns the factory typed as Dagger's Factory interface.
     */
    public static Factory<LoginPresenterImpl> create(
            Provider<LoginSession> sessionProvider,
            Provider<Bus> busProvider) {
        return new LoginPresenterFactory(sessionProvider, busProvider);
    }

}
