package com.vallelia.dlmgr.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The download manager's stored settings. DownloadManager reads isMultiDownloadTask() when it
 * starts and again on the "DownloadPreference.ACTION_MULTI_DL_TASK_CONFIG_CHANGE" broadcast.
 */
public class DownloadPreference {
    private static final String PREF_NAME = "dlmgr_preference";
    private static final String KEY_MULTI_DL_TASK = "multi_dl_task";
    private static DownloadPreference sInstance;
    private final SharedPreferences mPrefs;

    private DownloadPreference(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DownloadPreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadPreference(context);
        }
        return sInstance;
    }

    /**
     * Whether several downloads may run at once; false (one at a time) until chosen.
     */
    public boolean isMultiDownloadTask() {
        return mPrefs.getBoolean(KEY_MULTI_DL_TASK, false);
    }
}
