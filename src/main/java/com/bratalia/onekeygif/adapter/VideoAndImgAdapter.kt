/*
 * Shows one of two lists in the same tile layout: videos with a formatted duration, or images with
 * a checkbox. Whichever of setVideoList or setImageList ran last sets showVideos, which picks both
 * the count and the bind method, so the two kinds are never mixed. A video tap goes to the video
 * listener with the view and position. An image check writes the ImageInfo's isSelect flag and
 * asks the check listener, which can refuse it. Neither setter notifies the RecyclerView, so the
 * caller refreshes it after switching.
 */
package com.bratalia.onekeygif.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.bean.ImageInfo
import com.bratalia.onekeygif.bean.VideoInfo
import com.bratalia.onekeygif.util.ImageLoader
import com.bratalia.onekeygif.util.TimeFormatter

class VideoAndImgAdapter(private val mContext: Context) :
    RecyclerView.Adapter<VideoAndImgAdapter.MyViewHolder>() {

    private var videoList: ArrayList<VideoInfo>? = null
    private var imageList: ArrayList<ImageInfo>? = null

    private var videoClickListener: OnVideoItemClickListener? = null
    private var imageCheckListener: OnImageItemCheckListener? = null

    /**
     * Starts true, so videos are the mode until setImageList is called.
     */
    private var showVideos = true

    fun setImageList(imgList: ArrayList<ImageInfo>) {
        this.imageList = imgList
        this.showVideos = false
    }

    fun setVideoList(videoList: ArrayList<VideoInfo>) {
        this.videoList = videoList
        this.showVideos = true
    }

    override fun getItemCount(): Int {
        // Only the list for the current mode has to be set, and the assertion requires it.
        return if (showVideos) videoList!!.size else imageList!!.size
    }

    fun setOnImageItemClickListener(listener: OnImageItemCheckListener) {
        this.imageCheckListener = listener
    }

    fun setOnVideoItemClickListener(listener: OnVideoItemClickListener) {
        this.videoClickListener = listener
    }

    /**
     * Returns false to reject the selection; the item is then unchecked again.
     */
    interface OnImageItemCheckListener {
        fun onItemCheck(image: ImageInfo, position: Int): Boolean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_folder, parent, false))
    }
    interface OnVideoItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (showVideos) {
            bindVideoItem(holder)
        } else {
            bindImageItem(holder)
        }
    }

    private fun bindVideoItem(holder: MyViewHolder) {
        // This position indexes the list while binding. The click handler below reads the position
        // again when the tap happens.
        val pos = holder.adapterPosition
        holder.itemView.setOnClickListener { v: View? ->
            if (videoClickListener != null) {
                videoClickListener!!.onItemClick(v!!, holder.adapterPosition)
            }
        }
        holder.durationText.text = TimeFormatter.formatMillis(
            videoList!![pos].duration
        )
        // Both views are reset on every bind because a holder last bound as an image row keeps its
        // checkbox and hidden duration otherwise.
        holder.durationText.visibility = View.VISIBLE
        holder.checkBox.visibility = View.GONE
        ImageLoader.with(mContext)
            .load(videoList!![pos].path)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .override(150, 150)
            .into(holder.thumbnail)
    }

    private fun bindImageItem(holder: MyViewHolder) {
        val pos = holder.adapterPosition
        // This replaces any video click handler left on a recycled holder, so tapping the tile
        // outside the checkbox does nothing in image mode.
        holder.itemView.setOnClickListener { view: View -> ignoreClick(view) }
        // The row's state is restored with no listener attached, so a re-bind is not a check.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = imageList!![pos].isSelect
        holder.checkBox.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            val checkedPos = holder.adapterPosition
            imageList!![checkedPos].isSelect = isChecked
            if (!imageCheckListener!!.onItemCheck(imageList!![checkedPos], checkedPos)) {
                // When the check is refused, setting isChecked to false fires this listener again
                // with false. That second pass clears isSelect and calls onItemCheck once more
                // with the unchecked image.
                imageList!![checkedPos].isSelect = false
                holder.checkBox.isChecked = false
            }
        }
        // The text is cleared and the view hidden so a recycled video row's duration cannot show
        // over an image.
        holder.durationText.text = ""
        holder.durationText.visibility = View.GONE
        holder.checkBox.visibility = View.VISIBLE
        ImageLoader.with(mContext)
            .load(imageList!![pos].path)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .override(150, 150)
            .into(holder.thumbnail)
    }

    private fun ignoreClick(view: View) {}
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val durationText: TextView = itemView.findViewById(R.id.tv_duration)
        val checkBox: CheckBox = itemView.findViewById(R.id.item_checkbox)
    }
}
