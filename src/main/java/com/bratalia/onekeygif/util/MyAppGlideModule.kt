package com.bratalia.onekeygif.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Annotated so Glide's annotation processor generates the app's GlideApp entry point.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule()
