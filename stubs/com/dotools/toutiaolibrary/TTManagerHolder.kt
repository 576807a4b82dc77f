// Stand-in for the Toutiao ad SDK's TTManagerHolder: only remembers that it was initialised.
package com.dotools.toutiaolibrary

import android.app.Application

object TTManagerHolder {
    var isInitialised = false
        private set

    fun doInit(app: Application, appId: String, debug: Boolean) {
        isInitialised = true
    }

    /** Asks for a splash ad; the stand-in has none to fill, so onNoAd runs. */
    fun loadSplashAd(appId: String, slotId: String, onNoAd: () -> Unit) = onNoAd()
}
