package com.vallelia.dlmgr.common;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.bumptech.glide.c;
import com.bumptech.glide.d;
import com.bumptech.glide.j;
import com.bumptech.glide.p.a_2;

public class GlideCache extends a_2 {
    @Override
    public void applyOptions(Context context, d builder) {
        builder.a(3);

        // The directory is the external storage root plus "/IBOX", built anew on each call.
        String downloadDirectoryPath = Environment.getExternalStorageDirectory().getPath() + "/IBOX";
        // The size argument is 50 * 1024 * 1024 = 52,428,800 bytes.
        builder.a(new com.bumptech.glide.load.n.b0.d(downloadDirectoryPath, 50 * 1024 * 1024));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull c glide, @NonNull j registry) {
        super.registerComponents(context, glide, registry);
    }
}
