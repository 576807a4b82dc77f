package com.bratalia.onekeygif.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Scales pictures and frames into a box of width x height pixels, keeping their aspect ratio.
 */
class BitmapScaler private constructor(private val width: Float, private val height: Float) {

    class Builder {
        private var width = 0f
        private var height = 0f

        fun setWidth(width: Float): Builder {
            this.width = width
            return this
        }

        fun setHeight(height: Float): Builder {
            this.height = height
            return this
        }

        fun build(): BitmapScaler {
            return BitmapScaler(width, height)
        }
    }

    /**
     * Decodes the picture at path, sampled down by powers of two while it stays larger than the box,
     * then scaled to fit the box.
     */
    fun scaleFile(path: String): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return fit(BitmapFactory.decodeFile(path, options))
    }

    /**
     * Scales a picture to fit the box.
     */
    fun fit(bitmap: Bitmap): Bitmap {
        return resize(bitmap, min(width / bitmap.width, height / bitmap.height))
    }

    /**
     * Scales a frame so its width (isCrossWise) or else its height matches the box.
     */
    fun scale(bitmap: Bitmap, isCrossWise: Boolean): Bitmap {
        return resize(bitmap, if (isCrossWise) width / bitmap.width else height / bitmap.height)
    }

    private fun resize(bitmap: Bitmap, ratio: Float): Bitmap {
        return Bitmap.createScaledBitmap(
            bitmap,
            max(1, (bitmap.width * ratio).roundToInt()),
            max(1, (bitmap.height * ratio).roundToInt()),
            true
        )
    }
}
