/*
 * Sets up a module's mmap-backed log writer and saves what the previous run left behind. Before
 * the new writer is created on the same mmap path, any data left in that file is appended to the
 * newest .log file in the log directory, and the file's length header is then zeroed. Once the
 * launch has finished, that .log file is zipped on a background pool. write forwards entries to
 * the writer only while LogManager2.config is set.
 */
package com.kwad.sdk.core.log.obiwan.io;

import androidx.annotation.WorkerThread;

import com.kwad.components.offline.api.KSThreadPool;
import com.kwad.sdk.core.log.obiwan.LogEntry;
import com.kwad.sdk.core.log.obiwan.LogManager2;
import com.kwad.sdk.core.log.obiwan.LogSink;
import com.kwad.sdk.core.log.obiwan.ObiwanConfig;
import com.kwad.sdk.core.log.obiwan.utils.DebugLog2;
import com.kwad.sdk.core.log.obiwan.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObiwanLoggerImpl2 implements LogSink {
    /**
     * Chosen when logConfig.debugMode is false; ENCRYPTED_MMAP_SIZE is used when it is true, and
     * dump compares the file length against the same choice.
     */
    public static final int DEFAULT_MMAP_SIZE = 160 * 1024;
    private static final String MMAP_SUFFIX = ".mmap";
    /**
     * Same four-byte length header layout that MMapLogBuffer writes.
     */
    private static final int HEADER_SIZE = 4;
    private static final int ENCRYPTED_MMAP_SIZE = 500 * 1024;

    public MmapLogTracer mmapLogWriter;

    private File lastLaunchLogFile = null;
    /**
     * Makes onLaunchFinish schedule the zip at most once.
     */
    private boolean launchFinished = false;

    public ObiwanLoggerImpl2(LogConfig logConfig, EidHelper eidHelper) {
        if (ObiwanConfig.DEBUG) {
            DebugLog2.info("obiwan", "ObiwanLoggerImpl:new instance. moduleName:" + eidHelper.getModule().name + ";sync:" + logConfig.direct + ";encrypt:" + logConfig.debugMode);
        }
        String mmapFilePath = buildMMapFilePath(eidHelper.getLogDir(), eidHelper.getModule().name);
        int mmapSize = logConfig.debugMode ? ENCRYPTED_MMAP_SIZE : DEFAULT_MMAP_SIZE;
        dumpMMapLogToLastLaunchLog(logConfig, eidHelper);
        mmapLogWriter = new MmapLogTracer(logConfig, eidHelper, mmapFilePath, mmapSize);
        // If the launch has already finished before this instance is built, the zip is scheduled
        // right away.
        if (LogManager2.launchFinished) {
            onLaunchFinish();
        }
    }

    public static File getLastLaunchLogFile(ObiwanLoggerImpl2 obiwanLoggerImpl2) {
        return obiwanLoggerImpl2.lastLaunchLogFile;
    }

    @Override
    public void write(LogEntry logEntry) {
        if (logEntry != null && LogManager2.config != null) {
            mmapLogWriter.append(logEntry);
        }
    }

    public final void dumpMMapLogToLastLaunchLog(LogConfig logConfig, EidHelper eidHelper) {
        // Without an existing, writable .log file the mmap file is left untouched: it is neither
        // read nor zeroed.
        lastLaunchLogFile = findLastLaunchLogFile(eidHelper.getLogDir());
        if (lastLaunchLogFile == null || !lastLaunchLogFile.exists() || !lastLaunchLogFile.canWrite()) {
            if (ObiwanConfig.DEBUG) {
                DebugLog2.info("obiwan", "ObiwanLoggerImpl:dumpMMapFileLogToLastLaunchLog:lastLaunchLogFile is not existed");
            }
            return;
        }

        String mmapFilePath = buildMMapFilePath(eidHelper.getLogDir(), eidHelper.getModule().name);
        int mmapSize = logConfig.debugMode ? ENCRYPTED_MMAP_SIZE : DEFAULT_MMAP_SIZE;
        File mmapFile = new File(mmapFilePath);
        // A file whose size differs from the current mode's size is skipped.
        if (!mmapFile.exists() || mmapFile.length() != mmapSize) {
            if (ObiwanConfig.DEBUG) {
                DebugLog2.info("obiwan", "ObiwanLoggerImpl:dumpMMapFileLogToLastLaunchLog:mmap file is not existed");
            }
            return;
        }
        byte[] mmapFileLog = readMMapFile(mmapFile);
        if (mmapFileLog == null) {
            return;
        }
        if (ObiwanConfig.DEBUG) {
            DebugLog2.info("obiwan", "ObiwanLoggerImpl:dumpMMapFileLogToLastLaunchLog:write " + mmapFileLog.length + " to " + lastLaunchLogFile.getAbsolutePath());
        }
        FileOutputStream stream = null;
        try {
            // Opened in append mode so the target log keeps its existing content.
            stream = new FileOutputStream(lastLaunchLogFile, true);
            stream.write(mmapFileLog, 0, mmapFileLog.length);
        } catch (IOException e) {
            // The header has already been zeroed by readMMapFile, so data that fails to write here
            // is not tried again.
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

    public final byte[] readMMapFile(File file) {
        long size = file.length();
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(file, "rw");
            FileChannel channel = accessFile.getChannel();
            ByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, size);
            // The first int of the mmap file holds the length of the buffered log data
            int length = buffer.getInt();
            // With a 163,840-byte file the stored length must be between 1 and 163,836; anything
            // else returns null.
            if (length > size - HEADER_SIZE || length <= 0) {
                if (ObiwanConfig.DEBUG) {
                    DebugLog2.info("obiwan", "ObiwanLoggerImpl:dumpMMapFileLogToLastLaunchLog:mmap log length is:" + length);
                }
                return null;
            }
            byte[] mmapFileLog = new byte[length];
            // getInt advanced the position to four, so the copy starts right after the header.
            buffer.get(mmapFileLog, 0, length);
            buffer.clear();
            // The mapping is read-write, so this zero goes to the file and the same data is not
            // dumped again on the next launch.
            buffer.putInt(0);
            return mmapFileLog;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(accessFile);
        }
    }

    public final String buildMMapFilePath(String logDir, String name) {
        StringBuilder builder = new StringBuilder();
        // For example, logDir "logs" and name "core" give "logs/core.mmap" when the separator is a
        // slash.
        builder.append(logDir).append(File.separator).append(name).append(MMAP_SUFFIX);
        return builder.toString();
    }

    public final File findLastLaunchLogFile(String logDir) {
        File dir = new File(logDir);
        // Returns null when the directory is missing, is not a directory, is empty or has no .log
        // files.
        if (!dir.exists()) return null;

        if (!dir.isDirectory()) return null;
        List<File> fileList = new ArrayList<>();
        File[] fileArr = dir.listFiles();
        if (fileArr != null && fileArr.length != 0) {
            for (File file : fileArr) {
                if (file.getName().endsWith(".log")) {
                    fileList.add(file);
                }
            }

            if (fileList.isEmpty()) {
                return null;
            } else {
                // Files sort by their path names, so the file whose path sorts last is taken.
                Collections.sort(fileList);
                return fileList.get(fileList.size() - 1);
            }
        } else {
            return null;
        }
    }

    @WorkerThread
    @Override
    public synchronized void onLaunchFinish() {
        // Synchronized together with the flag, so concurrent calls schedule only one zip task.
        if (launchFinished) {
            return;
        }
        launchFinished = true;
        KSThreadPool.get().async().execute(new Runnable() {
            @Override
            public void run() {
                // The file is checked again when the task runs, because it may have been removed
                // in the meantime.
                if (getLastLaunchLogFile(ObiwanLoggerImpl2.this) != null && getLastLaunchLogFile(ObiwanLoggerImpl2.this).exists()) {
                    if (ObiwanConfig.DEBUG) {
                        DebugLog2.info("obiwan", "ObiwanLoggerImpl:new instance, zip:" + getLastLaunchLogFile(ObiwanLoggerImpl2.this).getAbsolutePath());
                    }
                    KSThreadPool.get().zipper().zipFile(getLastLaunchLogFile(ObiwanLoggerImpl2.this));
                }
            }
        });
    }
}
