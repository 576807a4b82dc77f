/*
 * Shows the device's videos and images in a four-column grid. A long enough video opens the
 * video-to-GIF screen, and up to 15 checked images can be built into one GIF. Both lists live in a
 * shared view model. reloadVideos and reloadImages post fresh MediaUtils queries there, and the
 * observers registered in onViewCreated feed them into a single adapter. makeGif encodes on
 * ExecutorHolder and sends each encoder callback back to the UI thread. After success it reloads
 * images, broadcasts a refresh, opens the share screen and scans the new file. observeVideos must
 * run before observeImages because only it assigns viewModel.
 */
package com.bratalia.onekeygif.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.activity.ShareActivity
import com.bratalia.onekeygif.activity.VideoToGifActivity
import com.bratalia.onekeygif.adapter.VideoAndImgAdapter
import com.bratalia.onekeygif.base.BaseFragment
import com.bratalia.onekeygif.bean.ImageInfo
import com.bratalia.onekeygif.convert.GifEncoder
import com.bratalia.onekeygif.util.AppConstants
import com.bratalia.onekeygif.util.DialogUtils
import com.bratalia.onekeygif.util.ExecutorHolder
import com.bratalia.onekeygif.util.MediaUtils
import com.bratalia.onekeygif.viewModel.ViewAndImgFragmentViewModel

class VideoAndImgFragment : BaseFragment() {

    /**
     * Paths of the checked images, in the order they were checked. This list is handed to the
     * encoder as is, and every reload empties it.
     */
    private var selectedPaths = ArrayList<String>()
    /**
     * One adapter serves both lists, and whichever observer fires first creates it.
     */
    private var adapter: VideoAndImgAdapter? = null
    private var viewModel: ViewAndImgFragmentViewModel? = null
    /**
     * A single encoder per fragment, so the cancel dialog's handler reaches the same instance that
     * is encoding.
     */
    private val gifMaker = GifEncoder()

