// Stand-in for the maker's about-screen library: shows the app's name and version.
package com.idoabout.body

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class AboutActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = packageManager.getPackageInfo(packageName, 0)
        val text = TextView(this)
        text.gravity = Gravity.CENTER
        text.text = "${applicationInfo.loadLabel(packageManager)}\n版本 ${info.versionName}"
        setContentView(text)
    }
}
