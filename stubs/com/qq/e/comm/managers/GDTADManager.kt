// Stand-in for the GDT ad SDK's GDTADManager: only remembers that it was initialised.
package com.qq.e.comm.managers

import android.content.Context

class GDTADManager private constructor() {
    var isInitialised = false
        private set

    fun initWith(context: Context, appId: String) {
        isInitialised = true
    }

    companion object {
        private val instance = GDTADManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