    companion object Factory {
        fun create(): VideoAndImgFragment {
            return VideoAndImgFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.video_and_img_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(requireContext().applicationContext, 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        observeVideos()
        observeImages()
        // Only videos are queried here; the image list stays empty until reloadImages is called.
        reloadVideos()
    }

    @SuppressLint("SetTextI18n")
    private fun observeVideos() {
        // This is the only assignment of viewModel. observeImages, reloadVideos and reloadImages
        // dereference it with !! and depend on this having run.
        viewModel = getViewModel(ViewAndImgFragmentViewModel::class.java)

        viewModel!!.getVideoList().observe(viewLifecycleOwner, androidx.lifecycle.Observer { videos ->
            if (videos.size > 0) {
                requireView().findViewById<TextView>(R.id.size).text =
                    requireContext().applicationContext.resources.getString(R.string.text_total) + videos.size + requireContext().applicationContext.resources.getString(R.string.text_video)

            }
            if (adapter == null) {
                adapter = VideoAndImgAdapter(requireContext().applicationContext)
            }
            // The listener is replaced on every emission so that clicks index into the latest
            // videos list.
            adapter!!.setOnVideoItemClickListener(object : VideoAndImgAdapter.OnVideoItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    UMPostUtils.onEvent(activity!!.applicationContext, "video_list_click")
                    // A duration of 3000 or more opens the editor with the video's path. A
                    // duration of 2999 shows the too-short snackbar instead.
                    if (videos[position].duration >= 3000) {
                        // 跳转到视频转 gif 页面
                        val intent = Intent(activity!!, VideoToGifActivity::class.java)
                        intent.putExtra("path", videos[position].path)
                        startActivity(intent)
                    } else {
                        Snackbar.make(requireView().findViewById(R.id.recyclerView), resources.getString(R.string.text_video_must_be_more_than_three_seconds), Snackbar.LENGTH_SHORT).show()
                    }
                }
            })
            adapter!!.setVideoList(videos)
            // The adapter is attached to the RecyclerView on each video emission; the image
            // observer only asks it to refresh.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        })
    }

    @SuppressLint("SetTextI18n")
    private fun observeImages() {
        viewModel!!.getImageList().observe(viewLifecycleOwner, androidx.lifecycle.Observer { images ->
            if (images.size > 0) {
                requireView().findViewById<TextView>(R.id.size).text =
                    requireContext().applicationContext.resources.getString(R.string.text_total) + images.size + requireContext().applicationContext.resources.getString(R.string.text_image)

            }
            if (adapter == null) {
                adapter = VideoAndImgAdapter(requireContext().applicationContext)
            }

            adapter!!.setOnImageItemClickListener(object : VideoAndImgAdapter.OnImageItemCheckListener {
                override fun onItemCheck(imgInfo: ImageInfo, position: Int): Boolean {
                    // 选择
                    var canSelect = true
                    // isSelect is read as the item's new state. False means the user just
                    // unchecked it, so its path is dropped. True means a check is being attempted.
                    if (!imgInfo.isSelect) {
                        selectedPaths.remove(imgInfo.path)
                    } else {
                        // 检查已选择数量
                        if (selectedPaths.size < 15) {
                            // The size < 15 test caps the selection at 15. With 14 chosen the add
                            // brings it to 15, and at 15 the next check is refused with a tip.
                            selectedPaths.add(imgInfo.path!!)
                        } else {
                            canSelect = false
                            Snackbar.make(requireView().findViewById(R.id.recyclerView), resources.getString(R.string.text_images_imitation_success_tips), Snackbar.LENGTH_SHORT).show()
                        }
                    }
                    // False tells the adapter the check was refused because the limit was reached.
                    return canSelect
                }
            })
            adapter!!.setImageList(images)
            // Here the adapter is only told to redraw. Attaching it to the RecyclerView happens in
            // the video observer.
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
        })
    }

    fun reloadVideos() {
        // The selection is cleared before the new list arrives, so old paths never carry over into
        // a refreshed grid.
        selectedPaths.clear()
        // The query runs on the calling thread. postValue then delivers the result to the observer
        // later on the main thread.
        viewModel!!.getVideoList().postValue(MediaUtils.getVideos(requireContext().applicationContext))
    }

    fun reloadImages() {
        selectedPaths.clear()
        viewModel!!.getImageList().postValue(MediaUtils.getImages(requireContext().applicationContext))
    }

    /**
     * quality is forwarded unchanged to the encoder, together with the fixed 1000.
     */
    fun makeGif(quality: Int) {
        // At least two images are required. With zero or one selected, only the tip is shown and
        // nothing is encoded.
        if (selectedPaths.size <= 1) {
            Snackbar.make(requireView().findViewById(R.id.recyclerView), resources.getString(R.string.text_select_two_images_tips), Snackbar.LENGTH_SHORT).show()
        } else {
            // The cancel dialog is shown before encoding starts; its cancel button stops the
            // shared encoder.
            DialogUtils.showCancelDialog(requireActivity(), resources.getString(R.string.makeimg), object : DialogUtils.CancelListener {
                override fun onCancel() {
                    UMPostUtils.onEvent(activity!!.applicationContext, "cancel_click")
                    gifMaker.cancel()
                }
            })
            // The output path is built once, so the encoder, the share intent and the media scan
            // all use the same string.
            val gifPath = (MediaUtils.gifDirectory
                    + MediaUtils.createGifFileName())

            // Encoding runs off the main thread. Each callback below posts back with runOnUiThread
            // because it touches the dialog and views.
            ExecutorHolder.execute {
                gifMaker.encodeImages(requireContext().applicationContext, gifPath, selectedPaths, 1000, quality, object : GifEncoder.EncodeListener {
                    override fun onProgress(progress: Int) {
                        activity!!.runOnUiThread {
                            DialogUtils.setProgress(progress)
                        }
                    }

                    override fun onError() {
                        activity!!.runOnUiThread {
                            // Progress is reset to 0 before the dialog is dismissed on failure.
                            DialogUtils.setProgress(0)
                            DialogUtils.dismissDialog()
                            Snackbar.make(requireView().findViewById(R.id.recyclerView), resources.getString(R.string.text_edit_gif_fail), Snackbar.LENGTH_SHORT).show()
                        }
                    }

                    override fun onSuccess() {
                        activity!!.runOnUiThread {
                            DialogUtils.dismissDialog()
                            Snackbar.make(requireView().findViewById(R.id.recyclerView), resources.getString(R.string.text_edit_gif_success), Snackbar.LENGTH_SHORT)
                                    .addCallback(object : Snackbar.Callback() {
                                        // The follow-up steps wait until the success snackbar is
                                        // dismissed, whatever the dismissal event.
                                        override fun onDismissed(snackbar: Snackbar?, event: Int) {
                                            super.onDismissed(snackbar, event)
                                            // Once the user has left the screen there is nothing to
                                            // reload or open the share screen from.
                                            if (activity == null) return
                                            // reloadImages also clears selectedPaths, so the next
                                            // GIF starts from an empty selection.
                                            reloadImages()
                                            // 发送刷新页面通知
                                            LocalBroadcastManager.getInstance(activity!!.applicationContext)
                                                    .sendBroadcast(Intent(AppConstants.refreshAction))
                                            // 跳转到分享页面
                                            val intent = Intent(activity!!.applicationContext, ShareActivity::class.java)
                                            // The share screen gets the new file under the same
                                            // "path" extra key used for the video editor.
                                            intent.putExtra("path", gifPath)
                                            startActivity(intent)
                                            // 扫描文件
                                            scanFile(gifPath)
                                        }
                                    })
                                    .show()
                        }
                    }

                    override fun onCancel() {
                        activity!!.runOnUiThread {
                            DialogUtils.dismissDialog()
                            Snackbar.make(requireView().findViewById(R.id.recyclerView), resources.getString(R.string.text_edit_gif_cancel), Snackbar.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }

    /**
     * Hands the new GIF to the media scanner so it shows up in media queries; the completion
     * callback ignores its results.
     */
    private fun scanFile(path: String) {
        MediaScannerConnection.scanFile(requireContext()
                , arrayListOf(path).toTypedArray()
                , null) { _, _ -> }
    }
}
