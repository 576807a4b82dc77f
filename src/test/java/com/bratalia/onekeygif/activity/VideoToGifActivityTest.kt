/*
 * Tests the video-to-GIF editor under Robolectric at SDK 35 on a 9 s clip whose player, view and
 * strip frames come from Robolectric's media shadows. The tests cover the strip and range label,
 * the bar's 3 s minimum range, and a full low-quality conversion. For the conversion, two shadows
 * replace the extractor and decoder, so the GIF is built from a known clip and picture with
 * checkable frame count, size and corner colour.
 */
package com.bratalia.onekeygif.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.drawable.BitmapDrawable
import android.media.Image
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.gifFrames
import com.bratalia.onekeygif.snackbarText
import com.bratalia.onekeygif.util.MediaUtils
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration

/** The device's extractor: an audio track, then a 9 s 85x49 video track, a frame each 0.1 s and a sync frame each second. */
@Implements(MediaExtractor::class)
class ShadowClipExtractor {
    /**
     * Holds the current sample index in 0.1 s steps; 0 to 90 are valid, giving 91 samples from 0
     * to 9.0 s.
     */
    private var frame = 0

    @Implementation protected fun getTrackCount() = 2
    /**
     * Track 0 is audio and carries no duration; track 1 is the 85x49 AVC video of 9,000,000 µs.
     */
    @Implementation protected fun getTrackFormat(index: Int): MediaFormat = if (index == 0) MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)
        else MediaFormat.createVideoFormat("video/avc", 85, 49).apply { setLong(MediaFormat.KEY_DURATION, 9_000_000) }
    /**
     * Modes 0, 1 and 2 are previous, next and closest sync, and every tenth frame is a sync frame.
     * Seeking to 1.5 s gives 15, then 15/10*10 = 10 (1.0 s), 24 → 20 (2.0 s) or 20 → 20 (2.0 s).
     */
    @Implementation protected fun seekTo(us: Long, mode: Int) { frame = (us / 100_000 + intArrayOf(0, 9, 5)[mode]).toInt() / 10 * 10 }
    /**
     * Past frame 90 the time is -1 (end of stream), and readSampleData also gives -1.
     */
    @Implementation protected fun getSampleTime() = if (frame <= 90) frame * 100_000L else -1
    @Implementation protected fun readSampleData(buffer: ByteBuffer, offset: Int) = if (frame <= 90) 1 else -1
    @Implementation protected fun advance() = ++frame <= 90
}

/** The device's decoder: every frame is the known picture, red on the left 42 columns and blue on the right, in YUV_420_888 planes. */
@Implements(MediaCodec::class)
open class ShadowPictureDecoder : ShadowMediaCodec() {
    /**
     * Column c takes left while c < width / 2, so 85 columns split at 0–41, and 43 columns split
     * at 0–20. Rows are packed with no padding.
     */
    private fun plane(width: Int, height: Int, left: Int, right: Int) = object : Image.Plane() {
        override fun getRowStride() = width
        override fun getPixelStride() = 1
        override fun getBuffer() = ByteBuffer.wrap(ByteArray(width * height) { (if (it % width < width / 2) left else right).toByte() })
    }

