/*
 * Collects formatted log records in one fixed-size byte buffer. When possible the buffer is
 * memory-mapped onto a file, so its data outlives a process kill; otherwise it is a direct
 * in-memory buffer. syncAdd and asyncAdd turn a LogInfo into bytes and pass them to writeToBuffer,
 * which appends them under the instance lock. When room runs out, writeToBuffer first drains the
 * buffer into a pooled WriteBufferPool.Buffer and hands that to the BufferListener. In mapped mode
 * the first four bytes hold the running data length, rewritten after every append, and records
 * start after them; getLogBuffer drains pending data on demand.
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

public class TraceBuffer {

  private static final String TAG = "ObiwanTraceBuffer";
  /**
   * Size of the int header at the start of a mapped buffer that stores the logged byte count;
   * record data begins at this offset.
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
   * Create time of the first record in the current buffer window; 0 means no record yet, and
   * writeToBuffer then takes the next record's time.
   */
  private long mStartTime = 0;
  /**
   * Records written since the last drain; clear resets it.
   */
  private long mCount = 0;
  private ByteBuffer mBuffer;
  private File mFile;
  /**
   * Bytes of record data in the buffer, header excluded; volatile so getLogBuffer can test it
   * without the lock.
   */
  private volatile int mLogLength;
  private WriteBufferPool mWriteBufferPool;
  /**
   * Set only when config is not in sync mode; syncAdd uses a thread-local formatter instead.
   */
  private FormatInterceptor mFormatInterceptor;
  private BufferListener mBufferListener;

  /**
   * @param bufferSize 缓冲区大小（字节）
   * @param mmapFilePath MMAP文件绝对路径
   * @param listener 缓存区溢出回调
   */
  public TraceBuffer(int bufferSize, String mmapFilePath, @NonNull BufferListener listener,
      ObiwanLoggerConfig config) {
    mBufferSize = bufferSize;
    initBufferFile(mmapFilePath);
    init();
    mBufferListener = listener;
    if (!config.mLogUseSyncMode) {
      mFormatInterceptor = new FormatInterceptor();
    }
    mWriteBufferPool = new WriteBufferPool(bufferSize);
  }

  /**
   * Keeps an existing file only if its length equals mBufferSize and it is readable and writable,
   * else deletes it and creates an empty one; a failed create leaves mFile null so init falls back
   * to memory.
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
   * Reached on every path where mapping is skipped or fails: it reports the reason and allocates a
   * direct buffer of the same size, whose content is lost when the process ends.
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
      // Mapping READ_WRITE with size mBufferSize grows the file to that size, and the mapping
      // stays valid after the RandomAccessFile is closed in finally.
      mBuffer = accessFile.getChannel()
          .map(FileChannel.MapMode.READ_WRITE, 0, mBufferSize);

      // Writes a zero header at offset 0, then the position moves past it so the first record
      // lands at byte 4.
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
    // Reached when the record cannot fit even in an empty buffer, so the drained contents go out
    // first, with no cost data, and the raw record is passed on separately.
    if (mBufferListener != null) {
      mBufferListener.onFull(null, contents);
      mBufferListener.onLongLog(logWrapByte);
    }
  }

  /**
   * Example, mapped, bufferSize 1024, so 1020 bytes of room: with 1000 bytes held (position 1004,
   * 20 remaining), a 50-byte record drains those 1000 bytes and then fits. A 2000-byte record
   * still fails the second check after the drain and goes to handleLongLog. Listener calls run
   * only after the lock is released.
   */
  private void writeToBuffer(byte[] logWrapByte, int length, long createTime) {
    int wrappedLength = 0;
    long startTimeWrap;
    //这条日志花的时间
    long byteBufferFullLogTimeStamp = -1L;
    long logCount;
    WriteBufferPool.Buffer contents = null;
    synchronized (TraceBuffer.this) {
      // Counted before any drain, so the reported count includes the record that triggered it; the
      // drain then resets mCount to 0.
      logCount = ++mCount;
      if (mStartTime == 0) {
        mStartTime = createTime;
      }
      startTimeWrap = mStartTime;
      if (mBuffer.remaining() < length) {
        byteBufferFullLogTimeStamp = createTime - mStartTime;
        contents = getBytesAndClear();
        // clear zeroed the start time, so the new window starts at this record.
        mStartTime = createTime;
      }
      // True here only when the record exceeds an empty buffer's room; a nonzero wrappedLength
      // then implies contents was set above.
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
        // 把时间写进去
        LogCostBean logCostBean = new LogCostBean();
        logCostBean.mByteBufferStartLogTimeStamp = startTimeWrap;
        //overflow这里 性能消耗 积累日志数量
        logCostBean.mByteBufferFullLogTimeStamp = byteBufferFullLogTimeStamp;
        logCostBean.mByteBufferLogLength = logCount;
        mBufferListener.onFull(logCostBean, contents);
      }
    }


  }

  /**
   * 同步接入方式，使用线程本地的格式化器
   */
  public void syncAdd(LogInfo logInfo) {
    // 在这里进行format操作，生成对应的日志信息
    byte[] logWrapByte = LogThreadLocal.getLogThreadLocal().getFormatInterceptor()
        .doIntercept(logInfo);
    writeToBuffer(logWrapByte, logWrapByte.length, logInfo.mCreateTime);
  }

  /**
   * 异步接入方式
   */
  public void asyncAdd(LogInfo logInfo) {
    byte[] logWrapByte = mFormatInterceptor.doIntercept(logInfo);
    writeToBuffer(logWrapByte, logWrapByte.length, logInfo.mCreateTime);
  }

  /**
   * Resets position to 0 and limit to capacity; in mapped mode it rewrites the zero header and
   * skips past it.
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
    // flip sets limit to the write position and position to 0, so remaining counts header plus
    // data; 104 mapped bytes give mLength 100 once the header is subtracted.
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

  public WriteBufferPool.Buffer getLogBuffer() {
    WriteBufferPool.Buffer contents = null;
    // Tested outside the lock, so an empty buffer returns null without locking.
    if (mLogLength > 0) {
      synchronized (TraceBuffer.this) {
        contents = getBytesAndClear();
      }
    }
    return contents;
  }

  /**
   * Adds length to the total and, when mapped, stores that total in the header, restoring the
   * write position so the next record follows the last one.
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

  public interface BufferListener {

    // 监听BUFFER_SIZE 判断是否存库,然后获取 原始log 字节流
    void onFull(LogCostBean logCostBean, WriteBufferPool.Buffer dataArr);

    void onLongLog(byte[] logWrapByte);

  }

  public WriteBufferPool getWriteBufferPool() {
    return mWriteBufferPool;
  }


}
