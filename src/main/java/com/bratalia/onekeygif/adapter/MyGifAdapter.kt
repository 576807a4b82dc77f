/*
 * Shows GIF thumbnails from a list of path strings, loading each through ImageLoader with a
 * cross-fade, center crop and a 150x150 size, and reports row taps to one registered listener.
 * Callers must set the list before the RecyclerView asks for a count. setSelectMode redraws every
 * row so each one shows or hides its selection icon. The listener gets the tapped path, its
 * position and the select mode at tap time, and decides itself what a tap means in each mode.
 */
package com.bratalia.onekeygif.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.util.ImageLoader

class MyGifAdapter(private val mContext: Context) :
    RecyclerView.Adapter<MyGifAdapter.MyViewHolder>() {

    private var itemClickListener: OnGifItemClickListener? = null
    private var gifList: ArrayList<String>? = null
    private var selectMode = false

    /**
     * The caller's list is kept by reference and no change is announced, so the caller must
     * refresh the adapter after replacing or editing it.
     */
    fun setGifList(gifList: ArrayList<String>) {
        this.gifList = gifList
    }

    override fun getItemCount(): Int {
        // The non-null assertion makes setGifList a precondition for attaching the adapter.
        return gifList!!.size
    }

    fun setOnImageItemClickListener(listener: OnGifItemClickListener) {
        this.itemClickListener = listener
    }

    interface OnGifItemClickListener {
        fun onItemClick(path: String, position: Int, selectMode: Boolean)
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // A full rebind is needed because selectIcon visibility is only applied in bindGifItem.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        bindGifItem(holder)
    }

    private fun bindGifItem(holder: MyViewHolder) {
        holder.itemView.setOnClickListener { view: View ->
            val pos = holder.adapterPosition
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(gifList!![pos], pos, selectMode)
            }
        }
        ImageLoader.with(mContext)
            .load(gifList!![holder.adapterPosition])
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .override(150, 150)
            .into(holder.preview)
        // Both branches set visibility because holders are recycled, and a holder could carry a
        // visible icon from an earlier bind.
        if (selectMode) {
            holder.selectIcon.visibility = View.VISIBLE
        } else {
            holder.selectIcon.visibility = View.GONE
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val preview: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_selected)
    }
}
