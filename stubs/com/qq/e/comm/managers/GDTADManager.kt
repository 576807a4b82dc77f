// Stand-in for the GDT ad SDK's GDTADManager: only remembers that it was initialised.
package com.qq.e.comm.managers

import android.content.Context

class GDTADManager private constructor() {
    var isInitialised = false
        private set

    fun initWith(context: Context, appId: String) {
        isInitialised = true
    }

    /** Asks for a splash ad; the stand-in has none to fill, so onNoAd runs. */
    fun loadSplashAd(posId: String, onNoAd: () -> Unit) = onNoAd()

    companion object {
        private val instance = GDTADManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
