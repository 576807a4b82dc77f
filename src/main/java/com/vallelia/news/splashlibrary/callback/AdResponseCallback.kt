package com.vallelia.news.splashlibrary.callback

/**
 * Answer of a config fetch, delivered on the main thread.
 */
interface AdResponseCallback {
    fun onSuccess(responseJson: String)
    fun onFail(errMsg: String)
}
