/*
 * Logs through a memory-mapped tracer chosen from the config: the encrypted variant, the optimised
 * one, or the plain one. On construction it first copies any log bytes left in the module's .mmap
 * file by the previous run onto the end of the newest .log file in the work directory. It then
 * creates the tracer with that same .mmap path, so the copy must run before the tracer is created.
 * Adding and flushing logs both go to the tracer. Launch-finish work compresses that previous-run
 * .log file once, on a background task.
 */
package com.kwai.logger.io;

import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.kwai.logger.KwaiLog;
import com.kwai.logger.LogInfo;
import com.kwai.logger.ObiwanLogger;
import com.kwai.logger.utils.FileUtils;
import com.kwai.middleware.azeroth.async.Async;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObiwanLoggerImpl implements ObiwanLogger {
  private static final String MMAP_FILEEXT = ".mmap";
  /**
   * Size of the int length header at the start of the mmap file; the log bytes follow it.
   */
  private static final int MMAP_HEAD_OFFSET = 4;
  /**
   * The mmap file is used only if its length equals the buffer size for the current mode, so these
   * sizes also decide which leftover files are read back.
   */
  public static final int NORMAL_BUFFER_SIZE = 163840;
  private static final int NETWORK_BUFFER_SIZE = 512000;

  private LogFileManager mLogFileManager;
  private ObiwanLoggerConfig mObiwanLoggerConfig;
  @VisibleForTesting
  public MMAPTracer mMapTracer;
  private File mLastLaunchLogFile;
  /**
   * Set under the object lock by onLaunchFinish so its work runs at most once per instance.
   */
  private boolean mIsDidLaunchWork;

  public ObiwanLoggerImpl(ObiwanLoggerConfig obiwanLoggerConfig,
      LogFileManager logFileManager) {
    mLastLaunchLogFile = null;
    mIsDidLaunchWork = false;
    Log.d("ObiwanIO", "ObiwanLoggerImpl:new instance. moduleName:"
        + logFileManager.getLogFileManagerConfig().mModuleName
        + ";sync:" + obiwanLoggerConfig.mLogUseSyncMode
        + ";encrypt:" + obiwanLoggerConfig.mLogEncrypt
    );
    mLogFileManager = logFileManager;
    mObiwanLoggerConfig = obiwanLoggerConfig;
    String mmapFilePath = getMMapFilePath(logFileManager.getWorkDirectoryPath(),
        logFileManager.getLogFileManagerConfig().mModuleName);
    // Encrypted logging uses the larger 512000-byte buffer; otherwise the buffer is 163840 bytes.
    int bufferSize =
        obiwanLoggerConfig.mLogEncrypt ? NETWORK_BUFFER_SIZE : NORMAL_BUFFER_SIZE;
    // 应用启动，解析 mMapFile
    dumpMMapFileLogToLastLaunchLog(obiwanLoggerConfig, logFileManager);


    //初始化。
    if (obiwanLoggerConfig.mLogEncrypt) {
      // Encryption takes precedence, so mUseOptMMapTracer only matters when mLogEncrypt is false.
      mMapTracer = new EncryptMMAPTracerV2(obiwanLoggerConfig, logFileManager,
          mmapFilePath, bufferSize);
    } else {
      if (obiwanLoggerConfig.mUseOptMMapTracer) {
        mMapTracer = new MMAPTracerV2(obiwanLoggerConfig, logFileManager, mmapFilePath, bufferSize);
      } else {
        mMapTracer = new MMAPTracer(obiwanLoggerConfig, logFileManager, mmapFilePath, bufferSize);
      }
    }
    // If launch already finished before this logger was built, the launch work runs right away.
    if (KwaiLog.sIsLaunchFinished) {
      onLaunchFinish();
    }
  }

  private void dumpMMapFileLogToLastLaunchLog(ObiwanLoggerConfig obiwanLoggerConfig,
      LogFileManager logFileManager) {
    // Kept even when the copy below is skipped, so onLaunchFinish can still compress this file if
    // it exists.
    mLastLaunchLogFile = getTheLastWorkFileFromLastLaunch(logFileManager.getWorkDirectoryPath());
    if (mLastLaunchLogFile == null || !mLastLaunchLogFile.exists()
        || !mLastLaunchLogFile.canWrite()) {
      Log.d("ObiwanIO",
          "ObiwanLoggerImpl:dumpMMapFileLogToLastLaunchLog:lastLaunchLogFile is not existed");
      return;
    }
    String mmapFilePath = getMMapFilePath(logFileManager.getWorkDirectoryPath(),
        logFileManager.getLogFileManagerConfig().mModuleName);
    int bufferSize = obiwanLoggerConfig.mLogEncrypt ? NETWORK_BUFFER_SIZE : NORMAL_BUFFER_SIZE;

    File mmapFile = new File(mmapFilePath);
    // A file whose length differs from the current mode's buffer size is skipped; for example, a
    // 512000-byte file is not read when encryption is off.
    if (!mmapFile.exists() || mmapFile.length() != bufferSize) {
      Log.d("ObiwanIO", "ObiwanLoggerImpl:dumpMMapFileLogToLastLaunchLog:mmap file is not existed");
      return;
    }

    byte[] logBytes = getLogBytesFromMMapFile(mmapFile);
    if (logBytes == null) {
      return;
    }
    Log.d("ObiwanIO", "ObiwanLoggerImpl:dumpMMapFileLogToLastLaunchLog:"
        + "write " + logBytes.length + " to " + mLastLaunchLogFile.getAbsolutePath());
    // Opened in append mode, so the recovered bytes go after the file's existing content.
    try (FileOutputStream fileOutputStream = new FileOutputStream(mLastLaunchLogFile, true)) {
      fileOutputStream.write(logBytes, 0, logBytes.length);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps the whole file for reading and writing, then reads the 4-byte header as a big-endian
   * length (ByteBuffer's default order). If the length is valid, it copies that many bytes, which
   * follow the header, and then writes 0 back into the header so the same bytes are not copied
   * again on the next start. With a 163840-byte file, a header of 1000 returns bytes 4 to 1003. A
   * header of 0, a negative header or 163837 (more than 163840 − 4) returns null.
   */
  private byte[] getLogBytesFromMMapFile(File mmapFile) {
    byte[] logBytes = null;
    RandomAccessFile randomAccessFile = null;
    long length = mmapFile.length();
    try {
      randomAccessFile = new RandomAccessFile(mmapFile, "rw");
      ByteBuffer byteBuffer = randomAccessFile.getChannel()
          .map(FileChannel.MapMode.READ_WRITE, 0, length);
      // 从 mmap 的文件中获得 log 的长度
      int logTotalBytes = byteBuffer.getInt();
      if (logTotalBytes <= length - MMAP_HEAD_OFFSET && logTotalBytes > 0) {
        // 拿到 Log
        logBytes = new byte[logTotalBytes];
        byteBuffer.get(logBytes, 0, logTotalBytes);
        //清空 log
        byteBuffer.clear();
        byteBuffer.putInt(0);
      } else {
        Log.d("ObiwanIO",
            "ObiwanLoggerImpl:dumpMMapFileLogToLastLaunchLog:mmap log length is:"
                + logTotalBytes);
        return null;
      }
    } catch (IOException e) {
      // An I/O failure is treated like an empty file: nothing is copied.
      return null;
    } finally {
      if (randomAccessFile != null) {
        try {
          randomAccessFile.close();
        } catch (IOException e) {
          //ignore
        }
      }
    }
    return logBytes;
  }

  private String getMMapFilePath(String workDirectoryPath, String moduleName) {
    return workDirectoryPath + File.separator + moduleName + MMAP_FILEEXT;
  }

  /**
   * Returns null if the directory is missing, empty or has no .log files; otherwise it returns the
   * .log file that comes last when sorted.
   */
  private File getTheLastWorkFileFromLastLaunch(String workDirectoryPath) {
    File directory = new File(workDirectoryPath);
    if (!directory.exists() || !directory.isDirectory()) {
      return null;
    }
    List<File> logFiles = new ArrayList<>();
    File[] files = directory.listFiles();

    if (files == null || files.length == 0) {
      return null;
    }
    for (File file : files) {
      if (file.getName().endsWith(".log")) {
        logFiles.add(file);
      }
    }
    if (logFiles.isEmpty()) {
      return null;
    }
    // sort the list.
    Collections.sort(logFiles);
    // get the last file.
    return logFiles.get(logFiles.size() - 1);
  }

  @Override
  public void addLog(LogInfo logInfo) {
    // When mDisableObiwanTest is set, the log skips the tracer but is still passed on to the
    // transfer below.
    if (!mObiwanLoggerConfig.mDisableObiwanTest) {
      mMapTracer.trace(logInfo);
    }
    //将 log 传递给第三方。
    if (KwaiLog.getKwaiLogTransfer() != null) {
      KwaiLog.getKwaiLogTransfer().transfer(logInfo);
    }
  }

  @Override
  public List<Boolean> deleteLogFile(List<File> filesToDelete) {
    // Without a file manager, nothing is deleted and an empty list is returned.
    if (mLogFileManager != null) {
      return mLogFileManager.deleteLogFile(filesToDelete);
    }
    return Collections.emptyList();
  }

  @Override
  public void flushLog(LogInfo logInfo, FlushLogCallback callback) {
    // The callback is set and the flush is requested even when tracing is disabled.
    if (!mObiwanLoggerConfig.mDisableObiwanTest) {
      mMapTracer.trace(logInfo);
    }
    // Set before flush so the tracer has the callback for this flush.
    mMapTracer.setFlushLogCallback(callback);
    mMapTracer.flush();
  }

  @Override
  public List<File> getCurrentLogFiles() {
    if (mLogFileManager != null) {
      return mLogFileManager.getCurrentLogFiles();
    }
    return Collections.emptyList();
  }

  @WorkerThread
  @Override
  public synchronized void onLaunchFinish() {
    // 防止多次调用.
    if (mIsDidLaunchWork) {
      return;
    }
    mIsDidLaunchWork = true;

    // Compression runs through Async.execute, so this method does not wait for the zip to finish.
    Async.execute(() -> {
      // zip the last launch file.
      if (mLastLaunchLogFile != null && mLastLaunchLogFile.exists()
      ) {
        Log.d("ObiwanIO",
            "ObiwanLoggerImpl:new instance, zip:" + mLastLaunchLogFile.getAbsolutePath());
        FileUtils.zipFile(mLastLaunchLogFile);
      }
    });
  }

  @Override
  public void pauseAddLog() {
    mMapTracer.pauseAddLog();
  }

  @Override
  public void resumeAddLog() {
    mMapTracer.resumeAddLog();
  }
}
