/*
 * Tests DlActivity's list over a download served by DlTestBase's server. Each test adds one
 * download and waits until part of it has arrived, then opens the list from the notification's
 * intent or from a plain intent. The first row's control button and long press are then exercised,
 * and the test checks the task state, the label, the Range header on resuming and the partial
 * file.
 */
package com.vallelia.dlmgr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.e.a.f.DownloadTask.State;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import api.download.API_DownloadMgr;

import com.vallelia.dlmgr.DlTestBase;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.bean.DownloadInfo;
import com.vallelia.dlmgr.manager.DownloadManager;
import com.vallelia.dlmgr.manager.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DlActivityTest extends DlTestBase {
    private DownloadManager mgr;
    private DownloadInfo info;
    private ListView list;

    /**
     * Waits for progress above 0, reached when the server has sent half of body and stalled on the
     * gate.
     */
    private void startDownload(Intent open) throws Exception {
        mgr = DownloadService.getDownloadManager(app);
        mgr.addNewDownload(url, "app", path("app.apk"), "com.example.none", "", true, null, API_DownloadMgr.DL_TYPE.OTHER);
        info = mgr.getDownloadInfo(0);
        waitFor(() -> info.getProgress() > 0);
        if (open == null) {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // With no intent given, the list opens with the intent saved in the notification whose
            // id is the task id.
            open = shadowOf(shadowOf(nm).getNotification((int) info.getId()).contentIntent).getSavedIntent();
        }
        list = Robolectric.buildActivity(DlActivity.class, open).setup().get().findViewById(R.id.ido_toolbox_dlmgr_list);
    }

    private View row() {
        // The list has no children until it is measured and laid out, so each call lays it out at
        // 480x800 first.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    private Button control() {
        return row().findViewById(R.id.ido_toolbox_dlmgr_item_control);
    }

    @Test
    public void notificationOpensTheListWhereControlPausesAndResumes() throws Exception {
        wifi(true);
        startDownload(null);
        assertEquals(1, list.getCount());
        assertEquals("暂停", control().getText());
        control().performClick();
        // Pausing ends as CANCELLED with paused-by-user set, and the control shows its resume
        // label.
        waitFor(() -> info.getState() == State.CANCELLED);
        assertTrue(info.isPausedByUser());
        assertEquals("继续", control().getText());

        // Releases the first request's stalled handler; the resumed request has a Range header, so
        // it is not held by the gate.
        gate.countDown();
        control().performClick();
        waitFor(() -> info.getState() == State.SUCCESS);
        // The second request must ask for bytes from a positive offset, i.e. resume from the
        // partial file.
        assertTrue(ranges.get(1), ranges.get(1).matches("bytes=[1-9][0-9]*-"));
        assertEquals("安装", control().getText());
    }

    @Test
    public void longPressOnUnfinishedTaskRemovesTaskAndFile() throws Exception {
        startDownload(new Intent(app, DlActivity.class));
        assertTrue(row().performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String left = ((TextView) dialog.findViewById(R.id.ido_toolbox_dlmgr_delete_warning)).getText().toString();
        // Expects the remaining size in MB with one decimal, e.g. 2,097,152 bytes left gives
        // "2.0M".
        assertTrue(left, left.contains(String.format("%.1fM", (body.length - info.getProgress()) / 1048576f)));
        // This button closes the dialog, removes the task and deletes the .tmp file.
        dialog.findViewById(R.id.ido_toolbox_dlmgr_delete_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, mgr.getDownloadInfoListCount());
        assertFalse(new File(path("app.apk.tmp")).exists());
    }

    @Test
    public void brokenDownloadIsNotRenamedAndItsControlMarksItFailed() throws Exception {
        // 4096 zero bytes are not a valid APK; half is set to match so the stall comes at 2048.
        body = new byte[4096];
        half = 2048;
        startDownload(new Intent(app, DlActivity.class));
        gate.countDown();
        // Waits on the handler's e() instead of info's state; the file then has all 4096 bytes,
        // yet info is not SUCCESS.
        waitFor(() -> info.getHandler().e() == State.SUCCESS);
        File tmp = new File(path("app.apk.tmp"));
        assertEquals(body.length, tmp.length());
        assertTrue(info.getState() != State.SUCCESS);

        // Clicking the control shows the damaged-file toast, marks the task FAILURE, deletes the
        // .tmp file and returns to the resume label.
        control().performClick();
        assertEquals("文件损坏", ShadowToast.getTextOfLatestToast());
        assertEquals(State.FAILURE, info.getState());
        assertFalse(tmp.exists());
        assertEquals("继续", control().getText());
    }
}
