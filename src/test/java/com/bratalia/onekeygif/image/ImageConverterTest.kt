package com.bratalia.onekeygif.image

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ImageConverterTest {

    @Test
    fun nv21ChromaPairsAreVThenUForEachTwoByTwoBlock() {
        // 4x2 frame: the left block is red (Y 81, U 90, V 240), the right one blue (Y 41, U 240, V 110).
        val frame = byteArrayOf(81, 81, 41, 41, 81, 81, 41, 41, 240.toByte(), 90, 110, 240.toByte())
        val bitmap = ImageConverter(RuntimeEnvironment.getApplication()).toBitmap(frame, 4, 2)
        for (y in 0 until 2) {
            assertEquals(Color.rgb(254, 0, 0), bitmap.getPixel(1, y))
            assertEquals(Color.BLUE, bitmap.getPixel(2, y))
        }
    }
}
