/*
 * Reads and writes single values in the private "settings" SharedPreferences file. The typed
 * getter or putter is chosen from the runtime class of the default or the value: Boolean and
 * Integer keep their own types, and everything else is handled as a string.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. get returns the stored value typed as the
 * default, so callers cast it back to Boolean or Integer.
 */
public class PreferenceStore {
    public static final String FILE_NAME = "settings";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Any other default, null included, reads a string, so a Long default of 5 is looked up as
        // "5" and comes back as a String.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Other types go through String.valueOf, so a Long 5 is stored as "5" and has to be
            // read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