    @Implementation protected fun getOutputImage(index: Int): Image = object : Image() {
        init { mIsImageValid = true }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = 85
        override fun getHeight() = 49
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        // One 85x49 luma plane and two 43x25 chroma planes, each side halved and rounded up: (85 +
        // 1) / 2 = 43 and (49 + 1) / 2 = 25.
        override fun getPlanes() = arrayOf(plane(85, 49, 81, 41), plane(43, 25, 90, 240), plane(43, 25, 240, 110))
        override fun close() {}
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VideoToGifActivityTest {

    /** Opens the editor on a 9 s video whose six strip frames the retriever supplies, and prepares it. */
    private fun openPrepared(path: String = "/sdcard/clip.mp4"): VideoToGifActivity {
        // The player shadow learns that the path lasts 9000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(9000, 0))
        for (i in 0 until 6) {
            // Frames sit at 0, 1.8, 3.6, 5.4, 7.2 and 9.0 s, and the strip is expected to hold all
            // six.
            ShadowMediaMetadataRetriever.addFrame(path, i * 1_800_000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoToGifActivity::class.java).putExtra("path", path)
        val activity = Robolectric.buildActivity(VideoToGifActivity::class.java, intent).setup().get()
        val videoView = activity.findViewById<VideoView>(R.id.videoView)
        shadowOf(videoView).setDuration(9000)
        val player = MediaPlayer()
        player.setDataSource(path)
        player.prepare()
        // Preparation is triggered by hand: the activity's own OnPreparedListener gets a player
        // already prepared on the same path.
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
        // The strip fills asynchronously, so it is polled until all six frames are in.
        waitUntil { strip.adapter!!.itemCount == 6 }
        // A tenth of the screen less 30 dp each side: 26 px on the 320 px screen.
        val frame = strip.getChildAt(0).findViewById<ImageView>(R.id.iv_image).drawable as BitmapDrawable
        assertEquals(26, frame.bitmap.width)
        // Back on the screen the video prepares again: the strip keeps its six frames.
        shadowOf(activity.findViewById<VideoView>(R.id.videoView)).onPreparedListener.onPrepared(MediaPlayer().apply { setDataSource("/sdcard/clip.mp4"); prepare() })
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The count stays at six, not twelve, so preparing again adds no second set of frames.
        assertEquals(6, strip.adapter!!.itemCount)

        activity.findViewById<View>(R.id.video_edit_next).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.low).performClick()
        waitUntil { snackbarText(activity) != null }
        // Without the clip shadows, choosing low quality ends in the video_resolution_too_large
        // snackbar.
        assertEquals(activity.getString(R.string.video_resolution_too_large), snackbarText(activity))
    }

    @Test
    fun rangeBarKeepsThreeSecondsBetweenItsThumbs() {
        val activity = openPrepared()
        val bar = activity.findViewById<ViewGroup>(R.id.seekBarLayout).getChildAt(0) as MySeekBarView
        val right = bar.width - 30f
        // The max thumb dragged to x = 0 stops 3000 ms after the min thumb, which stays at 0.
        drag(bar, right, 0f)
        assertEquals(0L, bar.selectedMinValue)
        assertEquals(3000L, bar.selectedMaxValue)
        assertEquals("00:00-00:03", activity.findViewById<TextView>(R.id.video_time).text.toString())
    }

    private fun drag(bar: View, from: Float, to: Float) {
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10f, 0))
        }
    }

    @Test
    @Config(shadows = [ShadowClipExtractor::class, ShadowPictureDecoder::class])
    fun rangeOneAndAHalfToFourAndAHalfSecondsAtLowQualityBecomesAGifThatShareActivityOpens() {
        // This is a one-byte file; its samples come from ShadowClipExtractor, not from its bytes.
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(1)) }
        MediaUtils.ensureDirectory(MediaUtils.gifDirectory)
        val activity = openPrepared(video.path)
        val bar = activity.findViewById<ViewGroup>(R.id.seekBarLayout).getChildAt(0) as MySeekBarView
        // The min thumb's grip sits at 29 px (35 dp inset less half a 12 dp thumb): a sixth of the bar is 1.5 s.
        // The max thumb then stops 3 s after it: 1.5-4.5 s, between sync frames, with the GIF's 10 frames a second.
        drag(bar, 29f, 29f + (bar.width - 70) / 6f)
        drag(bar, bar.width - 30f, 0f)
        activity.findViewById<View>(R.id.video_edit_next).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.low).performClick()
        // Finishing follows the start of ShareActivity with the GIF's path.
        waitUntil { activity.isFinishing }

        val share = shadowOf(activity).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val frames = gifFrames(File(share.getStringExtra("path")!!))
        // From 1.5 s to 4.5 s at 10 frames a second with both ends included gives 30 steps + 1 =
        // 31 frames.
        assertEquals(31, frames.size)
        // The 85x49 shape is kept at 230 wide: 49 × 230 / 85 ≈ 132.6, which gives 133 rows.
        assertEquals(230 to 133, frames[0].width to frames[0].height)
        // The last column and row (odd sizes) take their nearest chroma pair: blue.
        assertEquals(0xFF0000FF.toInt(), frames[30].getRGB(229, 132))
    }
}
