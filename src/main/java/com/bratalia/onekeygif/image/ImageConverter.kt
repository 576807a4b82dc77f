package com.bratalia.onekeygif.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

class ImageConverter(context: Context) {

    /**
     * NV21 frame bytes (the Y plane, then one V,U pair per 2x2 block) to an ARGB bitmap, using the
     * BT.601 video-range formulas in 10-bit fixed point. With an odd width or height the last column
     * or row has no pair of its own and takes the one before it.
     */
    fun toBitmap(bytes: ByteArray, width: Int, height: Int): Bitmap {
        val colors = IntArray(width * height)
        for (row in 0 until height) {
            val uvRow = width * height + (minOf(row, height - 2) shr 1) * (width and 1.inv())
            for (col in 0 until width) {
                val y = maxOf((bytes[row * width + col].toInt() and 0xFF) - 16, 0) * 1192
                val uv = uvRow + (minOf(col, width - 2) and 1.inv())
                val v = (bytes[uv].toInt() and 0xFF) - 128
                val u = (bytes[uv + 1].toInt() and 0xFF) - 128
                colors[row * width + col] = Color.rgb(
                    ((y + 1634 * v) shr 10).coerceIn(0, 255),
                    ((y - 833 * v - 400 * u) shr 10).coerceIn(0, 255),
                    ((y + 2066 * u) shr 10).coerceIn(0, 255)
                )
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888)
    }
}
