// Stands in for the download library's download handle: one download's state, its cancel, its main-thread callbacks.
package a.e.a.f;

import a.e.a.f.e.d;

import android.os.Handler;
import android.os.Looper;

public class DownloadTask<T> {
    /** The database stores value(), the ordinal: the order is kept, so "state < 5" means not finished. */
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS;

        public int value() {
            return ordinal();
        }

        public static State valueOf(int value) {
            return values()[value];
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final d<T> callback;
    private State state = State.WAITING;
    private Runnable onCancel;

    public DownloadTask(d<T> callback) {
        this.callback = callback;
    }

    public synchronized boolean a() {
        return state == State.CANCELLED;
    }

    public synchronized State e() {
        return state;
    }

    /** What d() runs at once (the client frees the task's download slot). */
    public synchronized void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    /** Cancels an unfinished task; onCancelled runs at once on the main thread, else is posted to it. */
    public void d() {
        Runnable stop;
        synchronized (this) {
            if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
                return;
            }
            state = State.CANCELLED;
            stop = onCancel;
        }
        if (stop != null) {
            stop.run();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onCancelled();
        } else {
            main.post(callback::onCancelled);
        }
    }

    /** On the main thread: moves to next and runs call, unless the task was cancelled first. */
    public void post(State next, Runnable call) {
        main.post(() -> {
            synchronized (this) {
                if (state == State.CANCELLED) {
                    return;
                }
                state = next;
            }
            call.run();
        });
    }
}
