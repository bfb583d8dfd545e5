/*
 * Sliding-window limiter: accepted calls are queued as timestamped Records, and once the queue
 * holds getMaxCount() entries a call is refused while the oldest is still inside
 * getWindowMillis(). A refusal sets blocked and posts a main-thread task to clear it when the
 * window frees up; the next accepted call also clears it.
 */
package com.lorradex.ratelimit;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Each limiter keeps its own records queue, blocked flag and block delay.
 */
public abstract class RateLimiter {

    public final Queue<Record> records = new LinkedList<>();
    public volatile boolean blocked;
    public volatile long blockMillis;
    public Handler handler;

    public boolean isBlocked() {
        return blocked;
    }

    private synchronized void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    private synchronized void setBlockMillis(long blockMillis) {
        this.blockMillis = blockMillis;
    }

    /**
     * Tallies keys over the records currently queued and returns the one with the highest count;
     * ties go to whichever the HashMap iterates first, and an empty queue returns the empty
     * string.
     */
    public synchronized String getTopKey() {
        String key = "";
        Map<String, Integer> map = new HashMap<>();
        for (Record record : records) {
            if (map.containsKey(Record.getKey(record))) {
                map.put(Record.getKey(record), map.get(Record.getKey(record)) + 1);
            } else {
                map.put(Record.getKey(record), 1);
            }
        }
        int max = Integer.MIN_VALUE;
        for (String s : map.keySet()) {
            Integer integer = map.get(s);
            if (max < integer) {
                max = integer;
                key = s;
            }
        }
        return key;
    }

    public  synchronized boolean checkAndBlock(String key) {
        if (shouldBlock(key)) {
            setBlocked(true);
            // Each refusal posts another unblock task.
            scheduleUnblock(blockMillis);
        }else{
            setBlocked(false);
        }
        return blocked;
    }

    private void scheduleUnblock(long delay) {
        if (handler == null) {
            // The handler is created lazily on the main looper, so the unblock runs on the main
            // thread whichever thread called checkAndBlock.
            handler = new Handler(Looper.getMainLooper());
        }

        handler.postDelayed(() -> {
            setBlocked(false);
        }, delay);
    }

    // Returns true while maxCount records already fall inside the window; otherwise records this call.
    private synchronized boolean shouldBlock(String key) {
        long now = System.currentTimeMillis();
        int maxCount = getMaxCount();
        long windowMillis = getWindowMillis();
        if (records.size() > 0) {

            if (records.size() >= maxCount) {
                Record first = records.peek();
                final long delay = Math.abs(now - Record.getTimestamp(first));
                // Example: maxCount 3, window 1000 ms, records at 0, 200 and 400 ms; a call at 700
                // ms sees delay 700, blocks and sets blockMillis to 300. A call at 1100 ms finds
                // delay 1100, drops the 0 ms record and queues itself. Refused calls are not
                // queued.
                if (delay <= windowMillis) {
                    setBlockMillis(windowMillis - delay);
                    return true;
                }
                records.poll();
                records.offer(new Record(now, key));
                return false;
            } else {
                records.offer(new Record(now, key));
                return false;
            }
        }
        records.offer(new Record(now, key));
        return false;
    }

    public abstract int getMaxCount();

    public abstract long getWindowMillis();


    public static class Record {
        public static long getTimestamp(Record record) {
            return record.timestamp;
        }

        public static String getKey(Record record) {
            return record.key;
        }

        public final long timestamp;
        public final String key;

        private Record(long timestamp, String key) {
            this.timestamp = timestamp;
            this.key = key;
        }
    }
}
