/*
 * Creates non-daemon threads named prefix-pool-thread, where the pool number is shared by all
 * factories in the process and the thread number counts threads within one factory. Each thread
 * runs its task inside RevisePriorityRunnable, which sets the Android background priority on the
 * new thread before the task starts. PatchProxy results other than the PatchProxyResult.class
 * sentinel replace the normal result.
 */
package com.kuaishou.android.vader.concurrent;

import android.os.Process;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * thread-safe
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * Static, so each new factory takes the next number across the process, starting at 1.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private ThreadGroup group;
    private AtomicInteger threadNumber;
    private String namePrefix;

    public NamedThreadFactory(String prefix) {
        if (PatchProxy.applyVoidOneRefs(prefix, this, NamedThreadFactory.class, "1")) {
            return;
        }
        this.threadNumber = new AtomicInteger(1);
        // When a SecurityManager is present its thread group is used; otherwise the creating
        // thread's group is used.
        SecurityManager s = System.getSecurityManager();
        this.group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // Example: prefix "log" in the third factory created gives "log-3-", and that factory's
        // first thread is named "log-3-1".
        this.namePrefix = prefix + "-" + poolNumber.getAndIncrement() + "-";
    }

    public Thread newThread(final Runnable r) {
        Object result = PatchProxy.applyOneRefs(r, this, NamedThreadFactory.class, "2");
        if (result != PatchProxyResult.class) {
            return (Thread) result;
        }
        final Runnable task;
        // A null task is replaced by an empty Runnable so the thread can still be created and
        // started.
        if (r == null) {
            task = new Runnable() {
                @Override
                public void run() {

                }
            } ;
        } else {
            task = r;
        }
        RevisePriorityRunnable revisePriorityTask = new RevisePriorityRunnable(task, Process.THREAD_PRIORITY_BACKGROUND);
        // A stack size of 0 means the requested size is ignored and the platform default is used.
        Thread t = new Thread(group, revisePriorityTask, namePrefix + threadNumber.getAndIncrement(), 0);
        // Daemon status and priority would otherwise be inherited from the creating thread;
        // resetting them makes every thread non-daemon at normal Java priority.
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
    /**
     * Inner, non-static class, so each instance holds a reference to the factory that created it.
     */
    public class RevisePriorityRunnable implements Runnable {
        public final Runnable r;
        public final int priority;

        public RevisePriorityRunnable(Runnable r, int priority) {
            this.r = r;
            this.priority = priority;
        }

        @Override
        public void run() {
            if (PatchProxy.applyVoid(this, RevisePriorityRunnable.class, "1")) {
                return;
            }
            // Runs on the new thread itself, so the background priority applies to that thread
            // before the wrapped task starts.
            Process.setThreadPriority(this.priority);
            this.r.run();
        }
    }
}
