/*
 * Gathers a splash's settings through chained setters, each returning the builder, and passes them
 * unchanged to the SplashAd constructor in build(). Nothing is checked, so any value left unset
 * keeps its field default.
 */
package com.vallelia.news.splashlibrary.core

import android.app.Activity
import android.view.ViewGroup
import com.vallelia.news.splashlibrary.listener.SplashAdListener

/**
 * Collects what a splash needs; build() gives the SplashAd.
 */
class SplashAdBuilder(private val activity: Activity) {
    private var container: ViewGroup? = null
    private var gdtPosId = ""
    private var appId = ""
    private var ttSlotId = ""
    private var skipEnabled = false
    private var fullScreen = false
    private var listener: SplashAdListener? = null

    fun setContainer(container: ViewGroup?) = apply { this.container = container }

    fun setGdtPosId(gdtPosId: String) = apply { this.gdtPosId = gdtPosId }

    fun setAppId(appId: String) = apply { this.appId = appId }

    fun setTtSlotId(ttSlotId: String) = apply { this.ttSlotId = ttSlotId }

    fun setSkipEnabled(skipEnabled: Boolean) = apply { this.skipEnabled = skipEnabled }

    fun setFullScreen(fullScreen: Boolean) = apply { this.fullScreen = fullScreen }

    fun setListener(listener: SplashAdListener?) = apply { this.listener = listener }

    /**
     * Each call builds a new SplashAd from the current fields. Strings left unset go in as empty,
     * flags as false, and container and listener as null.
     */
    fun build(): SplashAd {
        return SplashAd(activity, container, gdtPosId, appId, ttSlotId, skipEnabled, fullScreen, listener)
    }
}
