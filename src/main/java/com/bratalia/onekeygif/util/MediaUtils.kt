/*
 * Gathers media for the app. It queries MediaStore for JPEG/PNG images and for all videos, newest
 * first, and lists saved GIFs in the DCIM/Gif folder by modification time. It also names, shares
 * and deletes those files. extractFrames sizes thumbnails from the screen width and hands a
 * FrameExtractTask to TaskRunner, and results come back through FrameCallback. Sharing and
 * deletion both go through the media scanner so that the MediaStore index matches the file on
 * disk.
 */
package com.bratalia.onekeygif.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.bratalia.onekeygif.bean.ImageInfo
import com.bratalia.onekeygif.bean.VideoInfo

import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

object MediaUtils {


    @SuppressLint("Recycle")
    private val gifPrefix: String = "Gif"
    /**
     * Absolute path of the form external storage root, then DCIM/Gif/. The trailing separator lets
     * callers append a file name directly.
     */
    val gifDirectory: String =
        Environment.getExternalStorageDirectory().path + File.separator + "DCIM" + File.separator + gifPrefix + File.separator



    //jpg,png
    fun getImages(context: Context): ArrayList<ImageInfo> {
        val images =  ArrayList<ImageInfo>()
        val cursor: Cursor?
        //扫描文件uri地址
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        //限制条件
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        // The two placeholders are bound to mimeTypes, so only JPEG and PNG rows come back,
        // ordered newest first by DATE_ADDED.
        cursor = context.contentResolver.query(
            mImageUri,
            arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME
            ),
            "mime_type=? or mime_type=?",
            mimeTypes,
            MediaStore.Images.Media.DATE_ADDED + " desc"
        )
        if (cursor != null) {
            while (cursor.moveToNext()) { //遍历路径
                val fileName =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                val size: Long = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))

                // 80 * 1000 = 80000 bytes, and any image larger than that is kept whatever its
                // name.
                if (size > 80 * 1000) {
                    val imageInfo: ImageInfo = ImageInfo()
                    imageInfo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    imageInfo.name = fileName
                    images.add(imageInfo)
                } else {
                    //不超过 80000 字节的文件只保留文件名以 S 或 I 开头的
                    if (fileName != null && (fileName.substring(0, 1) == "S" || fileName.substring(0, 1) == "I")) {
                        val imageInfo: ImageInfo = ImageInfo()
                        imageInfo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                        imageInfo.name = fileName
                        images.add(imageInfo)
                    }
                }
            }
            cursor.close()
        }

        return images
    }


    fun getVideos(context: Context): ArrayList<VideoInfo> {
        val videos =  ArrayList<VideoInfo>()

        val cursor: Cursor?
        //扫描文件uri地址
        val mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // A null projection returns every column. getColumnIndexOrThrow throws if any of the six
        // columns read below is absent, and that exception reaches the caller.
        cursor = context.contentResolver.query(mVideoUri, null, null, null, MediaStore.Video.Media.DATE_ADDED + " desc")
        if (cursor != null) {
            while (cursor.moveToNext()) {
                var videoInfo: VideoInfo = VideoInfo()
                videoInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                videoInfo.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                videoInfo.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                videoInfo.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                videoInfo.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                videoInfo.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE))
                videos.add(videoInfo)
            }
            cursor.close()
        }

        return videos
    }




    /**
     * Returns paths of .gif files directly inside the folder, newest first, without searching
     * subfolders. A missing or unreadable folder makes listFiles return null, so the !! throws
     * into the catch and an empty list comes back.
     */
    fun getGifFiles(fileAbsolutePath: String): ArrayList<String> {
        val files = ArrayList<String>()
        try {
            val directory = File(fileAbsolutePath)
            val fileLists: Array<File> = directory.listFiles()!!
            //时间最新的往前
            Arrays.sort(fileLists, ModifiedTimeComparator())
            for (i in fileLists.indices) {
                if (fileLists[i].isDirectory) {
                    continue
                }
                // Trimming and lowercasing let names such as "Clip.GIF" match the extension check.
                val fileName = fileLists[i].name.trim { it <= ' ' }.lowercase(Locale.getDefault())
                if (fileName.endsWith(".gif")) {
                    files.add(fileLists[i].path)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return files
    }




    /**
     * mkdirs also creates missing parent folders. Its result is ignored, so a failure only shows
     * up when something is written there.
     */
    fun ensureDirectory(path: String) {
        val directory = File(path)
        if (!directory.exists()) {
            directory.mkdirs()
        }
    }


    /**
     * Returns true once the share has been started or scheduled. On N and above the chooser opens
     * later from the scan callback, so a failure there is not reflected in the result.
     */
    fun shareFile(context: Context, path: String): Boolean {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.type = "image/*"

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lateinit var connection: MediaScannerConnection
                connection = MediaScannerConnection(context, object :
                    MediaScannerConnection.MediaScannerConnectionClient {
                    override fun onMediaScannerConnected() {
                        connection.scanFile(path, null)
                    }

                    override fun onScanCompleted(scannedPath: String?, uri: Uri?) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        context.startActivity(Intent.createChooser(intent, "分享到"))
                        connection.disconnect()
                    }
                })
                connection.connect()
                // This runs before the scan completes, so the flag is already on the intent when
                // onScanCompleted sends it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
                context.startActivity(Intent.createChooser(intent, "分享到"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    @SuppressLint("SimpleDateFormat")
    fun createGifFileName(): String {
        //定义文件名格式并创建
        val date = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Date())
        // Produces Gif_yyyy.MM.dd.HH.mm.ss.gif in local time. Because the resolution is one
        // second, two calls within the same second give the same name.
        return StringBuffer().append(gifPrefix).append("_").append(date).append(".gif").toString()
    }



    fun extractFrames(
        context: Context,
        path: String,
        frameCount: Int,
        startTime: Long,
        endTime: Long,
        callback: FrameCallback<Bitmap, Int>
    ) {
        // Sets the width of one of ten thumbnails across the screen minus 30 dp on each side: a
        // 1080 px screen at density 3 gives (1080 - 90 * 2) / 10 = 90 px.
        val frameWidth =
            (context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(context, 30f) * 2) / 10
        TaskRunner.execute(
            FrameExtractTask(
                path,
                endTime,
                startTime,
                frameCount,
                frameWidth,
                context,
                callback
            )
        )
    }

    interface FrameCallback<B, I> {


        /**
         * Called once per decoded frame, in time order, with the spacing in milliseconds between
         * frames.
         */
        fun onFrame(bitmap: B, frameInterval: I)

        fun onError()
    }


    /**
     * Returns true when there is nothing to delete, meaning the path is missing or is a directory;
     * otherwise it returns the result of delete(). A successful delete is rescanned so that
     * MediaStore drops its entry.
     */
    fun deleteFile(context: Context, filePath:String):Boolean{
        val file = File(filePath)
        if(file.isFile && file.exists()){
            val deleted = file.delete()
            if(deleted){
                val files = arrayListOf<String>()
                files.add(filePath)

                MediaScannerConnection.scanFile(context, files.toTypedArray(), null) { path, uri ->
                    onScanCompleted(path, uri)
                }
            }
            return deleted
        }else{
            return true
        }
    }

    /**
     * Scan completion needs no handling, and deleteFile returns without waiting for it.
     */
    private fun onScanCompleted(path: String?, uri: Uri?) {}

    class ModifiedTimeComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int {
            //按照时间大小排序
            val time = o1!!.lastModified()
            // An older o1 sorts after o2, so the newest files come first; equal times compare equal.
            return o2!!.lastModified().compareTo(time)
        }
    }





}
