// Stands in for the download library's HTTP client: downloads over HttpURLConnection, a bounded number at once,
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
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class b_2 {
    private final Executor threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int limit = 3;
    private int running;

    /** How many downloads run at once; a cancelled one stops counting at once, even while its read still blocks. */
    public synchronized void a(int threads) {
        limit = threads;
        next();
    }

    public DownloadTask<File> a(String url, String target, boolean autoResume, d<File> callback) {
        return a(url, target, autoResume, false, callback);
    }

    /** autoRename (taking the server's file name) is not done: the callers pass false. */
    public DownloadTask<File> a(String url, String target, boolean autoResume, boolean autoRename,
                                d<File> callback) {
        DownloadTask<File> task = new DownloadTask<>(callback);
        AtomicBoolean slot = new AtomicBoolean(true);
        Runnable release = () -> {
            if (slot.getAndSet(false)) {
                finished();
            }
        };
        synchronized (this) {
            queue.add(() -> {
                task.setOnCancel(release);
                try {
                    download(task, url, new File(target), autoResume, callback);
                } finally {
                    release.run();
                }
            });
            next();
        }
        return task;
    }

    private synchronized void next() {
        while (running < limit && !queue.isEmpty()) {
            running++;
            threads.execute(queue.poll());
        }
    }

    private synchronized void finished() {
        running--;
        next();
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
            AtomicLong got = new AtomicLong(done);
            AtomicBoolean pending = new AtomicBoolean();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buf = new byte[8192];
                long shown = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (task.a()) {
                        return;
                    }
                    out.write(buf, 0, n);
                    got.addAndGet(n);
                    // progress every 300 ms and whenever the stream stalls, one report pending at most
                    long now = System.currentTimeMillis();
                    if ((now - shown >= 300 || in.available() == 0) && pending.compareAndSet(false, true)) {
                        shown = now;
                        task.post(State.LOADING, () -> {
                            pending.set(false);
                            cb.onLoading(total, got.get(), false);
                        });
                    }
                }
            }
            long end = got.get();
            task.post(State.LOADING, () -> cb.onLoading(Math.max(total, end), end, false));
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
}
