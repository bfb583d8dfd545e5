/*
 * Appends LogEntry records to an MMapLogBuffer and copies the bytes that buffer hands back into
 * the file from fileSource, doing that file I/O on its own HandlerThread. With config.direct, each
 * entry is encoded on the caller's thread. Otherwise entries gather in a pooled list under lock;
 * every 100 entries the list is queued, and WriterThread drains the queue into the buffer, also
 * taking a partial list after a second with nothing queued. The buffer's onBufferFull and
 * onLongLog callbacks post messages that handleMessage serves one at a time. A check repeated
 * every 15 seconds forces a flush when nothing was written in that time.
 */
package com.kwad.sdk.core.log.obiwan.io;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.obiwan.LogEntry;
import com.kwad.sdk.core.log.obiwan.reporter.ErrorReporter;
import com.kwad.sdk.core.log.obiwan.utils.DebugLog2;
import com.kwad.sdk.core.log.obiwan.utils.IoUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MmapLogTracer extends LogAppender implements Handler.Callback, MMapLogBuffer.MMapLogListener
{
    private static final String TAG = "ObiwanMMAPTracer";
    private static final int MSG_WRITE = 10;
    private static final int MSG_FLUSH_CHECK = 11;
    private static final int MSG_LONG_LOG = 12;
    private static final String KEY_START = "start";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_COUNT = "count";
    private static final long FLUSH_INTERVAL_MS = 15000;
    /**
     * Encodes entries and hands byte buffers back through the MMapLogListener callbacks on this
     * object.
     */
    private final MMapLogBuffer cache;
    private LogConfig config;
    private HandlerThread thread;
    private Handler handler;
    /**
     * This is the current partial batch, guarded by lock. It is swapped for a fresh pooled list
     * whenever it is queued or taken by WriterThread.
     */
    private LinkedList<LogEntry> batch;
    private final Object lock;
    /**
     * The queue is unbounded, so offer never fails and doAppend never blocks on a slow writer.
     */
    private final BlockingQueue<LinkedList<LogEntry>> queue;
    private WriterThread writerThread;
    private EidHelper fileSource;
    /**
     * Holds the elapsed-realtime stamp of the last buffer written through a write message, and
     * isFlushDue reads it.
     */
    private long lastFlushTime;
    private boolean quit;
    /**
     * Stays set until the first entry is written; at that point fileSource.getLogFile() is called
     * once and the flag is cleared.
     */
    private boolean firstWrite;
    private static final int BATCH_SIZE = 100;
    
    public MmapLogTracer(final LogConfig config, final EidHelper fileSource, final String logPath, final int bufferSize) {
        super(config.levels);
        this.lock = new Object();
        this.queue = new LinkedBlockingQueue<LinkedList<LogEntry>>();
        this.quit = false;
        this.firstWrite = true;
        this.config = config;
        this.fileSource = fileSource;
        this.cache = new MMapLogBuffer(bufferSize, logPath, this, this.config.direct);
        this.thread = new HandlerThread("ObiwanMMAPTracer");
        this.thread.start();
        // If the thread is not alive, handler stays null, and every later send is dropped with a
        // quit message.
        if (this.thread.isAlive()) {
            this.handler = new Handler(this.thread.getLooper(), this);
        }
        // Starting the clock before scheduleFlush means the first forced flush can fire 15 seconds
        // after construction.
        this.lastFlushTime = SystemClock.elapsedRealtime();
        this.scheduleFlush();
        if (!this.config.direct) {
            // Buffered mode: a background thread drains full batches into the mmap buffer
            this.writerThread = new WriterThread();
            this.batch = LogListPool.getInstance().obtain();
            this.writerThread.start();
        }
    }
    
    @Override
    public void doAppend(@NonNull final LogEntry logEntry) {
        if (PatchProxy.applyVoidOneRefs((Object)logEntry, (Object)this, MmapLogTracer.class, "2")) {
            return;
        }
        if (this.config.direct) {
            this.cache.writeEncoded(logEntry);
            if (this.firstWrite) {
                this.fileSource.getLogFile();
                this.firstWrite = false;
            }
        }
        else {
            synchronized (this.lock) {
                this.batch.add(logEntry);
                // At 100 entries the full list is handed to WriterThread and a fresh list takes
                // its place. This happens under lock, so WriterThread's idle swap cannot race with
                // it.
                if (this.batch.size() >= 100) {
                    this.queue.offer(this.batch);
                    this.batch = LogListPool.getInstance().obtain();
                }
            }
        }
    }
    
    @Override
    public boolean handleMessage(final Message message) {
        final Object apply = PatchProxy.applyOneRefs((Object)message, (Object)this, MmapLogTracer.class, "5");
        if (apply != PatchProxyResult.class) {
            return (boolean)apply;
        }
        switch (message.what) {
            // This handles a filled buffer. Resetting lastFlushTime first delays the next forced
            // flush by a full 15 seconds.
            case 10: {
                this.lastFlushTime = SystemClock.elapsedRealtime();
                this.writeSample((ByteArrayPool.PooledBuffer)message.obj);
                this.reportStats(message);
                break;
            }
            // The forced flush runs only if 15 seconds have passed since the last write. Example:
            // a last write at 14000 ms and a check at 15000 ms gives 1000 < 15000, so nothing is
            // flushed. The check is rescheduled either way.
            case 11: {
                if (this.isFlushDue()) {
                    this.writeSample(this.cache.tryFlush());
                }
                this.scheduleFlush();
                break;
            }
            case 12: {
                final Object obj = message.obj;
                if (obj instanceof byte[]) {
                    this.writeLongLog((byte[])obj);
                    break;
                }
            }
        }
        // Returning true tells Handler the message is handled, so its own handleMessage is not
        // called.
        return true;
    }
    
    @Override
    public void onBufferFull(final BitcodeUpdater bitcodeUpdater, final ByteArrayPool.PooledBuffer pooledBuffer) {
        if (PatchProxy.applyVoidTwoRefs((Object)bitcodeUpdater, (Object)pooledBuffer, (Object)this, MmapLogTracer.class, "3")) {
            return;
        }
        // Empty or missing buffers are ignored rather than posted.
        if (pooledBuffer == null || pooledBuffer.length == 0) {
            return;
        }
        this.sendSample(bitcodeUpdater, pooledBuffer);
    }
    
    @Override
    public void onLongLog(final byte[] array) {
        if (PatchProxy.applyVoidOneRefs((Object)array, (Object)this, MmapLogTracer.class, "4")) {
            return;
        }
        if (array == null || array.length == 0) {
            return;
        }
        if (this.handler == null) {
            DebugLog2.error("ObiwanMMAPTracer", "MMAPTracer is quit");
            return;
        }
        this.handler.sendMessage(Message.obtain(this.handler, 12, (Object)array));
    }
    
    public final void sendSample(final BitcodeUpdater bitcodeUpdater, final ByteArrayPool.PooledBuffer pooledBuffer) {
        if (PatchProxy.applyVoidTwoRefs((Object)bitcodeUpdater, (Object)pooledBuffer, (Object)this, MmapLogTracer.class, "10")) {
            return;
        }
        if (this.handler == null) {
            DebugLog2.error("ObiwanMMAPTracer", "MMAPTracer is quit");
            return;
        }
        final Message obtain = Message.obtain(this.handler, 10, (Object)pooledBuffer);
        // Timing stats ride in the message Bundle only when the updater reports itself valid.
        // reportStats skips messages without them.
        if (bitcodeUpdater != null && bitcodeUpdater.isValid()) {
            final Bundle data = new Bundle();
            data.putLong("start", bitcodeUpdater.start);
            data.putLong("duration", bitcodeUpdater.duration);
            data.putLong("count", bitcodeUpdater.count);
            obtain.setData(data);
        }
        this.handler.sendMessage(obtain);
    }
    
    public final boolean isFlushDue() {
        final Object apply = PatchProxy.apply((Object)this, MmapLogTracer.class, "8");
        if (apply != PatchProxyResult.class) {
            return (boolean)apply;
        }
        // Uses elapsedRealtime, so wall-clock changes do not affect the interval.
        return SystemClock.elapsedRealtime() - this.lastFlushTime >= 15000L;
    }
    
    public final void scheduleFlush() {
        if (PatchProxy.applyVoid((Object)this, MmapLogTracer.class, "9")) {
            return;
        }
        if (this.handler == null) {
            DebugLog2.error("ObiwanMMAPTracer", "MMAPTracer is quit");
            return;
        }
        this.handler.sendEmptyMessageDelayed(11, 15000L);
    }
    
    public final void reportStats(final Message message) {
        if (PatchProxy.applyVoidOneRefs((Object)message, (Object)this, MmapLogTracer.class, "7")) {
            return;
        }
        final Bundle data = message.getData();
        if (data == null || data.isEmpty() || message.obj == null) {
            return;
        }
        final Object value = data.get("duration");
        final Object value2 = data.get("count");
        final Object value3 = data.get("start");
        if (value == null || value2 == null || value3 == null) {
            return;
        }
        final long longValue = (long)value;
        final long longValue2 = (long)value2;
        final long longValue3 = (long)value3;
        // All three values must be positive. The reported average uses integer division: duration
        // 500 over count 100 gives 5, and duration 50 over count 100 gives 0.
        if (longValue > 0L && longValue2 > 0L && longValue3 > 0L && message.obj instanceof ByteArrayPool.PooledBuffer) {
            final ErrorReporter reporter = ErrorReporter.getInstance();
            final long averageDuration = longValue / longValue2;
            final long lastFlushTime = this.lastFlushTime;
            final int length = ((ByteArrayPool.PooledBuffer)message.obj).length;
            reporter.reportFlush(averageDuration, longValue2, lastFlushTime, length, longValue3);
        }
    }
    
    public final void writeSample(final ByteArrayPool.PooledBuffer pooledBuffer) {
        if (PatchProxy.applyVoidOneRefs((Object)pooledBuffer, (Object)this, MmapLogTracer.class, "11")) {
            return;
        }
        if (pooledBuffer == null || pooledBuffer.data == null || pooledBuffer.length == 0) {
            return;
        }
        this.writeToFile(pooledBuffer.data, pooledBuffer.length);
        // The pooled buffer is given back only after its bytes have gone through writeToFile.
        this.cache.getBufferPool().release(pooledBuffer);
    }
    
    public final void writeLongLog(final byte[] array) {
        if (PatchProxy.applyVoidOneRefs((Object)array, (Object)this, MmapLogTracer.class, "12")) {
            return;
        }
        if (array == null || array.length == 0) {
            return;
        }
        this.writeToFile(array, array.length);
    }
    
    public final void writeToFile(final byte[] array, final int n) {
        if (PatchProxy.applyVoidObjectInt(MmapLogTracer.class, "13", this, array, n)) {
            return;
        }
        FileOutputStream stream = null;
        try {
            // The file is reopened in append mode for every write and closed in finally, even on
            // failure. An IOException is printed, and those bytes are not written again.
            stream = new FileOutputStream(this.fileSource.getLogFile(), true);
            this.writeBytes(stream, array, n);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            IoUtils.closeQuietly(stream);
        }
    }
    
    public void writeBytes(final FileOutputStream fileOutputStream, final byte[] array, final int n) throws IOException {
        if (PatchProxy.applyVoidObjectObjectInt(MmapLogTracer.class, "1", (Object)this, (Object)fileOutputStream, (Object)array, n)) {
            return;
        }
        // Only the first n bytes are written; writeSample passes the buffer's length field, not
        // its array size.
        fileOutputStream.write(array, 0, n);
    }
    
    public class WriterThread extends Thread
    {
        private WriterThread() {}

        @Override
        public void run() {
            if (PatchProxy.applyVoid((Object)this, WriterThread.class, "1")) {
                return;
            }
            LinkedList<LogEntry> poll;
            while (true) {
                poll = null;
                try {
                    // Waits up to a second for a full batch. An interrupt is swallowed and handled
                    // like a timeout.
                    poll = MmapLogTracer.this.queue.poll(1000L, TimeUnit.MILLISECONDS);
                }
                catch (InterruptedException ex) {}
                if (poll == null) {
                    // After an idle second, the partial batch is taken under lock and replaced.
                    // This way a batch of fewer than 100 entries still reaches the buffer within
                    // about a second.
                    synchronized (MmapLogTracer.this.lock) {
                        if (MmapLogTracer.this.batch != null && MmapLogTracer.this.batch.size() > 0) {
                            poll = MmapLogTracer.this.batch;
                            MmapLogTracer.this.batch = LogListPool.getInstance().obtain();
                        }
                    }
                    // quit is checked only on this idle path, so a busy queue keeps the loop
                    // running.
                    if (MmapLogTracer.this.quit) {
                        return;
                    }
                }
                if (poll != null) {
                    if (MmapLogTracer.this.firstWrite) {
                        MmapLogTracer.this.fileSource.getLogFile();
                        MmapLogTracer.this.firstWrite = false;
                    }
                    final Iterator<LogEntry> iterator = poll.iterator();
                    while (iterator.hasNext()) {
                        MmapLogTracer.this.cache.writeLog(iterator.next());
                    }
                    // Cleared before recycling, because LogListPool hands lists out again as they
                    // are.
                    poll.clear();
                    LogListPool.getInstance().recycle(poll);
                }
            }
        }
    }
}
