/*
 * Tracks APK downloads as an in-memory list of DownloadInfo records that is loaded from db when
 * the manager is built, and mirrors each record's progress into notifications, app-wide broadcasts
 * and analytics events. Each record holds a DownloadTask from mHttpUtils, wrapped in a
 * ManagerCallBack. On each task event the callback copies the task's state into the record, passes
 * the record to db.b and forwards the event to the caller's callback; loading and finish events
 * also post a Message to the handler, which builds the notifications. The constructor must
 * complete before any other call, because it loads the list, registers receivers and, through
 * initNotiView, sets mNotiManager and the API 26+ channel that every notification path reads.
 * Without Wi-Fi, resuming is gated by isDownloadNoWifi, which only the dialog shown through the
 * activity bound with bindUIContext can set.
 */
package com.vallelia.dlmgr.manager;

import a.e.a.a_2;
import a.e.a.d.b.f;
import a.e.a.d.c.e;
import a.e.a.e.c;
import a.e.a.f.DownloadTask;
import a.e.a.f.e.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.net.ConnectivityManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.download.API_DownloadMgr;

import com.dotools.umlibrary.UMPostUtils;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.activity.DlActivity;
import com.vallelia.dlmgr.bean.DownloadInfo;
import com.vallelia.dlmgr.common.LogHelper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManager {
    private Context mContext;
    /**
     * Action strings of the broadcasts sent through mContext.sendBroadcast; receivers match these
     * exact values, so editing one cuts off its listeners.
     */
    public static final String DOWNLOAD_CANCEL_NOTIFCATION_RECEVIER = "com.notifcation.action.cancel";
    public static final String DOWNLOAD_NOTIFCATION_RECEVIER = "com.notifcation.action.download";
    public static final String DOWNLOAD_DELETE_NOTIFCATION_RECEVIER = "com.notifcation.action.delete";
    public static final String DOWNLOAD_FINISH_NOTIFCATION_RECEVIER = "com.notifcation.action.finish";
    public static final String DOWNLOAD_START_NOTIFCATION_RECEVIER = "com.notifcation.action.start";
    public static final String DOWNLOAD_STOP_NOTIFCATION_RECEVIER = "com.notifcation.action.stop";
    public static final String DOWNLOAD_ERROR_NOTIFCATION_RECEVIER = "com.notifcation.action.error";
    /**
     * Message codes read by the handler's switch; only 1, 2 and 3 have cases there, so any other
     * what value does nothing.
     */
    public static final int DOWNLOAD_LOADING = 1;
    public static final int DOWNLOAD_FINISH = 2;
    public static final int DOWNLOAD_ERROR = 3;
    public static final int DOWNLOAD_CANCEL = 4;

    /**
     * Each send method replaces these fields with a new Intent, so they hold the most recently
     * sent broadcast of that kind.
     */
    Intent downBroadIntent;
    Intent stopBroadIntent;
    Intent errorbroadIntent;

    private NotificationManager mNotiManager;
    private Notification mNotification;
    /**
     * mCount and mCurrent give the max and current values of the progress bar in initNotiView and
     * showErrorNotifcation.
     */
    private long mCurrent;
    private long mCount;
    /**
     * Public and only read in this class: it is the toast text and the notification body for
     * DOWNLOAD_ERROR, so it must be set before that message is handled.
     */
    public String errorMsg = "";
    private RemoteViews remoteView;

    /**
     * Newest entries come first because addNewDownload inserts at index 0; the index-based
     * overloads of getDownloadInfo, resumeDownload, removeDownload and stopDownload rely on this
     * order.
     */
    private List<DownloadInfo> downloadInfoList;

    private NotificationCompat.Builder mBuilder;

    /**
     * resumeAllDownload skips a FAILURE record only when its retry count is greater than this, so
     * a count of 5 is still resumed and 6 is skipped.
     */
    private static final int MAX_AUTO_RETRY_TIMES = 5;

    public static DownloadTask<File> mHttpHandler;
    public static HashMap<String, DownloadTask<File>> mHttpHandlers = new HashMap<>();

    /**
     * Receives the parallel task count through a(int) in the constructor and in the preference
     * receiver, and builds every DownloadTask in this class.
     */
    private a.e.a.b_2 mHttpUtils;
    private a_2 db;
    /**
     * Read only when the count is handed to mHttpUtils, so a value set through
     * setMaxDownloadThread takes effect on the next preference-change broadcast and not at once.
     */
    private int maxDownloadThread = 3;
    public static String TAG = DownloadManager.class.getSimpleName();

    /**
     * Static and assigned only on API 26+ in initNotiView; every API 26+ notification path calls
     * getId() on it, so initNotiView has to run first.
     */
    private static NotificationChannel mNotificationChannel;
    private List<DownloadInfo> downloadNoFinishList;
    public Activity mActivity;
    /**
     * Consent to download without Wi-Fi, set only by the dialog's buttons; while it is true,
     * resumeAllDownload and guardWifiState no longer act on a missing Wi-Fi connection. It is not
     * stored, so each new manager starts at false.
     */
    private boolean isDownloadNoWifi = false;

    /**
     * Stores DownloadTask.State as an INTEGER column through value() and reads it back through
     * State.valueOf(int); the String overload looks the state up by enum constant name instead.
     */
    private class HttpHandlerStateConverter implements a.e.a.d.b.e<DownloadTask.State> {

        @Override
        public a.e.a.d.c.a_2 getColumnDbType() {
            return a.e.a.d.c.a_2.INTEGER;
        }

        @Override
        public Object fieldValue2ColumnValue(DownloadTask.State fieldValue) {
            return fieldValue.value();
        }

        @Override
        public DownloadTask.State getFieldValue(String fieldStringValue) {
            // A null column string becomes a null state rather than an exception; Enum.valueOf is
            // used otherwise.
            return fieldStringValue == null ? null : DownloadTask.State
                    .valueOf(fieldStringValue);
        }

        @Override
        public DownloadTask.State getFieldValue(Cursor cursor, int index) {
            // The inverse of fieldValue2ColumnValue: the stored int is mapped back through
            // State.valueOf(int).
            return DownloadTask.State.valueOf(cursor.getInt(index));
        }
    }

    public long refTime;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Overriding dispatchMessage sends every message straight to this switch; msg.obj must be
        // a DownloadInfo for the three handled codes.
        public void dispatchMessage(Message msg) {
            DownloadInfo info = (DownloadInfo) msg.obj;
            // Below API 26 one compat builder is reused by every notification, so it is created
            // here if it is still null; on API 26+ a fresh Notification.Builder is made for each
            // message instead.
            if (mBuilder == null && android.os.Build.VERSION.SDK_INT < 26) {
                mBuilder = new NotificationCompat.Builder(mContext);
            }
            switch (msg.what) {
                case DOWNLOAD_LOADING:
                    // A new RemoteViews is built for every progress update and replaces the shared
                    // field, which setRemovePendingIntent then wires.
                    remoteView = new RemoteViews(mContext.getPackageName(),
                            R.layout.dlg_custom_download_notification);
                    // The bar's max is the total length and its value the bytes received, both
                    // cast to int; for example 50,000,000 total and 12,500,000 current draws a
                    // quarter-filled bar.
                    remoteView.setProgressBar(R.id.progress, (int) info.getFileLength(),
                            (int) info.getProgress(), false);
                    remoteView.setViewVisibility(R.id.retry_btn, View.GONE);
                    remoteView.setTextViewText(R.id.title, info.getFileName() + " " + mContext.getString(R.string.dlg_downloading));
                    setRemovePendingIntent((int) info.getId());
                    // Request code 0 and flags 0 give all loading notifications one shared
                    // PendingIntent that opens DlActivity.
                    PendingIntent loadingPendingIntent = PendingIntent.getActivity(mContext, 0,
                            getDLMRActivityIntent(),
                            0);
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        Notification.Builder builder = new Notification.Builder(mContext, mNotificationChannel.getId())
                                .setAutoCancel(false)
                                .setCustomContentView(remoteView)
                                .setSmallIcon(R.drawable.dlg_down)
                                .setChannelId("download")
                                .setContentIntent(loadingPendingIntent);
                        mNotification = builder.build();
                    } else {
                        mBuilder.setAutoCancel(false);
                        mBuilder.setContent(remoteView);
                        mBuilder.setContentIntent(loadingPendingIntent);
                        mNotification = mBuilder.build();
                    }
                    // The record id, cast to int, is the notification id, so each download updates
                    // its own entry, and removeDownload cancels that same id.
                    mNotiManager.notify((int) info.getId(), mNotification);
                    break;
                // Shows a completed view, toasts and broadcasts the finish, then, if the file is
                // still on disk, posts again under the same id with a tap action that opens the
                // installer.
                case DOWNLOAD_FINISH:
                    remoteView = new RemoteViews(mContext.getPackageName(),
                            R.layout.dlg_custom_download_notification);
                    remoteView.setTextViewText(R.id.title, info.getFileName());
                    remoteView.setTextViewText(R.id.content_txt,
                            mContext.getString(R.string.dlg_ok_for_install));
                    // The bar is filled and then hidden, and the text line with the
                    // ready-to-install message is shown in its place.
                    remoteView.setProgressBar(R.id.progress, 100, 100, false);
                    remoteView.setViewVisibility(R.id.progress, View.GONE);
                    remoteView.setViewVisibility(R.id.content_txt, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.del_img, View.INVISIBLE);
                    remoteView.setViewVisibility(R.id.retry_btn, View.GONE);
                    // Using the record id as request code gives each finished download its own
                    // PendingIntent, unlike the shared one of the loading state.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, (int) info.getId(),
                            getDLMRActivityIntent(),
                            0);
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        Notification.Builder builder = new Notification.Builder(mContext, mNotificationChannel.getId())
                                .setAutoCancel(false)
                                .setCustomContentView(remoteView)
                                .setSmallIcon(R.drawable.dlg_down)
                                .setChannelId("download")
                                .setContentIntent(mPendingIntent);
                        mNotification = builder.build();
                    } else {
                        mBuilder.setAutoCancel(false);
                        mBuilder.setContent(remoteView);
                        mBuilder.setContentIntent(mPendingIntent);
                        mNotification = mBuilder.build();
                    }
                    // Plain assignment replaces every flag the builder set with FLAG_AUTO_CANCEL
                    // alone, so a tap dismisses this notification.
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotiManager.notify((int) info.getId(), mNotification);
                    Toast.makeText(mContext, R.string.dlg_ok_for_install, Toast.LENGTH_LONG).show();
                    sendFinishBroadcase(info.getFileName());
                    // After onSuccess this path has had its trailing ".tmp" removed, so it names
                    // the renamed APK.
                    String fileSavePath = info.getFileSavePath();
                    File file = new File(fileSavePath);
                    if (file.exists()) {
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                            downBroadIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The APK MIME type sends ACTION_VIEW to the package installer; the
                        // read-grant flag lets it open the content URI.
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The request code is the record id again, but the Intent differs from the
                        // DlActivity one above, so this is a separate PendingIntent;
                        // FLAG_UPDATE_CURRENT refreshes its data if one with the same key already
                        // exists.
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) info.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        if (android.os.Build.VERSION.SDK_INT >= 26) {
                            Notification.Builder builder = new Notification.Builder(mContext, mNotificationChannel.getId())
                                    .setAutoCancel(true)
                                    .setCustomContentView(remoteView)
                                    .setSmallIcon(R.drawable.dlg_down)
                                    .setChannelId("download")
                                    .setContentIntent(pendingIntent);
                            // Same notification id, so this replaces the notification posted a few
                            // lines earlier rather than adding a second one.
                            mNotiManager.notify((int) info.getId(), builder.build());
                        } else {
                            // Below API 26, mBuilder still holds the finished remoteView from
                            // above; only the tap action and auto-cancel change.
                            mBuilder.setContentIntent(pendingIntent);
                            mBuilder.setAutoCancel(true);
                            mNotiManager.notify((int) info.getId(), mBuilder.build());
                        }
                    }
                    break;
                // Sends the error broadcast and toast, then shows the notification with retry and
                // delete buttons; errorMsg supplies both texts.
                case DOWNLOAD_ERROR:
                    sendErrorDownBroadcase(info.getFileName());
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                    showErrorNotifcation(info);
                    break;
            }
        }
    };

    private Intent getDLMRActivityIntent() {
        return new Intent(mContext, DlActivity.class);
    }

    /**
     * Builds the failed-state view: the title gets a fixed suffix, the bar is hidden, errorMsg is
     * the body text, and the retry and delete buttons are visible. Unlike the other states it sets
     * no content intent, so tapping the body does nothing.
     */
    private void showErrorNotifcation(DownloadInfo info) {
        if (mBuilder == null && android.os.Build.VERSION.SDK_INT < 26) {
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        remoteView = new RemoteViews(mContext.getPackageName(),
                R.layout.dlg_custom_download_notification);
        remoteView.setProgressBar(R.id.progress, (int) mCount, (int) mCurrent, false);
        remoteView.setTextViewText(R.id.title, info.getFileName() + " 下载失败");
        remoteView.setViewVisibility(R.id.progress, View.GONE);
        remoteView.setViewVisibility(R.id.content_txt, View.VISIBLE);
        remoteView.setTextViewText(R.id.content_txt, errorMsg);
        remoteView.setViewVisibility(R.id.retry_btn, View.VISIBLE);
        remoteView.setViewVisibility(R.id.del_img, View.VISIBLE);
        setRemovePendingIntent((int) info.getId());
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder = new Notification.Builder(mContext, mNotificationChannel.getId())
                    .setCustomContentView(remoteView)
                    .setSmallIcon(R.drawable.dlg_down)
                    .setChannelId("download")
                    .setAutoCancel(false);
            mNotification = builder.build();
        } else {
            mBuilder.setAutoCancel(false);
            mBuilder.setContent(remoteView);
            mNotification = mBuilder.build();
        }
        mNotiManager.notify((int) info.getId(), mNotification);
    }

    /**
     * Must run after remoteView is assigned, since it attaches the delete action to whichever
     * RemoteViews the field holds. The service Intent carries isDelDowningFile=true and the id,
     * and the id is also the request code, so each download's delete button gets its own
     * PendingIntent. On an exception the trace is printed and the button has no action.
     */
    private void setRemovePendingIntent(int id) {
        try {
            Intent intent = new Intent(mContext, DownloadService.class);
            intent.putExtra("isDelDowningFile", true);
            intent.putExtra("id", id);
            PendingIntent pendingIntentdel = PendingIntent.getService(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.del_img, pendingIntentdel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when Wi-Fi is down, consent has not been given and some record is WAITING, STARTED
     * or LOADING: it then stops everything and returns true. With a live bound activity,
     * resumeAllDownload meets the same missing Wi-Fi and opens the consent dialog; with none, a
     * toast is shown. It returns false in every other case.
     */
    private boolean guardWifiState() {
        if (!a.c.a.NetworkUtils.isWifiConnected(mContext.getApplicationContext())) {
            if (!isDownloadNoWifi) {
                if (isDownloading()) {
                    try {
                        stopAllDownload();
                        if (mUIContextRef.get() == null) {
                            Toast.makeText(mContext, "当前无Wifi,已停止所有下载.", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            resumeAllDownload();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // True once the stop has been attempted, even if stopAllDownload threw and the
                    // exception was only printed.
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Gets the NotificationManager and builds the template notification whose tap opens the app's
     * launch intent. On API 26+ it also creates the "download" channel with high importance and no
     * lights, sound or vibration. The handler reads mNotiManager and the channel, so this must run
     * before the first handled message.
     */
    public void initNotiView() {
        remoteView = new RemoteViews(mContext.getPackageName(),
                R.layout.dlg_custom_download_notification);
        remoteView.setProgressBar(R.id.progress, (int) mCount, (int) mCurrent, false);
        remoteView.setViewVisibility(R.id.del_img, View.VISIBLE);
        remoteView.setViewVisibility(R.id.retry_btn, View.GONE);
        remoteView.setViewVisibility(R.id.progress, View.VISIBLE);
        remoteView.setViewVisibility(R.id.content_txt, View.GONE);
        remoteView.setTextViewText(R.id.title, mContext.getString(R.string.dlg_downloading));
        mNotiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0,
                a.c.a.ApkUtils.getLaunchIntent(mContext),
                0);
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationChannel = new NotificationChannel("download", a.c.a.ApkUtils.getAppLabel(mContext),
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.enableLights(false);
            mNotificationChannel.setSound(null, null);
            mNotificationChannel.enableVibration(false);
            // Creating a channel whose id already exists only updates its name and description, so
            // building a second manager does not duplicate the channel.
            mNotiManager.createNotificationChannel(mNotificationChannel);
            Notification.Builder builder = new Notification.Builder(mContext, mNotificationChannel.getId())
                    .setAutoCancel(false)
                    .setSmallIcon(R.drawable.dlg_down)
                    .setCustomContentView(remoteView)
                    .setContentIntent(mPendingIntent)
                    .setChannelId("download")
                    .setTicker("");
            mNotification = builder.build();
        } else {
            mBuilder = new NotificationCompat.Builder(mContext)
                    .setAutoCancel(false)
                    .setContent(remoteView)
                    .setContentIntent(mPendingIntent)
                    .setSmallIcon(R.drawable.dlg_down);
            mNotification = mBuilder.build();
        }
    }

    public DownloadManager(Context context) {
        // The state converter is passed to f.a first, before db is created or queried.
        f.a(DownloadTask.State.class, new HttpHandlerStateConverter());
        mContext = context;
        db = a_2.a(mContext);
        mHttpUtils = new a.e.a.b_2();
        // Three parallel tasks when the multi-task preference is on, otherwise one.
        mHttpUtils.a((DownloadPreference.getInstance(context).isMultiDownloadTask()) ? maxDownloadThread : 1);

        try {
            e selector = e.a(DownloadInfo.class);
            selector.a("state");
            downloadInfoList = db.a(selector);
            // db.a may return null here, and later code iterates the list without null checks, so
            // an empty list stands in.
            if (downloadInfoList == null) {
                downloadInfoList = new ArrayList<>();
            }
            // Reconciles records with the disk: a record that is not SUCCESS but whose file exists
            // with exactly the recorded length, for example 1,048,576 bytes on disk and fileLength
            // 1,048,576, is treated as complete. A file of 1,000,000 bytes against the same record
            // is left alone.
            for (int i = 0; i < downloadInfoList.size(); i++) {
                File tempFile = new File(downloadInfoList.get(i).getFileSavePath());

                if (downloadInfoList.get(i).getState() != DownloadTask.State.SUCCESS
                        && tempFile.exists()
                        && tempFile.length() == downloadInfoList.get(i).getFileLength()) {

                    // A complete file that parses as an APK is marked SUCCESS, announced and
                    // offered for install; one that doesn't parse is deleted and its record set to
                    // FAILURE.
                    if (a.c.a.ApkUtils.isApkFileValid(mContext, tempFile.getAbsolutePath())) {
                        downloadInfoList.get(i).setState(DownloadTask.State.SUCCESS);
                        sendFinishBroadcase(downloadInfoList.get(i).getFileName());
                        a.c.a.ApkUtils.installApk(mContext,tempFile.getAbsolutePath());
                    } else {
                        // 文件解析失败
                        tempFile.delete();
                        downloadInfoList.get(i).setState(DownloadTask.State.FAILURE);
                    }
                    // Only records whose state changed in this loop are passed to db.b.
                    db.b(downloadInfoList.get(i));
                }
            }
        } catch (a.e.a.e.b_2 ex) {
            LogHelper.e("", ex.toString());
        }
        // Receivers are registered after the list exists because both of them act on it; installed
        // apps are pruned before the notification template is built.
        registerPreferenceBC();
        registerNetChangeBC();
        checkAndRemoveInstalledRecord();
        initNotiView();
    }

    /**
     * Reacts to connectivity changes on Wi-Fi only: an unmetered Wi-Fi connect resumes everything
     * silently, and a Wi-Fi disconnect runs guardWifiState. Events for other network types are
     * ignored.
     */
    private void registerNetChangeBC() {
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Reads the network info carried in the broadcast extras; if there is none, the
                // event is dropped.
                NetworkInfo info = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(
                        connectivityManager, intent);
                if (info == null) {
                    return;
                }

                if (info.getType() == ConnectivityManager.TYPE_WIFI
                        && info.isConnected()) {

                    // Metered Wi-Fi, for example a phone hotspot, does not trigger the automatic
                    // resume.
                    if (!ConnectivityManagerCompat
                            .isActiveNetworkMetered(connectivityManager)) {

                        resumeAllDownloadSilent();
                    }

                } else if (info.getType() == ConnectivityManager.TYPE_WIFI
                        && info.getState() == NetworkInfo.State.DISCONNECTED) {
                    guardWifiState();
                }
            }
        }, filter);
    }

    /**
     * 多任务下载设置变化时更新同时下载的线程数
     */
    private void registerPreferenceBC() {
        // Registered on LocalBroadcastManager, so only in-process senders that use the same
        // manager and this exact action string reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DownloadPreference.ACTION_MULTI_DL_TASK_CONFIG_CHANGE");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Recomputes from the current maxDownloadThread, which is where a value from
                // setMaxDownloadThread is first applied.
                mHttpUtils
                        .a(DownloadPreference.getInstance(mContext)
                                .isMultiDownloadTask() ? maxDownloadThread : 1);
            }
        }, filter);
    }

    /**
     * Sends the delete action with no extras.
     */
    private void sendDelDownBroadcase(String name) {
        stopBroadIntent = new Intent(DOWNLOAD_DELETE_NOTIFCATION_RECEVIER);
        mContext.sendBroadcast(stopBroadIntent);
    }

    /**
     * The size extras are fixed at 100 and 100, so a receiver that reads them as a ratio sees the
     * download as complete; the keys match the loading broadcast.
     */
    private void sendFinishBroadcase(String name) {
        downBroadIntent = new Intent(DOWNLOAD_FINISH_NOTIFCATION_RECEVIER);
        downBroadIntent.putExtra("apkName", name);
        downBroadIntent.putExtra("fileSize", 100L);
        downBroadIntent.putExtra("downLoadFileSize", 100L);
        mContext.sendBroadcast(downBroadIntent);
    }

    /**
     * Carries the file name under the key "name", unlike the "apkName" key of the loading and
     * finish broadcasts.
     */
    private void sendErrorDownBroadcase(String name) {
        errorbroadIntent = new Intent(DOWNLOAD_ERROR_NOTIFCATION_RECEVIER);
        errorbroadIntent.putExtra("name", name);
        mContext.sendBroadcast(errorbroadIntent);
    }

    /**
     * Real byte counts: fileSize is the total and downLoadFileSize is the amount received so far,
     * under the same keys as the finish broadcast.
     */
    private void sendLoadingBroadcase(DownloadInfo info) {
        downBroadIntent = new Intent(DOWNLOAD_NOTIFCATION_RECEVIER);
        downBroadIntent.putExtra("apkName", info.getFileName());
        downBroadIntent.putExtra("fileSize", info.getFileLength());
        downBroadIntent.putExtra("downLoadFileSize", info.getProgress());
        mContext.sendBroadcast(downBroadIntent);
    }

    /**
     * Indexes the newest-first list; returns null only when the list is empty or null, and an
     * out-of-range index throws.
     */
    public DownloadInfo getDownloadInfo(int i) {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            return downloadInfoList.get(i);
        }
        return null;
    }

    /**
     * Scans from the end, which holds the oldest entries, so with duplicate names the oldest
     * record wins; fileName must not be null.
     */
    public DownloadInfo getDownloadInfoByName(String fileName) {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            for (int i = downloadInfoList.size() - 1; i >= 0; i--) {
                String infoFileName = downloadInfoList.get(i).getFileName();
                if (fileName.equals(infoFileName)) {
                    return downloadInfoList.get(i);
                }
            }
        }
        return null;
    }

    public int getDownloadInfoListCount() {
        return downloadInfoList.size();
    }

    /**
     * Queries db rather than the in-memory list, comparing the stored integer state with 5; if the
     * query throws, the previous result, or an empty list, is counted.
     */
    public int getDownloadNoFinishCount() {
        try {
            e selector = e.a(DownloadInfo.class);
            selector.a("state", "<", 5);
            downloadNoFinishList = db.a(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (downloadNoFinishList == null) {
            downloadNoFinishList = new ArrayList<DownloadInfo>();
        }
        return downloadNoFinishList.size();
    }

    /**
     * Copies each live task's state into its record, then passes the whole list to db.a; a record
     * without a task keeps its stored state.
     */
    public void backupDownloadInfoList() throws a.e.a.e.b_2 {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            DownloadTask<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.e());
            }
        }
        db.a(downloadInfoList);
    }

    /**
     * Reads each record's stored state, not the task's live state; an empty list gives false.
     */
    public boolean isDownloading() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            if (downloadInfo.getState() == DownloadTask.State.WAITING
                    || downloadInfo.getState() == DownloadTask.State.STARTED
                    || downloadInfo.getState() == DownloadTask.State.LOADING) {
                return true;
            }
        }
        return false;
    }

    /**
     * 任务加到List中, 并直接用内存中的handler开始下载(如果在执行此方法前调用了stopAllDownload,
     * 任务将马上被启动, 并忽略Download管理中设置的开始/关闭状态)
     *
     * @param url
     * @param path       比如：/mnt/sdcard/download/dd.apk
     * @param autoResume 出错重试
     * @throws a.e.a.e.b_2
     */
    public void addNewDownload(final String url, final String fileName,
                               String path, String pkg, String icon, final boolean autoResume,
                               d<File> httpFinishCallBack,
                               API_DownloadMgr.DL_TYPE dl_type
    ) throws a.e.a.e.b_2 {
        // Delegates with canCancel true, so calling this again for a LOADING download stops it.
        addNewDownload(url, fileName, path, pkg, icon, autoResume,
                httpFinishCallBack, true, dl_type);
    }

    /**
     * Sits between a DownloadTask and the caller's callback. On each event it syncs the record's
     * state from the task's e(), passes the record to db.b and forwards to baseCallBack when one
     * is set; db errors are logged and do not stop the forwarding.
     */
    public class ManagerCallBack extends d<File> {
        private d<File> baseCallBack;
        private DownloadInfo downloadInfo;

        public void setBaseCallBack(d<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        public d<File> getBaseCallBack() {
            return baseCallBack;
        }

        /**
         * Private, so only DownloadManager can create it, each time tied to one record.
         */
        private ManagerCallBack(DownloadInfo downloadInfo,
                                d<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
            this.downloadInfo = downloadInfo;
        }

        /**
         * Sends the start analytics event after forwarding, so it fires even when the caller gave
         * no callback.
         */
        @Override
        public void onStart() {
            LogHelper.d(downloadInfo.getPkg() + " onStart");
            DownloadTask<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.e());
            }
            try {
                db.b(downloadInfo);
            } catch (a.e.a.e.b_2 e) {
                LogHelper.e(e.getMessage(), e.toString());
            }
            if (baseCallBack != null)
                baseCallBack.onStart();
            // downStart统计
            downStartStatistic(downloadInfo);
        }

        @Override
        public void onCancelled() {
            DownloadTask<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.e());
            }
            try {
                db.b(downloadInfo);
            } catch (a.e.a.e.b_2 e) {
                LogHelper.e(e.getMessage(), e.toString());

            }
            if (baseCallBack != null)
                baseCallBack.onCancelled();
        }

        /**
         * Stores the new total and current counts before broadcasting and saving, so listeners and
         * db see the same numbers. The posted Message carries the live record object, so the
         * handler draws whatever values it holds when the message runs, which can be newer than
         * these.
         */
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            DownloadTask<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.e());
            }
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);

            sendLoadingBroadcase(downloadInfo);
            try {
                db.b(downloadInfo);
            } catch (a.e.a.e.b_2 e) {
                LogHelper.e(e.getMessage(), e.toString());

            }
            if (baseCallBack != null)
                baseCallBack.onLoading(total, current, isUploading);
            Message msg = new Message();
            msg.what = DOWNLOAD_LOADING;
            msg.obj = downloadInfo;
            DownloadManager.this.handler.sendMessage(msg);
        }

        /**
         * Does nothing at all when the file is missing. A valid APK has its trailing ".tmp"
         * stripped, for example dd.apk.tmp becomes dd.apk, is marked SUCCESS and saved, the event
         * is forwarded, install starts and DOWNLOAD_FINISH is posted. An invalid one is only
         * marked FAILURE and saved, with no forwarding and no message.
         */
        @Override
        public void onSuccess(a.e.a.f.d<File> responseInfo) {
            LogHelper.d("下载成功" + downloadInfo.getFileLength() + "progress=" + downloadInfo.getProgress());
            File f = new File(downloadInfo.getFileSavePath());

            if (f.exists()) {
                if (a.c.a.ApkUtils.isApkFileValid(mContext, f.getAbsolutePath())){
                    // The "$" anchors the match, so only a final ".tmp" is removed and a ".tmp"
                    // elsewhere in the path is kept.
                    String newfilename = downloadInfo.getFileSavePath().replaceAll("\\.tmp$", "");
                    f.renameTo(new File(newfilename));
                    downloadInfo.setFileSavePath(newfilename);
                    LogHelper.d(downloadInfo.getPkg() + " onSuccess");
                    downloadInfo.setState(DownloadTask.State.SUCCESS);
                    try {
                        db.b(downloadInfo);
                    } catch (a.e.a.e.b_2 e) {
                        e.printStackTrace();
                    }

                    if (baseCallBack != null)
                        baseCallBack.onSuccess(responseInfo);
                    // downFinish统计
                    downFinishStatistic(downloadInfo);
                    // The package name is read from the renamed path set just above; when it can
                    // be read, it is passed to a.c.a.d.
                    String pkgName = a.c.a.ApkUtils.getApkPackageName(mContext, downloadInfo.getFileSavePath());
                    if (pkgName != null) {
                        a.c.a.d.a(mContext).a(pkgName);
                    }
                    try {
                        // mActivity is public and set from outside; when it is set, the installer
                        // starts from that activity, otherwise from mContext.
                        if (mActivity != null) {
                            a.c.a.ApkUtils.installApk(mActivity, downloadInfo.getFileSavePath());
                        } else {
                            a.c.a.ApkUtils.installApk(mContext, downloadInfo.getFileSavePath());
                        }
                        // 安装窗口统计
                        downInstallWindowStatistic(downloadInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Message msg = new Message();
                    msg.what = DOWNLOAD_FINISH;
                    msg.obj = downloadInfo;
                    handler.sendMessage(msg);
                } else {
                    downloadInfo.setState(DownloadTask.State.FAILURE);
                    try {
                        db.b(downloadInfo);
                    } catch (a.e.a.e.b_2 e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Shows msg as a toast, then syncs and saves the record the same way as the other events
         * before forwarding.
         */
        @Override
        public void onFailure(c error, String msg) {
            LogHelper.d(downloadInfo.getPkg() + " onFailure");
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            DownloadTask<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.e());
            }
            try {
                db.b(downloadInfo);
            } catch (a.e.a.e.b_2 e) {
                LogHelper.e(e.getMessage(), e.toString());

            }
            if (baseCallBack != null)
                baseCallBack.onFailure(error, msg);
        }

        /**
         * User tags live only in baseCallBack: without one the getter returns null and the setter
         * does nothing.
         */
        @Override
        public Object getUserTag() {
            if (baseCallBack == null)
                return null;
            return baseCallBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (baseCallBack == null)
                return;
            baseCallBack.setUserTag(userTag);
        }
    }

    /**
     * Only stores the value; see the preference receiver for when it is applied.
     */
    public void setMaxDownloadThread(int maxDownloadThread) {
        this.maxDownloadThread = maxDownloadThread;
    }

    public int getMaxDownloadThread() {
        return maxDownloadThread;
    }

    /**
     * 自动重试出错的任务, 恢复之前停止的任务
     *
     * @throws Exception
     */
    public void resumeAllDownload() throws Exception {
        if (!a.c.a.NetworkUtils.isWifiConnected(mContext) && !isDownloadNoWifi) {
            dialogDownloadNoWifi(new NoWifiDalogiLinstener() {
                @Override
                public void sure() {
                    try {
                        resumeAllDownload();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }

        // The size is read once; resumeDownload never adds or removes entries, so the bound stays
        // valid.
        int count = downloadInfoList.size();
        for (int i = 0; i < count; i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            if (downloadInfo.getState() == DownloadTask.State.FAILURE
                    && downloadInfo.getRetryTimes() > MAX_AUTO_RETRY_TIMES) {
                // The retry limit applies only to FAILURE: a CANCELLED record with a retry count
                // of 6 is still resumed.
                continue;

            } else if (downloadInfo.isPausedByUser())
                continue;
            resumeDownload(downloadInfo, null);
        }
        db.a(downloadInfoList);
    }

    /**
     * Index into the newest-first list; out-of-range indexes throw.
     */
    public void resumeDownload(final int index, final d<File> callback)
            throws a.e.a.e.b_2 {
        resumeDownload(downloadInfoList.get(index), callback);
    }

    /**
     * SUCCESS records are left alone. A WAITING, CANCELLED or FAILURE record, or any record
     * without a task, gets a fresh DownloadTask after d() is called on the old one, then has its
     * state synced, is passed to db.b and announced. A STARTED or LOADING record that has a task
     * is left unchanged.
     */
    public void resumeDownload(final DownloadInfo downloadInfo,
                               final d<File> callback) throws a.e.a.e.b_2 {
        if (downloadInfo.getState() == DownloadTask.State.SUCCESS) {
            return;
        }
        if (downloadInfo.getState() == DownloadTask.State.WAITING
                || downloadInfo.getState() == DownloadTask.State.CANCELLED
                || downloadInfo.getState() == DownloadTask.State.FAILURE
                || downloadInfo.getHandler() == null) {
            if (downloadInfo.getHandler() != null) {
                downloadInfo.getHandler().d();
            }
            // Uses the saved path, which still ends in ".tmp", together with the record's own
            // autoResume flag.
            DownloadTask<File> handler = mHttpUtils.a(downloadInfo.getDownloadUrl(),
                    downloadInfo.getFileSavePath(), downloadInfo.isAutoResume(),
                    new ManagerCallBack(downloadInfo, callback));
            downloadInfo.setHandler(handler);
            downloadInfo.setState(handler.e());
            db.b(downloadInfo);
            sendStartBroadcast();
        }
    }

    private void sendStartBroadcast() {
        Intent intent = new Intent(DOWNLOAD_START_NOTIFCATION_RECEVIER);
        mContext.sendBroadcast(intent);
    }

    /**
     * Every exception, including those from the Wi-Fi dialog path, is printed and swallowed.
     */
    public void resumeAllDownloadSilent() {
        try {
            resumeAllDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeDownloadSilent(final DownloadInfo downloadInfo,
                                     final d<File> callback) {
        try {
            resumeDownload(downloadInfo, callback);
        } catch (a.e.a.e.b_2 e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the id cast to int, the same value used as the notification id and as the "id"
     * extra of the delete PendingIntent. The break stops the loop right after the removal, which
     * has shifted the list.
     */
    public void removeDownloadByDbId(int downloadInfoId){
        for (int i = 0; i < downloadInfoList.size(); i++) {
            if ((int) (downloadInfoList.get(i).getId()) == downloadInfoId) {
                removeDownloadSilent(downloadInfoList.get(i));
                break;
            }
        }
    }

    public void removeDownloadSilent(DownloadInfo downloadInfo) {
        try {
            removeDownload(downloadInfo);
        } catch (a.e.a.e.b_2 e) {
            e.printStackTrace();
        }
    }

    /**
     * Index into the newest-first list; out-of-range indexes throw.
     */
    public void removeDownload(final int index) throws a.e.a.e.b_2 {
        removeDownload(downloadInfoList.get(index));
    }

    /**
     * d() is called only on a task whose a() is false. The file is deleted and the record leaves
     * the list before db.a runs, so if db.a throws, the in-memory record and the file are already
     * gone, and the notification and broadcast are skipped.
     */
    public void removeDownload(DownloadInfo downloadInfo) throws a.e.a.e.b_2 {
        DownloadTask<File> handler = downloadInfo.getHandler();
        if (handler != null && !handler.a()) {
            handler.d();
        }
        new File(downloadInfo.getFileSavePath()).delete();
        downloadInfoList.remove(downloadInfo);
        db.a(downloadInfo);
        mNotiManager.cancel((int) downloadInfo.getId());
        sendDelDownBroadcase(downloadInfo.getFileName());
    }

    public void stopDownloadSilent(DownloadInfo downloadInfo) {
        try {
            stopDownload(downloadInfo);
        } catch (a.e.a.e.b_2 e) {
            e.printStackTrace();
        }
    }

    public void stopDownload(int index) throws a.e.a.e.b_2 {
        stopDownload(downloadInfoList.get(index));
    }

    /**
     * The state ends as CANCELLED on both branches; the only difference is whether d() is called
     * on a task whose a() is false. The record then goes to db.b and the cancel broadcast is sent.
     */
    public void stopDownload(DownloadInfo downloadInfo) throws a.e.a.e.b_2 {
        DownloadTask<File> handler = downloadInfo.getHandler();
        if (handler != null && !handler.a()) {
            handler.d();
            downloadInfo.setState(DownloadTask.State.CANCELLED);
        } else {
            downloadInfo.setState(DownloadTask.State.CANCELLED);
        }
        db.b(downloadInfo);
        sendStopBroadcase();
    }

    private void sendStopBroadcase() {
        Intent intent = new Intent(DOWNLOAD_CANCEL_NOTIFCATION_RECEVIER);
        mContext.sendBroadcast(intent);
    }

    public void stopAllDownloadSilent() {
        try {
            stopAllDownload();
        } catch (a.e.a.e.b_2 e) {
            e.printStackTrace();
        }
    }

    /**
     * stop all downloading tasks
     *
     * @throws a.e.a.e.b_2
     */
    public void stopAllDownload() throws a.e.a.e.b_2 {
        // Records without a task, or whose task's a() is true, are set to CANCELLED here; the rest
        // only get d() called and keep their current state field. The whole list is then passed to
        // db.a.
        for (DownloadInfo downloadInfo : downloadInfoList) {
            DownloadTask<File> httpHandler = downloadInfo.getHandler();
            if (httpHandler == null || httpHandler.a()) {
                downloadInfo.setState(DownloadTask.State.CANCELLED);
            } else {
                httpHandler.d();
            }
        }
        db.a(downloadInfoList);
    }

    /**
     * A SoftReference, so this field alone does not keep the activity from being collected; it
     * starts with a null referent.
     */
    private SoftReference<Activity> mUIContextRef = new SoftReference<Activity>(
            null);

    /**
     * Binds only when nothing is held or the referent has been cleared, so a later activity does
     * not replace one that is still referenced.
     */
    public void bindUIContext(Activity activity) {
        if (mUIContextRef == null || mUIContextRef.get() == null) {
            mUIContextRef = new SoftReference<Activity>(activity);
        }
    }

    /**
     * Returns the first match in newest-first order; each record's URL must be non-null.
     */
    public DownloadInfo findDownloadInfoByUrl(final String url) {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            if (downloadInfo.getDownloadUrl().equals(url)) {
                return downloadInfo;
            }
        }
        return null;
    }

    /**
     * Records without a package are skipped, and the first match in newest-first order is
     * returned.
     */
    public DownloadInfo findDownloadInfoByPackageName(final String pkgName) {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            String infoPkg = downloadInfo.getPkg();
            if (null != infoPkg && infoPkg.equals(pkgName)) {
                return downloadInfo;
            }
        }
        return null;
    }

    /**
     * 检测是否已经安装，移除已安装应用的下载记录
     */
    public boolean checkAndRemoveInstalledRecord() {
        boolean hasRemoved = false;
        for (int i = 0; i < downloadInfoList.size(); i++) {
            String infoPkg = downloadInfoList.get(i).getPkg();
            if (a.c.a.ApkUtils.isAppInstalled(mContext, infoPkg)) {
                DownloadInfo info = downloadInfoList.get(i);
                try {
                    db.a(info);
                } catch (a.e.a.e.b_2 e) {
                    e.printStackTrace();
                }
                downloadInfoList.remove(i);
                hasRemoved = true;
                i--;
            }
        }
        return hasRemoved;
    }

    /**
     * Needs a bound activity that is neither collected nor finishing; otherwise it returns without
     * calling the listener. Confirm sets consent and calls sure(); cancel clears consent and sends
     * the cancel broadcast.
     */
    public void dialogDownloadNoWifi(final NoWifiDalogiLinstener listener) {
        Activity aCtx = mUIContextRef.get();
        if (aCtx == null || aCtx.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(aCtx);
        builder.setMessage("当前非Wifi环境，继续下载将产生流量消耗，确定继续下载？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isDownloadNoWifi = true;
                listener.sure();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isDownloadNoWifi = false;
                sendStopBroadcase();
            }
        });
        builder.create().show();
    }

    /**
     * Called only from the confirm button, after consent has been set.
     */
    interface NoWifiDalogiLinstener {
        void sure();
    }

    /**
     * Prefers the task's live state and falls back to the stored one. The path has to include the
     * ".tmp" suffix while the download is unfinished; null means no match or an empty path.
     */
    public DownloadTask.State checkDownloadState(String filepath) {
        if (downloadInfoList != null && !TextUtils.isEmpty(filepath)) {
            for (DownloadInfo info : downloadInfoList) {
                if (filepath.equals(info.getFileSavePath()))
                    return info.getHandler() != null ? info.getHandler().e() : info.getState();
            }
        }
        return null;
    }

    /**
     * Exact path match. addNewDownload passes the path with ".tmp", so once a finished file has
     * been renamed its record no longer matches.
     */
    public DownloadInfo checkDownloadIng(String filePath) {
        if (downloadInfoList != null && !TextUtils.isEmpty(filePath)) {
            for (DownloadInfo info : downloadInfoList) {
                if (filePath.equals(info.getFileSavePath())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty list; url must not be null, since equals is called on it.
     */
    public DownloadInfo getDownloadInfo(String url) {
        if (downloadInfoList == null || downloadInfoList.size() <= 0) {
            return null;
        }
        for (DownloadInfo info : downloadInfoList) {
            if (url.equals(info.getDownloadUrl())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Passes an externally edited record to db.b; errors are printed and swallowed.
     */
    public void saveDownloadInfoChangedByManual(DownloadInfo downloadInfo) {
        try {
            db.b(downloadInfo);
        } catch (a.e.a.e.b_2 e) {
            e.printStackTrace();
        }
    }

    public void addNewDownload(final String url, final String fileName, String path,
                               String pkg, final String icon, final boolean autoResume, final d<File> callBack,
                               boolean canCancel, final API_DownloadMgr.DL_TYPE dl_type) throws a.e.a.e.b_2 {

        // Without any network connection it shows a toast and returns before touching the list.
        if (!a.c.a.NetworkUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, R.string.dlg_netwrok_error, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // All in-progress files get a ".tmp" suffix, for example /mnt/sdcard/download/dd.apk
            // becomes /mnt/sdcard/download/dd.apk.tmp, and onSuccess removes it.
            path += ".tmp";
            DownloadInfo downloadInfo = checkDownloadIng(path);
            if (downloadInfo != null) {
                DownloadTask.State state = downloadInfo.getState();
                // For an existing record: CANCELLED or FAILURE resumes it, LOADING is stopped when
                // canCancel is true, and any other state is left alone; in every case no new
                // record is created.
                switch (state) {
                    case CANCELLED:
                    case FAILURE:
                        resumeDownload(downloadInfo, callBack);
                        break;
                    case LOADING:
                        if (canCancel) {
                            stopDownload(downloadInfo);
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            downloadInfo = new DownloadInfo();
            downloadInfo.setDownloadUrl(url);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setFileName(fileName);
            downloadInfo.setFileSavePath(path);
            downloadInfo.setPkg(pkg);
            downloadInfo.setIcon(icon);
            downloadInfo.setDlType(dl_type);
            ManagerCallBack managerCallBack = new ManagerCallBack(downloadInfo,
                    callBack);
            // Unlike resumeDownload, this uses the five-argument a with false. The new record is
            // not passed to db here; it is first stored when ManagerCallBack handles an event.
            DownloadTask<File> handler = mHttpUtils.a(url, path, autoResume,
                    false, managerCallBack);
            downloadInfo.setHandler(handler);
            downloadInfo.setState(handler.e());
            // Inserted at the front, which is what keeps the list newest-first.
            downloadInfoList.add(0, downloadInfo);
            Toast.makeText(mContext, R.string.dlg_ready_download, Toast.LENGTH_LONG).show();
            // 下载创建统计
            downCreateStatistic(downloadInfo);
        } catch (Exception e) {
            // Every exception is printed and swallowed, so the declared exception never leaves
            // this method.
            e.printStackTrace();
        }
    }

    // 安装窗口统计
    public void downInstallWindowStatistic(DownloadInfo info) {
        // The four statistic methods send the same map under different event names. For example,
        // package com.example.app with type BANNER gives pkg "com.example.app:banner", from
        // "banner", and a "banner" key whose value is the package.
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", info.pkg + ":" + getTypeContent(info.getDlType()));
        map.put("from", getTypeContent(info.getDlType()));
        map.put(getTypeContent(info.getDlType()), info.pkg);
        UMPostUtils.INSTANCE.onEventMap(mContext, "dl_mgr_install", map);
    }

    // ---下载统计 ---
    public void downStartStatistic(DownloadInfo info) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", info.pkg + ":" + getTypeContent(info.getDlType()));
        map.put("from", getTypeContent(info.getDlType()));
        map.put(getTypeContent(info.getDlType()), info.pkg);
        UMPostUtils.INSTANCE.onEventMap(mContext, "dl_mgr_start", map);
    }

    public void downCreateStatistic(DownloadInfo info) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", info.pkg + ":" + getTypeContent(info.getDlType()));
        map.put("from", getTypeContent(info.getDlType()));
        map.put(getTypeContent(info.getDlType()), info.pkg);
        UMPostUtils.INSTANCE.onEventMap(mContext, "dl_mgr_create", map);
    }

    public void downFinishStatistic(DownloadInfo info) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", info.pkg + ":" + getTypeContent(info.getDlType()));
        map.put("from", getTypeContent(info.getDlType()));
        map.put(getTypeContent(info.getDlType()), info.pkg);
        UMPostUtils.INSTANCE.onEventMap(mContext, "dl_mgr_finish", map);
    }

    // 下载类型对应的统计名称
    public String getTypeContent(API_DownloadMgr.DL_TYPE type) {
        // Most types map to their lowercase name, EXIT_GLITTER to "glitter"; a null or unlisted
        // type falls through to "other".
        if (type == API_DownloadMgr.DL_TYPE.OTHER) {
            return "other";
        } else if (type == API_DownloadMgr.DL_TYPE.BANNER) {
            return "banner";
        } else if (type == API_DownloadMgr.DL_TYPE.FRAME) {
            return "frame";
        } else if (type == API_DownloadMgr.DL_TYPE.NOTI_TAB2) {
            return "noti_tab2";
        } else if (type == API_DownloadMgr.DL_TYPE.APP_TAB2) {
            return "app_tab2";
        } else if (type == API_DownloadMgr.DL_TYPE.NOTI_TAB1) {
            return "noti_tab1";
        } else if (type == API_DownloadMgr.DL_TYPE.APP_TAB1) {
            return "app_tab1";
        } else if (type == API_DownloadMgr.DL_TYPE.FOLDER) {
            return "folder";
        } else if (type == API_DownloadMgr.DL_TYPE.EXIT_GLITTER) {
            return "glitter";
        } else if (type == API_DownloadMgr.DL_TYPE.Flash) {
            return "flash";
        } else if (type == API_DownloadMgr.DL_TYPE.H5BOX) {
            return "h5box";
        }
        return "other";
    }
}
