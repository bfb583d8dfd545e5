package executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the thread-pool library's task runner that the switch SDK hands its background
 * work to (execute(task, name, priority), executeDelayed(task, name, priority, delayMs)): tasks run
 * on one shared pool of daemon threads named after the task; the priority is the library's
 * scheduling hint and orders nothing here.
 */
public final class TaskRunner {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "task-runner");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void execute(Runnable task, String name, int priority) {
        EXECUTOR.execute(named(task, name));
    }

    public static void executeDelayed(Runnable task, String name, int priority, long delayMs) {
        EXECUTOR.schedule(named(task, name), delayMs, TimeUnit.MILLISECONDS);
    }

    private static Runnable named(Runnable task, String name) {
        return () -> {
            Thread current = Thread.currentThread();
            String threadName = current.getName();
            current.setName(name);
            try {
                task.run();
            } finally {
                current.setName(threadName);
            }
        };
    }
}
