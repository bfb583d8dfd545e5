/*
 * Declares a closeable, readable NIO channel with typed reads of bytes, ints, longs, UTF-8 text
 * and byte strings, plus skipping, an exhaustion check and a way to require a byte count up front.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.okio.ByteString;

import java.io.Closeable;
import java.io.IOException;
import java.nio.channels.ReadableByteChannel;

/** Supplies a stream of bytes. */
public interface ByteSource extends Closeable, ReadableByteChannel {
    int readInt() throws IOException;

    String readUtf8(long j) throws IOException;

    ByteString readByteString(long j) throws IOException;

    boolean exhausted() throws IOException;

    long readLong() throws IOException;

    void require(long j) throws IOException;

    byte readByte() throws IOException;

    void skip(long j) throws IOException;
}
