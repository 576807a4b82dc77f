/*
 * Lets the user pick a time window from a chosen video and encode that window as a GIF. initView
 * reads the path and builds the horizontal thumbnail strip, and initData attaches the player
 * listeners. Once the player is prepared, adjustVideoLayout sizes the view, builds the range bar
 * once and starts frame extraction into the adapter. Both the strip's scroll and the bar's thumbs
 * rewrite startTime and endTime through scrollOffset, and seekVideoTo keeps the preview and the
 * time label in step. Picking a quality runs GifEncoder on ExecutorHolder, and its callbacks post
 * UI work through runOnUiThread before the result is scanned and handed to ShareActivity.
 */
package com.bratalia.onekeygif.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.view.MotionEvent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.adapter.VideoTrimmerAdapter
import com.bratalia.onekeygif.base.BaseActivity
import com.bratalia.onekeygif.convert.GifEncoder
import com.bratalia.onekeygif.util.AppConstants
import com.bratalia.onekeygif.util.DensityUtils
import com.bratalia.onekeygif.util.DialogUtils
import com.bratalia.onekeygif.util.ExecutorHolder
import com.bratalia.onekeygif.util.MediaUtils
import com.bratalia.onekeygif.util.TimeFormatter
import com.bratalia.onekeygif.view.ItemDecoration
import com.bratalia.onekeygif.view.MySeekBarView
import kotlinx.android.synthetic.main.activity_convert.*
import kotlin.math.abs

class VideoToGifActivity : BaseActivity(), View.OnClickListener {

    private var adapter: VideoTrimmerAdapter? = null

    /**
     * Length of the video in ms, read from videoView only after prepare; it stays zero until then.
     */
    private var videoDuration = 0
    /**
     * Set in onPause and cleared on the next prepare, so that prepare can tell it follows a return
     * to the screen.
     */
    private var isPaused = false
    /**
     * startTime and endTime hold the selected window in ms of the whole video: the bar's relative
     * value plus scrollOffset.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var currentPosition: Long = 0
    private var seekBarView: MySeekBarView? = null
    /**
     * Set once in setupSeekBar; the scroll listener uses it to turn strip pixels into ms.
     */
    private var msPerPixel = 0f
    /**
     * Screen width minus the 35-unit padding on both sides; this is the strip width that shows the
     * first part of a long video.
     */
    private var frameAreaWidth = 0
    private var isScrolling = false
    private var scrollX = 0
    private var framePadding = 0
    /**
     * Time shift in ms that the strip's scroll adds to the bar's values.
     */
    private var scrollOffset: Long = 0
    /**
     * Number of thumbnails, chosen in setupSeekBar and passed to extractFrames and the item
     * decoration.
     */
    private var frameCount = 0

    private var videoPath = ""
    private var outputPath = ""

    /**
     * frameRate and delayTime go to encodeVideo unchanged; nothing on this screen changes them.
     */
    private var frameRate = 10
    private var delayTime = 10

    /**
     * A single encoder shared by the conversion, the dialog's cancel and onDestroy.
     */
    private val converter = GifEncoder()

    override fun getLayoutId() = R.layout.activity_convert

    override fun initView() {
        videoPath = intent.getStringExtra("path")!!
        // For example, a screen 1080 px wide with a 105 px padding gives 1080 - 210 = 870 px.
        frameAreaWidth =
            resources.displayMetrics.widthPixels - DensityUtils.dpToPx(
                applicationContext,
                35.0f
            ) * 2
        framePadding =
            DensityUtils.dpToPx(applicationContext, 35.0f)
        video_frames_recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter = VideoTrimmerAdapter(applicationContext)
        video_frames_recyclerView.adapter = adapter
        // Scrolling the strip moves the selected window, as handled by scrollListener.
        video_frames_recyclerView.addOnScrollListener(scrollListener)

        edit_toolbar.setNavigationOnClickListener {
            finish()
        }
        video_edit_next.setOnClickListener {
            // The level picked in the dialog becomes the encoder's quality argument.
            DialogUtils.showSelectDialog(
                this,
                object : DialogUtils.SelectListener {
                    override fun onSelect(level: Int) {
                        DialogUtils.dismissDialog()
                        runGifConversion(level)
                    }
                }
            )
        }
    }

