/*
 * Wraps the default SharedPreferences in a lazily created singleton. Reads return the given
 * default when the key is missing. Every write goes through apply, which updates memory at once
 * and saves to disk in the background.
 */
package com.renravio.vrlauncher.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renravio.vrlauncher.NcyApp;

/**
 * App settings and small saved values, kept in the default SharedPreferences.
 */
public class PrefsStore {
    private static final String KEY_TOKEN = "ut";

    private static PrefsStore instance;

    private SharedPreferences prefs;

    private PrefsStore() {
        prefs = PreferenceManager.getDefaultSharedPreferences(NcyApp.getAppContext());
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    /**
     * As with SharedPreferences, reading a key stored with another type throws ClassCastException.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns nothing, so a failed disk write is not reported to the caller.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * user token sent with every request as "ut"
     */
    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }
}
