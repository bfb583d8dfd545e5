/*
 * Reads from a Source through an in-memory Buffer2, pulling at most 8192 bytes per refill. Each
 * typed read first calls require so enough bytes are buffered, then consumes them from the buffer.
 * After close, calls that go through require, skip or exhausted throw IllegalStateException.
 */
package com.velrilio.sdk.release;

import com.obbezo.wire.okio.ByteString;

import java.io.EOFException;
import java.nio.ByteBuffer;

public final class RealBufferedSource implements ByteSource {
   public final Source source;
   public final Buffer2 buffer;
   public boolean closed;

   public RealBufferedSource(Source source) {
      this.buffer = new Buffer2();
      this.source = source;
   }

   @Override
   public String readUtf8(long byteCount) throws java.io.IOException {
      this.require(byteCount);
      return this.buffer.readUtf8(byteCount);
   }

   @Override
   public boolean exhausted() throws java.io.IOException {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         // True only when nothing is buffered and a refill attempt reports end of input; a
         // successful refill leaves its bytes buffered for later reads.
         return this.buffer.exhausted() && this.source.read(this.buffer, 8192L) == -1L;
      }
   }

   @Override
   public long readLong() throws java.io.IOException {
      this.require(8L);
      return this.buffer.readLong();
   }

   @Override
   public void close() throws java.io.IOException {
      if (!this.closed) {
         this.closed = true;
         // The flag is set before the stream is closed, so a second close does nothing even if
         // this one throws.
         this.source.stream.close();
         Buffer2 current = this.buffer;

         try {
            // Discards every buffered byte; skipping exactly size bytes cannot run short, so an
            // EOFException here is treated as impossible.
            current.skip(current.size);
         } catch (EOFException e) {
            throw new AssertionError(e);
         }
      }
   }

   @Override
   public boolean isOpen() {
      return !this.closed;
   }

   @Override
   public byte readByte() throws java.io.IOException {
      this.require(1L);
      return this.buffer.readByte();
   }

   @Override
   public void skip(long byteCount) throws java.io.IOException {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         while(byteCount > 0L) {
            Buffer2 current = this.buffer;
            // Refills only when the buffer is empty. E.g. skipping 10000 bytes with 3000 buffered
            // drops those 3000, refills, then skips the remaining 7000, throwing EOFException if
            // input ends first.
            if (current.size == 0L && this.source.read(current, 8192L) == -1L) {
               throw new EOFException();
            }

            long toSkip = Math.min(byteCount, this.buffer.size);
            this.buffer.skip(toSkip);
            byteCount -= toSkip;
         }

      }
   }

   @Override
   public int read(ByteBuffer sink) throws java.io.IOException {
      Buffer2 current = this.buffer;
      // Returns -1 only when the buffer is empty and the source is exhausted; otherwise it
      // delegates to the buffer, without checking closed.
      if (current.size == 0L && this.source.read(current, 8192L) == -1L) {
         return -1;
      } else {
         return this.buffer.read(sink);
      }
   }

   @Override
   public void require(long byteCount) throws java.io.IOException {
      if (byteCount < 0L) {
         StringBuilder message = new StringBuilder("byteCount < 0: ");
         message.append(byteCount);
         throw new IllegalArgumentException(message.toString());
      } else if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         Buffer2 current;
         // Keeps refilling until at least byteCount bytes are buffered. E.g. require(8) with 3
         // buffered reads another chunk and returns once size reaches 8, or throws EOFException if
         // the source ends first. require(0) returns at once.
         do {
            current = this.buffer;
            if (current.size >= byteCount) {
               return;
            }
         } while(this.source.read(current, 8192L) != -1L);

         throw new EOFException();
      }
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("buffer(");
      builder.append(this.source);
      builder.append(")");
      return builder.toString();
   }

   @Override
   public int readInt() throws java.io.IOException {
      this.require(4L);
      // Unlike readLong, the buffer's int is passed through ByteUtils2.reverseBytesInt before it
      // is returned.
      return ByteUtils2.reverseBytesInt(this.buffer.readInt());
   }

   @Override
   public ByteString readByteString(long byteCount) throws java.io.IOException {
      this.require(byteCount);
      return new ByteString(this.buffer.readByteArray(byteCount));
   }
}
