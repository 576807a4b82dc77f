package com.vallelia.news.splashlibrary.listener

/**
 * How a splash ends; the host goes on from any of these.
 */
interface SplashAdListener {
    fun onSuccess()
    fun onDismiss()
    fun onClick()
    fun onSkip()
}
