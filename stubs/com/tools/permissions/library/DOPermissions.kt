// Stand-in for the maker's runtime-permission library: checks permissions, shows the rationale,
// asks the platform and reports the answer to DOPermissionsCallbacks.
package com.tools.permissions.library

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class DOPermissions private constructor() {

    interface DOPermissionsCallbacks {
        fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>)
        fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>)
    }

    fun hasPermission(context: Context, vararg perms: String): Boolean {
        return perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** Shows the rationale, then asks the platform, which prompts only for the permissions not yet held. */
    fun requestPermission(activity: Activity, rationale: String, requestCode: Int, vararg perms: String) {
        AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(activity, perms, requestCode)
                }
                .show()
    }

    fun onRequestPermissionsResult(callbacks: DOPermissionsCallbacks, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        for (i in permissions.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]) else denied.add(permissions[i])
        }
        if (granted.isNotEmpty()) callbacks.onPermissionsGranted(requestCode, granted)
        if (denied.isNotEmpty()) callbacks.onPermissionsDenied(requestCode, denied)
    }

    companion object {
        private val instance = DOPermissions()

        @JvmStatic
        fun getInstance() = instance
    }
}
