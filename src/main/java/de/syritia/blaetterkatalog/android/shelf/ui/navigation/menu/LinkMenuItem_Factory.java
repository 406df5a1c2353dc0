/*
 * Dagger Factory that builds a fresh LinkMenuItem per get() call, reading the application and the
 * link settings from their providers at that time. create() wraps both providers into a new
 * factory and resolves nothing itself.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import javax.inject.Provider;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.shelf.ui.createbutton.CreateButtonInfo;

public final class LinkMenuItem_Factory implements Factory {
  private final Provider<BkApplication> application;
  private final Provider<CreateButtonInfo> linkSettings;

  public LinkMenuItem_Factory(Provider<BkApplication> application, Provider<CreateButtonInfo> linkSettings) {  
    this.application = application;
    this.linkSettings = linkSettings;
  }

  @Override
  public Object get() {
    return createLinkMenuItem();
  }

  public LinkMenuItem createLinkMenuItem() {
    return new LinkMenuItem(
        application.get(),
        linkSettings.get());
  }

  public static Factory<LinkMenuItem> create(Provider<BkApplication> application, Provider<CreateButtonInfo> linkSettings) {
    return new LinkMenuItem_Factory(application, linkSettings);
  }

}
