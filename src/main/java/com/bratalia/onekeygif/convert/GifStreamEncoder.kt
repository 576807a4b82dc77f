package com.bratalia.onekeygif.convert

import android.graphics.Bitmap
import com.bratalia.onekeygif.util.BitmapScaler
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * Writes an animated GIF89a to a stream: the logical screen takes the first frame's size (a later
 * frame of another size is scaled to fit it, keeping its aspect ratio, centred on black), a
 * looping extension follows, and every frame gets a graphic control block (delay), a local colour
 * table of 256 colours reduced from its own pixels by median cut, and LZW-compressed indices.
 */
open class GifStreamEncoder {

    private var out: OutputStream? = null
    private var repeat = 0 // 0 loops forever
    private var delay = 0 // 1/100 s
    private var frameCount = 0
    private var width = 0
    private var height = 0

    fun start(os: OutputStream) {
        out = os
        frameCount = 0
        os.write("GIF89a".toByteArray())
    }

    fun setRepeat(iter: Int) {
        repeat = iter
    }

    fun setDelay(ms: Int) {
        delay = ms / 10
    }

    fun addFrame(bitmap: Bitmap) {
        val os = out!!
        if (frameCount++ == 0) {
            width = bitmap.width
            height = bitmap.height
            writeShort(os, width)
            writeShort(os, height)
            os.write(byteArrayOf(0x70, 0, 0)) // no global colour table
            os.write(byteArrayOf(0x21, 0xFF.toByte(), 11))
            os.write("NETSCAPE2.0".toByteArray())
            os.write(byteArrayOf(3, 1))
            writeShort(os, repeat)
            os.write(0)
        }
        val frame = if (bitmap.width == width && bitmap.height == height) bitmap
            else BitmapScaler.Builder().setWidth(width.toFloat()).setHeight(height.toFloat()).build().fit(bitmap)
        val w = frame.width
        val h = frame.height
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, (height - h) / 2 * width + (width - w) / 2, width, 0, 0, w, h)
        val boxes = medianCut(pixels)
        val indexOf = HashMap<Int, Int>()
        val table = ByteArray(256 * 3)
        for ((i, box) in boxes.withIndex()) {
            var r = 0L
            var g = 0L
            var b = 0L
            var n = 0L
            for (c in box.colours) {
                val k = box.counts[c]!!
                indexOf[c] = i
                r += (c shr 16 and 0xFF) * k
                g += (c shr 8 and 0xFF) * k
                b += (c and 0xFF) * k
                n += k
            }
            table[i * 3] = (r / n).toByte()
            table[i * 3 + 1] = (g / n).toByte()
            table[i * 3 + 2] = (b / n).toByte()
        }
        // Graphic control: no disposal, no transparency, the frame delay.
        os.write(byteArrayOf(0x21, 0xF9.toByte(), 4, 0))
        writeShort(os, delay)
        os.write(byteArrayOf(0, 0))
        // Image descriptor at 0,0 with a local table of 256 colours.
        os.write(0x2C)
        writeShort(os, 0)
        writeShort(os, 0)
        writeShort(os, width)
        writeShort(os, height)
        os.write(0x87)
        os.write(table)
        writeLzw(os, ByteArray(pixels.size) { indexOf[pixels[it] and 0xFFFFFF]!!.toByte() })
    }

    open fun finish() {
        out!!.write(0x3B)
        out!!.flush()
    }

    private class Box(val colours: List<Int>, val counts: HashMap<Int, Int>) {
        var range = -1
        var shift = 0

        init {
            for (s in intArrayOf(16, 8, 0)) {
                val r = colours.maxOf { it shr s and 0xFF } - colours.minOf { it shr s and 0xFF }
                if (r > range) {
                    range = r
                    shift = s
                }
            }
        }
    }

    /** Splits the frame's colours at the median of the widest channel until 256 boxes or one colour each. */
    private fun medianCut(pixels: IntArray): List<Box> {
        val counts = HashMap<Int, Int>()
        for (p in pixels) {
            val c = p and 0xFFFFFF
            counts[c] = (counts[c] ?: 0) + 1
        }
        val boxes = arrayListOf(Box(counts.keys.toList(), counts))
        while (boxes.size < 256) {
            val box = boxes.maxByOrNull { it.range }!!
            if (box.range <= 0) break
            val sorted = box.colours.sortedBy { it shr box.shift and 0xFF }
            boxes.remove(box)
            boxes.add(Box(sorted.subList(0, sorted.size / 2), counts))
            boxes.add(Box(sorted.subList(sorted.size / 2, sorted.size), counts))
        }
        return boxes
    }

    /** LZW with 8-bit minimum code size, codes up to 12 bits, a clear code when the table is full. */
    private fun writeLzw(os: OutputStream, indices: ByteArray) {
        val data = ByteArrayOutputStream()
        val clear = 256
        var next = clear + 2
        var size = 9
        var acc = 0
        var bits = 0
        val dict = HashMap<Int, Int>()
        fun emit(code: Int) {
            acc = acc or (code shl bits)
            bits += size
            while (bits >= 8) {
                data.write(acc and 0xFF)
                acc = acc ushr 8
                bits -= 8
            }
        }
        emit(clear)
        var prefix = indices[0].toInt() and 0xFF
        for (i in 1 until indices.size) {
            val k = indices[i].toInt() and 0xFF
            val key = (prefix shl 8) or k
            val code = dict[key]
            if (code != null) {
                prefix = code
                continue
            }
            emit(prefix)
            if (next >= (1 shl size) && size < 12) size++
            if (next < 4096) {
                dict[key] = next++
            } else {
                emit(clear)
                dict.clear()
                next = clear + 2
                size = 9
            }
            prefix = k
        }
        emit(prefix)
        emit(clear + 1)
        if (bits > 0) data.write(acc and 0xFF)
        os.write(8)
        val bytes = data.toByteArray()
        var pos = 0
        while (pos < bytes.size) {
            val n = minOf(255, bytes.size - pos)
            os.write(n)
            os.write(bytes, pos, n)
            pos += n
        }
        os.write(0)
    }

    private fun writeShort(os: OutputStream, value: Int) {
        os.write(value and 0xFF)
        os.write(value shr 8 and 0xFF)
    }
}
