package com.bratalia.onekeygif.convert

import android.graphics.Bitmap
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * The GIF of GifStreamEncoder written straight to a file; the first frame is given before start.
 */
class GifFileEncoder : GifStreamEncoder() {

    private var firstFrame: Bitmap? = null
    private var file: OutputStream? = null

    fun setFirstFrame(bitmap: Bitmap) {
        firstFrame = bitmap
    }

    fun start(path: String) {
        file = BufferedOutputStream(FileOutputStream(path))
        start(file!!)
        firstFrame?.let { addFrame(it) }
    }

    override fun finish() {
        super.finish()
        file!!.close()
    }
}
