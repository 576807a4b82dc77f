/*
 * Checks which photo rows MediaUtils.getImages keeps from FakeMediaProvider, and that each kept
 * entry takes its name and path from the row.
 */
package com.bratalia.onekeygif.util

import android.provider.MediaStore
import com.bratalia.onekeygif.FakeMediaProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MediaUtilsTest {

    @Test
    fun photosOver80000BytesOrNamedFromSOrIAreKept() {
        FakeMediaProvider.install()
        for ((name, size) in listOf("a.png" to 80_001L, "b.png" to 80_000L, "Shot.png" to 10L, "IMG.jpg" to 10L, "s.png" to 10L)) {
            FakeMediaProvider.images.add(mapOf(
                MediaStore.Images.Media.DATA to "/sdcard/$name", MediaStore.Images.Media.SIZE to size,
                MediaStore.Images.Media.DISPLAY_NAME to name
            ))
        }
        val kept = MediaUtils.getImages(RuntimeEnvironment.getApplication())
        // Kept: a.png (80_001 bytes), and Shot.png and IMG.jpg by their first letter despite being
        // 10 bytes; b.png at exactly 80_000 and lower-case s.png are dropped, and row order is
        // kept.
        assertEquals(listOf("a.png", "Shot.png", "IMG.jpg"), kept.map { it.name })
        assertEquals("/sdcard/a.png", kept[0].path)
    }
}
