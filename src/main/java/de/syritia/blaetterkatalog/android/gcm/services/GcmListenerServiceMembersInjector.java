/*
 * Sets the three injected fields of a GcmListenerService from providers. injectMembers sets all
 * three at once, and the static helpers set one field at a time. It writes the fields directly,
 * which works because they are package-private and this class shares their package.
 */
package de.syritia.blaetterkatalog.android.gcm.services;

import android.app.Activity;
import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GcmListenerServiceMembersInjector implements MembersInjector<GcmListenerService> {
  private final Provider<GcmMessageHandler> messageHandlerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Class<? extends Activity>> activityClassProvider;

  public GcmListenerServiceMembersInjector(
      Provider<GcmMessageHandler> messageHandlerProvider,
      Provider<Context> contextProvider,
      Provider<Class<? extends Activity>> activityClassProvider) {
    this.messageHandlerProvider = messageHandlerProvider;
    this.contextProvider = contextProvider;
    this.activityClassProvider = activityClassProvider;
  }

  @Override
  public void injectMembers(GcmListenerService instance) {
    // Rejects a null target with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider anew, so whether instances are shared depends on the providers
    // passed in.
    instance.messageHandler = messageHandlerProvider.get();
    instance.context = contextProvider.get();
    instance.activityClass = activityClassProvider.get();
  }

  // Unlike injectMembers, these helpers do not check the instance for null.
  public static void injectMessageHandler(
      GcmListenerService instance, GcmMessageHandler messageHandler) {
    instance.messageHandler = messageHandler;
  }

  public static void injectContext(
      GcmListenerService instance, Context context) {
    instance.context = context;
  }

  public static void injectActivityClass(
      GcmListenerService instance, Class<? extends Activity> activityClass) {
    instance.activityClass = activityClass;
  }
}
