/*
 * Checks the saved-GIF tab against real files. GIFs written into MediaUtils.gifDirectory with
 * chosen modification times are counted and listed newest first, and a tap opens one. The edit
 * button cycles through its labels, tapped rows are deleted after confirming, and a refresh
 * broadcast makes the list read the directory again. The main looper is advanced by hand after
 * each step that posts work.
 */
package com.bratalia.onekeygif.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.onekeygif.FakeMediaProvider
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.activity.MainActivity
import com.bratalia.onekeygif.grantStorage
import com.bratalia.onekeygif.util.AppConstants
import com.bratalia.onekeygif.util.MediaUtils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MyGifFragmentTest {

    /**
     * Writes only a GIF89a header and sets the modification time, which decides the list order;
     * the parent is recreated because the test deletes the directory first.
     */
    private fun gif(name: String, modified: Long) = File(MediaUtils.gifDirectory, name).apply {
        parentFile!!.mkdirs()
        writeBytes("GIF89a".toByteArray())
        setLastModified(modified)
    }

    /**
     * Expected count text is the title string, the number, then the unit string, so n = 2 gives
     * title + "2" + unit.
     */
    private fun total(activity: MainActivity, n: Int) =
        activity.getString(R.string.title_total_gif) + n + activity.getString(R.string.title_total_gif_unit)

    @Test
    fun savedGifsNewestFirstSelectDeleteShareAndRefresh() {
        FakeMediaProvider.install()
        grantStorage()
        File(MediaUtils.gifDirectory).deleteRecursively()
        val older = gif("a.gif", 1_000_000L)
        val newer = gif("b.GIF", 2_000_000L)
        gif("note.txt", 3_000_000L)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        idle()
        val count = activity.findViewById<TextView>(R.id.gif_size)
        // b.GIF counts despite its upper-case extension and note.txt does not, so the total is 2.
        assertEquals(total(activity, 2), count.text.toString())
        val grid = activity.findViewById<RecyclerView>(R.id.gif_recyclerView)
        // b.GIF was modified later, so it is row 0, and tapping it outside select mode starts an
        // activity carrying its path.
        grid.getChildAt(0).performClick()
        assertEquals(newer.path, shadowOf(activity).nextStartedActivity.getStringExtra("path"))

        val button = activity.findViewById<TextView>(R.id.edit_text)
        // Three clicks leave the button on cancel again, and the first row then shows its selected
        // marker.
        for (label in listOf(R.string.cancel, R.string.select_all, R.string.cancel)) {
            button.performClick()
            assertEquals(activity.getString(label), button.text.toString())
        }
        idle()
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById<View>(R.id.iv_selected).visibility)
        // A tap on a row brings up a confirm dialog; confirming deletes that file, and the idle
        // lets the count and button update.
        val delete = {
            grid.getChildAt(0).performClick()
            ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.confirmButton).performClick()
            idle()
        }
        delete()
        assertFalse(newer.exists())
        assertTrue(older.exists())
        assertEquals(total(activity, 1), count.text.toString())
        // One GIF remains, so the button stays on cancel; once the last is deleted it falls back
        // to select_all.
        assertEquals(activity.getString(R.string.cancel), button.text.toString())
        delete()
        assertFalse(older.exists())
        assertEquals(activity.getString(R.string.select_all), button.text.toString())

        gif("c.gif", 4_000_000L)
        // c.gif was written after the list was loaded, and the refresh broadcast makes the
        // fragment rescan, so the count becomes 1.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(AppConstants.refreshAction))
        idle()
        assertEquals(total(activity, 1), count.text.toString())
    }
}
