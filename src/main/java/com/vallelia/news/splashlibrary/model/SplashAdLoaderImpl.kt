/*
 * Runs one HTTP GET per fetch on a single background thread and posts the body or the failure back
 * to the main thread. There, only the newest fetch still reaches its callback: a later fetch or
 * cancelLoading drops any answer still in flight. Saved responses sit in their own preferences
 * file, separate from SplashSettings' file, and are parsed back into a BeanResponse on request.
 */
package com.vallelia.news.splashlibrary.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import common.json.core.JsonParser
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.AdResponseCallback
import com.vallelia.news.splashlibrary.contract.SplashAdLoader
import com.vallelia.news.splashlibrary.utils.SplashSettings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Fetches the config off the main thread from the server that SplashSettings names and answers on
 * the main thread. The last good response is kept in preferences for the next runs.
 */
class SplashAdLoaderImpl : SplashAdLoader {
    /**
     * With one thread, fetches run one at a time, in the order they were started.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    // The fetch whose answer is still wanted; touched on the main thread only.
    private var current: Any? = null

    override fun fetchSplashAd(ctx: Context, url: String, channel: String, pkg: String, versionCode: String, callback: AdResponseCallback) {
        // The server setting replaces scheme://host:port of the given URL.
        val address = SplashSettings.getServer(ctx) + url.substring(url.indexOf('/', url.indexOf("://") + 3)) +
                System.currentTimeMillis() + "&channel=" + URLEncoder.encode(channel, "UTF-8") +
                "&pkg=" + URLEncoder.encode(pkg, "UTF-8") + "&versionCode=" + URLEncoder.encode(versionCode, "UTF-8")
        // A fresh object per fetch serves as its token, and the posted answer is delivered only
        // while current still holds this very object.
        val request = Any()
        current = request
        executor.execute {
            val result: Any = try {
                read(address)
            } catch (e: IOException) {
                e
            }
            handler.post {
                if (current === request) {
                    current = null
                    // A non-200 reply arrives as the IOException thrown by read, so onFail gets,
                    // for example, "java.io.IOException: HTTP 500". Timeouts reach onFail the same
                    // way.
                    if (result is String) callback.onSuccess(result) else callback.onFail(result.toString())
                }
            }
        }
    }

    private fun read(address: String): String {
        val connection = URL(address).openConnection() as HttpURLConnection
        // Both timeouts are 5 s, so an unresponsive server ends in onFail instead of keeping the
        // single thread busy.
        connection.connectTimeout = TIMEOUT_MILLIS
        connection.readTimeout = TIMEOUT_MILLIS
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP " + connection.responseCode)
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    override fun saveResponse(ctx: Context, json: String) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(RESPONSE_KEY, json).apply()
    }

    override fun getCachedResponse(ctx: Context): BeanResponse? {
        val json = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(RESPONSE_KEY, null)
                ?: return null
        return JsonParser().fromJson(json, BeanResponse::class.java) as BeanResponse
    }

    override fun cancelLoading() {
        current = null
    }

    override fun release() {
        executor.shutdown()
    }

    companion object {
        private const val PREFS_NAME = "splash_cache"
        private const val RESPONSE_KEY = "response"
        private const val TIMEOUT_MILLIS = 5000
    }
}