    override fun initData() {
        if (intent.getStringExtra("path") != null) {
            bindVideoListeners()
            videoView.setVideoPath(videoPath)
            videoView.requestFocus()
            // The output name is made here, so one name serves every conversion started from this
            // screen.
            outputPath = MediaUtils.gifDirectory + MediaUtils.createGifFileName()
        } else {
            // Without a path there is nothing to play, so the screen closes once the message is
            // dismissed.
            Snackbar.make(
                layout_surface_view,
                resources.getString(R.string.cannot_read_video),
                Snackbar.LENGTH_SHORT
            ).addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    finish()
                }
            }).show()
        }
    }

    /**
     * Turns the strip's pixel offset into a time shift and moves the window by it, keeping the
     * thumbs where they are on the bar.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollingStopped()
            val scrollPosition = calculateScrollOffset()
            if (abs(scrollX - scrollPosition) < 0) return
            // An offset of -framePadding means item 0 sits with its left edge at framePadding, so
            // the strip is unscrolled and there is no shift.
            if (scrollPosition == -framePadding) {
                scrollOffset = 0
            } else {
                scrollingStarted()
                // For example, with 30 ms per pixel and an offset of 95 with a padding of 35, the
                // shift is (95 + 35) * 30 = 3900 ms.
                scrollOffset = (msPerPixel * (scrollPosition + framePadding)).toLong()
                startTime = seekBarView!!.selectedMinValue + scrollOffset
                endTime = seekBarView!!.selectedMaxValue + scrollOffset
                currentPosition = startTime
                // Pausing first makes the preview rest on the new start frame instead of playing
                // on past it.
                if (videoView.isPlaying) {
                    videoView.pause()
                }
                seekVideoTo(currentPosition)
                seekBarView!!.setRange(startTime, endTime)
                seekBarView!!.invalidate()
            }
            scrollX = scrollPosition
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupSeekBar() {
        // The bar is built only once; later prepares return here.
        if (seekBarView != null) return
        startTime = 0
        val barWidth: Int
        // A short video fits the visible strip: MAX_FRAME_COUNT thumbnails span the full width,
        // and the window covers the whole video.
        if (videoDuration <= AppConstants.MAX_GIF_DURATION_MS) {
            frameCount = AppConstants.MAX_FRAME_COUNT
            barWidth =
                resources.displayMetrics.widthPixels - DensityUtils.dpToPx(
                    applicationContext,
                    35.0f
                ) * 2
            endTime = videoDuration.toLong()
        } else {
            // A long video gets frames in proportion to its length. A video three times
            // MAX_GIF_DURATION_MS gets three times MAX_FRAME_COUNT frames and a bar three times
            // frameAreaWidth, rounded down by the integer division of frameAreaWidth, so the
            // visible part spans MAX_GIF_DURATION_MS.
            frameCount =
                (videoDuration * 1.0f / (AppConstants.MAX_GIF_DURATION_MS * 1.0f) * AppConstants.MAX_FRAME_COUNT).toInt()
            barWidth = frameAreaWidth / AppConstants.MAX_FRAME_COUNT * frameCount
            // The first window covers the first MAX_GIF_DURATION_MS of the video.
            endTime = AppConstants.MAX_GIF_DURATION_MS
        }
        video_frames_recyclerView.addItemDecoration(
            ItemDecoration(
                framePadding,
                frameCount
            )
        )
        seekBarView = MySeekBarView(this, startTime, endTime)
        seekBarView?.let {
            it.selectedMinValue = startTime
            it.selectedMaxValue = endTime
            it.setRange(startTime, endTime)
            it.setMinShootTime(AppConstants.MIN_SEEK_INTERVAL_MS)
            // Notifying while dragging lets MOVE events update the preview live.
            it.setNotifyWhileDragging(true)
            it.setOnSeekBarChangeListener(object : MySeekBarView.RangeChangeListener {
                override fun onRangeChanged(
                    bar: MySeekBarView,
                    minValue: Long,
                    maxValue: Long,
                    action: Int,
                    isMin: Boolean,
                    pressedThumb: MySeekBarView.Thumb?
                ) {
                    // The bar reports values relative to the visible strip, so scrollOffset is
                    // added to get times in the video.
                    startTime = minValue + scrollOffset
                    currentPosition = startTime
                    endTime = maxValue + scrollOffset
                    when (action) {
                        MotionEvent.ACTION_DOWN -> scrollingStopped()
                        MotionEvent.ACTION_MOVE -> {
                            scrollingStarted()
                            // While dragging, the preview follows the pressed thumb: the start
                            // time for MIN, otherwise the end time.
                            seekVideoTo(
                                if (pressedThumb == MySeekBarView.Thumb.MIN) startTime else endTime
                            )
                        }
                        MotionEvent.ACTION_UP -> {
                            scrollingStopped()
                            // On release, the preview goes back to the window's start.
                            seekVideoTo(startTime)
                        }
                    }
                    seekBarView!!.setRange(startTime, endTime)
                }
            })
        }
        seekBarLayout.addView(seekBarView)
        // Milliseconds of video per pixel of bar. For example, 30000
        // ms over 1000 px gives 30 ms per pixel.
        msPerPixel = videoDuration * 1.0f / barWidth
    }

    private fun scrollingStopped() {
        isScrolling = false
    }

    private fun scrollingStarted() {
        isScrolling = true
    }

    /**
     * Stops any running encoding and frees the thumbnails held by the adapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        converter.cancel()
        adapter?.clearFrames()
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
        // The flag is set before pausing so that the prepare after returning can clear it.
        isPaused = true
        pauseIfPlaying()
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    @TargetApi(16)
    private fun bindVideoListeners() {
        videoView.setOnPreparedListener { onVideoPrepared(it) }
        // When playback ends, the preview goes back to the window's start.
        videoView.setOnCompletionListener { resetToStart() }
    }

    private fun resetToStart() {
        seekVideoTo(startTime)
    }

    private fun pauseIfPlaying() {
        if (videoView.isPlaying) {
            // The seek comes before pause, so a later resume starts from the window's start.
            seekVideoTo(startTime)
            videoView.pause()
        }
    }

    /**
     * Shows a cancelable progress dialog, then encodes off the UI thread. A cancel from the dialog
     * is passed to the shared converter.
     */
    private fun runGifConversion(quality: Int) {
        val msg = resources.getString(R.string.makeimg)
        DialogUtils.showCancelDialog(this, msg, object : DialogUtils.CancelListener {
            override fun onCancel() {
                UMPostUtils.onEvent(applicationContext, "cancel_click")
                converter.cancel()
            }
        })
        ExecutorHolder.execute { runConversion(quality) }
    }

    /**
     * Runs on the executor thread. The window is read from startTime and endTime when encoding
     * starts.
     */
    private fun runConversion(quality: Int) {
        converter.encodeVideo(
            applicationContext,
            videoPath,
            outputPath,
            startTime,
            endTime,
            frameRate,
            delayTime,
            quality,
            object : GifEncoder.EncodeListener {
                // Progress arrives on the worker thread and is posted to the dialog on the UI
                // thread.
                override fun onProgress(progress: Int) {
                    runOnUiThread { DialogUtils.setProgress(progress) }
                }

                override fun onSuccess() {
                    converter.releaseExtractor()
                    runOnUiThread {
                        // The new GIF is scanned so that media queries can list it.
                        scanMediaFile(outputPath)
                        DialogUtils.dismissDialog()
                        Snackbar.make(
                            layout_surface_view,
                            resources.getString(R.string.convert_success),
                            Snackbar.LENGTH_SHORT
                        ).addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                converter.releaseExtractor()
                                // Sends a local refreshAction broadcast, then opens ShareActivity
                                // with the GIF path and closes this screen.
                                val intent = Intent(AppConstants.refreshAction)
                                LocalBroadcastManager.getInstance(applicationContext)
                                    .sendBroadcast(intent)
                                val shareIntent =
                                    Intent(applicationContext, ShareActivity::class.java)
                                shareIntent.putExtra("path", outputPath)
                                startActivity(shareIntent)
                                finish()
                            }
                        }).show()
                    }
                }

                override fun onCancel() {
                    runOnUiThread {
                        DialogUtils.dismissDialog()
                        Snackbar.make(
                            layout_surface_view,
                            resources.getString(R.string.convert_cancel),
                            Snackbar.LENGTH_SHORT
                        )
                            .show()
                    }
                    converter.releaseExtractor()
                }

                override fun onError() {
                    runOnUiThread {
                        // Progress is reset before the dialog closes. The same resolution message
                        // is shown for any encoder error.
                        DialogUtils.setProgress(0)
                        DialogUtils.dismissDialog()
                        Snackbar.make(
                            layout_surface_view,
                            resources.getString(R.string.video_resolution_too_large),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    converter.releaseExtractor()
                }
            })
    }

    /**
     * Gives the strip's horizontal scroll in px, taking every thumbnail to be as wide as the first
     * visible one. For example, item 3 with a width of 100 and a left of -20 gives 300 + 20 = 320,
     * and item 0 at left 35 gives -35.
     */
    private fun calculateScrollOffset(): Int {
        val layoutManager =
            video_frames_recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val firstView = layoutManager.findViewByPosition(firstVisible)
        return firstVisible * firstView!!.width - firstView.left
    }

    private fun onVideoPrepared(player: MediaPlayer?) {
        player?.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        adjustVideoLayout(player!!)
    }

    /**
     * A portrait video fills the container. A landscape one keeps the container width and scales
     * its height by the aspect ratio: a 1920x1080 video in a 1080 px container gets (1080 *
     * 0.5625).toInt() = 607.
     */
    private fun adjustVideoLayout(player: MediaPlayer) {
        val layoutParams = videoView.layoutParams
        val videoWidth = player.videoWidth
        val videoHeight = player.videoHeight
        val containerWidth = layout_surface_view.width
        val containerHeight = layout_surface_view.height
        if (videoHeight > videoWidth) {
            layoutParams.width = containerWidth
            layoutParams.height = containerHeight
        } else {
            layoutParams.width = containerWidth
            layoutParams.height =
                (layoutParams.width * (videoHeight.toFloat() / videoWidth)).toInt()
        }
        videoView.layoutParams = layoutParams
        // The duration is known only after prepare, which is why the bar and the frames are built
        // from here.
        videoDuration = videoView.duration
        // Both branches seek to the saved position; the else branch also clears the pause mark.
        if (!isPaused) {
            seekVideoTo(currentPosition)
        } else {
            isPaused = false
            seekVideoTo(currentPosition)
        }
        // A later prepare (back on the screen) keeps the strip, the bar and the window's label.
        if (seekBarView != null) return
        setupSeekBar()
        // Samples frameCount thumbnails across the whole video, not just the window.
        extractFrames(frameCount, 0, videoDuration.toLong())
        // Under 16 s the label shows the full length, e.g. 12000 ms gives "00:00-" plus
        // formatSeconds(12). Otherwise it shows "00:00-00:15".
        if (player.duration < 16000) {
            video_time.text =
                "00:00-" + TimeFormatter.formatSeconds((player.duration / 1000).toLong())
        } else {
            video_time.text = "00:00-00:15"
        }
    }

    /**
     * Frames are posted to the UI thread before being added to the adapter. An extraction error
     * closes the screen after the message.
     */
    private fun extractFrames(numberOfFrames: Int, startMs: Long, endMs: Long) {
        MediaUtils.extractFrames(
            applicationContext,
            videoPath,
            numberOfFrames,
            startMs,
            endMs,
            object : MediaUtils.FrameCallback<Bitmap, Int> {
                override fun onFrame(frame: Bitmap, frameInterval: Int) {
                    runOnUiThread {
                        adapter!!.addFrame(frame)
                    }
                }

                override fun onError() {
                    runOnUiThread {
                        Snackbar.make(
                            layout_surface_view,
                            resources.getString(R.string.cannot_read_video),
                            Snackbar.LENGTH_SHORT
                        ).addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                finish()
                            }
                        }).show()
                    }
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun seekVideoTo(time: Long) {
        videoView.seekTo(time.toInt())
        video_time.text =
            TimeFormatter.formatSeconds((startTime / 1000)) + "-" + TimeFormatter.formatSeconds((endTime / 1000))
    }

    /**
     * Scans one path and ignores the scan's result.
     */
    private fun scanMediaFile(filePath: String) {
        val files = ArrayList<String>()
        files.add(filePath)
        val filesArray = files.toTypedArray()
        MediaScannerConnection.scanFile(
            this@VideoToGifActivity,
            filesArray,
            null
        ) { _, _ ->
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

        }
    }
}
