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


    private val refreshIntervalSeconds = 15  // 秒
    /**
     * Retries are spaced 3000 ms apart and give up after 15 × 1000 = 15000 ms.
     */
    val refreshIntervalMillis = 3000L  // 3000毫秒
    val refreshTimeoutMillis = refreshIntervalSeconds * 1000L  // 15000毫秒
    val maxRetryCount = 6
}
