// Stand-in for the maker's privacy library's AgreementDialog: shows the agreement text with agree / disagree buttons.
package com.dotools.privacy

import android.app.Activity
import android.app.AlertDialog

class AgreementDialog(private val activity: Activity, private val text: String) {

    interface AgreementCallback {
        fun onAgree()
        fun onDisagree()
    }

    private var callback: AgreementCallback? = null

    fun setCallback(callback: AgreementCallback) {
        this.callback = callback
    }

    fun show() {
        AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意") { _, _ -> callback?.onAgree() }
                .setNegativeButton("不同意") { _, _ -> callback?.onDisagree() }
                .show()
    }
}
