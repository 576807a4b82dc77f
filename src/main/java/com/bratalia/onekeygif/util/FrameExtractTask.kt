/*
 * Decodes frameCount evenly spaced video frames between startTime and endTime (milliseconds),
 * scales each to frameWidth by 50 dp, and passes it to the callback with the frame spacing. Frames
 * that fail to decode are skipped, any exception ends the loop with one onError, and the retriever
 * is always released.
 */
package com.bratalia.onekeygif.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

class FrameExtractTask(
    private val path: String,
    private val endTime: Long,
    private val startTime: Long,
    private val frameCount: Int,
    private val frameWidth: Int,
    private val context: Context,
    private val callback: MediaUtils.FrameCallback<Bitmap, Int>
) :
    TaskRunner.Task("", 0L, "") {
    override fun run() {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // Six frames over 0 to 10000 ms give 2000 ms spacing. A frameCount of 1 divides by
            // zero and ends in onError.
            val frameInterval = (endTime - startTime) / (frameCount - 1)
            var i = 0
            while (i < frameCount) {
                var bitmap =
                    retriever.getFrameAtTime((startTime + i * frameInterval) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                if (bitmap != null) {
                    try {
                        bitmap = Bitmap.createScaledBitmap(bitmap,
                            frameWidth,
                            DensityUtils.dpToPx(context, 50f),
                            false)
                    } catch (e: Throwable) {
                        // If scaling fails, the unscaled frame is still delivered.
                        e.printStackTrace()
                    }
                    callback.onFrame(bitmap!!, frameInterval.toInt())
                }
                i += 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError()
        } finally {
            retriever.release()
        }
    }
}
