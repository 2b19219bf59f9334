package com.jalneria.guaguaslapalma.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences: how many times the route detail was opened, and whether the stop
 * tooltip is still to be shown.
 */
public class PrefUtils {

    private static final String AD_TIMES = "ad_times";
    private static final String FIRST_TIME = "first_time";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getAdTimes(Context context) {
        return prefs(context).getInt(AD_TIMES, 0);
    }

    public static void incrementAdTime(Context context) {
        // Counts openings. The first call stores 1, because a missing value reads as 0.
        prefs(context).edit().putInt(AD_TIMES, getAdTimes(context) + 1).apply();
    }

    public static boolean isFirstTime(Context context) {
        // True until setNotFirstTime is called, including on a fresh install with nothing stored.
        return prefs(context).getBoolean(FIRST_TIME, true);
    }

    public static void setNotFirstTime(Context context) {
        prefs(context).edit().putBoolean(FIRST_TIME, false).apply();
    }
}
