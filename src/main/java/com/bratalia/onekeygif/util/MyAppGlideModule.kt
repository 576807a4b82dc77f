package com.bratalia.onekeygif.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Annotated so Glide's annotation processor generates the app's ImageLoader entry point.
 */
@GlideModule(glideName = "ImageLoader")
class MyAppGlideModule : AppGlideModule()
