/*
 * Dagger Factory for GcmMessageHandler that reads the context and bus from their providers on each
 * get and delegates to GcmModule. No instance is cached, so every get creates a handler that
 * subscribes to the bus again and posts its own notification for each message.
 */
package de.syritia.blaetterkatalog.android.gcm.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;

import javax.inject.Provider;

public final class GcmNotificationHandlerProvider implements Factory<GcmMessageHandler> {
  private Provider<Context> contextProvider;

  private Provider<Bus> busProvider;

  public GcmNotificationHandlerProvider(Provider<Context> contextProvider, Provider<Bus> busProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public GcmMessageHandler get() {
    return provideNotificationHandler();
  }

  public GcmMessageHandler provideNotificationHandler() {
    return Preconditions.checkNotNull(
        GcmModule.provideNotificationHandler(contextProvider.get(), busProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static variant taking the dependencies directly; it skips the null check.
   */
  public static GcmMessageHandler provideNotificationHandler(Context context, Bus bus) {
    return GcmModule.provideNotificationHandler(context, bus);
  }
}
