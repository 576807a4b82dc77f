package com.bratalia.onekeygif.activity

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.snackbarText
import com.bratalia.onekeygif.view.MySeekBarView
import com.bratalia.onekeygif.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VideoToGifActivityTest {

    private val path = "/sdcard/clip.mp4"

    /** Opens the editor on a 9 s video whose six strip frames the retriever supplies, and prepares it. */
    private fun openPrepared(): VideoToGifActivity {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(9000, 0))
        for (i in 0 until 6) {
            ShadowMediaMetadataRetriever.addFrame(path, i * 1_800_000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoToGifActivity::class.java).putExtra("path", path)
        val activity = Robolectric.buildActivity(VideoToGifActivity::class.java, intent).setup().get()
        val videoView = activity.findViewById<VideoView>(R.id.videoView)
        shadowOf(videoView).setDuration(9000)
        val player = MediaPlayer()
        player.setDataSource(path)
        player.prepare()
        shadowOf(videoView).onPreparedListener.onPrepared(player)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return activity
    }

    @Test
    fun stripRangeBarAndLabelThenAnUnreadableVideoShowsItsMessage() {
        val activity = openPrepared()
        assertEquals("00:00-00:09", activity.findViewById<TextView>(R.id.video_time).text.toString())
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.seekBarLayout).childCount)
        val strip = activity.findViewById<RecyclerView>(R.id.video_frames_recyclerView)
        waitUntil { strip.adapter!!.itemCount == 6 }

        activity.findViewById<View>(R.id.video_edit_next).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.low).performClick()
        waitUntil { snackbarText(activity) != null }
        assertEquals(activity.getString(R.string.video_resolution_too_large), snackbarText(activity))
    }

    @Test
    fun rangeBarKeepsThreeSecondsBetweenItsThumbs() {
        val activity = openPrepared()
        val bar = activity.findViewById<ViewGroup>(R.id.seekBarLayout).getChildAt(0) as MySeekBarView
        val right = bar.width - 30f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to right, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10f, 0))
        }
        assertEquals(0L, bar.selectedMinValue)
        assertEquals(3000L, bar.selectedMaxValue)
        assertEquals("00:00-00:03", activity.findViewById<TextView>(R.id.video_time).text.toString())
    }
}
