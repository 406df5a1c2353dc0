// Stand-in for InstanceID of Play services (com.google.android.gms), which no Maven registry serves.
// There is no Google server here: a token is a random UUID made on the device, kept in the app's
// private shared preferences per sender and scope until deleteToken removes it.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCES_NAME = "com.google.android.gms.iid.InstanceID.stand-in";

    /** Guards the stored tokens across all instances, so one sender and scope get one token. */
    private static final Object LOCK = new Object();

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        return new InstanceID(appContext != null ? appContext : context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = key(authorizedEntity, scope);
        synchronized (LOCK) {
            SharedPreferences tokens = tokens();
            String token = tokens.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                if (!tokens.edit().putString(key, token).commit()) {
                    throw new IOException("Could not store the new token.");
                }
            }
            return token;
        }
    }

    public void deleteToken(String authorizedEntity, String scope) throws IOException {
        String key = key(authorizedEntity, scope);
        synchronized (LOCK) {
            if (!tokens().edit().remove(key).commit()) {
                throw new IOException("Could not remove the token.");
            }
        }
    }

    private SharedPreferences tokens() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("Sender and scope must be given.");
        }
        return authorizedEntity + "|" + scope;
    }
}
