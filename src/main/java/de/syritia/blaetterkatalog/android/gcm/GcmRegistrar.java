/*
 * Registers or unregisters a push token; the shared static Random jitters implementers' retry
 * delays.
 */
package de.syritia.blaetterkatalog.android.gcm;

import java.util.Random;

public interface GcmRegistrar {

    Random random = new Random();

    void register(String token);

    void registerWithLanguage(String token, String language);

    void unregister(String token);
}
