/*
 * Renders one download row: a Glide-loaded icon, the file name, a progress bar, and a control
 * button whose label and background follow the download's state. setDownloadInfo fills the views
 * from a DownloadInfo and can be called again to rebind the row. setEventListener wires both the
 * button click and the row's long press to a listener supplied by the owner.
 */
package com.vallelia.dlmgr.view;

import a.e.a.f.DownloadTask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.bean.DownloadInfo;

public class DlListItemLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private ImageView mIcon;
    private TextView mName;
    private Button mControl;
    private ProgressBar mProgress;

    private DownloadInfo mDownloadInfo;

    private EventListener mEventListener;

    public DlListItemLayout(Context context) {
        this(context, null);
    }

    public DlListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view itself (attach is true), so the findViewById calls
        // below search its own children.
        LayoutInflater.from(context).inflate(R.layout.dlg_list_item_childs, this, true);

        mIcon = (ImageView) findViewById(R.id.ido_toolbox_dlmgr_item_icon);
        mName = (TextView) findViewById(R.id.ido_toolbox_dlmgr_item_name);
        mControl = (Button) findViewById(R.id.ido_toolbox_dlmgr_item_control);
        mProgress = (ProgressBar) findViewById(R.id.ido_toolbox_dlmgr_item_progress);
    }

    @Override
    public void onClick(View v) {
        // Click and long-press handlers are only attached in setEventListener, so these run after
        // a listener has been set.
        mEventListener.onControlClick();
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener's result decides whether the long press is consumed.
        return mEventListener.onItemLongClick();
    }

    public void setDownloadInfo(DownloadInfo downloadInfo, Context context, RequestOptions options) {

        mDownloadInfo = downloadInfo;

        Glide.with(context).load(downloadInfo.getIcon()).apply(options).into(mIcon);
        mName.setText(downloadInfo.getFileName());

        DownloadTask.State state = downloadInfo.getState();
        // A zero length is shown as 0 instead of being divided by. Otherwise the percent rounds
        // up, so 1 of 200 bytes gives 0.5 and is shown as 1.
        if (downloadInfo.getFileLength() != 0) {
            float percent = (float) downloadInfo.getProgress() / (float) downloadInfo.getFileLength();
            mProgress.setProgress((int) Math.ceil(percent * 100f));
        } else {
            mProgress.setProgress(0);
        }

        // CANCELLED and FAILURE share the continue drawable, and any state not listed falls to the
        // last branch with the pause drawable.
        if (state == DownloadTask.State.CANCELLED || state == DownloadTask.State.FAILURE) {
            mControl.setText("继续");
            mControl.setBackgroundResource(R.drawable.dlg_ic_continue);
        } else if (state == DownloadTask.State.SUCCESS) {
            mControl.setText("安装");
            mControl.setBackgroundResource(R.drawable.dlg_ic_install);
            // SUCCESS forces the bar to 100 over the computed value, which works because this
            // branch runs after the progress step.
            mProgress.setProgress(100);
        } else if (state == DownloadTask.State.WAITING) {
            mControl.setText("等待");
            mControl.setBackgroundResource(R.drawable.dlg_ic_pause);
        } else {
            mControl.setText("暂停");
            mControl.setBackgroundResource(R.drawable.dlg_ic_pause);
        }

    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
        mControl.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    public interface EventListener {
        public void onControlClick();
        public boolean onItemLongClick();
    }
}
