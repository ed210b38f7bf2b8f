// Stand-in for the ad SDK's cache (SDK not served here): a key-value store kept in the
// SharedPreferences "sdk_cache", and a file cache in the folder "sdk_cache" of app storage.
// It takes the application from ActivityThread, so it works before AndroidSdk.onCreate.
package com.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SdkCache {
    private static final String NAME = "sdk_cache";
    private static final SdkCache INSTANCE = new SdkCache();

    public static SdkCache cache() {
        return INSTANCE;
    }

    private SdkCache() {
    }

    // ---- key-value store ----

    public boolean hasObject(String key) {
        return prefs().contains(key);
    }

    public void saveObject(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs().getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : value.toString();
    }

    public void deleteObject(String key) {
        prefs().edit().remove(key).apply();
    }

    // ---- files ----

    /** An asset of the app, or null when there is none by that name. */
    public InputStream openAsset(String name) {
        if (name == null) {
            return null;
        }
        try {
            return context().getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    public FileInputStream openCache(String name, boolean external) {
        if (!has(name, external)) {
            return null;
        }
        try {
            return new FileInputStream(file(name, external));
        } catch (IOException e) {
            return null;
        }
    }

    public boolean has(String name, boolean external) {
        return name != null && file(name, external).isFile();
    }

    public String makeUri(String name, boolean external) {
        return Uri.fromFile(file(name, external)).toString();
    }

    /** The cached file's text, else (when assetFallback) the asset's text, else null. */
    public String readText(String name, boolean assetFallback, boolean external) {
        if (name == null) {
            return null;
        }
        String text = readAll(openCache(name, external));
        if (text != null) {
            return text;
        }
        return assetFallback ? readAll(openAsset(name)) : null;
    }

    private File file(String name, boolean external) {
        Context context = context();
        File base = external ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, NAME);
        dir.mkdirs();
        return new File(dir, name);
    }

    private static String readAll(InputStream in) {
        if (in == null) {
            return null;
        }
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private Context context() {
        Context context = SdkEnv.appContext();
        if (context == null) {
            throw new IllegalStateException("no application yet");
        }
        return context;
    }
}
