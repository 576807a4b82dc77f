/*
 * Holds helpers shared by the app's Robolectric tests. These are a content provider registered
 * under the media store authority that answers queries from two static row lists, a storage
 * permission grant, writing a blank PNG, decoding GIF frames with the JDK, polling the main looper
 * with a moving clock, and reading the shown snackbar's text.
 */
package com.bratalia.onekeygif

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Media store rows for the tests: the app reads them through the media content URIs. */
class FakeMediaProvider : ContentProvider() {
    companion object {
        /**
         * The lists are static, so rows added by a test are seen by whatever provider instance
         * Robolectric creates; install() empties them first.
         */
        val images = ArrayList<Map<String, Any?>>()
        val videos = ArrayList<Map<String, Any?>>()

        fun install() {
            images.clear()
            videos.clear()
            Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val rows = if (uri.pathSegments.contains("video")) videos else images
        // Without a projection, the first row's keys become the columns; if there are no rows
        // either, the cursor has no columns.
        val cols = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf()
        val cursor = MatrixCursor(cols)
        // A column missing from a row becomes a null cell.
        rows.forEach { row -> cursor.addRow(cols.map { row[it] }) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

fun grantStorage() {
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

/** A real PNG file of the given size. */
fun writePng(file: File, width: Int, height: Int): File {
    file.parentFile!!.mkdirs()
    ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file)
    return file
}

/** Decodes every frame of a GIF with the JDK's own reader. */
fun gifFrames(file: File): List<BufferedImage> {
    val reader = ImageIO.getImageReadersByFormatName("gif").next()
    ImageIO.createImageInputStream(file).use { input ->
        reader.input = input
        return (0 until reader.getNumImages(true)).map { reader.read(it) }
    }
}

/** Runs the main looper (moving the clock on) until the condition holds, letting worker threads finish. */
fun waitUntil(condition: () -> Boolean) {
    // Runs up to 300 rounds of 100 ms looper time, 30 s in all, with 20 ms real sleeps so worker
    // threads can finish, before the test fails.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not met")
}

/**
 * Returns null while no snackbar is shown.
 */
fun snackbarText(activity: Activity): String? =
    activity.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
