/*
 * Fills a Buffer2 from an InputStream, one read call at a time, into the buffer's writable tail
 * segment after checking a Timeout. close goes straight to the stream.
 */
package com.velrilio.sdk.release;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class Source implements Closeable {
    public final InputStream input;
    public final Timeout timeout;

    public Source(Timeout timeout, InputStream inputStream) {
        this.timeout = timeout;
        this.input = inputStream;
    }

    public final long read(Buffer2 buffer, long byteCount) throws IOException {
        try {
            this.timeout.throwIfReached();
            // writableSegment is asked for room for at least one byte, and the cap below keeps
            // limit within 8192; for example, limit 8000 and byteCount 500 allow at most 192
            // bytes.
            Segment outputSegment = buffer.writableSegment(1);
            // Fills the rest of the tail segment, up to byteCount.
            int read = this.input.read(outputSegment.data, outputSegment.limit, (int) Math.min(byteCount, (long) (8192 - outputSegment.limit)));
            if (read == -1) {
                // At end of stream an empty segment is unlinked via next() into head and recycled,
                // and -1 is returned without changing size.
                if (outputSegment.pos == outputSegment.limit) {
                    buffer.head = outputSegment.next();
                    SegmentPool.recycle(outputSegment);
                }
                return -1;
            }
            outputSegment.limit += read;
            buffer.size += (long) read;
            return (long) read;
        } catch (AssertionError e) {
            // Only an AssertionError with a cause and a message containing "getsockname failed"
            // becomes an IOException; every other one is rethrown as is.
            if (e.getCause() == null || e.getMessage() == null || !e.getMessage().contains("getsockname failed")) {
                throw e;
            } else {
                throw new IOException(e);
            }
        }
    }

    @Override
    public final void close() throws IOException {
        this.input.close();
    }

    @Override
    public final String toString() {
        return "source(" + this.input + ")";
    }
}
