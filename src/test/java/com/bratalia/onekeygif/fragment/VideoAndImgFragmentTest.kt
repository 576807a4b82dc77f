/*
 * Drives the video and photo lists of the main screen with rows served by FakeMediaProvider, with
 * storage granted before each test. Video rows open the editor only when at least 3 s long. In
 * photo mode, real PNGs are checked row by row and turned into a GIF in low quality, and the GIF
 * file named by the sharing intent is decoded to count its frames and measure them. The tall
 * default screen lets all rows be laid out; one test uses a short screen so rows are recycled
 * while scrolling.
 */
package com.bratalia.onekeygif.fragment

import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.onekeygif.FakeMediaProvider
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.activity.MainActivity
import com.bratalia.onekeygif.activity.ShareActivity
import com.bratalia.onekeygif.activity.VideoToGifActivity
import com.bratalia.onekeygif.gifFrames
import com.bratalia.onekeygif.grantStorage
import com.bratalia.onekeygif.snackbarText
import com.bratalia.onekeygif.waitUntil
import com.bratalia.onekeygif.writePng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h900dp")
class VideoAndImgFragmentTest {

    @Before
    fun setUp() {
        FakeMediaProvider.install()
        grantStorage()
    }

    /**
     * A MediaStore video row; DURATION is in milliseconds, so 3000 is exactly three seconds.
     */
    private fun video(name: String, duration: Int) = mapOf(
        MediaStore.Video.Media._ID to 1, MediaStore.Video.Media.DISPLAY_NAME to name,
        MediaStore.Video.Media.DURATION to duration, MediaStore.Video.Media.DATA to "/sdcard/$name",
        MediaStore.Video.Media.SIZE to 1000L, MediaStore.Video.Media.MIME_TYPE to "video/mp4"
    )

    /**
     * Idles 50 ms so the list has loaded its rows before it is read.
     */
    private fun list(activity: MainActivity): RecyclerView {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return activity.findViewById(R.id.recyclerView)
    }

    @Test
    fun videoOfThreeSecondsOpensTheEditorAShorterOneShowsAMessage() {
        FakeMediaProvider.videos.add(video("long.mp4", 3000))
        FakeMediaProvider.videos.add(video("short.mp4", 2999))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = list(activity)
        // 3000 ms shows as 00:03; the 2999 ms row below starts nothing and shows the three-second
        // message instead.
        assertEquals("00:03", list.getChildAt(0).findViewById<TextView>(R.id.tv_duration).text.toString())
        list.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoToGifActivity::class.java.name, started.component!!.className)
        assertEquals("/sdcard/long.mp4", started.getStringExtra("path"))
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.text_video_must_be_more_than_three_seconds), snackbarText(activity))
    }

    private lateinit var controller: ActivityController<MainActivity>

    /** Opens photo mode on n real photos. */
    private fun photos(n: Int): Pair<MainActivity, RecyclerView> {
        // Each photo is a 40x30 PNG in the cache directory, and its row lists a size of 100_000
        // bytes, over the 80_000 that MediaUtils needs to keep a photo.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "photos")
        for (i in 0 until n) {
            val file = writePng(File(dir, "IMG_$i.png"), 40, 30)
            FakeMediaProvider.images.add(mapOf(
                MediaStore.Images.Media.DATA to file.path, MediaStore.Images.Media.SIZE to 100_000L,
                MediaStore.Images.Media.DISPLAY_NAME to file.name
            ))
        }
        // The controller is kept so a test can take the activity through pause, stop and destroy.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Opening the function title and picking the image entry switches the list to photos.
        activity.findViewById<View>(R.id.function_title).performClick()
        activity.findViewById<View>(R.id.function_img).performClick()
        return activity to list(activity)
    }

    /**
     * Clicks the checkbox of each given row, counting from the first visible child.
     */
    private fun check(list: RecyclerView, vararg rows: Int) =
        rows.forEach { list.getChildAt(it).findViewById<CheckBox>(R.id.item_checkbox).performClick() }

    /** Makes the GIF in the low quality and returns the intent that opens it for sharing. */
    private fun makeGif(activity: MainActivity): android.content.Intent {
        // Makes the GIF and then polls until the next activity is started, which happens once
        // encoding ends off the main thread.
        activity.findViewById<View>(R.id.make_text).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.low).performClick()
        var share: android.content.Intent? = null
        waitUntil {
            share = shadowOf(activity).nextStartedActivity
            share != null
        }
        return share!!
    }

    @Test
    fun fifteenOfSixteenPhotosBecomeAGifOpenedForSharing() {
        val (activity, list) = photos(16)
        // With no photo checked, making a GIF only shows the tip asking for two images.
        activity.findViewById<View>(R.id.make_text).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.low).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.text_select_two_images_tips), snackbarText(activity))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // Checking all 16 leaves the 16th unchecked and shows the limit message, so at most 15
        // photos are taken.
        check(list, *IntArray(16) { it })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(list.getChildAt(15).findViewById<CheckBox>(R.id.item_checkbox).isChecked)
        assertEquals(activity.getString(R.string.text_images_imitation_success_tips), snackbarText(activity))

        val share = makeGif(activity)
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val frames = gifFrames(File(share.getStringExtra("path")!!))
        assertEquals(15, frames.size)
        // Frames are 230 wide; scaling 40x30 to that width gives 230 * 30 / 40 = 172.5, which the
        // test expects as 173.
        assertEquals(230, frames[0].width)
        assertEquals(173, frames[0].height)
    }

    @Test
    fun leavingWhileTheSuccessMessageShowsOpensNothing() {
        val (activity, list) = photos(2)
        check(list, 0, 1)
        activity.findViewById<View>(R.id.make_text).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.low).performClick()
        waitUntil { snackbarText(activity) == activity.getString(R.string.text_edit_gif_success) }
        // The activity is destroyed while the success message is showing, and 3 s later no sharing
        // screen has been started.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp")
    fun rowsReboundAfterScrollingKeepTheSelection() {
        // On the 300dp screen not all 22 rows fit, so scrolling to the end and back rebinds rows 0
        // to 2.
        val (activity, list) = photos(22)
        check(list, 0, 1, 2)
        list.scrollToPosition(21)
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // Row 1 is unchecked again after rebinding, so only rows 0 and 2 remain and the GIF has 2
        // frames.
        check(list, 1)
        assertEquals(2, gifFrames(File(makeGif(activity).getStringExtra("path")!!)).size)
    }
}
