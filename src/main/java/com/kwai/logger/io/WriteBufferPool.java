/*
 * Recycles byte arrays of the log buffer size so drains need not allocate each time. getBuffer
 * pops a pooled Buffer or makes a new one, and putBuffer keeps a returned one unless ten are
 * already held. Both lock on mPool.
 */
package com.kwai.logger.io;

import java.util.LinkedList;

public class WriteBufferPool {

  /**
   * Pool must be thread safe.
   */
  private LinkedList<Buffer> mPool;
  private int mWriteBufferSize;

  public WriteBufferPool(int bufferSize) {
    mPool = new LinkedList<>();
    mWriteBufferSize = bufferSize;
  }

  public static class Buffer {

    public byte[] mBytes;
    /**
     * Count of valid bytes in mBytes; a reused Buffer keeps old bytes past it.
     */
    public int mLength;

  }

  public Buffer getBuffer() {
    synchronized (mPool) {
      if (mPool.isEmpty()) {
        return newBuffer(mWriteBufferSize);
      }
      return mPool.pop();
    }
  }

  public void putBuffer(Buffer buffer) {
    synchronized (mPool) {
      if (mPool.size() >= 10) {
        return;
      }
      mPool.add(buffer);
    }
  }

  private Buffer newBuffer(int size) {
    Buffer buffer = new Buffer();
    buffer.mBytes = new byte[size];
    buffer.mLength = 0;
    return buffer;
  }

}
