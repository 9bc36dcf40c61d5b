/*
 * Reads settings from a private SharedPreferences file: "prefs" for the app, or "prefs_" plus the
 * account name for one account. Every call to a factory method creates a new wrapper. Writes go
 * through a PrefsEditor built on this file's editor, and getBundle reverses what
 * PrefsEditor.putBundle stored.
 */
package cn.sybedor.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

/**
 * The app's settings, or one account's settings kept apart from every other account's.
 */
public class PrefsManager {
    /**
     * Package-visible, so the wrapped preferences can be reached from within this package.
     */
    final SharedPreferences prefs;

    private PrefsManager(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(Context context) {
        return new PrefsManager(context, "prefs");
    }

    public static PrefsManager getInstance(Context context, String account) {
        // The account is appended as it is, so a null account reads and writes a file named
        // "prefs_null".
        return new PrefsManager(context, "prefs_" + account);
    }

    /**
     * An alias of getInstance(context, account).
     */
    public static PrefsManager get(Context context, String account) {
        return getInstance(context, account);
    }

    public PrefsEditor getEditor() {
        return new PrefsEditor(prefs.edit());
    }

    /**
     * An alias of getEditor; each call starts a new, separate edit.
     */
    public PrefsEditor edit() {
        return getEditor();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * The bundle that putBundle stored under key, or def.
     */
    public Bundle getBundle(String key, Bundle def) {
        String data = prefs.getString(key, null);
        if (data == null) {
            return def;
        }
        // Text that is not valid Base64 makes decode throw IllegalArgumentException, which is not
        // caught here.
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data. Without rewinding to 0,
            // readBundle would start past everything.
            parcel.setDataPosition(0);
            // Parcelable classes inside the bundle are resolved with the class loader of this
            // object's runtime class.
            return parcel.readBundle(getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
