package com.beldavel.LLActivity.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Static helpers over a SharedPreferences file named after the activity's class. The opened
 * preferences are cached between calls.
 */
public final class LLCustomPreferences {

    private static SharedPreferences _sharedPreferences;
    private static String _activityClassName = "";

    /**
     Clear the preferences save in Activity

     @param activity Activity
     */
    public static void clear(Activity activity) {
        // apply() updates memory at once and writes to disk asynchronously. The same holds for
        // every put and remove below.
        getEditorSharedPreferences(activity).clear().apply();
    }

    /**
     Gets a value from a preferences.

     @param activity     Activity
     @param key          Preference key
     @param defaultValue Value to retrieve in case of empty
     */
    public static boolean getBoolean(Activity activity, String key, boolean defaultValue) {
        // Returns defaultValue when the key is absent. A key stored under another type throws
        // ClassCastException.
        return getSharedPreferences(activity).getBoolean(key, defaultValue);
    }

    private static SharedPreferences.Editor getEditorSharedPreferences(Activity activity) {
        return getSharedPreferences(activity).edit();
    }

    /**
     Gets a value from a preferences.

     @param activity     Activity
     @param key          Preference key
     @param defaultValue Value to retrieve in case of empty
     */
    public static int getInt(Activity activity, String key, int defaultValue) {
        return getSharedPreferences(activity).getInt(key, defaultValue);
    }


    private static SharedPreferences getSharedPreferences(Activity activity) {
        // Reloads when nothing is cached yet or a different activity class is passed, so each
        // activity class has its own file. Example: an LLActivity instance reads and writes the
        // file "com.beldavel.LLActivity.LLActivity".
        if(_sharedPreferences == null || _activityClassName.equals(activity.getClass().getName())==false) {
            _activityClassName = activity.getClass().getName();
            _sharedPreferences = activity.getSharedPreferences(_activityClassName, Context.MODE_PRIVATE);
        }

        return _sharedPreferences;
    }

    /**
     Gets a value from a preferences.

     @param activity     Activity
     @param key          Preference key
     @param defaultValue Value to retrieve in case of empty
     */
    public static String getString(Activity activity, String key, String defaultValue) {
        return getSharedPreferences(activity).getString(key, defaultValue);
    }

    /**
     Gets a value from a preferences.

     @param activity      Activity
     @param key           Preference key
     @param defaultValues Value to retrieve in case of empty
     */
    public static Set<String> getStringSet(Activity activity, String key, Set<String> defaultValues) {
        // The returned set must not be modified. Copy it, change the copy, and save it with
        // putStringSet.
        return getSharedPreferences(activity).getStringSet(key, defaultValues);
}

    /**
     Saves a value to a preferences.

     @param activity    Activity
     @param key         Preference key
     @param value       Value to save
     */
    public static void putBoolean(Activity activity, String key, boolean value) {
        getEditorSharedPreferences(activity).putBoolean(key, value).apply();
    }

    /**
     Saves a value to a preferences.

     @param activity    Activity
     @param key         Preference key
     @param value       Value to save
     */
    public static void putInt(Activity activity, String key, int value) {
        getEditorSharedPreferences(activity).putInt(key, value).apply();
    }

    /**
     Saves a value to a preferences.

     @param activity    Activity
     @param key         Preference key
     @param value       Value to save
     */
    public static void putString(Activity activity, String key, String value) {
        getEditorSharedPreferences(activity).putString(key, value).apply();
    }

    /**
     Saves a value to a preferences.

     @param activity    Activity
     @param key         Preference key
     @param set         Value to save
     */
    public static void putStringSet(Activity activity, String key, Set<String> set) {
        getEditorSharedPreferences(activity).putStringSet(key, set).apply();
    }

    /**
     Removes a value from a preferences.

     @param activity    Activity
     @param key         Preference key
     */
    public static void remove(Activity activity, String key) {
        getEditorSharedPreferences(activity).remove(key).apply();
    }

}
