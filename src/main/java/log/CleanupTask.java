/*
 * Runs LogCleaner.runCleanup for its owner on whatever thread starts it; any Exception is written
 * through FileLogger.logThrowable instead of escaping.
 */
package log;

/**
 * 异步清理执行
 */
public final class CleanupTask implements Runnable {
    public final LogCleaner owner;
 
    public CleanupTask(LogCleaner owner) {
        this.owner = owner;
    }
 
    @Override
    public final void run() {
        try {
            LogCleaner.runCleanup(owner);
        } catch (Exception error) {
            FileLogger.logThrowable(error);
        }
    }
}
