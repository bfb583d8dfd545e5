/*
 * Collects bytes written in several forms into a Buffer2 and passes them on to an OutputSink. Each
 * write method checks closed, appends to buffer, then calls emitCompleteSegments. That call writes
 * everything except a partly filled tail segment that the buffer still owns. flush writes all
 * buffered bytes and flushes the underlying stream, and close does the same but closes it instead.
 * Once closed, the write methods and flush throw IllegalStateException.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.okio.ByteString;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class BufferSink implements ByteSink {
    public final Buffer2 buffer = new Buffer2();
    public final OutputSink sink;
    /**
     * Set by close even when the final write or the stream close fails.
     */
    public boolean closed;

    public BufferSink(OutputSink pSink) {
        this.sink = pSink;
    }

    @Override
    public ByteSink write(ByteString byteString) {
        return this.writeByteString(byteString);
    }

    public ByteSink writeByteString(ByteString byteString) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            if (byteString == null) {
                throw new IllegalArgumentException("byteString == null");
            }
            byteString.a(this.buffer);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public ByteSink writeLong(long v) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            this.buffer.writeLong(v);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public void close() {
        if (!this.closed) {
            // The first failure is remembered so the output stream is still closed after a failed
            // final write.
            Throwable thrown = null;

            try {
                if (this.buffer.size > 0L) {
                    this.sink.write(this.buffer, this.buffer.size);
                }
            } catch (Throwable e) {
                thrown = e;
            }

            try {
                this.sink.out.close();
            } catch (Throwable e) {
                // A failure from closing the stream is reported only when the final write
                // succeeded; otherwise the write error wins.
                if (thrown == null) {
                    thrown = e;
                }
            }

            // Marked closed before rethrowing, so a second close call does nothing even if this
            // one threw.
            this.closed = true;
            if (thrown != null) {
                Charset charset = ByteUtils2.UTF_8;
                // Rethrows the original throwable unchanged, checked or not, rather than wrapping
                // it.
                throw sneakyRethrow(thrown);
            }
        }
    }

    public BufferSink emitCompleteSegments() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            // Emits size minus the bytes in a tail segment that is owned and below 8192 bytes,
            // e.g. size 10000 with a tail at pos 0 and limit 1808 writes 8192 bytes and keeps 1808
            // for later writes to fill.
            long l = this.buffer.size;
            if (l != 0L) {
                // a writable, partly filled tail segment stays in the buffer
                Segment tail = this.buffer.head.prev;
                int limit = tail.limit;
                if (limit < 8192 && tail.owner) {
                    l -= (long) (limit - tail.pos);
                }
            }
            // When the whole buffer sits in such a tail, l drops to 0 and nothing is written.
            if (l > 0L) {
                this.sink.write(this.buffer, l);
            }

            return this;
        }
    }

    @Override
    public void flush() throws IOException {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            if (this.buffer.size > 0L) {
                this.sink.write(this.buffer, this.buffer.size);
            }

            // Unlike emitCompleteSegments, flush also writes the partial tail and then flushes the
            // underlying stream.
            this.sink.out.flush();
        }
    }

    @Override
    public boolean isOpen() {
        return !this.closed;
    }

    @Override
    public String toString() {
        return "buffer(" + this.sink + ")";
    }

    @Override
    public int write(ByteBuffer source) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            // The count Buffer2 reports for bytes taken from source is returned after the emit
            // step.
            int result = this.buffer.write(source);
            this.emitCompleteSegments();
            return result;
        }
    }

    @Override
    public ByteSink writeByte(int b) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            this.buffer.writeByte(b);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public ByteSink writeUtf8(String string) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            this.buffer.writeUtf8(string);
            return this.emitCompleteSegments();
        }
    }

    @Override
    public ByteSink writeInt(int i) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            this.buffer.writeInt(i);
            return this.emitCompleteSegments();
        }
    }

    // rethrows a checked throwable without declaring it
    private static <E extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
