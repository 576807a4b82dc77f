/*
 * Configures the app-wide Glide image loader with debug-level logging and a disk cache in an IBOX
 * folder on external storage, adding no components beyond the defaults.
 */
package com.vallelia.dlmgr.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public class GlideCache extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.DEBUG);

        String cacheDirectoryPath = Environment.getExternalStorageDirectory().getPath() + "/IBOX";
        // 50 * 1024 * 1024 caps the disk cache at 52,428,800 bytes (50 MiB), with least recently
        // used entries dropped once it is full.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(cacheDirectoryPath, 50 * 1024 * 1024));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
