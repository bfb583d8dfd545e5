/*
 * Uploads the most recent finished daily log file and deletes older ones. startCleanupAsync starts
 * a thread running CleanupTask, which calls runCleanup and then cleanOldLogs; that method is
 * synchronized, so two runs on one cleaner do not overlap. Names are sorted as strings, which puts
 * the newest day last for names in the yyyyMMdd.log form checked here.
 */
package log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import upload.LogUploader;
import util.LogFileUtils;

public final class LogCleaner {

    public LogUploader uploader = null;

    public File logDir = null;

    public LogCleaner(String logDirPath, LogUploader uploader) {
        logDir = new File(logDirPath);
        this.uploader = uploader;
    }

    public final void startCleanupAsync() {
        new Thread(new CleanupTask(this)).start();
    }

    /**
     * Example with three files: if the last is today's, clearCount becomes 2 and the middle file
     * is uploaded; success deletes the first two, failure deletes only the oldest so the upload is
     * retried next time. Otherwise the last is uploaded, and all three, or two on failure, are
     * deleted.
     */
    synchronized public final void cleanOldLogs() throws JSONException {
        if (logDir == null) return;
        if (!logDir.exists() || !logDir.isDirectory() || logDir.list().length == 0) {
            return ;
        }

        List<String> files = new ArrayList<String>();
        for (String file : logDir.list()) {
            files.add(file);
        }

        Collections.sort(files);

        // 获取当前文件, 暂时不清理该文件
        String currentFileName = files.get(files.size() - 1);

        // 全部可清理文件
        int clearCount = files.size();

        SimpleDateFormat format =
                new SimpleDateFormat("yyyyMMdd");
        Date date = Calendar.getInstance().getTime();
        StringBuffer buffer = new StringBuffer(format.format(date)).append(".log");

        // 本地文件上传 + 删除
        if (currentFileName.equals(buffer.toString())) {
            // 获取上一个数据文件, (文件数 >= 2)
            if (files.size() < 2) return ;
            // Today's file is still being written, so the one before it becomes the upload
            // candidate and the last index drops out of deletion.
            currentFileName = files.get(files.size() - 2);
            clearCount -= 1;
        }

        // 上传
        String content = LogFileUtils.readLogFile(logDir.getAbsolutePath(), currentFileName);
        content = buildErrorJson(content);

        if (!uploader.logCollect(content)){
            clearCount -= 1;
        }

        // 清理文件
        for (int index = 0; index < clearCount; index++) {
            String filePath = files.get(index);
            File file = new File(logDir, filePath);
            file.delete();
        }
    }

    /**
     * Produces {"type":"id","error":content}; on any exception it returns an empty string, which
     * is still passed to logCollect.
     */
    public static String buildErrorJson(String content) {
        JSONObject errInfo = new JSONObject();
        try {
            errInfo.put("type", "id");
            errInfo.put("error", content);
            return errInfo.toString();
        } catch (Exception error) {
            return "";
        }
    }

    public static void runCleanup(LogCleaner cleaner) throws JSONException{
        cleaner.cleanOldLogs();
    }
}
