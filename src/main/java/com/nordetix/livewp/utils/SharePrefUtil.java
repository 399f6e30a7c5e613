/*
 * Wraps one private SharedPreferences file named WALLPAPER with typed getters and setters and a
 * set of key constants. Simple values use fixed keys, while per-item values build a key by
 * appending a url, id, app id or wallpaper name to a prefix, so each item gets its own entry.
 * Every write goes through apply(). Reads fall back to the defaults in DefualValue, or to 0 for
 * longs, when a key is absent. A stored timestamp decides whether more than 12 hours have passed
 * since the last recorded request.
 */
package com.nordetix.livewp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {
    public static final String SHOW_WALLPAPER_COUNT = "show_wallpaper_count";
    public static final String SET_WALLPAPER_COUNT = "set_wallpaper_count";
    public static final String DAY_OF_MONTH = "day_of_month";
    public static final String CLICK_NEW_DATA_STATUS = "click_data_status";
    public static final String RETRY_DOWNLOAD_HANDLE = "retry_download_handle";
    public static final String MAIN_RETRY_COUNT = "main_retry_count";
    /**
     * The prefix already ends with an underscore, so keys are built without adding one: appId 5
     * gives "recommand_retry_5".
     */
    public static final String RECOMMAND_RETRY_COUNT = "recommand_retry_";
    public static final String NEW_DATA_REQ = "new_data_req";
    public static final String DOWNLOAD_COUNT = "download_count";
    /**
     * 43,200,000 ms = 12 × 60 × 60 × 1000. The value is an int and is widened to long in the
     * comparison.
     */
    private static final int ANDROID_APP_EXPIRE_TIME = 43200000;//12h
    private static final String PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME = "pref_last_req_time";
    private static final String INNER_REMIND_NOTIFY = "inner_remind_notify";
    public static final String RECOMMAND_NEW_DATA = "rc_new_data";
    public static final String DOWNLOAD_WALLPAPER = "download_wallpaper";
    /**
     * Also ends with an underscore, giving keys such as "download_save_position_" followed by the
     * wallpaper name.
     */
    private static final String DOWNLOAD_SAVE_POSITION = "download_save_position_";

    private static SharedPreferences getPref(Context context) {
        // Every helper uses this one file, so keys from all features share a single namespace and
        // must not collide. MODE_PRIVATE limits access to this app.
        return context.getSharedPreferences("WALLPAPER", Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences pref = getPref(context);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call sees the new value.
        pref.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences pref = getPref(context);
        return pref.getString(key, DefualValue.STRINGDEFAUL);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences pref = getPref(context);
        pref.edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences pref = getPref(context);
        return pref.getInt(key, DefualValue.INTDEFAUL);
    }

    /**
     * Uses the same storage as getInt but defaults to 50 when the key is missing, so an unset
     * score key reads as 50, not 0.
     */
    public static int getScoreInt(Context context, String key) {
        SharedPreferences pref = getPref(context);
        return pref.getInt(key, DefualValue.SCOREDEFAUL);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences pref = getPref(context);
        pref.edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences pref = getPref(context);
        return pref.getLong(key, 0l);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = getPref(context);
        pref.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences pref = getPref(context);
        return pref.getBoolean(key, DefualValue.BOOLEANDEFAUL);
    }

    /**
     * Defaults to true for an absent key, so the same unset key reads false through getBoolean and
     * true here until it has been written.
     */
    public static boolean getBoolean_defaultrue(Context context, String key) {
        SharedPreferences pref = getPref(context);
        return pref.getBoolean(key, DefualValue.BOOLEANDEFAUL_TRUE);
    }

    public static void setDownloadPosition(Context context, long position, String wpName) {
        SharedPreferences pref = getPref(context);
        pref.edit().putLong(DOWNLOAD_SAVE_POSITION + wpName, position).apply();
    }

    public static long getDownloadPosition(Context context, String wpName) {
        SharedPreferences pref = getPref(context);
        // Returns 0 when no position was saved for this name, which cannot be told apart from a
        // saved position of 0.
        return pref.getLong(DOWNLOAD_SAVE_POSITION + wpName, 0);
    }


    public static void refreshAndroidAppLastRequestTime(Context context) {
        SharedPreferences pref = getPref(context);
        // Stores the current wall-clock time, which isAndroidAppExpired later measures against.
        pref.edit().putLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, System.currentTimeMillis()).apply();
    }

    private static long getAndroidAppLastRequestTime(Context context) {
        SharedPreferences pref = getPref(context);
        return pref.getLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, 0);
    }

    /**
     * Compares elapsed wall-clock time with 12 hours strictly. If the time was refreshed at T, a
     * check at T + 43,200,000 ms returns false and a check at T + 43,200,001 ms returns true. With
     * no saved time, the stored 0 makes the difference the whole epoch time, so this returns true
     * until the first refresh. If the clock moves backwards, the difference turns negative and
     * this returns false.
     */
    public static boolean isAndroidAppExpired(Context context) {
        long currentTime = System.currentTimeMillis();
        long lastTime = getAndroidAppLastRequestTime(context);
        return (currentTime - lastTime) > ANDROID_APP_EXPIRE_TIME;
    }

    public static boolean getDownloadState(Context mContext, String url) {
        // The key is "click_data_status_" plus the url, and an absent key reads as false.
        return getBoolean(mContext, CLICK_NEW_DATA_STATUS + "_" + url);
    }

    public static void setDownloadState(Context mContext, String url, boolean isClick) {
        setBoolean(mContext, CLICK_NEW_DATA_STATUS + "_" + url, isClick);
    }

    public static void setRemind(Context context, int count) {
        setInt(context, INNER_REMIND_NOTIFY, count);
    }

    public static int getRemind(Context context) {
        return getInt(context, INNER_REMIND_NOTIFY);
    }


    public static void setDownloadCount(Context context, int downloadCount) {
        setInt(context, DOWNLOAD_COUNT, downloadCount);
    }

    public static int getDownloadCount(Context context) {
        return getInt(context, DOWNLOAD_COUNT);
    }

    public static void setDownloadWallpaper(Context context, long downloadId, int wallapaper) {
        // Maps a downloadId to a wallpaper int under "download_wallpaper_<id>". An unknown id
        // reads back as 0.
        setInt(context, DOWNLOAD_WALLPAPER + "_" + downloadId, wallapaper);
    }

    public static int getDownloadWallpaper(Context context, long downloadId) {
        return getInt(context, DOWNLOAD_WALLPAPER + "_" + downloadId);
    }

    public static void setRetryCount(Context context, int retryCount) {
        setInt(context, MAIN_RETRY_COUNT, retryCount);
    }

    public static void setRecommandRetryCount(Context context, int appId, int retryCount) {
        setInt(context, RECOMMAND_RETRY_COUNT + appId, retryCount);
    }

    public static int getRetryCount(Context context) {
        return getInt(context, MAIN_RETRY_COUNT);
    }

    public static int getRecommandRetryCount(Context context, int appId) {
        return getInt(context, RECOMMAND_RETRY_COUNT + appId);
    }

    public static boolean isNewDataReq(Context context) {
        return getBoolean(context, NEW_DATA_REQ);
    }


    public static void setNewDataReq(Context context, boolean isNewDataReq) {
        setBoolean(context, NEW_DATA_REQ, isNewDataReq);
    }

    public static void setDownloadRetryCount(Context context, int id, int retry) {
        // For example, id 9 uses the key "retry_download_handle_9", and an unset count reads as 0.
        setInt(context, RETRY_DOWNLOAD_HANDLE + "_" + id, retry);
    }

    public static int getDownloadRetryCount(Context context, int id) {
        return getInt(context, RETRY_DOWNLOAD_HANDLE + "_" + id);
    }

    public static void setShowWallpaperCount(Context context, int count) {
        setInt(context, SHOW_WALLPAPER_COUNT, count);
    }

    public static int getShowWallpaperCount(Context context) {
        return getInt(context, SHOW_WALLPAPER_COUNT);
    }

    public static void setSettingWallpaperCount(Context context, int count) {
        setInt(context, SET_WALLPAPER_COUNT, count);
    }

    public static int getSettingWallpaperCount(Context context) {
        return getInt(context, SET_WALLPAPER_COUNT);
    }

    public static void setDayOfMonth(Context context, int day) {
        setInt(context, DAY_OF_MONTH, day);
    }
    public static int getDayOfMonth(Context context){
        return getInt(context,DAY_OF_MONTH);
    }

    /**
     * Fallback values for the getters. Changing one changes what every absent key reads as across
     * the app.
     */
    public static final class DefualValue {
        public static final String STRINGDEFAUL = "";
        public static final int INTDEFAUL = 0;
        public static final int SCOREDEFAUL = 50;
        public static final boolean BOOLEANDEFAUL = false;
        public static final boolean BOOLEANDEFAUL_TRUE = true;
    }

    /**
     * Key names for use with the generic getters and setters above. Nothing inside this class
     * refers to them.
     */
    public static final class Key {
        public final static String SHOWSHARE = "showShare";
        public final static String WHICHWP = "whichWp";
        public final static String IS_DOWNLOAD = "is_download";//是否已经下载下来了
        public final static String ISINSERTFIRST = "isInsertFirst";
        public final static String ISINSERTSECOND = "isinsertsecond";
        public final static String ISINSERTTHIRD = "isinsertthird";
        public final static String ISINSERTFOUR = "isinsertfour";
        public static final String ISSHOWTOUCH = "isshowtouch";

    }

}
