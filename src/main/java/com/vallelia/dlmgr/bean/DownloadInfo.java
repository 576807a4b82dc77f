/*
 * Mutable record of one download: where it comes from, where it is saved, which app package, icon
 * and version it belongs to, byte progress against total length, its task state, retry count and
 * whether the user paused it. The download manager keeps these and hands them to the list adapter,
 * which reads and changes the state, progress and pause flag. The live DownloadTask sits in the
 * handler field, which alone carries @Ignored. Two records are equal when their ids match,
 * whatever their other fields hold, and hashCode is computed from the id alone to match.
 */
package com.vallelia.dlmgr.bean;

import a.e.a.d.a.Ignored;
import a.e.a.f.DownloadTask;

import api.download.API_DownloadMgr;

import java.io.File;

public class DownloadInfo {
    private long id;
    /**
     * Public, unlike the other fields, so it can be read or written without going through getPkg
     * or setPkg.
     */
    public String pkg;
    private String downloadUrl;
    private String fileName;
    private String fileSavePath; // 下载路径
    private boolean autoResume;
    /**
     * Bytes received so far; the adapter subtracts it from fileLength to show how much is left.
     */
    private long progress;
    /**
     * Expected total size in bytes; the adapter compares it with the saved file's length to treat
     * a download as complete.
     */
    private long fileLength;
    private boolean autoRenameTmp;
    private API_DownloadMgr.DL_TYPE dlType;
    private String mIcon;
    private int versionCode;
    /**
     * Null until set; callers compare it by identity against DownloadTask.State constants.
     */
    private DownloadTask.State state;
    private int retryTimes;

    /**
     * Set true when the user stops a running download, and false again on resume or when the
     * record is reset to failure.
     */
    private boolean isPausedByUser;

    /**
     * Live task for this download; the adapter treats null as a task that can be resumed.
     */
    @Ignored
    private DownloadTask<File> handler;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setAutoRenameTmp(boolean autoRenameTmp) {
        this.autoRenameTmp = autoRenameTmp;
    }

    public boolean getAutoRenameTmp() {
        return this.autoRenameTmp;
    }

    public DownloadTask<File> getHandler() {
        return this.handler;
    }

    public void setHandler(DownloadTask<File> handler) {
        this.handler = handler;
    }

    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public DownloadTask.State getState() {
        return state;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isPausedByUser() {
        return isPausedByUser;
    }

    public void setIsPausedByUser(boolean isPausedByUser) {
        this.isPausedByUser = isPausedByUser;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getPkg() {
        return pkg;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setState(DownloadTask.State state) {
        this.state = state;
    }

    public API_DownloadMgr.DL_TYPE getDlType() {
        return dlType;
    }

    public void setDlType(API_DownloadMgr.DL_TYPE dlType) {
        this.dlType = dlType;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * Compares by id only, so two records with the same id and different URLs or states are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DownloadInfo) {
            DownloadInfo another = (DownloadInfo) obj;
            if (this.id == another.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, e.g. id 0x1_0000_0002
        // gives 0x1_0000_0002 ^ 0x1 = 0x1_0000_0003, which casts to 3.
        return (int) (id ^ (id >>> 32));
    }
}
