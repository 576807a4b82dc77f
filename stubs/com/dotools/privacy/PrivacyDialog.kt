// Stand-in for the maker's privacy library's PrivacyDialog: the daily "do you like the app" dialog,
// reporting each choice through PrivacyCallback.
package com.dotools.privacy

import android.app.Activity
import android.app.AlertDialog
import android.widget.CheckBox

class PrivacyDialog(private val activity: Activity, private val callback: PrivacyCallback) {

    interface PrivacyCallback {
        fun onThumbupChanged(thumbuped: Boolean)
        fun onRecordedDate()
        fun onAgreed()
        fun onFeedback()
    }

    fun show() {
        val noMore = CheckBox(activity)
        noMore.text = "不再提示"
        noMore.setOnCheckedChangeListener { _, checked -> callback.onThumbupChanged(checked) }
        AlertDialog.Builder(activity)
                .setMessage("喜欢这个应用吗？给我们点个赞吧")
                .setView(noMore)
                .setPositiveButton("点赞") { _, _ -> callback.onAgreed() }
                .setNeutralButton("反馈") { _, _ -> callback.onFeedback() }
                .setNegativeButton("以后再说", null)
                .show()
        callback.onRecordedDate()
    }
}
