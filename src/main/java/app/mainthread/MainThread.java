/*
 * Runs work on the Android main thread from any thread, and hands out a shared background
 * executor. runOnMainThread either calls the task at once on the main looper's thread, or wraps it
 * in a Pair with an optional CountDownLatch and sends it as a WHAT_RUN message to the lazily
 * created MainHandler. When asked to wait, it then blocks until handleMessage counts the latch
 * down.
 */
package app.mainthread;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class MainThread {
    public static Handler mainHandler;
    private static final int WHAT_RUN = 1;

    /**
     * The handler is created on first use under the class lock, so concurrent first callers share
     * one instance.
     */
    public static Handler getMainHandler() {
        synchronized (MainThread.class) {
            if (mainHandler == null) {
                mainHandler = new MainHandler();
            }
            return mainHandler;
        }
    }

    // Runs r on the main thread; when wait is true, blocks until it has run.
    public static void runOnMainThread(Runnable r, boolean wait) {
        // On the main thread the task runs here and wait is ignored; posting and then awaiting the
        // latch would block the very thread that must run it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            CountDownLatch latch = null;
            if (wait) {
                latch = new CountDownLatch(1);
            }
            Pair<Runnable, CountDownLatch> pair = new Pair<Runnable, CountDownLatch>(r, latch);
            getMainHandler().obtainMessage(WHAT_RUN, pair).sendToTarget();
            if (wait) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // An interrupted caller returns early, but the message is already queued, so r
                    // still runs later.
                    Log.w("VA", e);
                }
            }
        }
    }

    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RUN: {
                    Pair<Runnable, CountDownLatch> pair = (Pair<Runnable, CountDownLatch>) msg.obj;
                    try {
                        pair.first.run();
                    } finally {
                        if (pair.second != null) {
                            pair.second.countDown();
                        }
                    }
                } break;
            }
        }
    }
}
