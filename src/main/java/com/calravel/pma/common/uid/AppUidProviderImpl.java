/*
 * Gives the installation one random UUID, made on first request and kept in private shared
 * preferences, so every later call returns the same string.
 */
package com.calravel.pma.common.uid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppUidProviderImpl implements AppUidProvider {

    private static final String PREFS = "app_uid";
    private static final String KEY_INSTALLATION_UID = "installationUid";

    private final SharedPreferences prefs;

    public AppUidProviderImpl(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls at once can't each store a different UUID.
     */
    @Override
    public synchronized String getInstallationUid() {
        String uid = prefs.getString(KEY_INSTALLATION_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALLATION_UID, uid).apply();
        }
        return uid;
    }
}
