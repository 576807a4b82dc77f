package com.bratalia.onekeygif.activity

import android.content.Intent
import android.view.View
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.waitUntil
import com.bratalia.onekeygif.writePng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ShareActivityTest {

    @Test
    fun shareButtonOpensTheChooserForTheGif() {
        // The intent carries only the file's path; the test checks the intents, not what is read
        // from the file.
        val file = writePng(File(RuntimeEnvironment.getApplication().cacheDir, "a.gif"), 10, 10)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java).putExtra("path", file.path)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.share_btn).performClick()
        var chooser: Intent? = null
        // The chooser is polled for, so it still counts if it starts after the click returns.
        waitUntil {
            chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            chooser != null
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The send intent travels inside the chooser as EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
    }
}
