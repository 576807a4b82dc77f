/*
 * Runs SplashActivity against a local HTTP config server whose site is a temporary folder. Each
 * test writes the JSON the server returns, launches the splash and follows it to MainActivity, an
 * opened URL, a killed process or a download. Setup points the splash server setting at the local
 * port, copies the ad image and marks the app as already run. Helpers turn the main looper until
 * fetches and image loads land, and read the started intents in start order.
 */
package com.bratalia.onekeygif.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.Process
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import api.download.API_DownloadMgr
import com.bratalia.onekeygif.util.ToolsConfig
import com.dotools.toutiaolibrary.TTManagerHolder
import com.qq.e.comm.managers.GDTADManager
import com.vallelia.dlmgr.manager.DownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import splashserver.SplashConfigServer
import java.io.File
import java.time.Duration

/** Launches from SplashActivity against the config server stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SplashActivityTest {
    @get:Rule
    val site = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: SplashConfigServer
    private val config get() = File(site.root, "GetScreenSupports.json")

    @Before
    fun setUp() {
        // The real port is read back from server.port when the URL is stored.
        server = SplashConfigServer(site.root, 0)
        // Uses the same preferences file and key that SplashSettings.getServer reads, so the
        // loader fetches from this server. commit() writes synchronously before the activity
        // starts.
        app.getSharedPreferences("splash_settings", 0).edit().putString("server", "http://127.0.0.1:${server.port}").commit()
        // The copied ad.png is what the entries' "{server}/ad.png" image refers to.
        File("stubs/splashserver/site/ad.png").copyTo(File(site.root, "ad.png"))
        // The value 1 marks a later run with no first-run dialogs; the first-run tests set 0
        // themselves.
        ToolsConfig.setFirstInapp(app, 1)
        // The download manager and FileProvider's roots live as long as the process; this test's storage is new.
        DownloadService::class.java.getDeclaredField("sDownloadManager").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * For example, serve(500) writes {"statusCode":500,"errorMsg":"e","data":[]}, and each entry
     * becomes one element of data.
     */
    private fun serve(status: Int, vararg entries: String) =
            config.writeText("""{"statusCode":$status,"errorMsg":"e","data":[${entries.joinToString(",")}]}""")

    /**
     * The same material goes into both oldSelfDataMap and extendDataMap.self, with TOUTIAO as the
     * only sequence step.
     */
    private fun entry(type: String, self: String) = """{"adIsOpen":true,"adSupportType":"$type","adVid":"vid001",
        "oldSelfDataMap":$self,"extendDataMap":{"sequence":["TOUTIAO"],"self":$self}}"""

    private fun open(url: String) = """{"mtType":"OPEN","mtImage":"{server}/ad.png","mtUrl":"$url"}"""

    /** The fetch and the image load run on their own threads: run the main looper until cond holds. */
    private fun until(cond: () -> Boolean) {
        // idle() runs only tasks already due and leaves the clock alone. The 10 ms sleeps give
        // worker threads about 5 s of real time in all.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun views(a: Activity) = a.findViewById<ViewGroup>(com.google.android.material.R.id.container)!!

    private fun image(a: Activity) = (0 until views(a).childCount).map { views(a).getChildAt(it) }.firstOrNull { it is ImageView }

    /**
     * Each call drains the queue, so a second call sees only the starts made since the first.
     */
    private fun started(a: Activity) = generateSequence { shadowOf(a).nextStartedActivity }.toList()

    private fun assertWentToMain(a: Activity, vararg before: String) {
        assertTrue(a.isFinishing)
        assertEquals(before.toList() + MainActivity::class.java.name,
                started(a).reversed().mapNotNull { it.dataString ?: it.component?.className })
    }

    /** Runs one splash to its end; true when it showed the self ad's image. */
    private fun runSplash(): Boolean {
        val a = launch()
        until { a.isFinishing || image(a) != null }
        val shown = image(a) != null
        // Three seconds of clock let the shown ad's time run out before Main is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertWentToMain(a)
        return shown
    }

    private fun button(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstRunAgreeInitsSdksAsksPermissionsThenSplashEndsInMain() {
        ToolsConfig.setFirstInapp(app, 0)
        serve(200)
        val a = launch()
        assertTrue(started(a).isEmpty())
        button(DialogInterface.BUTTON_POSITIVE)
        // Agreeing to the first dialog initialises both ad SDKs before any permission is asked.
        assertTrue(TTManagerHolder.isInitialised && GDTADManager.getInstance().isInitialised)
        button(DialogInterface.BUTTON_POSITIVE)
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(111, request.requestCode)
        assertTrue(Manifest.permission.READ_PHONE_STATE in request.requestedPermissions)
        // A zero-filled array means every permission was granted, since PERMISSION_GRANTED is 0.
        a.onRequestPermissionsResult(111, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        until { a.isFinishing }
        assertWentToMain(a)
        assertEquals(1, ToolsConfig.getFirstInapp(app))
    }

    @Test
    fun firstRunDisagreeEndsProcessWithoutMain() {
        ToolsConfig.setFirstInapp(app, 0)
        serve(200)
        val a = launch()
        button(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // Even after 5 s of clock following the kill, no activity has started and the splash is
        // not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(started(a).isEmpty())
        assertFalse(a.isFinishing)
    }

    @Test
    fun laterRunSdkEntryFallsBackToSelfImageAndSkipGoesToMain() {
        // A GDT entry still shows the self material's image, and tapping the TextView child ends
        // the splash.
        serve(200, entry("GDT", open("https://example.com/gdt")))
        val a = launch()
        assertNull(ShadowDialog.getLatestDialog())
        until { (image(a) as ImageView?)?.drawable != null }
        (0 until views(a).childCount).map { views(a).getChildAt(it) }.first { it is TextView }.performClick()
        assertWentToMain(a)
    }

    @Test
    fun entryIndexRotatesOverRunsAndTapOpensItsUrl() {
        serve(200, entry("SELF", open("https://example.com/0")), entry("SELF", open("https://example.com/1")))
        // With two entries and three launches, the tapped URL goes 0, 1 and back to 0, so the
        // index wraps after the last entry.
        for (n in listOf(0, 1, 0)) {
            val a = launch()
            until { image(a) != null }
            image(a)!!.performClick()
            assertWentToMain(a, "https://example.com/$n")
        }
    }

    @Test
    fun everyStatusEndsInMain() {
        val ad = entry("SELF", open("https://example.com/"))
        serve(4022044, ad)
        assertFalse(runSplash())
        serve(500)
        assertFalse(runSplash())
        serve(200, ad.replace("\"adVid\":\"vid001\",", ""))
        assertFalse(runSplash())
        config.delete()
        // Until a good response is saved, the unknown status, the 500, the entry without adVid and
        // the missing config each end in Main with no image.
        assertFalse(runSplash())
        serve(200, ad)
        assertTrue(runSplash())
        config.delete()
        // The config is gone again, but the response saved from the good fetch just before still
        // supplies the image.
        assertTrue(runSplash())
    }

    @Test
    fun errorStatusShowsTheCachedAd() {
        serve(200, entry("SELF", open("https://example.com/")))
        assertTrue(runSplash())
        serve(500)
        // The 500 reply still shows the ad saved on the first run.
        assertTrue(runSplash())
    }

    @Test
    fun downloadAdTapStartsDownloadTaskThatEndsInTheInstallPrompt() {
        File("stubs/splashserver/site/demo.apk").copyTo(File(site.root, "demo.apk"))
        val apk = "http://127.0.0.1:${server.port}/demo.apk"
        serve(200, entry("THREE_PARTY_SEQUENCE", """{"mtType":"DOWNLOAD","mtImage":"{server}/ad.png","mtUrl":"$apk",
            "mtName":"Demo","mtPackageName":"com.example.demo","mtIcon":"{server}/ad.png"}"""))
        val a = launch()
        until { image(a) != null }
        image(a)!!.performClick()
        // The tap alone registers a Flash download for the APK URL with the entry's package name.
        val task = DownloadService.getDownloadManager(app).findDownloadInfoByUrl(apk)
        assertEquals(API_DownloadMgr.DL_TYPE.Flash, task.dlType)
        assertEquals("com.example.demo", task.pkg)
        assertWentToMain(a)
        // The install prompt is a started activity with the APK MIME type; the test waits for it
        // after the splash has gone to Main.
        until { started(a).any { it.type == "application/vnd.android.package-archive" } }
    }
}
