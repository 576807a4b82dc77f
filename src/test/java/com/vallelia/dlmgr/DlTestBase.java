package com.vallelia.dlmgr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.vallelia.dlmgr.manager.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A loopback HTTP server serving `body` (Range aware; a full request stalls after half until `gate` opens). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class DlTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Handler threads add to it while the test thread reads, hence the synchronized list; a
     * request without Range is recorded as "null".
     */
    protected final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Opened once by a test or at teardown; after that, requests without Range no longer stall.
     */
    protected final CountDownLatch gate = new CountDownLatch(1);
    protected byte[] body;
    protected int half;
    /**
     * Any value other than 200 is sent as that status with no body.
     */
    protected volatile int status = 200;
    protected String url;
    private HttpServer server;
    private ExecutorService pool = Executors.newCachedThreadPool();

    @Before
    public void setUpDl() throws Exception {
        // Clears the static manager so a manager from an earlier test is not carried into this
        // one.
        Field f = DownloadService.class.getDeclaredField("sDownloadManager");
        f.setAccessible(true);
        f.set(null, null);
        // FileProvider keeps each authority's roots for the process; this test's storage root is new.
        f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        // body and half are set here, but a test may replace both before it starts a download.
        body = apk();
        half = body.length / 2;
        // Port 0 takes a free port; url is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The cached pool lets one handler stall on gate while later requests are served on other
        // threads.
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Takes the first number in the header, e.g. "bytes=1234-" gives 1234.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            try {
                if (status != 200) {
                    ex.sendResponseHeaders(status, -1);
                    return;
                }
                if (from > 0) {
                    // For a 1000-byte body and from 400 this reads "bytes 400-999/1000", and 600
                    // bytes are announced.
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                }
                ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
                OutputStream os = ex.getResponseBody();
                if (from == 0) {
                    os.write(body, 0, half);
                    os.flush();
                    // Waits up to 10 s for gate, then sends the second half as if the client had
                    // resumed from half.
                    gate.await(10, TimeUnit.SECONDS);
                    from = half;
                }
                os.write(body, from, body.length - from);
            } catch (Exception ignored) {
            } finally {
                ex.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    @After
    public void tearDownDl() {
        // Opens the gate first so a handler still stalled on it can finish before the server
        // stops.
        gate.countDown();
        server.stop(0);
        pool.shutdownNow();
    }

    /** The build's resource package: a valid APK. */
    protected static byte[] apk() throws Exception {
        // Reads the android_resource_apk path from the test config properties and returns that
        // file's bytes.
        Properties p = new Properties();
        try (InputStream in = DlTestBase.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            p.load(in);
        }
        return Files.readAllBytes(new File(p.getProperty("android_resource_apk")).toPath());
    }

    protected String path(String name) {
        return new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
    }

    /** Wi-Fi on (active) or off (mobile active); returns the Wi-Fi info. */
    protected NetworkInfo wifi(boolean on) {
        // On: Wi-Fi connected and active. Off: Wi-Fi disconnected and a connected mobile network
        // active.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(cm).setActiveNetworkInfo(on ? info : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        return info;
    }

    /** Runs the main looper until cond holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> cond) throws Exception {
        // Idles the main looper, then sleeps 10 ms, for up to 10 s; the final assert checks cond
        // once more.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", cond.call());
    }
}
