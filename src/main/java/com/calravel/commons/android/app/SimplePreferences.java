/*
 * Wraps a SharedPreferences file with typed, named accessors that subclasses create through pref,
 * prefInt, prefLong and prefString. Pref stores any value as a Gson JSON string for a given Type,
 * while the other accessors use the native SharedPreferences types. Every reader falls back to its
 * default when the stored value has the wrong type and removes that entry. Pref also resets
 * entries whose JSON no longer parses. Writes go through apply, except Pref.setForce, which uses
 * commit.
 */
package com.calravel.commons.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Basic preference utility class.
 * Deserialize using Gson.
 */
public class SimplePreferences {

    final SharedPreferences mPrefs;
    final Gson mGson;

    public SimplePreferences(SharedPreferences prefs) {
        mPrefs = prefs;
        mGson = new Gson();
    }

    public SimplePreferences(Context ctx, String name) {
        this(ctx.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SimplePreferences(String name) {
        // Uses the application instance as the Context, so that instance must exist before this
        // constructor runs.
        this(BaseApp.getInstance(), name);
    }

    protected final SharedPreferences getPrefs() {
        return mPrefs;
    }

    protected final <T> Pref<T> pref(String key, Type type, T defaultValue) {
        return new Pref<>(key, type, defaultValue);
    }

    protected final PrefInt prefInt(String key, int defaultValue) {
        return new PrefInt(key, defaultValue);
    }

    protected final PrefLong prefLong(String key, long defaultValue) {
        return new PrefLong(key, defaultValue);
    }

    protected final PrefString prefString(String key, String defaultValue) {
        return new PrefString(key, defaultValue);
    }

    /** Use {@code TypeToken<T>() {}.getType()} to construct type */
    public class Pref<T> {

        private final String mName;
        private final T mDefaultValue;
        private final Type mType;

        Pref(String name, Type clazz, T defaultValue) {
            mName = name;
            mDefaultValue = defaultValue;
            mType = clazz;
        }

        /**
         * Returns the default when the key is absent, holds a non-string value, or holds JSON that
         * fails to parse. A stored JSON null parses to null rather than to the default.
         */
        public T get() {
            T result = mDefaultValue;
            String json = readStringOrRemove(mName);
            if (json != null) {
                result = parseStringOrClear(json);
            }
            return result;
        }

        public void set(T value) {
            // Serializes with the declared Type rather than the value's runtime class, so generic
            // parameters given through TypeToken are kept.
            String json = mGson.toJson(value, mType);
            mPrefs.edit().putString(mName, json).apply();
        }

        public void setForce(T value) {
            String json = mGson.toJson(value, mType);
            // commit writes synchronously and blocks the calling thread until the value is stored,
            // unlike apply in set.
            mPrefs.edit().putString(mName, json).commit();
        }

        /**
         * Writes the default as JSON instead of removing the key, so the key stays present
         * afterward.
         */
        public void clear() {
            set(mDefaultValue);
        }

        private String readStringOrRemove(String key) {
            try {
                return mPrefs.getString(key, null);
            } catch (ClassCastException ex) {
                mPrefs.edit().remove(key).apply();
            }
            return null;
        }

        private T parseStringOrClear(String json) {
            T result = mDefaultValue;
            try {
                result = mGson.fromJson(json, mType);
            } catch (JsonParseException ex) {
                clear();
            }
            return result;
        }
    }

    public class PrefString {

        private final String name;
        private final String defaultValue;

        PrefString(String name, String defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String get() {
            try {
                return mPrefs.getString(name, defaultValue);
            } catch (ClassCastException ex) {
                // Same wrong-type recovery as Pref: remove the entry and return the default.
                mPrefs.edit().remove(name).apply();
                return defaultValue;
            }
        }

        public void set(String str) {
            mPrefs.edit().putString(name, str).apply();
        }
    }

    public class PrefInt {

        private final String name;
        private final int defaultValue;

        PrefInt(String name, int defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public int get() {
            try {
                return mPrefs.getInt(name, defaultValue);
            } catch (ClassCastException ex) {
                mPrefs.edit().remove(name).apply();
                return defaultValue;
            }
        }

        public void set(int i) {
            mPrefs.edit().putInt(name, i).apply();
        }
    }

    public class PrefLong {

        private final String name;
        private final long defaultValue;

        PrefLong(String name, long defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public long get() {
            try {
                return mPrefs.getLong(name, defaultValue);
            } catch (ClassCastException ex) {
                mPrefs.edit().remove(name).apply();
                return defaultValue;
            }
        }

        /**
         * Takes a boxed Long, so passing null throws NullPointerException when it is unboxed for
         * putLong.
         */
        public void set(Long value) {
            mPrefs.edit().putLong(name, value).apply();
        }
    }
}
