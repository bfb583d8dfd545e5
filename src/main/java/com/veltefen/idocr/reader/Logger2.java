/*
 * Static logger that sends each non-empty message to an optional callback when its level is zero
 * or higher. When debugging is on, the message also goes to logcat in chunks and can be appended
 * to a file. Exceptions are forwarded only to the callback.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;
import android.util.Log;

import com.veltefen.idocr.sdk.listener.EidLogCallBack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger2 {

    /**
     * The default of -1 means calls that pass logLevel skip the callback, which fires only for
     * level 0 or above.
     */
    public static int logLevel = -1;

    public static boolean debugEnabled = false;

    public static boolean callbackEnabled = false;

    public static EidLogCallBack logCallBack;

    public static int counter = 0;


    public static void log(String data, int level) {
        if (TextUtils.isEmpty(data))
            return;
        if (callbackEnabled && logCallBack != null && level >= 0) {
            logCallBack.onLog(data);
        }
        if (debugEnabled) {
            // Splits long messages into 1994-character pieces; for example, 4000 characters log as
            // 1994, 1994 and 12. Only the last piece reaches the file.
            while (data.length() > 1994) {
                String sub = data.substring(0, 1994);
                Log.e("veltefen", sub);
                data = data.substring(1994);
            }
            Log.e("veltefen", data);
            try {
                if (ReaderState.writeLogFile) {
                    writeToFile(data);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void writeToFile(String content) {
        String directory = "/sdcard/veltefen";
        createDirectory(directory);
        try {
            // hh is the 12-hour clock, and the pattern has no AM/PM marker.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS");
            String realtimeStr = df.format(new Date());

            try (FileWriter fw = new FileWriter("/sdcard/veltefen/veltefenLog.txt", true);
                 BufferedWriter bw = new BufferedWriter(fw)) {

                String logtxt = realtimeStr + "[]" + content;
                // Each entry is followed by "\n" and then newLine, so entries are separated by a
                // blank line.
                bw.write(logtxt + "\n");
                bw.newLine();
                bw.flush();
            }
        } catch (IOException e) {
            Log.e("veltefen", "Could not write log file", e);
        }
    }


    public static void logException(Exception e) {
        if (callbackEnabled && logCallBack != null) {
            logCallBack.onException(e);
        }
    }

    /**
     * 创建一个文件夹
     */
    public static void createDirectory(String directory) {
        File dir = new File(directory);
        if (!dir.exists()) {
            // mkdir creates only the final directory, not missing parents.
            dir.mkdir();// 创建目录
        }
    }

}
