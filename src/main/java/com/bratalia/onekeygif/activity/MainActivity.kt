/*
 * Hosts the app's main screen: a two-page pager, with the video-or-image source page first and the
 * saved-GIF page second, plus a collapsible menu that switches between video and image source
 * modes. Storage permission gates setup: once it is held, the GIF directory is created and both
 * fragments are attached to the pager; until then a prompt layout is shown instead. Clicks on the
 * header buttons go to the first fragment to reload media or make a GIF, or to the second fragment
 * to toggle selection. That second fragment reports its selection state back through
 * onSelectStateChanged. The pager and the tabs each listen to the other to stay in step.
 */
package com.bratalia.onekeygif.activity

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dotools.privacy.PrivacyDialog
import com.dotools.privacy.WebFeedBackActivity
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.idoabout.body.AboutActivity
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.adapter.MyPagerAdapter
import com.bratalia.onekeygif.base.BaseActivity
import com.bratalia.onekeygif.fragment.MyGifFragment
import com.bratalia.onekeygif.fragment.VideoAndImgFragment
import com.bratalia.onekeygif.util.AnimationUtil
import com.bratalia.onekeygif.util.AppConstants
import com.bratalia.onekeygif.util.DialogUtils
import com.bratalia.onekeygif.util.ExecutorHolder
import com.bratalia.onekeygif.util.MediaUtils
import com.bratalia.onekeygif.util.ToolsConfig
import com.tools.permissions.library.DOPermissions
import kotlinx.android.synthetic.main.activity_main.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : BaseActivity(), View.OnClickListener,
        DOPermissions.DOPermissionsCallbacks, MyGifFragment.OnSelectStateListener{
    /**
     * Stays null until initFragments runs, which happens only after storage permission is
     * confirmed.
     */
    private var pagerAdapter: MyPagerAdapter? = null
    private var videoFragment:VideoAndImgFragment? = null
    private var gifFragment:MyGifFragment? = null
    /**
     * Pager pages in order: index 0 is the video/image fragment and index 1 is the GIF fragment,
     * which is the page that the page-1 checks for edit_text refer to.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Starts in video mode. While false (image mode), page changes also swap make_text and
     * edit_text so that only one shows.
     */
    private var isVideoMode = true

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The yyyyMMdd pattern gives an eight-digit string whose numeric order matches calendar order,
     * so checkPrivacy can compare days as Longs.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd")


    override fun initView() {
        function_title.setOnClickListener(this)
        function_imgBtn.setOnClickListener(this)
        function_video.setOnClickListener(this)
        function_img.setOnClickListener(this)
        function_edit.setOnClickListener(this)
        function_list_layout.setOnClickListener(this)
        about_text.setOnClickListener(this)
        edit_text.setOnClickListener(this)
        make_text.setOnClickListener(this)
        open_per.setOnClickListener(this)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the tab indicator along with the finger during a swipe, not only when the
                // page settles.
                tabs.setScrollPosition(position, positionOffset, true)
            }

            override fun onPageSelected(position: Int) {
                // In image mode, page 1 shows edit_text and hides make_text, and page 0 does the
                // reverse. In video mode only edit_text changes here, and make_text stays as
                // function_video left it.
                if (!isVideoMode){
                    if (viewPager.currentItem == 1){
                        make_text.visibility = View.GONE
                        edit_text.visibility = View.VISIBLE
                    }else{
                        edit_text.visibility = View.GONE
                        make_text.visibility = View.VISIBLE
                    }
                }
                if (viewPager.currentItem == 1){
                    edit_text.visibility = View.VISIBLE
                }else{
                    edit_text.visibility = View.GONE
                }
                // Keeps the tab in step when the page changes by swiping; onTabSelected then sets
                // the same item again.
                tabs.getTabAt(position)?.select()
            }
        })

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Completes the link between tabs and pager: a tapped tab moves the pager, and the
                // pager listener selects the tab.
                viewPager.currentItem = tab.position
            }
        })

    }



    private fun initSettings() {
        // The GIF directory is ensured before the fragments are created.
        MediaUtils.ensureDirectory(MediaUtils.gifDirectory)
        initFragments()
    }

    override fun initData() {
        checkPermissions()
        checkPrivacy()
    }

    private fun checkPermissions() {
        // Runtime permissions exist only from Android M, so older versions go straight to setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val instance = DOPermissions.getInstance()
            if (!instance.hasPermission(this, *AppConstants.storagePermissions)) {
                // Without permission only the prompt layout appears. Setup waits for the open_per
                // button and onPermissionsGranted.
                open_pre_layout.visibility = View.VISIBLE
            } else {
                title_layout.visibility = View.VISIBLE
                initSettings()
            }
        } else {
            title_layout.visibility = View.VISIBLE
            initSettings()
        }
    }

    private fun checkPrivacy() {
        // Nothing is done once the thumbuped flag is stored, which happens on any of the dialog's
        // thumbup, agree or feedback callbacks.
        if (!ToolsConfig.getShowThumbuped(applicationContext)){
            val lastTime = ToolsConfig.getLastRuntime(applicationContext)
            val currentDate = Date(System.currentTimeMillis())
            val currentDateStr = dateFormat.format(currentDate)
            if (ToolsConfig.getShowThumbup(applicationContext)){
                // A stored day of 0 means none was recorded yet. A later day gives a larger
                // yyyyMMdd number, so the dialog shows at most once per recorded day.
                if (lastTime == 0L || currentDateStr.toLong() > lastTime){
                    PrivacyDialog(this, object : PrivacyDialog.PrivacyCallback {
                        override fun onThumbupChanged(thumbuped: Boolean) {
                            ToolsConfig.setShowThumbuped(applicationContext, thumbuped)
                        }

                        override fun onRecordedDate() {
                            val currentDate = Date(System.currentTimeMillis())
                            val currentDateStr = dateFormat.format(currentDate)
                            ToolsConfig.setLastRuntime(applicationContext, currentDateStr.toLong())
                        }

                        override fun onAgreed() {
                            ToolsConfig.setShowThumbuped(applicationContext, true)
                        }

                        override fun onFeedback() {
                            startActivity(Intent(applicationContext, WebFeedBackActivity::class.java))
                            ToolsConfig.setShowThumbuped(applicationContext, true)
                        }

                    }).show()
                    return
                }
            }
            // Reached only when the dialog is not shown. The showThumbup flag is therefore set on
            // a launch that skips the dialog, and the dialog can appear only on a later launch.
            ToolsConfig.setShowThumbup(applicationContext, true)
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        val instance = DOPermissions.getInstance()
        // The granted list may hold only some of the requested permissions, so all storage
        // permissions are checked again before the prompt is swapped for setup.
        if (instance.hasPermission(this, *AppConstants.storagePermissions)){
            open_pre_layout.visibility = View.GONE
            title_layout.visibility = View.VISIBLE
            initSettings()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Snackbar.make(tabs, resources.getString(R.string.premission_fail_tips), Snackbar.LENGTH_SHORT).show()
    }

    private fun initFragments(){
        // Creation is skipped when the fragments already exist. Each call still appends them to
        // the list.
        if (videoFragment == null){
            videoFragment = VideoAndImgFragment.create()
        }
        if (gifFragment == null){
            gifFragment = MyGifFragment.create()
        }
        fragments.add(videoFragment!!)
        fragments.add(gifFragment!!)
        pagerAdapter = MyPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
    }


    private fun toggleFunctionList(){
        // Closing also selects tab 0, which returns the pager to the source page. Opening makes
        // the outer layout visible before animating the body in.
        if (function_list_layout.visibility == View.VISIBLE){
            function_list_body_layout.startAnimation(AnimationUtil.closeAnimation())
            function_list_body_layout.visibility = View.GONE
            function_list_layout.visibility = View.GONE
            function_imgBtn.setBackgroundResource(R.drawable.arrow_down)
            tabs.getTabAt(0)?.select()
        }else{
            function_list_layout.visibility = View.VISIBLE
            function_list_body_layout.startAnimation(AnimationUtil.openAnimation())
            function_list_body_layout.visibility = View.VISIBLE
            function_imgBtn.setBackgroundResource(R.drawable.arrow_up)
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            // The title, the arrow button and the outer overlay layout all toggle the menu, so a
            // tap outside the body closes it.
            R.id.function_title -> toggleFunctionList()

            R.id.function_imgBtn -> toggleFunctionList()

            R.id.function_edit -> {
                UMPostUtils.onEvent(applicationContext, "my_gif_edit_click")
                toggleFunctionList()
            }

            R.id.function_img -> {
                UMPostUtils.onEvent(applicationContext, "photo_gif_click")
                // Image mode: the title changes, make_text is shown, the menu closes and the
                // source fragment reloads images.
                isVideoMode = false
                function_title.text = resources.getString(R.string.make_img_gif)
                make_text.visibility = View.VISIBLE
                toggleFunctionList()
                videoFragment!!.reloadImages()
            }

            R.id.function_video -> {
                UMPostUtils.onEvent(applicationContext, "photo_gif_click")
                // Video mode hides make_text, so from the main screen GIF creation starts only in
                // image mode.
                isVideoMode = true
                function_title.text = resources.getString(R.string.make_video_gif)
                make_text.visibility = View.GONE
                toggleFunctionList()
                videoFragment!!.reloadVideos()
            }

            R.id.function_list_layout -> toggleFunctionList()

            R.id.about_text -> startActivity(Intent(applicationContext, AboutActivity::class.java))

            R.id.make_text -> {
                UMPostUtils.onEvent(applicationContext, "photo_make_click")
                DialogUtils.showSelectDialog(this@MainActivity, object: DialogUtils.SelectListener{
                    override fun onSelect(level: Int) {
                        // The dialog is dismissed before GIF creation starts. level is passed on
                        // unchanged.
                        DialogUtils.dismissDialog()
                        videoFragment!!.makeGif(level)
                    }
                })
            }

            R.id.edit_text -> {
                // The GIF fragment reports the outcome through onSelectStateChanged, which
                // relabels edit_text.
                gifFragment!!.toggleSelectAll()
            }

            R.id.open_per -> {
                val instance = DOPermissions.getInstance()
                // Request code 15. The system result arrives in onRequestPermissionsResult and is
                // handed to DOPermissions, which calls back onPermissionsGranted or
                // onPermissionsDenied.
                instance.requestPermission(this@MainActivity, "请开启存储权限\n\n以便功能可以正常使用", 15, *AppConstants.storagePermissions)
            }

            else -> null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared executor is shut down when the main screen is destroyed.
        ExecutorHolder.shutdown()
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val instance = DOPermissions.getInstance()
        // Forwarding to DOPermissions is what turns the raw result into the granted or denied
        // callbacks above.
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onSelectStateChanged(state: Int) {

        // After select-all (0) the button offers cancel, after clearing (1) select-all. Any other
        // value brings back the initial select-all label and shows a hint snackbar.
        when(state){
            0 -> {
                edit_text.text = resources.getString(R.string.cancel)
            }
            1 -> {
                edit_text.text = resources.getString(R.string.select_all)
            }
            else -> {
                edit_text.text = resources.getString(R.string.select_all)
                Snackbar.make(tabs, resources.getString(R.string.select_item_show), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

}
