/*
 * Chainable wrapper around one SharedPreferences.Editor. Each put forwards to the editor and
 * returns this, and nothing is stored until commit, which writes synchronously and reports whether
 * the write succeeded.
 */
package cn.sybedor.android.utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

public class PrefsEditor {
    private final SharedPreferences.Editor editor;

    /**
     * Package-private, so instances come from PrefsManager, each wrapping a fresh editor.
     */
    PrefsEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public PrefsEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public PrefsEditor putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public PrefsEditor putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    /**
     * Stores the bundle's parcelled bytes as Base64 text.
     */
    public PrefsEditor putBundle(String key, Bundle value) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(value);
            // NO_WRAP keeps the text on one line, and PrefsManager.getBundle decodes it with the
            // same flag.
            editor.putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            // The parcel goes back to the pool even when writing or encoding throws.
            parcel.recycle();
        }
        return this;
    }

    /**
     * Writes every pending put in one step and returns false if the write failed.
     */
    public boolean commit() {
        return editor.commit();
    }
}
