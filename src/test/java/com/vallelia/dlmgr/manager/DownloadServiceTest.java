package com.vallelia.dlmgr.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import api.download.API_DownloadMgr;

import com.vallelia.dlmgr.DlTestBase;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.bean.DownloadInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class DownloadServiceTest extends DlTestBase {

    @Test
    public void notificationDeleteActionRemovesTheTask() throws Exception {
        DownloadManager mgr = DownloadService.getDownloadManager(app);
        String path = path("app.apk");
        mgr.addNewDownload(url, "app", path, "com.example.none", "", true, null, API_DownloadMgr.DL_TYPE.OTHER);
        DownloadInfo info = mgr.getDownloadInfo(0);
        waitFor(() -> info.getProgress() > 0);
        int id = (int) info.getId();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification(id).contentView.apply(app, null).findViewById(R.id.del_img).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        assertEquals(0, mgr.getDownloadInfoListCount());
        assertNull(shadowOf(nm).getNotification(id));
        gate.countDown();
        assertFalse(new File(path + ".tmp").exists());
        assertEquals(0, new DownloadManager(app).getDownloadInfoListCount());
    }
}
