/*
 * Shows the files from MediaUtils.gifDirectory in a four-column grid with a count header, and lets
 * the user open one in ShareActivity or delete it after a confirm dialog. The file list flows from
 * MediaUtils into the ViewModel's live data, whose observer refills gifList and hands it to
 * MyGifAdapter. Refreshes arrive as a local broadcast: GifReceiver reloads at once while the
 * fragment is resumed and otherwise sets needRefresh, which onResume consumes. Select-all changes
 * and an emptied list are reported to the host activity through OnSelectStateListener.
 */
package com.bratalia.onekeygif.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import com.bratalia.onekeygif.adapter.MyGifAdapter
import com.bratalia.onekeygif.base.BaseFragment
import com.bratalia.onekeygif.util.AppConstants
import com.bratalia.onekeygif.util.DialogUtils
import com.bratalia.onekeygif.util.MediaUtils
import com.bratalia.onekeygif.viewModel.MyGifFragmentViewModel

class MyGifFragment : BaseFragment() {

    companion object {
        fun create(): MyGifFragment {
            return MyGifFragment()
        }
    }

    private var viewModel: MyGifFragmentViewModel? = null
    private var adapter: MyGifAdapter? = null
    /**
     * Backing list shared with the adapter and the click and delete callbacks; updateGifList
     * refills it and DeleteConfirmCallback removes from it.
     */
    private val gifList = ArrayList<String>()

    private var listener: OnSelectStateListener? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var receiver = GifReceiver()
    private var needRefresh = false // 是否需要刷新Gif列表
    private var resumed = false // 是否可见
    /**
     * Flipped by toggleSelectAll; it starts false, so the first toggle selects all.
     */
    private var allSelected = false // 是否全选

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host context implements OnSelectStateListener;
        // otherwise every state report below is skipped.
        if (context is OnSelectStateListener)
            listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_photos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 注册自定义广播
        localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        val intentFilter = IntentFilter(AppConstants.refreshAction)
        // Registered here and unregistered in onDestroy, so broadcasts can still arrive while the
        // fragment is paused; GifReceiver handles that case through needRefresh.
        localBroadcastManager!!.registerReceiver(receiver, intentFilter)

        // 展示Gif的RecyclerView
        val gridLayoutManager = GridLayoutManager(requireContext().applicationContext, 4)
        requireView().findViewById<RecyclerView>(R.id.gif_recyclerView).layoutManager =
            gridLayoutManager
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        resumed = true // 可见
        // Consumes a refresh deferred by GifReceiver while paused; the flag is cleared first, so
        // several broadcasts received while paused cause a single reload here.
        if (needRefresh) { // 如果需要刷新
            needRefresh = false
            viewModel!!.gifListData.postValue(MediaUtils.getGifFiles(MediaUtils.gifDirectory))
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false // 不可见时标记
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁时解注册广播
        localBroadcastManager!!.unregisterReceiver(receiver)
    }

    private fun initViewModel() {
        viewModel = getViewModel(MyGifFragmentViewModel::class.java)
        // Observing with viewLifecycleOwner means updateGifList only runs while the view exists,
        // so its requireView calls have a view to return.
        viewModel!!.gifListData.observe(viewLifecycleOwner) { paths -> updateGifList(paths) }
        // Initial load; the observer registered just above receives it.
        viewModel!!.gifListData.postValue(MediaUtils.getGifFiles(MediaUtils.gifDirectory))
    }

    @SuppressLint("SetTextI18n")
    private fun updateSizeText() {
        // With 5 files this shows the title string, then 5, then the unit string, joined without
        // separators.
        requireView().findViewById<TextView>(R.id.gif_size).text =
            resources.getString(R.string.title_total_gif) + gifList.size + resources.getString(R.string.title_total_gif_unit)
    }

