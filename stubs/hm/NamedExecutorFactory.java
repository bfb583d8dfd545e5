package hm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the thread-pool library's named executor factory (newExecutor(name, coreSize)): a
 * serial executor whose threads carry the given name, idle threads ending after a minute.
 */
public final class NamedExecutorFactory {
  private NamedExecutorFactory() {}

  public static ExecutorService newExecutor(String name, int coreSize) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(Math.max(coreSize, 1), Math.max(coreSize, 1),
        60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
          Thread thread = new Thread(runnable, name);
          thread.setDaemon(true);
          return thread;
        });
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }
}
