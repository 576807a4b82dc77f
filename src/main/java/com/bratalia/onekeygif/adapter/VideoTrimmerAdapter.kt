/*
 * Shows video frames as a row of bitmaps in the order they arrive. addFrame appends one at a time
 * and clearFrames drops them all, and each call redraws the whole list. Every tile's width is
 * fixed when its holder is created, so all frames take equal slots across the strip.
 */
package com.bratalia.onekeygif.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.onekeygif.R
import com.bratalia.onekeygif.util.AppConstants
import com.bratalia.onekeygif.util.DensityUtils

class VideoTrimmerAdapter(private val mContext: Context) :
    RecyclerView.Adapter<VideoTrimmerAdapter.TrimmerViewHolder>() {

    private val frames: ArrayList<Bitmap> = ArrayList()

    override fun getItemCount(): Int {
        return frames.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrimmerViewHolder {
        return TrimmerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_frame, parent, false))
    }

    override fun onBindViewHolder(holder: TrimmerViewHolder, position: Int) {
        // The bitmap is set as-is, and the crop or scale comes from the iv_image view.
        holder.thumbnail!!.setImageBitmap(frames[position])
    }

    fun addFrame(bitmap: Bitmap) {
        frames.add(bitmap)
        // Every append rebinds all rows, not only the new one.
        notifyDataSetChanged()
    }

    fun clearFrames() {
        frames.clear()
        notifyDataSetChanged()
    }

    inner class TrimmerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Although declared nullable, the init block asserts it, so item_video_frame must contain
         * iv_image inside a LinearLayout, or the cast below throws.
         */
        val thumbnail: ImageView? = itemView.findViewById(R.id.iv_image)

        init {
            // Frames share the screen width left after a 35dp margin on each side
            val lp = thumbnail!!.layoutParams as LinearLayout.LayoutParams
            // Example: a 1080 px screen where dpToPx gives 105 px for 35dp yields (1080 - 210) /
            // MAX_FRAME_COUNT. Integer division drops the remainder, so the frames can fall a few
            // pixels short of the full width.
            lp.width = (mContext.resources.displayMetrics.widthPixels - 2 * DensityUtils.dpToPx(mContext, 35f)) / AppConstants.MAX_FRAME_COUNT
            thumbnail.layoutParams = lp
        }
    }
}
