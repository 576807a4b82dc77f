/*
 * Implements SplashView for one SplashPresenter: show() optionally goes fullscreen, attaches
 * itself and starts the load, and the presenter then calls showMessage, showSdkAd or the self-ad
 * methods. SDK answers and the image thread return to the main thread through handler. The ended
 * flag lets end() run only once, and end() also drops pending posts, so the display timeout cannot
 * fire after a skip or click.
 */
package com.vallelia.news.splashlibrary.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import api.download.API_DownloadMgr
import com.dotools.toutiaolibrary.TTManagerHolder
import com.qq.e.comm.managers.GDTADManager
import com.vallelia.dlmgr.manager.DownloadService
import com.vallelia.news.splashlibrary.contract.SplashView
import com.vallelia.news.splashlibrary.listener.SplashAdListener
import com.vallelia.news.splashlibrary.splash.SplashPresenter
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * One splash: show() lets SplashPresenter fetch the config and pick an ad, and this class shows
 * what it picks. Every outcome ends once, through the listener, and detaches the presenter.
 */
class SplashAd internal constructor(
        private val activity: Activity,
        private val container: ViewGroup?,
        private val gdtPosId: String,
        private val appId: String,
        private val ttSlotId: String,
        private val skipEnabled: Boolean,
        private val fullScreen: Boolean,
        private val listener: SplashAdListener?
) : SplashView {
    private val handler = Handler(Looper.getMainLooper())
    private val presenter = SplashPresenter()
    // What a tap on the self ad's image does.
    private var clickAction: (() -> Unit)? = null
    /**
     * Set only by end(); after it is set, later outcomes and late SDK answers are ignored.
     */
    private var ended = false

    override val context: Context
        get() = activity

    fun show() {
        if (fullScreen) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        presenter.attach(this)
        presenter.loadSplashAd()
    }

    override fun showMessage(msg: String) {
        Log.i(TAG, msg)
        end { it.onDismiss() }
    }

    override fun showSdkAd(type: String, showMode: Int, downloadMode: Int) {
        // An SDK answers later; without an ad the presenter tries its next choice.
        val onNoAd: () -> Unit = {
            handler.post {
                // Posts made after end() are not removed by it, so this check stops a late SDK
                // answer from restarting the presenter.
                if (!ended) presenter.retryShow()
            }
        }
        // Any other name calls onNoAd synchronously, but the post still defers retryShow until
        // this call has returned, instead of running it inside it.
        when (type) {
            "TOUTIAO" -> TTManagerHolder.loadSplashAd(appId, ttSlotId, onNoAd)
            "GDT", "FIRST_GDT" -> GDTADManager.getInstance().loadSplashAd(gdtPosId, onNoAd)
            // The app carries no other SDK: no ad.
            else -> onNoAd()
        }
    }

    override fun showSelfImage(imageUrl: String, source: String) {
        // Without a container no view is added, yet the timeout below still ends the splash with
        // onDismiss.
        if (container != null) {
            val image = ImageView(activity)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // clickAction is read at tap time, so the tap follows whichever action showSelfOpenAd
            // or showSelfDownloadAd set, even if it was set after this call.
            image.setOnClickListener { clickAction?.invoke() }
            container.addView(image, FrameLayout.LayoutParams(MATCH, MATCH))
            if (skipEnabled) {
                val skip = TextView(activity)
                skip.text = "跳过"
                skip.setTextColor(Color.WHITE)
                skip.setBackgroundColor(0x80000000.toInt())
                skip.setPadding(24, 12, 24, 12)
                skip.setOnClickListener { end { it.onSkip() } }
                container.addView(skip, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.END))
            }
            // Fetches and decodes off the main thread. An IOException or an image BitmapFactory
            // cannot decode gives null, which leaves the view empty.
            Thread {
                val bitmap = try {
                    URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    Log.e(TAG, e.toString())
                    null
                }
                handler.post { image.setImageBitmap(bitmap) }
            }.start()
        }
        // Ends with onDismiss after 3000 ms unless a skip or click ended the splash earlier, which
        // removes this post.
        handler.postDelayed({ end { it.onDismiss() } }, DISPLAY_MILLIS)
    }

    override fun showSelfOpenAd(url: String, adIndex: Int, source: String) {
        clickAction = {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            end { it.onClick() }
        }
    }

    override fun showSelfDownloadAd(url: String, name: String, pkg: String, icon: String, adIndex: Int, source: String) {
        // The APK is saved in the app's own external Downloads folder and named after the package:
        // pkg "a.b" gives a.b.apk.
        clickAction = {
            val path = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "$pkg.apk").path
            DownloadService.getDownloadManager(activity)
                    .addNewDownload(url, name, path, pkg, icon, true, null, API_DownloadMgr.DL_TYPE.Flash)
            end { it.onClick() }
        }
    }

    /**
     * The flag is set first, so a call made from inside the listener does nothing; the presenter
     * is detached before the listener hears.
     */
    private fun end(call: (SplashAdListener) -> Unit) {
        if (!ended) {
            ended = true
            // Removes the display timeout and any pending image or retry posts.
            handler.removeCallbacksAndMessages(null)
            presenter.detach()
            listener?.let(call)
        }
    }

    companion object {
        private const val TAG = "DOSPLASH"
        private const val DISPLAY_MILLIS = 3000L
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
