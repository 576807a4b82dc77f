package com.bratalia.onekeygif.convert

import android.graphics.Bitmap
import android.media.MediaCodec
import com.bratalia.onekeygif.activity.ShadowClipExtractor
import com.bratalia.onekeygif.activity.ShadowPictureDecoder
import com.bratalia.onekeygif.gifFrames
import com.bratalia.onekeygif.writePng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import kotlin.math.abs

/** A decoder with latency: no output for its first 12 asks, so all ten of its input buffers are taken first. */
@Implements(MediaCodec::class)
class ShadowLateDecoder : ShadowPictureDecoder() {
    private var asks = 0

    @Implementation
    override fun native_dequeueOutputBuffer(info: MediaCodec.BufferInfo, timeoutUs: Long) =
        if (++asks <= 12) MediaCodec.INFO_TRY_AGAIN_LATER else super.native_dequeueOutputBuffer(info, timeoutUs)
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GifEncoderTest {

    private val dir = RuntimeEnvironment.getApplication().cacheDir

    @Test
    fun photosBecomeOneFrameEachScaledIntoTheMediumBox() {
        val paths = arrayListOf(
            writePng(File(dir, "a.png"), 300, 200).path,
            writePng(File(dir, "b.png"), 1200, 800).path,
            writePng(File(dir, "c.png"), 100, 400).path
        )
        val gif = File(dir, "out.gif")
        val reported = ArrayList<Int>()
        var succeeded = false
        GifEncoder().encodeImages(RuntimeEnvironment.getApplication(), gif.path, paths, 1000, 1, object : GifEncoder.EncodeListener {
            override fun onProgress(progress: Int) { reported.add(progress) }
            override fun onSuccess() { succeeded = true }
            override fun onCancel() {}
            override fun onError() {}
        })
        assertTrue(succeeded)
        assertEquals(listOf(0, 33, 66), reported)
        // The portrait photo is scaled into the landscape screen: every frame lies within it.
        val header = gif.readBytes()
        assertEquals(400 to 267, (header[6].toInt() and 0xFF or (header[7].toInt() shl 8)) to (header[8].toInt() and 0xFF or (header[9].toInt() shl 8)))
        assertEquals(List(3) { 400 to 267 }, gifFrames(gif).map { it.width to it.height })
    }

    @Test
    fun framesKeepTheirColours() {
        // 256 colours scattered over the frame: the table holds each exactly, and the LZW table fills and clears.
        val palette = IntArray(256) { (0xFF shl 24) or ((it * 37 % 256) shl 16) or ((it * 91 % 256) shl 8) or (255 - it) }
        val exact = IntArray(160 * 120) { palette[(it * 7919 + it / 13) % 256] }
        // 4096 colours in a smooth ramp: reduced to 256, each pixel stays close to its colour.
        val ramp = IntArray(160 * 120) { (0xFF shl 24) or ((it % 160 % 64 * 4) shl 16) or ((it / 160 % 64 * 4) shl 8) or 128 }
        val gif = File(dir, "video.gif")
        val encoder = GifFileEncoder()
        encoder.setDelay(100)
        encoder.setFirstFrame(Bitmap.createBitmap(exact, 160, 120, Bitmap.Config.ARGB_8888))
        encoder.start(gif.path)
        encoder.addFrame(Bitmap.createBitmap(ramp, 160, 120, Bitmap.Config.ARGB_8888))
        encoder.finish()

        val frames = gifFrames(gif)
        assertEquals(2, frames.size)
        for (i in exact.indices) assertEquals(exact[i], frames[0].getRGB(i % 160, i / 160))
        for (i in ramp.indices) {
            val got = frames[1].getRGB(i % 160, i / 160)
            for (shift in intArrayOf(16, 8, 0)) {
                assertTrue(abs((got shr shift and 0xFF) - (ramp[i] shr shift and 0xFF)) <= 8)
            }
        }
    }

    @Test
    @Config(shadows = [ShadowClipExtractor::class, ShadowLateDecoder::class])
    fun videoRangeComesOutThroughADecoderThatFillsItsInputFirstAtTheFrameSpacingAsDelay() {
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(1)) }
        val gif = File(dir, "clip.gif")
        val encoder = GifEncoder()
        var result = "running"
        val run = Thread {
            // 1-4 s at 10 frames a second, delay 0: the default delay.
            encoder.encodeVideo(RuntimeEnvironment.getApplication(), video.path, gif.path, 1000, 4000, 10, 0, 0, object : GifEncoder.EncodeListener {
                override fun onProgress(progress: Int) {}
                override fun onSuccess() { result = "success" }
                override fun onCancel() { result = "cancel" }
                override fun onError() { result = "error" }
            })
        }.apply { start(); join(30_000) }
        // An encode still looping after 30 s is cancelled, so it ends as a failure here.
        encoder.cancel()
        run.join()
        assertEquals("success", result)
        assertEquals(31, gifFrames(gif).size)
        // The first frame's graphic control block holds the frame spacing, 100 ms, in hundredths.
        val bytes = gif.readBytes()
        val control = (0 until bytes.size - 1).first { bytes[it] == 0x21.toByte() && bytes[it + 1] == 0xF9.toByte() }
        assertEquals(10, bytes[control + 4].toInt() and 0xFF or (bytes[control + 5].toInt() shl 8))
    }
}
