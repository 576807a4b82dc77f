/*
 * Tests DownloadManager through the process's one instance from
 * DownloadService.getDownloadManager, with DlTestBase supplying the url, served body, status,
 * gate, recorded ranges and helpers. The cases cover a download from start to success, no network,
 * an HTTP error, restoring saved tasks, and stopping on Wi-Fi loss then resuming. A second
 * DownloadManager(app) built afterwards reads back what the first saved, so stored state is
 * checked apart from in-memory state.
 */
package com.vallelia.dlmgr.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.e.a.f.DownloadTask.State;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;

import api.download.API_DownloadMgr;

import com.vallelia.dlmgr.DlTestBase;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.bean.DownloadInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DownloadManagerTest extends DlTestBase {

    /**
     * Adds one BANNER download for the shared url and returns the entry at index 0, which is the
     * new task only when the list was empty before.
     */
    private DownloadInfo add(DownloadManager mgr, String path) throws Exception {
        mgr.addNewDownload(url, "app", path, "com.example.none", "", true, null, API_DownloadMgr.DL_TYPE.BANNER);
        return mgr.getDownloadInfo(0);
    }

    @Test
    public void downloadShowsProgressThenRenamesValidApkAndSavesSuccess() throws Exception {
        DownloadManager mgr = DownloadService.getDownloadManager(app);
        String path = path("app.apk");
        DownloadInfo info = add(mgr, path);
        // The ready toast is read straight after addNewDownload returns.
        assertEquals(app.getString(R.string.dlg_ready_download), ShadowToast.getTextOfLatestToast());
        waitFor(() -> info.getProgress() > 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the task id cast to int, and its contentView is
        // inflated to reach the progress bar.
        ProgressBar bar = shadowOf(nm).getNotification((int) info.getId()).contentView.apply(app, null)
                .findViewById(R.id.progress);
        // The bar's maximum is the whole body length, and its progress equals the task's current
        // progress.
        assertEquals(body.length, bar.getMax());
        assertEquals(info.getProgress(), bar.getProgress());

        // Progress and the notification are checked before the gate is counted down, and success
        // is awaited only after it.
        gate.countDown();
        waitFor(() -> info.getState() == State.SUCCESS);
        assertEquals(path, info.getFileSavePath());
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
        // No path + ".tmp" file is left beside the finished file.
        assertFalse(new File(path + ".tmp").exists());
        // The next started activity carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // A fresh manager finds the task by name, so SUCCESS and the save path were stored.
        DownloadInfo saved = new DownloadManager(app).getDownloadInfoByName("app");
        assertEquals(State.SUCCESS, saved.getState());
        assertEquals(path, saved.getFileSavePath());
    }

    @Test
    public void noNetworkShowsMessageAndAddsNoTask() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the add shows the network error, leaves the list empty and
        // records no Range value.
        shadowOf(cm).setActiveNetworkInfo(null);
        DownloadManager mgr = DownloadService.getDownloadManager(app);
        mgr.addNewDownload(url, "app", path("app.apk"), "p", "", true, null, API_DownloadMgr.DL_TYPE.OTHER);
        assertEquals(app.getString(R.string.dlg_netwrok_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, mgr.getDownloadInfoListCount());
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void httpErrorFailsTheTaskWithAMessage() throws Exception {
        status = 404;
        DownloadManager mgr = DownloadService.getDownloadManager(app);
        DownloadInfo info = add(mgr, path("app.apk"));
        // The toast count is taken after the add, so the +1 counts only the message shown on
        // failure.
        int toasts = ShadowToast.shownToastCount();
        waitFor(() -> info.getState() == State.FAILURE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(State.FAILURE, new DownloadManager(app).getDownloadInfoByName("app").getState());
    }

    /**
     * Writes the bytes to name + ".apk.tmp" and saves a CANCELLED entry whose file length is
     * bytes.length; "good" gets the real body, "bad" zeros of the same length.
     */
    private DownloadInfo saved(DownloadManager mgr, String name, byte[] bytes) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setFileName(name);
        info.setPkg("com.example.none");
        info.setDownloadUrl(url + name);
        info.setFileSavePath(path(name + ".apk.tmp"));
        info.setFileLength(bytes.length);
        info.setState(State.CANCELLED);
        Files.write(new File(info.getFileSavePath()).toPath(), bytes);
        mgr.saveDownloadInfoChangedByManual(info);
        return info;
    }

    @Test
    public void newManagerRestoresFinishedFilesAsSuccessOrFailure() throws Exception {
        DownloadManager mgr = DownloadService.getDownloadManager(app);
        saved(mgr, "good", body);
        DownloadInfo bad = saved(mgr, "bad", new byte[body.length]);

        // The new manager marks the matching file SUCCESS and the zero-filled one FAILURE, deletes
        // the bad file, and stores FAILURE, as a third manager shows.
        DownloadManager next = new DownloadManager(app);
        assertEquals(2, next.getDownloadInfoListCount());
        assertEquals(State.SUCCESS, next.getDownloadInfoByName("good").getState());
        assertEquals(State.FAILURE, next.getDownloadInfoByName("bad").getState());
        // Restored tasks have no handler yet: their saved state answers.
        assertEquals(State.SUCCESS, next.checkDownloadState(path("good.apk.tmp")));
        assertFalse(new File(bad.getFileSavePath()).exists());
        assertEquals(State.FAILURE, new DownloadManager(app).getDownloadInfoByName("bad").getState());
    }

    @Test
    public void wifiLossStopsAllAndWifiBroadcastResumesFromThePartialFile() throws Exception {
        wifi(true);
        DownloadManager mgr = DownloadService.getDownloadManager(app);
        String path = path("app.apk");
        DownloadInfo info = add(mgr, path);
        waitFor(() -> info.getProgress() > 0);

        // The same intent is sent twice with its network extra replaced: Wi-Fi off cancels the
        // task with the toast, and Wi-Fi on resumes it.
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        app.sendBroadcast(change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi(false)));
        waitFor(() -> info.getState() == State.CANCELLED);
        assertEquals("当前无Wifi,已停止所有下载.", ShadowToast.getTextOfLatestToast());
        gate.countDown();

        app.sendBroadcast(change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi(true)));
        waitFor(() -> info.getState() == State.SUCCESS);
        // ranges.get(1) is the second request's Range value; an open range from a non-zero start
        // shows the resume began after the bytes already in the partial file.
        assertTrue(ranges.get(1), ranges.get(1).matches("bytes=[1-9][0-9]*-"));
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
    }
}
