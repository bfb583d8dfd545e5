/*
 * Runs a function while holding a lock and returns its result, unlocking in a finally block so an
 * exception from the function still releases the lock. Variants cover a plain Lock, the read side
 * of a ReentrantReadWriteLock, and its write side, where the thread's read holds are dropped and
 * restored around the write.
 */
package concurrent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.InlineMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.internal.InlineOnly;

public final class LockExtensions {

  @InlineOnly
  private static final <T> T readLocked(ReentrantReadWriteLock lock, Function0<? extends T> action) {
    Intrinsics.checkNotNullParameter(lock, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    ReentrantReadWriteLock.ReadLock rl = lock.readLock();
    rl.lock();

    T result;
    try {
      result = action.invoke();
    } finally {
      InlineMarker.finallyStart(1);
      rl.unlock();
      InlineMarker.finallyEnd(1);
    }

    return result;
  }

  @InlineOnly
  private static final <T> T locked(Lock lock, Function0<? extends T> action) {
    Intrinsics.checkNotNullParameter(lock, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    lock.lock();

    T result;
    try {
      result = action.invoke();
    } finally {
      InlineMarker.finallyStart(1);
      lock.unlock();
      InlineMarker.finallyEnd(1);
    }

    return result;
  }

  @InlineOnly
  private static final <T> T writeLockedReleasingReads(ReentrantReadWriteLock lock, Function0<? extends T> action) {
    Intrinsics.checkNotNullParameter(lock, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    int readCounter = 0;
    int readCount;
    // Read holds are released only when no write lock is held: a writer may keep reads, but
    // ReentrantReadWriteLock cannot upgrade a read hold, so requesting the write lock with reads
    // still held would block forever.
    if (lock.getWriteHoldCount() == 0) {
      readCount = lock.getReadHoldCount();
    } else {
      readCount = 0;
    }

    // Read holds are given up before the write lock is taken and taken again afterwards.
    int holdCount;
    for (holdCount = 0; holdCount < readCount; ++holdCount) {
      readLock.unlock();
    }

    ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    writeLock.lock();

    T result;
    try {
      result = action.invoke();
    } finally {
      InlineMarker.finallyStart(1);
      holdCount = readCounter;

      // Reads are retaken before the write lock is released, a downgrade that lets no other writer
      // in between; with two read holds the loop relocks twice.
      while (holdCount < readCount) {
        readLock.lock();
        ++holdCount;
      }

      writeLock.unlock();
      InlineMarker.finallyEnd(1);
    }

    return result;
  }
}
