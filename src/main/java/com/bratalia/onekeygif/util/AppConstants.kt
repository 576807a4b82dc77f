package com.bratalia.onekeygif.util

import android.Manifest

object AppConstants {

    /**
     * Same as storagePermissions plus phone-state access.
     */
    val storagePhonePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val refreshAction = "COM.REFRESH.GIF.LIST.ACTION"


    private val MAX_GIF_DURATION_SECONDS = 15  // 秒
    /**
     * The range bar keeps its thumbs at least 3000 ms apart, and a GIF spans at most
     * 15 × 1000 = 15000 ms.
     */
    val MIN_SEEK_INTERVAL_MS = 3000L  // 3000毫秒
    val MAX_GIF_DURATION_MS = MAX_GIF_DURATION_SECONDS * 1000L  // 15000毫秒
    val MAX_FRAME_COUNT = 6
}
