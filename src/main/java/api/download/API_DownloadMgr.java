package api.download;

public class API_DownloadMgr {
    /**
     * Where a download was started from; DownloadManager.getTypeContent names each for statistics.
     */
    public enum DL_TYPE {
        OTHER, BANNER, FRAME, NOTI_TAB2, APP_TAB2, NOTI_TAB1, APP_TAB1, FOLDER, EXIT_GLITTER, Flash, H5BOX
    }
}
