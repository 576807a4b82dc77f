/*
 * Keeps four app settings (an Int, two Booleans and a Long) in one private SharedPreferences file,
 * each behind its own setter and getter pair. Every call fetches the file by name afresh, so the
 * object itself holds no state and calls need no order. Setters write with apply(), which updates
 * the in-memory copy at once and saves to disk in the background. Getters fall back to 0, false or
 * 0L when a key was never written.
 */
package com.bratalia.onekeygif.util

import android.annotation.SuppressLint
import android.content.Context

object ToolsConfig {
    /**
     * All eight methods open the file under this name, so changing it leaves earlier stored values
     * unread.
     */
    private const val PREFS_NAME = "tools_config"
    private const val LAST_RUNTIME_KEY = "last_runtime"
    private const val SHOW_THUMBUP_KEY = "show_thumbup"
    private const val SHOW_THUMBUPED_KEY = "show_thumbuped"
    private const val FIRST_INAPP_KEY = "first_inapp"

    fun setFirstInapp(cxt: Context, value: Int) {
        val p = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = p.edit()
        editor.putInt(FIRST_INAPP_KEY, value)
        editor.apply()
    }

    fun getFirstInapp(cxt: Context): Int {
        val p = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Returns 0 when nothing was stored, so a stored 0 and an unset key look the same.
        return p.getInt(FIRST_INAPP_KEY, 0)
    }

    fun setShowThumbup(cxt: Context, enabled: Boolean) {
        val p = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = p.edit()
        editor.putBoolean(SHOW_THUMBUP_KEY, enabled)
        editor.apply()
    }

    fun getShowThumbup(cxt: Context): Boolean {
        val p = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return p.getBoolean(SHOW_THUMBUP_KEY, false)
    }

    @SuppressLint("CommitPrefEdits")
    fun setShowThumbuped(cxt: Context, enabled: Boolean) {
        val p = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = p.edit()
        editor.putBoolean(SHOW_THUMBUPED_KEY, enabled)
        editor.apply()
    }

    fun getShowThumbuped(cxt: Context): Boolean {
        val p = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Reads only its own key and ignores the SHOW_THUMBUP_KEY value.
        return p.getBoolean(SHOW_THUMBUPED_KEY, false)
    }

    fun setLastRuntime(cxt: Context, time: Long) {
        val p = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = p.edit()
        editor.putLong(LAST_RUNTIME_KEY, time)
        editor.apply()
    }

    fun getLastRuntime(cxt: Context): Long {
        val p = cxt.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // 0L is returned before the first setLastRuntime call.
        return p.getLong(LAST_RUNTIME_KEY, 0L)
    }
}
