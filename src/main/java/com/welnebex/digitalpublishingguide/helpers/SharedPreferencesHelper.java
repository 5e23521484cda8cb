/*
 * Stores string settings in one private preferences file for RepositoryContainer; a missing key
 * reads as null, which the repository's Initial checks treat as unset.
 */
package com.welnebex.digitalpublishingguide.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    private SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        // Not one of the old version's files, which OldVersionMigrator clears.
        preferences = context.getSharedPreferences("jenga_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
