/*
 * Collects formatted log bytes in a buffer mapped onto a file, falling back to a direct in-memory
 * buffer when the file cannot be created or mapped or mmapEnabled is false. In the mapped case,
 * the first four bytes hold the data length and the log bytes follow them, so the file keeps the
 * data if the process dies. appendBytes adds bytes under the object lock. When an entry does not
 * fit, the buffered data is copied into a pooled buffer and given to the listener's onBufferFull,
 * together with timing and sequence details. An entry too large even for an empty buffer goes to
 * onLongLog.
 */
package com.kwad.sdk.core.log.obiwan.io;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.obiwan.LogEntry;
import com.kwad.sdk.core.log.obiwan.reporter.ErrorReporter;
import com.kwad.sdk.core.log.obiwan.utils.DebugLog2;
import com.kwad.sdk.core.log.obiwan.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class MMapLogBuffer {

    /**
     * Static switch read by mapFile; setting it to false makes every later instance use the
     * in-memory fallback.
     */
    public static boolean mmapEnabled = true;
    private static final int HEADER_SIZE = 4;

    private int capacity;
    /**
     * Counts data bytes, not including the header; volatile so tryFlush can read it before taking
     * the lock.
     */
    private volatile int dataSize;
    private MMapLogListener listener;
    private SpStore formatter;
    private ByteArrayPool bufferPool;
    private ByteBuffer buffer;
    /**
     * True only while a mapped file backs the buffer; when false, no header slot is reserved and
     * flushes copy from position zero.
     */
    private volatile boolean writable = true;
    private File file;

    /**
     * Timestamp of the first entry in the current buffer, zero while it is empty; logSeq counts
     * appends since the last clear.
     */
    private long startTime = 0;
    private long logSeq = 0;

    public MMapLogBuffer(int capacity, String mmapFilePath, @NonNull MMapLogListener listener, boolean plain) {
        this.capacity = capacity;
        createFile(mmapFilePath);
        mapFile();
        this.listener = listener;
        // When plain is set, formatter stays null, so only writeEncoded may be used to add
        // entries.
        if (!plain)
            this.formatter = new SpStore();
        // Pooled buffers are as large as the whole capacity, so any flush fits into one.
        this.bufferPool = new ByteArrayPool(capacity);
    }

    // Keeps the data length stored in the header int up to date
    public final void updateDataSize(int size) {
        // The counter grows even in fallback mode; only the header write is skipped, because that
        // buffer has no header slot.
        dataSize += size;
        if (!writable) {
            return;
        }
        // The write position is saved and restored so that later puts continue after the data, not
        // after the header.
        final int cursor = buffer.position();
        buffer.position(0);
        buffer.putInt(dataSize);
        buffer.position(cursor);
    }

    public void writeLog(LogEntry logEntry) {
        byte[] data = formatter.format(logEntry);
        appendBytes(data, data.length, logEntry.timestamp);
    }

    public final void clear2() {
        // clear resets the position to zero and the limit to the capacity; zeroing the header in
        // the file means a later launch reading it finds no stale data.
        buffer.clear();
        dataSize = 0;
        if (writable) {
            buffer.putInt(0);
            buffer.position(HEADER_SIZE);
        }
        startTime = 0;
        logSeq = 0;
    }

    public final ByteArrayPool.PooledBuffer flushBuffer() {
        // Callers must hold this object's lock. For example, with a header and 100 data bytes the
        // position is 104, flip makes 104 bytes remaining, and the header is skipped to copy 100.
        buffer.flip();
        ByteArrayPool.PooledBuffer flushBuffer = bufferPool.acquire();
        flushBuffer.length = buffer.remaining();
        if (writable) {
            buffer.position(HEADER_SIZE);
            flushBuffer.length -= HEADER_SIZE;
        }
        buffer.get(flushBuffer.data, 0, flushBuffer.length);
        clear2();
        return flushBuffer;
    }

    public ByteArrayPool.PooledBuffer tryFlush() {
        // An empty buffer returns null without locking; otherwise the caller receives the pooled
        // copy and can give it back through getBufferPool().release.
        if (dataSize <= 0)
            return null;

        synchronized (this) {
            return flushBuffer();
        }
    }

    public ByteArrayPool getBufferPool() {
        return bufferPool;
    }


    public interface MMapLogListener {
        void onBufferFull(BitcodeUpdater tagInfo, ByteArrayPool.PooledBuffer flushBuffer);

        void onLongLog(byte[] bytes);
    }

    public final void notifyOverflow(ByteArrayPool.PooledBuffer flushBuffer, byte[] logBytes) {
        // Only called when a flush has already happened, so flushBuffer is non-null, and
        // onBufferFull receives null timing info here.
        if (listener != null) {
            listener.onBufferFull(null, flushBuffer);
            listener.onLongLog(logBytes);
        }
    }


    public final void mapFile() {
        // A null file means createFile failed.
        if (file == null || !mmapEnabled) {
            writable = false;
            allocateFallback(capacity, "Create MMAP File failed");
            return;
        }

        RandomAccessFile accessFile = null;
        FileChannel channel;
        try {
            accessFile = new RandomAccessFile(file, "rw");
            channel = accessFile.getChannel();
        } catch (IOException e) {
            writable = false;
            allocateFallback(capacity, e.getMessage());
            DebugLog2.error("obiwan", "create accessFile Failed", e);
            return;
        }

        try {
            // The mapping stays valid after the file and channel are closed in the finally block.
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, capacity);
            dataSize = 0;
            // Writes a zero length into the header and starts writing after it, which drops any
            // data left from before.
            updateDataSize(dataSize);
            buffer.position(dataSize + HEADER_SIZE);
        } catch (IOException e) {
            writable = false;
            allocateFallback(capacity, e.getMessage());
            DebugLog2.error("obiwan", "map Failed", e);
        } finally {
            IoUtils.closeQuietly(accessFile);
        }
    }

    public final void createFile(String mmapFilePath) {
        if (file == null) {
            file = new File(mmapFilePath);
            // A file of the wrong size, or one that cannot be read or written, is deleted, so the
            // mapping always starts on a file of exactly capacity bytes.
            if ((file.exists() && file.length() != capacity) || !file.canWrite() || !file.canRead()) {
                file.delete();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // Leaving file null makes mapFile use the in-memory fallback.
                    file = null;
                    DebugLog2.error("obiwan", "Create MMAP File A fail: ", e);
                }
            }
        }
    }

    public final void allocateFallback(int capacity, String reason) {
        // This buffer is not tied to a file, so its contents are lost with the process; the reason
        // is passed to the error reporter.
        buffer = ByteBuffer.allocateDirect(capacity);
        ErrorReporter.getInstance().reportError(reason);
    }

    public void writeEncoded(LogEntry logEntry) {
        // Formats with the buffer from LogBufferHolder.current() instead of the formatter field,
        // so it also works when plain is set.
        LogBufferHolder holder = LogBufferHolder.current();
        byte[] buffer = holder.getBuffer().format(logEntry);
        appendBytes(buffer, buffer.length, logEntry.timestamp);
    }

    public final void appendBytes(byte[] data, int length, long timestamp) {
        ByteArrayPool.PooledBuffer flushBuffer = null;
        boolean handleOverflow = false;
        // Only used when a flush happens, and in that case it is reassigned inside the lock before
        // use.
        long lStartTime = startTime;
        long lLogTime = -1;
        long lLogSeq;
        synchronized (this) {
            lLogSeq = ++(logSeq);
            if (startTime == 0) {
                startTime = lStartTime = timestamp;
            }

            // Example: with 50 bytes left and an 80-byte entry, the buffer is flushed, logTime
            // becomes the span since the old start, and the entry's timestamp starts the new
            // buffer.
            if (buffer.remaining() < length) {
                lStartTime = startTime;
                lLogTime = timestamp - startTime;
                flushBuffer = flushBuffer();
                startTime = timestamp;
            }

            // Still too little room after a flush means the entry is larger than the whole buffer
            // minus the header.
            if (buffer.remaining() < length) {
                handleOverflow = true;
            } else {
                buffer.put(data, 0, length);
                updateDataSize(length);
            }
        }

        // Listener callbacks run after the lock is released, so slow listeners do not block other
        // writers.
        if (handleOverflow) {
            notifyOverflow(flushBuffer, data);
            return;
        }

        if (listener != null && flushBuffer != null) {
            BitcodeUpdater tagInfo = new BitcodeUpdater();
            tagInfo.startTime = lStartTime;
            tagInfo.logTime = lLogTime;
            tagInfo.logSeq = lLogSeq;
            listener.onBufferFull(tagInfo, flushBuffer);
        }
    }
}
