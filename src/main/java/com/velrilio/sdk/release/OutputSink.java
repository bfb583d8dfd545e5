/*
 * Drains bytes from a Buffer2 into an OutputStream segment by segment, checking a Timeout before
 * each chunk. flush and close go straight to the stream.
 */
package com.velrilio.sdk.release;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStream;

public final class OutputSink implements Closeable, Flushable {
    public final Timeout timeout;
    public final OutputStream out;

    public OutputSink(Timeout timeout, OutputStream outputStream) {
        this.timeout = timeout;
        this.out = outputStream;
    }

    public final void write(Buffer2 buffer, long byteCount) {
        try {
            // Bounds byteCount against buffer.size before any write is made.
            ByteUtils2.checkOffsetAndCount(buffer.size, 0L, byteCount);
            while (byteCount > 0) {
                this.timeout.throwIfReached();
                Segment segment = buffer.head;
                // Each pass writes at most the readable bytes of the head segment: with byteCount
                // 10000 and 8192 bytes in the head, 8192 go first and the remaining 1808 come from
                // the next segment.
                int min = (int) Math.min(byteCount, (long) (segment.limit - segment.pos));
                this.out.write(segment.data, segment.pos, min);
                segment.pos += min;
                long written = (long) min;
                byteCount -= written;
                buffer.size -= written;
                // A fully drained head is unlinked and returned to SegmentPool, so that segment
                // must not be used after this point.
                if (segment.pos == segment.limit) {
                    buffer.head = segment.next();
                    SegmentPool.recycle(segment);
                }
            }
        } catch (Throwable e) {
            // Checked exceptions such as IOException from the stream pass through unchanged even
            // though write declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public final void close() throws IOException {
        this.out.close();
    }

    @Override
    public final String toString() {
        return "sink(" + this.out + ")";
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
