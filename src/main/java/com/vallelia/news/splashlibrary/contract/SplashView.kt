package com.vallelia.news.splashlibrary.contract

import android.content.Context

/**
 * What SplashPresenter asks of the screen that shows the splash.
 */
interface SplashView {
    val context: Context

    /** No ad is shown; msg tells why. */
    fun showMessage(msg: String)

    /** Asks the ad SDK named by type; a missing ad is answered with SplashPresenter.retryShow(). */
    fun showSdkAd(type: String, showMode: Int, downloadMode: Int)

    /** Shows the self ad's image; a tap runs the action set by showSelfOpenAd / showSelfDownloadAd. */
    fun showSelfImage(imageUrl: String, source: String)

    fun showSelfOpenAd(url: String, adIndex: Int, source: String)

    fun showSelfDownloadAd(url: String, name: String, pkg: String, icon: String, adIndex: Int, source: String)
}
