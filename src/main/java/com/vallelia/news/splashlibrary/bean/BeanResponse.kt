package com.vallelia.news.splashlibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The splash configuration the server answers: a status and the entries the splash rotates over.
 */
class BeanResponse {
    var statusCode: Int = 0
    var errorMsg: String? = null
    var data: ArrayList<DataBean> = ArrayList()

    class DataBean {
        @SerializedName("adIsOpen")
        var isAdIsOpen: Boolean = false
        /** An SDK name, THREE_PARTY_SEQUENCE, or anything else for the self ad only. */
        var adSupportType: String? = null
        var adVid: String? = null
        /** The self ad: mtType (OPEN or a download), mtImage, mtUrl, mtName, mtPackageName, mtIcon. */
        var oldSelfDataMap: HashMap<String, String> = HashMap()
        /** For THREE_PARTY_SEQUENCE: sequence (SDK names), showMode, downloadMode, self (a self ad). */
        var extendDataMap: HashMap<String, Any> = HashMap()
        /** splashInterval. */
        var customDataMap: HashMap<String, Any>? = null
    }
}
