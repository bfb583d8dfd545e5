/*
 * Process-wide singleton that recycles LinkedList queues of LogInfo. getQueue pops a pooled list,
 * or makes a new one when none is pooled, and putQueue keeps a returned list only while fewer than
 * 10 are pooled.
 */
package com.kwai.logger.io;

import com.kwai.logger.LogInfo;

import java.util.LinkedList;

public class LogQueuePool {
    private static final LogQueuePool sInstance = new LogQueuePool();
    private LinkedList<LinkedList<LogInfo>> mPool = null;

    private LogQueuePool() {
        mPool = new LinkedList<LinkedList<LogInfo>>();
    }

    public static LogQueuePool getInstance() {
        return sInstance;
    }

    public LinkedList<LogInfo> getQueue() {
        synchronized (mPool) {
            if (mPool.isEmpty()) {
                return new LinkedList<LogInfo>();
            } else {
                return mPool.pop();
            }
        }
    }

    public void putQueue(LinkedList<LogInfo> queue) {
        synchronized (mPool) {
            // Lists offered beyond the cap of 10 are dropped.
            if (mPool.size() >= 10) {
                return;
            } else {
                mPool.add(queue);
            }
        }
    }
}
