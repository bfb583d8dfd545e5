/*
 * Declares a byte writer that can also be closed, flushed and used as a writable NIO channel; each
 * typed write returns the sink, so writes can be chained.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.okio.ByteString;

import java.io.Closeable;
import java.io.Flushable;
import java.nio.channels.WritableByteChannel;

public interface ByteSink extends Closeable, Flushable, WritableByteChannel {
    ByteSink writeInt(int i);

    ByteSink writeLong(long j);

    ByteSink write(ByteString byteString);

    ByteSink writeByte(int i);

    ByteSink writeUtf8(String str);
}
