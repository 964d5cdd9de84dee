/*
 * Wraps the context's default SharedPreferences as string reads and writes. setString commits
 * synchronously, so the value is stored when it returns. getString answers null for an absent key.
 */
package app.client.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences (the user, the push token and the VIP flag).
 */
public class SessionPrefs {
    public final Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public SessionPrefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setString(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
