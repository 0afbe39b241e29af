/*
 * Stores and reads values in the app's default SharedPreferences. Objects go through Java
 * serialization and then Base64 so they fit a string entry, and getPrefObject reverses what
 * setPrefObject wrote under the same key. Ints and removal go straight to the editor. Every write
 * uses apply, so the change is queued rather than waited for.
 */
package com.norrolor.utils.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Default SharedPreferences access; objects are kept as Base64 of their Java serialization.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Object getPrefObject(Context context, String key, Object defValue) {
        // A null default tells an absent key apart from a stored string; an absent key gives
        // defValue.
        String s = prefs(context).getString(key, null);
        if (s == null) {
            return defValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)));
            Object o = in.readObject();
            in.close();
            return o;
        } catch (IOException | ClassNotFoundException e) {
            // A string that cannot be decoded, or whose class cannot be loaded, also gives
            // defValue, so callers cannot tell it from a missing key.
            e.printStackTrace();
            return defValue;
        }
    }

    public static void setPrefObject(Context context, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream into the byte buffer before its bytes are read
            // below.
            out.close();
            prefs(context).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                    .apply();
        } catch (IOException e) {
            // If serialization fails, nothing is stored and any earlier value under the key stays.
            e.printStackTrace();
        }
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
