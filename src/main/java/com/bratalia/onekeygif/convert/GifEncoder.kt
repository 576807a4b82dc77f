/*
 * GifEncoder builds an animated GIF either from a list of image files or from a time range of a
 * video file. encodeImages scales each image to a square bound chosen by gifScale and feeds it to
 * an in-memory GifStreamEncoder, then writes the bytes to gifPath. encodeVideo selects the first
 * video track with MediaExtractor and decodes it with a MediaCodec. It keeps about rate frames per
 * second, turns each YUV Image into bytes, then into a scaled bitmap, and writes it to a
 * GifFileEncoder. Both paths share the running flag: cancel() clears it, the loops stop at their
 * next check, the listener gets onCancel and the written file is deleted.
 */
package com.bratalia.onekeygif.convert

import android.annotation.TargetApi
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import android.util.Log
import com.bratalia.onekeygif.image.ImageConverter
import com.bratalia.onekeygif.util.BitmapScaler
import com.bratalia.onekeygif.util.MediaUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class GifEncoder {

    /**
     * Set by encodeVideo and kept after it returns, so releaseExtractor must only be called after
     * encodeVideo has created it.
     */
    private var extractor: MediaExtractor? = null
    private var trackIndex = 0
    /**
     * After the track loop this holds the format of the selected video track; its MIME type, width
     * and height drive the decoder setup.
     */
    private var format: MediaFormat? = null
    private var durationMs: Long = 0L

    /** 视频格式  */
    private val mimePrefix = "video/"
    /**
     * Cancel flag shared by both encode methods; it is reset to true at the start of each call and
     * after a cancel or an error.
     */
    private var running = true

    fun encodeImages(
        context: Context,
        gifPath: String,
        imgPathList: ArrayList<String>,
        delay: Int,
        gifScale: Int,
        listener: GifEncoder.EncodeListener
    ) {
        // Resetting here keeps an earlier cancel from aborting this run.
        running = true
        val bos = ByteArrayOutputStream()
        val encoder = GifStreamEncoder()
        encoder.start(bos)
        encoder.setRepeat(0)
        encoder.setDelay(delay)
        var i = 0
        while (i < imgPathList.size) {
            if (!running) {
                break
            }
            // gifScale 0 gives 230, 1 gives 400, and any other value gives 600.
            val size = when (gifScale) {
                0 -> 230f
                1 -> 400f
                else -> 600f
            }
            val bitmap =
                BitmapScaler.Builder()
                    .setWidth(size)
                    .setHeight(size)
                    .build()
                    .scaleFile(imgPathList[i])
            encoder.addFrame(bitmap)
            // Computed before i is incremented, so 4 images report 0, 25, 50 and 75; completion is
            // signalled by onSuccess, not by 100.
            val progress = (i.toFloat() / imgPathList.size * 100).toInt()
            listener.onProgress(progress)
            i++
        }
        // The GIF is finished and written even after a cancel, and only then deleted in the cancel
        // branch.
        encoder.finish()
        try {
            FileOutputStream(gifPath).use { out ->
                bos.writeTo(out)
                bos.flush()
                out.flush()
            }
            bos.close()
            if (running) {
                listener.onSuccess()
            } else {
                listener.onCancel()
                MediaUtils.deleteFile(context, gifPath)
                running = true
            }
        } catch (e: Exception) {
            running = true
            e.printStackTrace()
            listener.onError()
        }
    }

    fun releaseExtractor() {
        extractor!!.release()
    }

    /**
     * @param context
     * @param filePath      视频文件
     * @param gifPath       保存的gif文件
     * @param startMs       起始时间 单位：毫秒
     * @param endMs         结束时间 单位：毫秒
     * @param rate          坐标率 (每秒过渡的侦数)
     * @param delayTime     每侦图像之间的延时（毫秒）
     * @param gifScale      gif图像尺寸  0为小  1为中 2为大
     * @param listener      监听器
     */
    fun encodeVideo(
        context: Context, filePath: String, gifPath: String, startMs: Long, endMs: Long,
        rate: Int, delayTime: Int, gifScale: Int, listener: EncodeListener
    ) {
        var codec: MediaCodec? = null
        var encoder: GifFileEncoder? = null
        try {
            running = true
            extractor = MediaExtractor()
            val file = File(filePath)
            FileInputStream(file).use { fis -> extractor!!.setDataSource(fis.fd) }

            val trackCount = extractor!!.trackCount
            // Set up the tracks.
            var i = 0
            // Takes the first track whose MIME type starts with "video/"; KEY_DURATION is in
            // microseconds, so 5_000_000 becomes 5000 ms.
            while (i < trackCount) {
                format = extractor!!.getTrackFormat(i)
                val mime = format!!.getString(MediaFormat.KEY_MIME)!!
                if (mime.startsWith(mimePrefix)) {
                    extractor!!.selectTrack(i)
                    trackIndex = i
                    durationMs = format!!.getLong(MediaFormat.KEY_DURATION) / 1000
                    break
                }
                i++
            }
            // A start past the end of the video or an empty range ends with onError before any
            // decoder is created.
            if (startMs > durationMs) {
                listener.onError()
                return
            }
            if (endMs <= startMs) {
                listener.onError()
                return
            }
            // Clamps the end to the video length, e.g. endMs 8000 on a 5000 ms video gives 5000.
            val endTime = if (endMs < durationMs) endMs else durationMs      // 结束时间
            val mStartTime = System.currentTimeMillis()
            // seekTo takes microseconds; SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before
            // startMs, so earlier frames are decoded and then dropped by the time check below.
            extractor!!.seekTo(
                startMs * 1000,
                MediaExtractor.SEEK_TO_PREVIOUS_SYNC
            ) // 切换至当前取帧时间点


            val imageConverter = ImageConverter(context)
            val mime = format!!.getString(MediaFormat.KEY_MIME)!!

            /** 要解码的编码  */
            codec = try {
                MediaCodec.createDecoderByType(mime)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // Flexible YUV420 makes getOutputImage return planar Y, U and V data in the form
            // imageToBytes reads.
            format!!.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
            )
            val mWidth = format!!.getInteger(MediaFormat.KEY_WIDTH)   //视频宽
            val mHeight = format!!.getInteger(MediaFormat.KEY_HEIGHT)  //视频高

            val scale = when (gifScale) {
                0 -> 230  // 缩小图像
                1 -> 400
                2 -> 600
                else -> 600
            }

            // If createDecoderByType failed, codec is null here and the outer catch reports
            // onError.
            codec!!.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            // A rate of 0 or less falls back to 15 frames per second; the delay then defaults to
            // 1000 / 15 = 66 ms by integer division, and perTime is 66 as well.
            var mRate = rate
            if (rate <= 0) mRate = 15
            var mDelayTime = delayTime
            if (mDelayTime <= 0) mDelayTime = 1000 / mRate

            var frameTime = startMs
            val perTime = (1000 / mRate).toLong()

            // Output is drained on every pass, also when no input buffer was free. After the end of
            // input the frames still inside the decoder are drained up to its end of stream.
            var inputEnded = false
            while (true) {
                // feedInput returns 1 when a sample was queued, 0 when no input buffer was free
                // and -1 once end of stream was queued; after -1 only output is drained.
                val feedInput = if (inputEnded) 0 else feedInput(extractor!!, codec)
                if (feedInput >= 0) {
                    if (!running) {
                        break
                    }
                    val index = codec.dequeueOutputBuffer(info, 10000)
                    if (index >= 0) {
                        val currentTime = info.presentationTimeUs / 1000  // 当前帧时间
                        // frameTime is the next wanted timestamp. Any decoded frame that arrives
                        // earlier is skipped, which thins the video down to about mRate frames per
                        // second. The empty end-of-stream buffer holds no frame.
                        if (info.size > 0 && currentTime in startMs..endTime && currentTime >= frameTime) {
                            // Example: startMs 1000 and perTime 66, frames at 1000, 1033 and 1066
                            // ms: 1000 is kept and frameTime becomes 1066, 1033 is skipped, 1066
                            // is kept.
                            val image = codec.getOutputImage(index)
                            val bytes = imageToBytes(image!!)
                            var bitmap = imageConverter.toBitmap(bytes, mWidth, mHeight)
                            val isCrossWise = bitmap.width > bitmap.height
                            bitmap = BitmapScaler.Builder()
                                .setWidth(scale.toFloat())
                                .setHeight(scale.toFloat())
                                .build()
                                .scale(
                                    bitmap,
                                    isCrossWise
                                )
                            // The first kept frame goes through setFirstFrame before
                            // start(gifPath); every later one is added with addFrame.
                            if (encoder == null) {
                                encoder = GifFileEncoder()
                                encoder.setDelay(mDelayTime)
                                encoder.setFirstFrame(bitmap)
                                encoder.start(gifPath)
                            } else {
                                encoder.addFrame(bitmap)
                            }

                            // Example: startMs 1000, endTime 5000 and frameTime 3000 give 2000 *
                            // 100 / 4000 = 50.
                            val progress = ((frameTime - startMs)* 100 / (endTime - startMs)).toInt()
                            listener.onProgress(progress)
                            frameTime += perTime

                            // The Image must be closed before its output buffer is released.
                            image.close()
                        }
                        // Every dequeued output buffer, kept or skipped, is handed back, or the
                        // decoder runs out of output buffers.
                        codec.releaseOutputBuffer(index, true)
                        // Stops at the first decoded frame at or past endTime, or at the end of stream.
                        if (currentTime >= endTime || info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            break
                        }
                    }
                } else {
                    inputEnded = true
                }
            }
            // If no frame fell inside the range, encoder is still null and no GIF is started or
            // finished.
            encoder?.finish()
            Log.d(
                "================",
                "encoderVideo->time = " + (System.currentTimeMillis() - mStartTime)
            )
            Log.d("================", "over")
            // The extractor is not released here; releaseExtractor does that.
            codec.stop()
            codec.release()
            if (running) {
                listener.onSuccess()
            } else {
                listener.onCancel()
                MediaUtils.deleteFile(context, gifPath)
                running = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The decoder and the GIF file are released here too. The GIF's trailer may fail again
            // after a failed write; the error is reported either way.
            codec?.release()
            try {
                encoder?.finish()
            } catch (ignored: Exception) {
            }
            listener.onError()
            running = true
        }
    }

    /**
     * Only sets the flag; the running loop sees it at its next check.
     */
    fun cancel() {
        running = false
    }

    /**
     * 获取每帧数据
     *
     * @param extractor
     * @param codec
     */
    private fun feedInput(extractor: MediaExtractor, codec: MediaCodec): Int {
        //获取输入buffer index
        val inputBufferId = codec.dequeueInputBuffer(10000)
        // A negative index means no input buffer became free within 10 ms.
        if (inputBufferId >= 0) {
            // The class targets Lollipop and above, so the getInputBuffer branch is the one taken
            // there.
            val inputBuffer: ByteBuffer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                codec.getInputBuffer(inputBufferId)!!
            } else {
                codec.inputBuffers[inputBufferId]
            }
            // 获取当前帧的时间
            val presentationTimeUs = extractor.sampleTime
            // 读取当前帧的数据 number 为数据的长度
            val number = extractor.readSampleData(inputBuffer, 0)

            //如果已经到了最后，则返回-1
            return if (extractor.advance()) {
                // advance() returning false means this was the last sample; if it held data it is
                // still queued, and the next call reads no data and queues end of stream.
                codec.queueInputBuffer(inputBufferId, 0, number, presentationTimeUs, 0)
                1
            } else if (number > 0) {
                codec.queueInputBuffer(
                    inputBufferId,
                    0,
                    number,
                    presentationTimeUs,
                    0
                )
                1
            } else {
                // An empty end-of-stream buffer lets the decoder give out the frames it still holds.
                codec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                -1
            }
        }
        // 0 tells the caller to drain output anyway and try input again on the next pass.
        return 0
    }

    /**
     * Packs the cropped image into one array in NV21 order: the full Y plane, then V and U bytes
     * interleaved, V at width*height and U one byte after it.
     */
    private fun imageToBytes(image: Image): ByteArray {
        val crop = image.cropRect
        val format = image.format
        val width = crop.width()
        val height = crop.height()
        val planes = image.planes
        // For YUV_420_888 getBitsPerPixel is 12, so a 640x480 crop needs 640 * 480 * 12 / 8 =
        // 460800 bytes.
        val data = ByteArray(width * height * ImageFormat.getBitsPerPixel(format) / 8)
        // Scratch row for strided planes, sized from the Y plane's row stride.
        val rowData = ByteArray(planes[0].rowStride)
        var channelOffset = 0
        var outputStride = 1
        for (i in planes.indices) {
            when (i) {
                0 -> {
                    channelOffset = 0
                    outputStride = 1
                }
                1 -> {       // U
                    channelOffset = width * height + 1
                    outputStride = 2
                }
                2 -> {
                    channelOffset = width * height  // V
                    outputStride = 2
                }
            }
            val buffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride
            // Chroma planes are half size in both directions, e.g. 640x480 gives 320x240.
            val shift = if (i == 0) 0 else 1
            val w = width shr shift
            val h = height shr shift
            // Starts reading at the crop's top-left corner within this plane.
            buffer.position(rowStride * (crop.top shr shift) + pixelStride * (crop.left shr shift))
            for (row in 0 until h) {
                var length: Int
                // Tightly packed rows copied straight into place take the fast path.
                if (pixelStride == 1 && outputStride == 1) {
                    length = w
                    buffer[data, channelOffset, length]
                    channelOffset += length
                } else {
                    // Reads only from the first to the last used sample, e.g. w 320 with pixel
                    // stride 2 gives 639 bytes, so the last row never reads past the buffer end.
                    length = (w - 1) * pixelStride + 1
                    buffer[rowData, 0, length]
                    for (col in 0 until w) {
                        data[channelOffset] = rowData[col * pixelStride]
                        channelOffset += outputStride
                    }
                }
                // Skips row padding to the next row start; not done after the last row, where the
                // buffer may end.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length)
                }
            }
        }
        return data
    }


    /**
     * Callbacks are made on the thread that runs the encode method; progress values come before
     * the final onSuccess, onCancel or onError.
     */
    interface EncodeListener {
        fun onProgress(progress: Int)

        fun onSuccess()

        fun onCancel()

        fun onError()
    }

}
