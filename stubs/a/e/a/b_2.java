// Stands in for the download library's HTTP client: downloads over HttpURLConnection on a bounded thread pool,
// continuing a partial file with a Range request; callbacks run on the main thread.
package a.e.a;

import a.e.a.e.c;
import a.e.a.f.DownloadTask;
import a.e.a.f.DownloadTask.State;
import a.e.a.f.e.d;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class b_2 {
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "download");
                t.setDaemon(true);
                return t;
            });

    /** How many downloads run at once. */
    public void a(int threads) {
        if (threads > pool.getMaximumPoolSize()) {
            pool.setMaximumPoolSize(threads);
            pool.setCorePoolSize(threads);
        } else {
            pool.setCorePoolSize(threads);
            pool.setMaximumPoolSize(threads);
        }
    }

    public DownloadTask<File> a(String url, String target, boolean autoResume, d<File> callback) {
        return a(url, target, autoResume, false, callback);
    }

    /** autoRename (taking the server's file name) is not done: the callers pass false. */
    public DownloadTask<File> a(String url, String target, boolean autoResume, boolean autoRename,
                                d<File> callback) {
        DownloadTask<File> task = new DownloadTask<>(callback);
        pool.execute(() -> download(task, url, new File(target), autoResume, callback));
        return task;
    }

    private static void download(DownloadTask<File> task, String url, File file, boolean autoResume, d<File> cb) {
        if (task.a()) {
            return;
        }
        task.post(State.STARTED, cb::onStart);
        HttpURLConnection conn = null;
        try {
            long done = autoResume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new c("HTTP " + code + " " + conn.getResponseMessage(), null);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0; // the whole file comes again
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buf = new byte[8192];
                long shown = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (task.a()) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - shown >= 300) {
                        shown = System.currentTimeMillis();
                        loading(task, cb, total, done);
                    }
                }
            }
            loading(task, cb, Math.max(total, done), done);
            task.post(State.SUCCESS, () -> cb.onSuccess(new a.e.a.f.d<>(file)));
        } catch (Exception ex) {
            c error = ex instanceof c ? (c) ex : new c(ex.toString(), ex);
            task.post(State.FAILURE, () -> cb.onFailure(error, error.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void loading(DownloadTask<File> task, d<File> cb, long total, long current) {
        task.post(State.LOADING, () -> cb.onLoading(total, current, false));
    }
}
