package com.vallelia.news.splashlibrary.contract

import android.content.Context
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.AdResponseCallback

/**
 * Fetches the splash configuration and keeps the last good one.
 */
interface SplashAdLoader {
    /** url ends in "time="; the time and the other arguments are added as query values. */
    fun fetchSplashAd(ctx: Context, url: String, channel: String, pkg: String, versionCode: String, callback: AdResponseCallback)

    fun saveResponse(ctx: Context, json: String)

    /** The saved response, or null when none was saved. */
    fun getCachedResponse(ctx: Context): BeanResponse?

    /** A fetch under way answers no more. */
    fun cancelLoading()

    fun release()
}
