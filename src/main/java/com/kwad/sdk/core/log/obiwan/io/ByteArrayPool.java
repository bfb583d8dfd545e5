/*
 * Recycles fixed-size byte buffers. acquire returns an idle buffer or allocates one of the pool's
 * size, and release puts a buffer back for reuse. Both lock on the list, so one pool can be shared
 * between threads.
 */
package com.kwad.sdk.core.log.obiwan.io;

import java.util.LinkedList;

public class ByteArrayPool {
    private int bufferSize;

    private LinkedList<PooledBuffer> pool = new LinkedList<>();

    public ByteArrayPool(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public PooledBuffer acquire() {
        synchronized (pool) {
            if (pool.isEmpty()) {
                return createBuffer(bufferSize);
            }
            return pool.pop();
        }
    }

    public final PooledBuffer createBuffer(int size) {
        PooledBuffer buffer = new PooledBuffer();
        buffer.data = new byte[size];
        buffer.length = 0;
        return buffer;
    }

    public void release(PooledBuffer buffer) {
        synchronized (pool) {
            // At most ten idle buffers are kept; a buffer released past that is simply not stored.
            if (pool.size() >= 10) {
                return;
            }
            pool.add(buffer);
        }
    }

    public static class PooledBuffer {
        public byte[] data;
        public int length;
    }
}
