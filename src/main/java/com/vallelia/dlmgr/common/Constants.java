package com.vallelia.dlmgr.common;

import android.os.Environment;

import java.io.File;

public class Constants {
    // JsonMgr's folder, beside GlideCache's "/IBOX"; it ends with a separator.
    public static final String DATADIR = Environment.getExternalStorageDirectory().getPath()
            + "/IBOX/data" + File.separator;
}
