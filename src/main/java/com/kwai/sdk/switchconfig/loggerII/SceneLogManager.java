/*
 * Writes snapshots of switch configuration state to a scene-log directory and manages how long
 * those files live. recordSceneLog turns two maps into one JSON file named
 * interim_<timestamp>.kswitch.log and then prunes the directory. renameLogToCrash turns one
 * interim file into a zipped crash_ file. Both methods get the directory from initSceneLogDir,
 * which takes the path from the current stream log implementation and creates the directory if it
 * is missing. Pruning removes crash_ files that are not .zip, keeps at most 10 crash files and 1
 * interim file in comparator order, and deletes the rest.
 */
package com.kwai.sdk.switchconfig.loggerII;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.kwai.sdk.switchconfig.SwitchCompressUtils;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.SwitchConfigConstant;
import com.velbeno.utility.Log;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SceneLogManager {
    public static final String TAG = "ISwitchStreamLog";

    /**
     * The file-name prefix is the only thing that tells interim snapshots apart from crash logs
     * when the directory is listed and filtered.
     */
    private static final String SCENE_INTERIM_LOG = "interim_";
    private static final String SCENE_CRASH_LOG = "crash_";

    /**
     * A fixed-width pattern with millisecond precision, so two snapshots taken in different
     * milliseconds get different file names.
     */
    private static final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss.SSS");
    /**
     * Shared comparator instances; pruning keeps the leading entries in descending order, and the
     * crash rename takes the first entry in ascending order.
     */
    private static final FileTimeComparator mDescComparator = new FileTimeComparator(true);
    private static final FileTimeComparator mAsceComparator = new FileTimeComparator(false);
    //交互日志元数据,最多保存一份
    private static final int MAX_INTERIM_LOG_COUNT = 1;

    //闪退日志做多保存 10 份，供后期参考使用
    private static final int MAX_CRASH_LOG_COUNT = 10;

    /**
     * sharePreferenceMary fills the "memory" object and memoryCache fills the "disk" object of the
     * written JSON.
     */
    public void recordSceneLog(@Nullable Map<String, SwitchConfig> sharePreferenceMary, @Nullable Map<String, String> memoryCache) {
        // Returns before touching the directory when both maps are null or empty, so no pruning
        // happens on this path.
        if (isEmpty(sharePreferenceMary) && isEmpty(memoryCache)) {
            return;
        }
        String sceneLogDirPath = initSceneLogDir();
        if (TextUtils.isEmpty(sceneLogDirPath)) {
            return;
        }
        // The prefix is appended straight to the directory path with no separator added, so the
        // path is expected to end with one.
        String logFileName = sceneLogDirPath + SCENE_INTERIM_LOG + mFormat.format(new Date()) + ".kswitch.log";
        try {
            Log.i(TAG, "场景日志存储地址：" + logFileName);
            File file = new File(logFileName);
            // A file that already has this name is reused instead of failing.
            if (file.exists() || file.createNewFile()) {
                long start = System.currentTimeMillis();
                JsonObject memoryLog = createMemoryLogJson(sharePreferenceMary);
                JsonObject spLog = createSpLogJson(memoryCache);

                JsonObject log = new JsonObject();
                log.addProperty("kpf", "Android");
                log.add("memory", memoryLog);
                log.add("disk", spLog);

                FileUtils.write(file, log.toString());
                Log.i(TAG, "场景日志写文件耗时：" + (System.currentTimeMillis() - start) + "ms");
            }
        } catch (Exception e) {
            // Any failure removes the possibly partial file, so a broken snapshot is not later
            // renamed into a crash log.
            FileUtils.deleteQuietly(new File(logFileName));
            SwitchLogManager.get().log().e(TAG, "SceneLogManager:" + e.getMessage());
        } finally {
            try {
                // Pruning sits in finally, so it runs after both success and failure; if pruning
                // itself throws, the whole scene-log directory is deleted.
                expiredOldLogWithFifo(sceneLogDirPath);
            } catch (Exception e) {
                FileUtils.deleteQuietly(new File(sceneLogDirPath));
                SwitchLogManager.get().log().e(TAG, "SceneLogManager:清理过期场景日志失败，" + e.getMessage());
            }
        }
    }

    /**
     * 闪退重命名日志
     * 1. 读取最新的一份可交互日志
     * 2. 读取最新的一份可交互日志 重命名为 闪退日志
     * 3. 压缩日志
     * 4. 删除压缩前的日志
     */
    public void renameLogToCrash() {
        //开关没开，没有可使用的日志
        if (!SwitchLogManager.get().enableSwitchSceneMemoryLog() && !SwitchLogManager.get().enableSwitchSceneSpLog()) {
            // With both scene-log switches off no snapshots are expected, so there is nothing to
            // convert.
            return;
        }
        String logDirPath = initSceneLogDir();
        if (TextUtils.isEmpty(logDirPath)) {
            return;
        }
        File logDir = new File(logDirPath);
        File[] logFiles = logDir.listFiles();
        if (logFiles == null || logFiles.length == 0) {
            return;
        }
        List<File> interList = filterLogName(logFiles, SCENE_INTERIM_LOG, mAsceComparator);
        if (interList.isEmpty()) {
            return;
        }
        //取最新的一份日志闪退压缩
        File interLog = interList.get(0);
        // Only the prefix changes: interim_<stamp>.kswitch.log becomes crash_<stamp>.kswitch.log
        // in the same directory.
        File crashLog = new File(logDirPath, interLog.getName().replace(SCENE_INTERIM_LOG, SCENE_CRASH_LOG));
        try {
            FileUtils.renameTo(interLog, crashLog);
            // The archive sits next to the crash file as crash_<stamp>.kswitch.log.zip, which is
            // the only crash_ form that clearUnexpectedFile keeps.
            String crashLog2ZipPath = crashLog.getPath() + ".zip";
            Log.i(TAG, "场景日志压缩地址：" + crashLog2ZipPath);
            SwitchCompressUtils.compressFile(crashLog.getPath(), crashLog2ZipPath);
        } catch (Exception e) {
            // Whether or not this catch runs, the finally block deletes the interim file and the
            // uncompressed crash file, so only the .zip can remain.
            SwitchLogManager.get().log().e(TAG, "renameLogToCrash:" + e.getMessage());
        } finally {
            //删除可交互日志
            FileUtils.deleteQuietly(new File(interLog.getPath()));
            //删除压缩前的文件
            FileUtils.deleteQuietly(new File(crashLog.getPath()));
        }
    }

    private String getSceneLogPath() {
        return SwitchLogManager.get().streamLog().getSceneLogDirPath();
    }

    /**
     * 初始化日志目录
     *
     * @return 日志目录路径，不可用时为 null
     */
    private String initSceneLogDir() {
        // Returns null for an empty path, and callers treat that as "scene logging unavailable".
        String sceneLogPath = getSceneLogPath();
        if (TextUtils.isEmpty(sceneLogPath)) {
            return null;
        }
        File file = new File(sceneLogPath);
        // A plain file sitting at the directory path is removed so that mkdirs can create the
        // directory in its place.
        if (file.isFile()) {
            FileUtils.deleteQuietly(file);
        }
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            // Returns null when directory creation fails, so callers skip writing instead of
            // failing on a missing directory.
            return mkdirs ? sceneLogPath : null;
        }
        return sceneLogPath;
    }

    private <T> boolean isEmpty(Map<String, T> map) {
        return (map == null || map.size() == 0);
    }

    /**
     * FIFO 退出旧的log，闪退日志保留10份，可交互日志保留1份
     */
    private void expiredOldLogWithFifo(String sceneLogPath) {
        File logFile = new File(sceneLogPath);
        if (!logFile.exists()) {
            return;
        }
        if (logFile.isFile()) {
            FileUtils.deleteQuietly(logFile);
            return;
        }

        // Invalid crash files are removed first and the directory is listed again afterwards, so
        // deleted files don't count toward the limits.
        clearUnexpectedFile(logFile);

        File[] fileLogs = logFile.listFiles();
        if (fileLogs == null) {
            return;
        }

        List<File> crashList = filterLogName(fileLogs, SCENE_CRASH_LOG, mDescComparator);
        // With 12 crash files in descending order, indices 10 and 11 are deleted and the first 10
        // are kept.
        deleteLogFile(crashList, MAX_CRASH_LOG_COUNT);

        List<File> interList = filterLogName(fileLogs, SCENE_INTERIM_LOG, mDescComparator);
        // Only the first interim file in descending order survives.
        deleteLogFile(interList, MAX_INTERIM_LOG_COUNT);
    }

    /**
     * 清理非法的日志：以 crash_ 开头但不以 .zip 结尾的文件
     */
    private void clearUnexpectedFile(File logFile) {
        File[] fileLogs = logFile.listFiles();
        if (fileLogs == null) {
            return;
        }

        for (File file : fileLogs) {
            if (file.getName().startsWith(SCENE_CRASH_LOG)) {
                if (!file.getName().endsWith(".zip")) {
                    //未压缩的日志
                    FileUtils.deleteQuietly(file);
                }
            }
        }
    }

    /**
     * Deletes every entry from index maxSize to the end; a list no longer than maxSize is left
     * alone, and a failed deletion is logged without stopping the loop.
     */
    private void deleteLogFile(List<File> interList, int maxSize) {
        for (int i = maxSize; i < interList.size(); i++) {
            try {
                FileUtils.forceDelete(interList.get(i));
            } catch (Exception e) {
                SwitchLogManager.get().log().e(TAG, "SceneLogManager:" + e.getMessage());
            }
        }
    }

    @NonNull
    private List<File> filterLogName(@NonNull File[] fileLogs, String startName, Comparator<File> comparator) {
        List<File> list = new ArrayList<>();
        for (File log : fileLogs) {
            if (log.getName().startsWith(startName)) {
                list.add(log);
            }
        }
        Collections.sort(list, comparator);
        return list;
    }

    @NonNull
    private JsonObject createMemoryLogJson(@Nullable Map<String, SwitchConfig> sharePreferenceMary) {
        JsonObject memoryJson = new JsonObject();
        if (isEmpty(sharePreferenceMary)) {
            return memoryJson;
        }
        for (String key : sharePreferenceMary.keySet()) {
            SwitchConfig config = sharePreferenceMary.get(key);
            if (config != null) {
                try {
                    if (config.getSwitchConfigJson() != null) {
                        memoryJson.addProperty(key, config.getSwitchConfigJson().toString());
                    } else {
                        memoryJson.addProperty(key, config.toString());
                    }
                } catch (Exception e) {
                    // In debug builds the exception propagates to the caller; otherwise it is
                    // logged and only that key is left out of the output.
                    if (SwitchConfigConstant.isDebug()) {
                        throw e;
                    }
                    SwitchLogManager.get().log().e(TAG, "createMemoryLogJson：" + key + "，" + e.getMessage());
                }
            } else {
                memoryJson.addProperty(key, "null");
            }
        }
        return memoryJson;
    }

    @NonNull
    private JsonObject createSpLogJson(@Nullable Map<String, String> memoryCache) {
        JsonObject spJson = new JsonObject();
        if (isEmpty(memoryCache)) {
            return spJson;
        }
        for (String key : memoryCache.keySet()) {
            String value = memoryCache.get(key);
            if (TextUtils.isEmpty(value)) {
                spJson.addProperty(key, "");
            } else {
                spJson.addProperty(key, value);
            }
        }
        return spJson;
    }

}
