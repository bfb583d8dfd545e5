/*
 * Counts down a fixed number of resource loads. When the last load reports in, it runs the
 * per-call runnable, then the constructor callback, then each pending OneShotTask. The executed
 * flag keeps any task from running twice.
 */
package face.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 完成锁。它保证一件事。确保所有加载的资源都被加载到。
 * <p>
 * 如果是给定3个资源，则实现第三次countDown()后，所有绑定的任务将被执行。
 */
public class CompletionLatch {

    private AtomicInteger remaining; // 剩余的
    private final Runnable completionCallback;
    private List<CompletionLatch.OneShotTask> pendingTasks = new ArrayList<>();

    public CompletionLatch(int resourceCount) {
        this(resourceCount, null);
    }

    public CompletionLatch(int resourceCount, Runnable completionCallback) {
        if (resourceCount <= 0) {
            throw new IllegalArgumentException("resourceCount <= 0");
        }

        this.remaining = new AtomicInteger(resourceCount);
        this.completionCallback = completionCallback;
    }

    /**
     * The executed flag is tested and set under the latch's monitor, but task.run() runs outside
     * it, so a slow task does not block other threads from claiming their own tasks.
     */
    public final void runTasks() {
        List<CompletionLatch.OneShotTask> emptyTasks = Collections.unmodifiableList(pendingTasks);
        for (CompletionLatch.OneShotTask task : emptyTasks) {
            synchronized (this) {
                if (task.executed) {
                    continue;
                }
                task.executed = true;
            }

            task.run();
        }
    }

    public void countDown(Runnable onSelfTaskRunnable) {
        // Only the call that moves the count to exactly zero fires. With 3 resources the third
        // call fires, and a fourth call takes the count to -1 and does nothing.
        if (remaining.decrementAndGet() == 0) {
            if (onSelfTaskRunnable != null) {
                onSelfTaskRunnable.run();
            }
            if (completionCallback != null) completionCallback.run();
            runTasks();
        }
    }

    public boolean isDone() {
        return remaining.get() <= 0;
    }

    public static abstract class OneShotTask implements Runnable {
        public boolean executed;
    }
}
