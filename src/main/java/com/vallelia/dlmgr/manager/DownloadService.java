package com.vallelia.dlmgr.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the process's one DownloadManager. Started with the extras "isDelDowningFile" = true and
 * "id" (the notification's delete button) it removes that task.
 */
public class DownloadService extends Service {
    private static DownloadManager sDownloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (sDownloadManager == null) {
            sDownloadManager = new DownloadManager(context.getApplicationContext());
        }
        return sDownloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("isDelDowningFile", false)) {
            getDownloadManager(this).removeDownloadByDbId(intent.getIntExtra("id", -1));
        }
        return START_NOT_STICKY;
    }
}
