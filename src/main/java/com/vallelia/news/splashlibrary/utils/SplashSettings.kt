/*
 * Reads and writes the splash library's values in the private preferences file splash_settings.
 * Each getter falls back to a fixed default when its key was never written.
 */
package com.vallelia.news.splashlibrary.utils

import android.content.Context

/**
 * The splash library's stored values, in one private preferences file.
 */
object SplashSettings {
    private const val PREFS_NAME = "splash_settings"
    private const val VERSION_CODE_KEY = "version_code"
    private const val AD_INDEX_KEY = "ad_index"
    private const val SPLASH_INTERVAL_KEY = "splash_interval"
    private const val SERVER_KEY = "server"

    /** scheme://host:port of the config server; replaces the one in the presenter's URL. */
    private const val DEFAULT_SERVER = "http://127.0.0.1:8421"

    fun getStoredVersionCode(cxt: Context): Int {
        // Returns -1 until a version code has been stored.
        return prefs(cxt).getInt(VERSION_CODE_KEY, -1)
    }

    fun setStoredVersionCode(cxt: Context, versionCode: Int) {
        // The setters use apply(), so a write is seen at once by later reads in this process,
        // while the disk write happens later.
        prefs(cxt).edit().putInt(VERSION_CODE_KEY, versionCode).apply()
    }

    fun getAdIndex(cxt: Context): Int {
        // Starts at 0 when no index was saved.
        return prefs(cxt).getInt(AD_INDEX_KEY, 0)
    }

    fun setAdIndex(cxt: Context, index: Int) {
        prefs(cxt).edit().putInt(AD_INDEX_KEY, index).apply()
    }

    fun setSplashInterval(cxt: Context, interval: Int) {
        prefs(cxt).edit().putInt(SPLASH_INTERVAL_KEY, interval).apply()
    }

    fun getServer(cxt: Context): String {
        // Returns DEFAULT_SERVER until some code writes the server key. The splash tests write it
        // directly to reach their local server.
        return prefs(cxt).getString(SERVER_KEY, DEFAULT_SERVER)!!
    }

    private fun prefs(cxt: Context) = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
