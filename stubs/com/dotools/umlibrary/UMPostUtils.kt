// Stand-in for the analytics library's UMPostUtils: writes events and screen changes to the log and sends nothing.
package com.dotools.umlibrary

import android.app.Activity
import android.content.Context
import android.os.Process
import android.util.Log

object UMPostUtils {
    private const val TAG = "UMPostUtils"

    fun onEvent(context: Context, eventId: String) {
        Log.d(TAG, eventId)
    }

    fun onEventMap(context: Context, eventId: String, map: Map<String, String>) {
        Log.d(TAG, "$eventId $map")
    }

    fun onActivityResume(activity: Activity) {
        Log.d(TAG, "resume " + activity.javaClass.simpleName)
    }

    fun onActivityPause(activity: Activity) {
        Log.d(TAG, "pause " + activity.javaClass.simpleName)
    }

    /** Ends the app's process. */
    fun onKillProcess(context: Context) {
        Process.killProcess(Process.myPid())
    }
}
