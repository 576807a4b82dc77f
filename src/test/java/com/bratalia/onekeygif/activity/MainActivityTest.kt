/*
 * Drives MainActivity under Robolectric at SDK 35 with an empty fake media store. One test passes
 * the storage gate by dialog and granted permission, then checks the function list, the tabs and
 * the About link. The other counts the privacy dialog over three launches.
 */
package com.bratalia.onekeygif.activity

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bratalia.onekeygif.FakeMediaProvider
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.grantStorage
import com.google.android.material.tabs.TabLayout
import com.idoabout.body.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MainActivityTest {

    /**
     * Installed before each test, so the media lists the activity reads start empty.
     */
    @Before
    fun setUp() = FakeMediaProvider.install()

    @Test
    fun storageGateThenPagesFunctionListTabsAndAbout() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.open_pre_layout).visibility)
        activity.findViewById<View>(R.id.open_per).performClick()
        // The gate's button first shows a dialog, and only its positive button leads on to the
        // permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(15, request.requestCode)
        // The permission is granted in the shadow application as well as in the result array, so a
        // later permission check also sees storage granted.
        grantStorage()
        // The result is delivered by hand with the same request code 15 that was asserted above.
        activity.onRequestPermissionsResult(15, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.open_pre_layout).visibility)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // Once the gate is gone, the pager holds two pages, which the tabs switch between.
        assertEquals(2, pager.adapter!!.count)

        activity.findViewById<View>(R.id.function_title).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.function_list_layout).visibility)
        // Choosing the image function closes the list and puts that function's name in the title.
        activity.findViewById<View>(R.id.function_img).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.function_list_layout).visibility)
        assertEquals(activity.getString(R.string.make_img_gif), activity.findViewById<TextView>(R.id.function_title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.make_text).visibility)

        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.edit_text).visibility)

        activity.findViewById<View>(R.id.about_text).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyDialogFromTheSecondLaunchAtMostOncePerDay() {
        // Storage is granted before any launch, so none of the three launches shows the gate.
        grantStorage()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Storage granted before the start: the title bar with the function list shows at once.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.title_layout).visibility)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        // Without this reset, the dismissed dialog would still count as the latest one and the
        // next assertNull would fail.
        ShadowAlertDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The third launch in the same run shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
