/*
 * Keeps the same buffering scheme as TraceBuffer, but with its own copy of every field and private
 * helper, so each method overridden here reads and writes only this class's state. The superclass
 * constructor runs first and builds its own buffer from the same path; this constructor then
 * repeats the file check, mapping and pool creation for the subclass fields. asyncAdd may use
 * FormatInterceptorV2 when config.mUseInterceptOpt is set, and syncAdd takes the thread-local V2
 * formatter. The static sUseMmap here is separate from TraceBuffer.sUseMmap.
 */
package com.kwai.logger.io;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.kwai.logger.LogInfo;
import com.kwai.logger.reporter.ReporterManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class TraceBufferV2 extends TraceBuffer {

  private static final String TAG = "ObiwanTraceBuffer";
  /**
   * Header size in mapped mode: an int holding the data length, with records stored after it.
   */
  private static final int BUFFER_OFFSET = 4;

  /**
   * 是否使用MMAP，不使用或失败时退回到直接内存缓冲区
   */
  @VisibleForTesting
  public static boolean sUseMmap = true;

  /**
   * 缓冲区大小（字节）
   */
  private int mBufferSize;

  /**
   * 如果mmap没有成功，ByteBuffer的内容在App退出时候就丢失了
   */
  private volatile boolean mMapSuccess = true;

  /**
   * Zero marks an empty window; the first record written sets it to that record's create time.
   */
  private long mStartTime = 0;
  private long mCount = 0;
  private ByteBuffer mBuffer;
  private File mFile;
  /**
   * Data bytes held, header excluded; volatile because getLogBuffer reads it before taking the
   * lock.
   */
  private volatile int mLogLength;
  private WriteBufferPool mWriteBufferPool;
  private FormatInterceptor mFormatInterceptor;
  private BufferListener mBufferListener;

  /**
   * @param bufferSize 缓冲区大小（字节）
   * @param mmapFilePath MMAP文件绝对路径
   * @param listener 缓存区溢出回调
   */
  public TraceBufferV2(int bufferSize, String mmapFilePath, @NonNull BufferListener listener,
      ObiwanLoggerConfig config) {
    // Parent setup runs first against the same file path; its buffer, pool and listener stay
    // separate from the fields assigned below.
    super(bufferSize, mmapFilePath, listener, config);
    mBufferSize = bufferSize;
    initBufferFile(mmapFilePath);
    init();
    mBufferListener = listener;
    if (!config.mLogUseSyncMode) {
      // Async mode only: mUseInterceptOpt picks FormatInterceptorV2, otherwise the plain
      // formatter; in sync mode the field stays null.
      if (config.mUseInterceptOpt) {
        mFormatInterceptor = new FormatInterceptorV2();
      } else {
        mFormatInterceptor = new FormatInterceptor();
      }
    }
    mWriteBufferPool = new WriteBufferPool(bufferSize);
  }

  /**
   * A file of the wrong length, or one not both readable and writable, is deleted and recreated
   * empty; if creation throws, mFile becomes null and init uses memory instead.
   */
  private void initBufferFile(String filePath) {
    if (mFile == null) {
      mFile = new File(filePath);
      // 文件有效性验证
      if ((mFile.exists() && mFile.length() != mBufferSize)
          || !mFile.canWrite() || !mFile.canRead()) {
        mFile.delete();
      }

      if (!mFile.exists()) {
        try {
          mFile.createNewFile();
        } catch (IOException e) {
          mFile = null;
          Log.e(TAG, "Create MMAP File A fail: ", e);
        }
      }
    }
  }

  /**
   * Every non-mapped path ends here, reporting the reason and allocating a direct buffer that
   * holds nothing after the process ends.
   */
  private void initMMAPBackBuffer(int bufferSize, String reason) {
    mBuffer = ByteBuffer.allocateDirect(bufferSize);
    ReporterManager.get().logMMAPFailed(reason);
  }

  private void init() {
    if (mFile == null || !sUseMmap) {
      mMapSuccess = false;
      initMMAPBackBuffer(mBufferSize, "Create MMAP File failed");
      return;
    }

    RandomAccessFile accessFile;
    try {
      accessFile = new RandomAccessFile(mFile, "rw");
    } catch (IOException e) {
      mMapSuccess = false;
      initMMAPBackBuffer(mBufferSize, e.getMessage());
      Log.e(TAG, "create accessFile Failed", e);
      return;
    }

    try {
      // The mapping extends the file to mBufferSize bytes and remains usable after the file handle
      // is closed below.
      mBuffer = accessFile.getChannel()
          .map(FileChannel.MapMode.READ_WRITE, 0, mBufferSize);

      // Zero header first, then the position is set to byte 4 so records never overwrite the
      // length.
      mLogLength = 0;
      // 起始位写入日志长度，防止进程终止导致的日志丢失
      appendLogLength(0);
      // mLogLength 为写入log数据的长度，写入的起始位是 offset + mLogLength
      mBuffer.position(mLogLength + BUFFER_OFFSET);
    } catch (IOException e) {
      mMapSuccess = false;
      initMMAPBackBuffer(mBufferSize, e.getMessage());
      Log.e(TAG, "map Failed", e);
    } finally {
      try {
        accessFile.close();
      } catch (IOException e) {
        Log.e(TAG, "close accessFile Failed", e);
      }
    }
  }

  /**
   * 当长度超过Buffer最大值的时候，使用该buffer区对log进行包装
   */
  private void handleLongLog(WriteBufferPool.Buffer contents, byte[] logWrapByte) {
    // Flushes the drained buffer, then the oversized record itself, since the record cannot fit
    // after a drain either.
    if (mBufferListener != null) {
      mBufferListener.onFull(null, contents);
      mBufferListener.onLongLog(logWrapByte);
    }
  }

  /**
   * Example, mapped, bufferSize 1024: 1020 bytes usable. With 20 bytes left, a 50-byte record
   * drains the buffer and is written fresh, while a 2000-byte record drains and still fails,
   * taking the long-log path. Listener callbacks happen outside the lock.
   */
  private void writeToBuffer(byte[] logWrapByte, int length, long createTime) {
    int wrappedLength = 0;
    long startTimeWrap;
    long byteBufferFullLogTimeStamp = -1L;
    long logCount;
    WriteBufferPool.Buffer contents = null;
    synchronized (TraceBufferV2.this) {
      // Read before the drain resets mCount, so the reported count includes the triggering record.
      logCount = ++mCount;
      if (mStartTime == 0) {
        mStartTime = createTime;
      }
      startTimeWrap = mStartTime;

      if (mBuffer.remaining() < length) {
        byteBufferFullLogTimeStamp = createTime - mStartTime;
        contents = getBytesAndClear();
        // The new window begins at the record that caused the drain.
        mStartTime = createTime;
      }
      // Only an oversized record fails here; in that case contents is always non-null.
      if (mBuffer.remaining() < length) {
        wrappedLength = length;
      } else {
        mBuffer.put(logWrapByte, 0, length);
        appendLogLength(length);
      }
    }

    if (wrappedLength != 0) {
      handleLongLog(contents, logWrapByte);
    } else {
      if (mBufferListener != null && contents != null) {
        LogCostBean logCostBean = new LogCostBean();
        logCostBean.mByteBufferStartLogTimeStamp = startTimeWrap;
        logCostBean.mByteBufferFullLogTimeStamp = byteBufferFullLogTimeStamp;
        logCostBean.mByteBufferLogLength = logCount;
        mBufferListener.onFull(logCostBean, contents);
      }
    }
  }

  /**
   * 异步接入方式
   */
  @Override
  public void asyncAdd(LogInfo logInfo) {
    // Usable only when config was not in sync mode, since mFormatInterceptor is otherwise null.
    byte[] logWrapByte = mFormatInterceptor.doIntercept(logInfo);
    writeToBuffer(logWrapByte, logWrapByte.length, logInfo.mCreateTime);
  }

  /**
   * Position back to 0, limit to capacity; when mapped, a zero header is rewritten and the
   * position skips past it.
   */
  private void clear() {
    mBuffer.clear();
    mLogLength = 0;
    if (mMapSuccess) {
      mBuffer.putInt(0/* log Length */);
      mBuffer.position(BUFFER_OFFSET);
    }
    mStartTime = 0;
    mCount = 0;
  }

  private WriteBufferPool.Buffer getBytesAndClear() {
    // After flip, remaining is header plus data; subtracting the 4-byte header in mapped mode
    // leaves just the record bytes to copy.
    mBuffer.flip();
    WriteBufferPool.Buffer buffer = mWriteBufferPool.getBuffer();
    buffer.mLength = mBuffer.remaining();

    if (mMapSuccess) {
      mBuffer.position(BUFFER_OFFSET);
      buffer.mLength -= BUFFER_OFFSET;
    }
    mBuffer.get(buffer.mBytes, 0, buffer.mLength);
    // 数据保存到本地后，清理内存。
    clear();
    return buffer;
  }

  @Override
  public WriteBufferPool.Buffer getLogBuffer() {
    WriteBufferPool.Buffer contents = null;
    // An empty buffer returns null without locking.
    if (mLogLength > 0) {
      synchronized (TraceBufferV2.this) {
        contents = getBytesAndClear();
      }
    }
    return contents;
  }

  /**
   * Updates the total and, when mapped, writes it at offset 0 before restoring the write position,
   * so a killed process leaves a readable length in the file.
   */
  private void appendLogLength(/* offset */int length) {
    mLogLength += length;
    if (!mMapSuccess) {
      // don't write mmap
      return;
    }
    int position = mBuffer.position();
    mBuffer.position(0 /* offset */);
    mBuffer.putInt(mLogLength);
    mBuffer.position(position);
  }

  @Override
  public WriteBufferPool getWriteBufferPool() {
    return mWriteBufferPool;
  }


  /**
   * Formats on the calling thread with its thread-local V2 interceptor before writeToBuffer takes
   * the lock.
   */
  @Override
  public void syncAdd(LogInfo logInfo) {
    byte[] logWrapByte = LogThreadLocal.getLogThreadLocal().getFormatInterceptorV2()
        .doIntercept(logInfo);
    writeToBuffer(logWrapByte, logWrapByte.length, logInfo.mCreateTime);
  }
}
