/*
 * Shows one image, given by the "path" intent extra, and shares that same file when the share
 * button is tapped.
 */
package com.bratalia.onekeygif.activity

import android.view.View
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.base.BaseActivity
import com.bratalia.onekeygif.util.ImageLoader
import com.bratalia.onekeygif.util.MediaUtils
import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity: BaseActivity(), View.OnClickListener {
    // Filled in initData and reused by the share button, so the image that is shared is the one
    // being shown.
    private var imagePath = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_share;
    }

    override fun initView() {
        // The toolbar's navigation icon closes the screen.
        share_toolbar.setNavigationOnClickListener { finish() }
        share_btn.setOnClickListener(this);
    }

    override fun initData() {
        imagePath = intent.getStringExtra("path")
        ImageLoader.with(applicationContext).load(imagePath).into(share_img)

    }


    override fun onClick(v: View) {
        when(v.id){
            R.id.share_btn -> {
                UMPostUtils.onEvent(applicationContext, "share_click")
                MediaUtils.shareFile(this, imagePath)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }


}
