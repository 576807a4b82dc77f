package com.bratalia.onekeygif

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the app in its host, Robolectric, as a first start would: the activity that the manifest's
 * launcher intent names, then every screen it goes on to. The host's part is played as a person
 * would: a dialog's positive button is pressed and a permission request is granted. Each screen is
 * printed with its visible texts. Run it with `mvn test -Dtest=AppLauncher`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launch() {
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val seen = HashSet<Any>()
        while (intent != null) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
            for (step in 1..20) {
                settle()
                print(activity)
                val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
                val request = shadowOf(activity).lastRequestedPermission
                when {
                    dialog != null && dialog.isShowing && seen.add(dialog) ->
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                    request != null && seen.add(request) -> {
                        shadowOf(app).grantPermissions(*request.requestedPermissions)
                        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                    }
                    else -> break
                }
            }
            val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
            started.forEach { println("   started: $it") }
            intent = started.firstOrNull { it.component?.packageName == app.packageName }
        }
    }

    /** Lets background work (the splash fetch, the ad's display time) reach the main thread. */
    private fun settle() {
        repeat(3) {
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
    }

    private fun print(activity: Activity) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("== ${activity.javaClass.simpleName}" + if (activity.isFinishing) " (finished)" else "")
        println("   " + texts(activity.window.decorView).joinToString(" | "))
        dialog?.let { println("   dialog: " + texts(it.window!!.decorView).joinToString(" | ")) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
