/*
 * Backs the download manager's list screen: each row shows one download, and taps or long presses
 * on a row start, pause, install or delete that download. The row count and the records come from
 * the shared DownloadManager that DownloadService hands out, read by row position. getView binds a
 * record to a recycled DlListItemLayout and attaches a DlMgrEventListener for that position. The
 * listener reads the record again when the event fires, changes its state through the manager and
 * calls notifyDataSetChanged so rows redraw. mDialog holds the single delete dialog that is open,
 * so the host screen can close it with dismissCurrentDialog.
 */
package com.vallelia.dlmgr.activity;

import a.c.a.ApkUtils;
import a.c.a.NetworkUtils;
import a.e.a.f.DownloadTask;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dotools.umlibrary.UMPostUtils;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.bean.DownloadInfo;
import com.vallelia.dlmgr.common.LogHelper;
import com.vallelia.dlmgr.manager.DownloadManager;
import com.vallelia.dlmgr.manager.DownloadService;
import com.vallelia.dlmgr.view.DlListItemLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DlListAdapter extends BaseAdapter {
    private Context mContext;
    private DownloadManager mDownloadManager;
    private LayoutInflater mLayoutInflater;
    private Dialog mDialog;
    private Glide mGlide;
    private RequestOptions glideOption;

    public DlListAdapter(Context context) {
        mContext = context;
        mDownloadManager = DownloadService.getDownloadManager(mContext);
        mLayoutInflater = LayoutInflater.from(mContext);
        // One set of image options is built here and passed to every row: centre-crop, cache on
        // disk at every level, keep the memory cache, and show the small app icon until the image
        // loads.
        glideOption = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.dlg_small_app_icon)
                .skipMemoryCache(false);
    }

    /**
     * Lets the host close a delete dialog left open, for example when the screen goes away; the
     * field is cleared so a second call does nothing.
     */
    public void dismissCurrentDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


    /**
     * Turns a byte count into megabytes with one decimal, e.g. 6,291,456 bytes / 1024 / 1024 =
     * 6.0, giving "6.0M".
     */
    private String getMStrbyByte(long currentSize) {
        return String.format("%.1fM", (float) (currentSize / 1024.0 / 1024.0));
    }

    @Override
    public int getCount() {
        // With no manager the list reports zero rows, so getView, which calls the manager without
        // a null check, is never reached.
        if (mDownloadManager != null) {
            return mDownloadManager.getDownloadInfoListCount();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        // Rows do not use this; getView fetches the record straight from the manager by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        // Recycles the old row view when the list offers one; the cast below needs dlg_list_item's
        // root to be a DlListItemLayout.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.dlg_list_item, viewGroup, false);
        } else {
            view = convertView;
        }

        DlListItemLayout dlListItemLayout = (DlListItemLayout) view;
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(position);
        dlListItemLayout.setDownloadInfo(downloadInfo, mContext,glideOption);
        // A new listener is set on every bind, so a recycled view always acts on the position it
        // now shows and not the one it showed before.
        dlListItemLayout.setEventListener(new DlMgrEventListener(position));
        return view;
    }

    /**
     * Keeps only the row position and looks the record up again on each event, so it acts on the
     * manager's current record.
     */
    class DlMgrEventListener implements DlListItemLayout.EventListener {
        private int position;

        public DlMgrEventListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onItemLongClick() {
            final DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(position);
            // Finished or cancelled downloads return false, so the long press is not consumed and
            // no delete dialog opens.
            if (downloadInfo.getState() == DownloadTask.State.SUCCESS || downloadInfo.getState() == DownloadTask.State.CANCELLED) {
                return false;
            }

            // The dialog goes into the shared field so dismissCurrentDialog can reach it; a later
            // long press replaces the reference.
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(R.layout.dlg_dialog);
            TextView deleteWarning = (TextView) mDialog.findViewById(R.id.ido_toolbox_dlmgr_delete_warning);
            Button deleteButton = (Button) mDialog.findViewById(R.id.ido_toolbox_dlmgr_delete_cancel);
            Button continueButton = (Button) mDialog.findViewById(R.id.ido_toolbox_dlmgr_delete_continue);
            // The warning shows the bytes still to fetch, e.g. a length of 10,485,760 and progress
            // of 4,194,304 leave 6,291,456, shown as "6.0M".
            deleteWarning.setText(mContext.getString(R.string.dlg_remove_download_task_alert, getMStrbyByte(downloadInfo.getFileLength() - downloadInfo.getProgress())));

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除任务
                    Map<String, String> map = new HashMap<>();
                    // Records a "dl_mgr_delete" analytics event with the package name before the
                    // manager removes the task.
                    map.put("pkg", downloadInfo.getPkg());
                    UMPostUtils.INSTANCE.onEventMap(mContext, "dl_mgr_delete", map);
                    mDownloadManager.removeDownloadSilent(downloadInfo);
                    mDialog.dismiss();
                }
            });

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });

            mDialog.show();
            return true;
        }

        @Override
        public void onControlClick() {
            final DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(position);
            File file = new File(downloadInfo.getFileSavePath());
            // A file already on disk at the expected byte length counts as complete whatever the
            // stored state says; the return below skips the state handling after it.
            if (file.exists() && file.length() == downloadInfo.getFileLength()) {
                if (ApkUtils.isApkFileValid(mContext, file.getAbsolutePath())) {
                    // The state is saved as SUCCESS before the installer opens, so the row redraws
                    // as finished.
                    downloadInfo.setState(DownloadTask.State.SUCCESS);
                    mDownloadManager.saveDownloadInfoChangedByManual(downloadInfo);
                    notifyDataSetChanged();
                    ApkUtils.installApk(mContext, file.getAbsolutePath());
                    statisticInstall(downloadInfo);
                } else {
                    // A full-length file that fails the APK check is deleted and the record reset
                    // to FAILURE, so the next tap downloads it again.
                    file.delete();
                    Toast.makeText(mContext, "文件损坏", Toast.LENGTH_SHORT).show();
                    setDownloadInfoFailure(downloadInfo);
                    notifyDataSetChanged();
                }
                return;
            }

            DownloadTask.State state = downloadInfo.getState();
            LogHelper.d("当前物料下载状态是" + state);
            // Queued tasks ignore taps.
            if (state == DownloadTask.State.WAITING) {
                return;
            }

            if (state == DownloadTask.State.STARTED || state == DownloadTask.State.LOADING) {
                // The paused-by-user flag is set before stopping, so this stop can be told apart
                // from one the user did not ask for.
                downloadInfo.setIsPausedByUser(true);
                mDownloadManager.stopDownloadSilent(downloadInfo);
            } else if (state == DownloadTask.State.SUCCESS) {

                // A SUCCESS record whose file has gone is reset to FAILURE and the user is told to
                // download it again.
                File apkFile = new File(downloadInfo.getFileSavePath());
                if (apkFile.exists()) {
                    ApkUtils.installApk(mContext, downloadInfo.getFileSavePath());
                    statisticInstall(downloadInfo);
                } else {
                    setDownloadInfoFailure(downloadInfo);
                    Toast.makeText(mContext, "文件丢失,请重新下载", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            } else if (state == DownloadTask.State.FAILURE
                    || state == DownloadTask.State.CANCELLED
                    || downloadInfo.getHandler() == null) {
                downloadInfo.setIsPausedByUser(false);
                // Both branches resume the same way; off Wi-Fi a toast also warns that mobile data
                // is being used.
                if (!NetworkUtils.isWifiConnected(mContext)) {
                    Toast.makeText(mContext, "正在通过数据流量下载.", Toast.LENGTH_SHORT).show();
                    mDownloadManager.resumeDownloadSilent(downloadInfo, null);
                } else {
                    mDownloadManager.resumeDownloadSilent(downloadInfo, null);
                }
            }
        }
    }


    /**
     * Resets progress to zero and clears the user-pause flag, then saves through the manager, so a
     * later tap takes the FAILURE branch and resumes.
     */
    private void setDownloadInfoFailure(DownloadInfo downloadInfo) {
        downloadInfo.setState(DownloadTask.State.FAILURE);
        downloadInfo.setProgress(0);
        downloadInfo.setIsPausedByUser(false);
        mDownloadManager.saveDownloadInfoChangedByManual(downloadInfo);
    }

    /**
     * Records a "dl_mgr_install" analytics event with the package name each time the installer is
     * opened.
     */
    private void statisticInstall(DownloadInfo downloadInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", downloadInfo.getPkg());
        UMPostUtils.INSTANCE.onEventMap(mContext, "dl_mgr_install", map);
    }
}
