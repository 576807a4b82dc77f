/*
 * Binds itself as the download manager's UI context and fills the list through DlListAdapter. It
 * calls notifyDataSetChanged on each of six manager broadcasts (progress, start, finish, error,
 * cancel and delete) and again on every resume.
 */
package com.vallelia.dlmgr.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.manager.DownloadManager;
import com.vallelia.dlmgr.manager.DownloadService;

/**
 * The download list the download notifications open; rows are refreshed on the manager's
 * broadcasts.
 */
public class DlActivity extends Activity {
    private DlListAdapter mAdapter;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are not read; any of the registered actions simply redraws
            // every row.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_activity);
        DownloadService.getDownloadManager(this).bindUIContext(this);
        mAdapter = new DlListAdapter(this);
        ((ListView) findViewById(R.id.ido_toolbox_dlmgr_list)).setAdapter(mAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.DOWNLOAD_NOTIFCATION_RECEVIER);
        filter.addAction(DownloadManager.DOWNLOAD_FINISH_NOTIFCATION_RECEVIER);
        filter.addAction(DownloadManager.DOWNLOAD_ERROR_NOTIFCATION_RECEVIER);
        filter.addAction(DownloadManager.DOWNLOAD_CANCEL_NOTIFCATION_RECEVIER);
        filter.addAction(DownloadManager.DOWNLOAD_START_NOTIFCATION_RECEVIER);
        filter.addAction(DownloadManager.DOWNLOAD_DELETE_NOTIFCATION_RECEVIER);
        // Context.RECEIVER_NOT_EXPORTED exists from API 33; with it, broadcasts sent by other apps
        // do not reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate; a receiver left registered would keep a
        // destroyed activity reachable and leak it.
        unregisterReceiver(mReceiver);
        mAdapter.dismissCurrentDialog();
        super.onDestroy();
    }
}
