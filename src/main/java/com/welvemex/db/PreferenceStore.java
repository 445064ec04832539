/*
 * Reads and writes booleans in the private SharedPreferences file "preferences". Each call opens
 * the file by name, so instances hold no state.
 */
package com.welvemex.db;

import android.content.Context;

/** The app's stored flags, such as the school's IsEasyFee, kept from one sign-in to the next. */
public class PreferenceStore {
    private static final String PREFS = "preferences";

    public boolean getBoolean(Context context, String key) {
        // A key never written reads as false.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, and this process can read the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
