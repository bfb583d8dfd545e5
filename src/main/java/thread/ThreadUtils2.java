/*
 * Helpers for moving work between the Android main thread and a shared background pool. The main
 * Handler and the three-thread pool are static, so every caller shares them.
 */
package thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils2 {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most three background tasks run at once. Any further tasks wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void runInBackground(final Runnable task) {
        // Because the work goes through submit, an exception thrown by the task is kept in the
        // Future that is thrown away here. It is not raised on the pool thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * Runs the task at once and on the same call when already on the main thread. Otherwise it is
     * queued on the main looper and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public interface ValueCallback2<T> {
        /**
         * Called with a value of type T.
         */
        public void accept(T value);
    }
}
