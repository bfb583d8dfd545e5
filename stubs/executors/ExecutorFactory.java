package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes named executors: newExecutor(name, coreSize) gives a pool whose threads carry the name; a
 * core size of 0 keeps no idle thread, and tasks beyond one running thread wait in order.
 */
public final class ExecutorFactory {

  private static final long KEEP_ALIVE_SECONDS = 10;

  private ExecutorFactory() {
  }

  public static Executor newExecutor(final String name, int coreSize) {
    final AtomicInteger count = new AtomicInteger();
    ThreadFactory factory = runnable -> {
      Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    };
    ThreadPoolExecutor executor = new ThreadPoolExecutor(Math.max(coreSize, 1), Math.max(coreSize, 1),
        KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
    executor.allowCoreThreadTimeOut(coreSize == 0);
    return (ExecutorService) executor;
  }
}