    /**
     * 更新Gif图片列表
     */
    private fun updateGifList(paths: ArrayList<String>) {
        // The list is refilled in place, so the click handler keeps reading the same gifList by
        // position and the delete callback finds its path in it.
        gifList.clear()
        gifList.addAll(paths)

        // 更新GIF数量信息
        updateSizeText()

        // The adapter and its click listener are built once, on the first update; later updates
        // reuse it and redraw the whole grid.
        if (adapter == null) {
            adapter = MyGifAdapter(requireContext().applicationContext)
            adapter!!.setOnImageItemClickListener(object : MyGifAdapter.OnGifItemClickListener {
                override fun onItemClick(path: String, position: Int, selectMode: Boolean) {
                    // selectMode arrives from the adapter with the click: in that mode a click
                    // asks to delete that path, otherwise it opens the file for sharing.
                    if (selectMode) { // 已选中时，点击弹出删除弹窗
                        // 埋点
                        UMPostUtils.onEvent(activity!!.applicationContext, "delete_click")
                        // 弹窗
                        DialogUtils.showConfirmDialog(
                            activity!!,
                            resources.getString(R.string.title_delete),
                            resources.getString(R.string.title_delete_msg),
                            DeleteConfirmCallback(this@MyGifFragment, position, path)
                        )
                    } else { // 未选中时，点击跳转到分享页
                        // 埋点
                        UMPostUtils.onEvent(activity!!.applicationContext, "my_gif_click")
                        // 跳转
                        val intent = Intent(activity!!, ShareActivity::class.java)
                        // The path passed to ShareActivity is read from gifList by position, not
                        // taken from the clicked path argument.
                        intent.putExtra("path", gifList[position])
                        startActivity(intent)
                    }
                }
            })
            adapter!!.setGifList(gifList)
            requireView().findViewById<RecyclerView>(R.id.gif_recyclerView).adapter = adapter
        } else {
            adapter!!.setGifList(gifList)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 全选或全不选
     */
    fun toggleSelectAll() {
        // Example: with 3 files and allSelected false, the first call sets it true and reports 0,
        // and the next call reports 1; with no files it reports 2 and leaves allSelected
        // unchanged.
        if (gifList.size > 0) {
            allSelected = !allSelected
            adapter!!.setSelectMode(allSelected)
            if (allSelected) {
                if (null != listener) {
                    listener!!.onSelectStateChanged(0)
                }
            } else {
                if (null != listener) {
                    listener!!.onSelectStateChanged(1)
                }
            }
        } else {
            if (null != listener) {
                listener!!.onSelectStateChanged(2)
            }
        }
    }

    // 删除弹窗回调
    private class DeleteConfirmCallback(
        private val fragment: MyGifFragment,
        private val position: Int,
        private val path: String,
    ) : DialogUtils.ConfirmListener {
        /**
         * Deletes the file first and touches the list and adapter only if that succeeds; the
         * dialog is dismissed in every branch, including when the list is already empty.
         */
        override fun onConfirm() {
            if (fragment.gifList.size > 0) {
                if (MediaUtils.deleteFile(fragment.activity!!.applicationContext,
                        path)
                ) { // 成功
                    // A reload while the dialog was open may have moved the path to another row.
                    val index = fragment.gifList.indexOf(path)
                    // Removal is by path rather than by the position captured when the dialog
                    // opened.
                    fragment.gifList.remove(path)
                    fragment.adapter!!.notifyItemRemoved(index)
                    // 更新GIF数量信息
                    fragment.updateSizeText()
                    // Reporting 2 tells the host there is nothing left to select.
                    if (fragment.gifList.size == 0) { // 为0时弹回初始状态
                        if (null != fragment.listener) {
                            fragment.listener!!.onSelectStateChanged(2)
                        }
                    }
                } else { // 失败
                    Snackbar.make(
                        fragment.requireView().findViewById(R.id.gif_recyclerView),
                        fragment.resources.getString(R.string.title_configure_error),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
            DialogUtils.dismissDialog()
        }

        override fun onCancel() {
            DialogUtils.dismissDialog()
        }

    }

    /**
     * 触发刷新的广播接收器
     */
    private inner class GifReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // As an inner class it reads the fragment's resumed flag, which onResume and onPause
            // keep current.
            if (resumed) { // 当前可见：立刻刷新
                needRefresh = false
                viewModel!!.gifListData.postValue(MediaUtils.getGifFiles(MediaUtils.gifDirectory))
            } else { // 当前不可见：标记待刷新
                needRefresh = true
            }
        }
    }

    /**
     * 选择状态变化监听
     */
    interface OnSelectStateListener {
        /**
         * 监听选中状态变化
         * state:
         *  0 全选事件
         *  1 全不选事件
         *  2 没有可选事件
         *
         * @param state 选中的状态
         */
        fun onSelectStateChanged(state: Int)
    }
}
