/*
 * Appends log lines to one file through static synchronized methods, so calls in a process share
 * the class lock and never interleave. configure sets the directory, file name and prefix; until
 * both name and prefix are non-empty, writeEntries drops everything. Each call writes one line:
 * the prefix followed by ", " and each entry. Failures to create or write the file are ignored.
 */
package log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import com.kwai.theater.utility.StringUtils;

public final class FileLogger {

    public static String logDir = "";

    public static String logFileName = "";

    public static String logPrefix = "";

    synchronized public static void log(String msg) {
        List<String> messages = new ArrayList<String>();
        messages.add(msg);
        writeEntries(messages);
    }

    synchronized public static void configure(String logPath,
                                              String logName,
                                              String userId) {
        logDir = logPath;
        logFileName = logName;
        logPrefix = userId;
    }

    /**
     * A null Throwable still writes a line, with an empty entry after the prefix; otherwise the
     * entry is the full multi-line stack trace.
     */
    synchronized public static void logThrowable(Throwable error) {
        List<String> messages = new ArrayList<String>();
        String msg = "";
        if (error != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            error.printStackTrace(printWriter);
            msg = stringWriter.toString();
        }

        messages.add(msg);
        writeEntries(messages);
    }

    synchronized public static void writeEntries(List<String> entries) {
        if (StringUtils.isEmpty(logFileName)
                || StringUtils.isEmpty(logPrefix)) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(logPrefix);
        for (String entry : entries) {
            buffer.append(", " + entry);
        }

        buffer.append("\n");
        try {
            File logsDir = new File(logDir);
            if (!logsDir.exists()) {
                logsDir.mkdirs();
            }

            File logFile = new File(logDir, logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            long srcFileSize = logFile.length();
            FileWriter writer;
            // 如果文件大于50k,会覆盖写入
            if (srcFileSize + buffer.length() <= 50 * 1024L) {
                writer = new FileWriter(logFile, true);
            } else {
                writer = new FileWriter(logFile);
            }

            writer.write(buffer.toString());
            writer.flush();
            writer.close();
        } catch (Exception error) {
            return;
        }
    }
}
