package com.vallelia.dlmgr.common;

import android.os.Environment;

import java.io.File;

public class Constants {
    // JsonMgr's folder, beside GlideCache's "/IBOX" (a cache clear empties that one); it ends with a separator.
    public static final String DATADIR = Environment.getExternalStorageDirectory().getPath()
            + "/IBOX_data" + File.separator;
}
