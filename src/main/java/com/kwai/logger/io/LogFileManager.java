/*
 * Manages one module's log files on disk: a module folder under the configured root, holding one
 * work folder per process where rolling block files are written. Writers get their target through
 * getCurrentWorkFile. Once the current block reaches the configured block size, it is handed to
 * FileUtils.zipFile, a newly named block is created, and the oldest files are deleted until the
 * module fits its storage capacity. Construction builds the folders and schedules a background
 * pass that removes files older than the keep period. Every cleanup relies on sorting files by
 * name and parsing the creation time back out of that name. mCurrentWorkFile is shared state that
 * listing and deletion skip.
 */
package com.kwai.logger.io;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.kwai.logger.KwaiLog;
import com.kwai.logger.reporter.ReporterManager;
import com.kwai.logger.utils.FileUtils;
import com.kwai.logger.utils.SharedPreferencesUtil;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 负责日志文件存取操作，
 * 包括日志块文件存取管理，日志块文件压缩，过期日志块文件清理等
 */
public class LogFileManager {
  private static final String TAG = "ObiwanIO";
  private static final String LINE = "-";
  private static final String DOT = ".";
  /**
   * getCreateTimeFromFileName finds the timestamp right after this marker, so it must match what
   * buildLogFileNameWithCreateTime writes.
   */
  private static final String CREATE_TIME_PREFIX = "FileCreateTime-";
  private static final String DEF_FILE_PREFIX = "LaunchTime";
  /**
   * Besides tagging the layout, ".V1" marks where the timestamp segment ends when a name is
   * parsed.
   */
  private static final String LOG_LAYOUT_VERSION = "V1";
  private static final String DEF_TRACE_FILE_EXT = ".log";
  private static final String ZIP_FILE_EXT = ".zip";
  /**
   * Zero-padded fields. Formatting and parsing both use Locale.US, so they agree on any device
   * locale.
   */
  private static final String CREATE_TIME_PATTERN = "yyyy.MM.dd.HH.mm.ss.SSS";

  /**
   * Per-process folder where new blocks are created and which getCurrentLogFiles lists.
   */
  private File mWorkFolder;
  /**
   * Block currently being written; null until the first createNewWorkFile.
   */
  private File mCurrentWorkFile;
  /**
   * Parent of every process folder; capacity checks and both cleanups scan this whole tree.
   */
  private File mModuleFolder;
  private LogFileManagerConfig mLogFileManagerConfig;

  @VisibleForTesting
  public LogFileManager() {
    if (PatchProxy.applyVoid(this, LogFileManager.class, "1")) {
      return;
    }
    mLogFileManagerConfig = null;
  }

  public LogFileManager(LogFileManagerConfig logFileManagerConfig) {
    if (PatchProxy.applyVoidOneRefs(logFileManagerConfig, this, LogFileManager.class, "2")) {
      return;
    }
    Log.d(
        TAG, "LogFileManager:new instance."
      + "moduleName:" + logFileManagerConfig.mModuleName
      + ";capacity:" + logFileManagerConfig.mFileStorageCapacity
      + ";blockSize:" + logFileManagerConfig.mFileBlockSize
      + ";keepPeriod:" + logFileManagerConfig.mKeepPeriod);
    mLogFileManagerConfig = logFileManagerConfig;
    // Folders must exist before any work file is created. mModuleFolder, set here, is what the
    // background cleanup scans.
    createFileWorkFolder();

    // Expiry cleanup runs off the calling thread, so it can overlap the first getCurrentWorkFile
    // call.
    Async.execute(() -> cleanFileExpired());
  }

  /**
   * 清理日志根目录下超过 7 天的旧日志文件夹
   */
  public static void cleanupOldLogs() {
    if (PatchProxy.applyVoid(null, LogFileManager.class, "20")) {
      return;
    }
    if (KwaiLog.getKwaiLogConfig().getFileRootFolder() == null) {
      return;
    }
    File rootFolder = new File(KwaiLog.getKwaiLogConfig().getFileRootFolder());
    if (!rootFolder.exists() || !rootFolder.isDirectory()) {
      return;
    }
    long current = System.currentTimeMillis();
    // The filter does the work itself: deletion happens inside it. The returned array only lists
    // entries whose names FileUtils.getTimeFromFolder could parse, whether deleted or not.
    File[] oldFiles = rootFolder.listFiles(file -> {
      long folderTime = FileUtils.getTimeFromFolder(file.getName());
      if (folderTime > -1) {
        // 7 * 24 * 3600 = 604,800, then times 1000L gives 604,800,000 ms as a long.
        if (current - folderTime >= 7 * 24 * 3600 * 1000L) {
          FileUtils.deleteFile(file);
          Log.d(TAG, "delete old file folder: " + file.getName());
          // 以去掉根目录和扩展名后的路径作为 key 清理对应的记录
          String key = file.getAbsolutePath().replace(KwaiLog.getKwaiLogConfig().getFileRootFolder(), "")
              .replace(ZIP_FILE_EXT, "").replace(DEF_TRACE_FILE_EXT, "");
          // Example: root "/r" and entry "/r/x.log.zip" give the key "/x".
          SharedPreferencesUtil.removeKey(KwaiLog.getContext(), key);
        }
        return true;
      }
      return false;
    });
    // Logged only when no entry had a parseable folder time.
    if (oldFiles == null || oldFiles.length == 0) {
      Log.i(TAG, "No old log file exists");
    }
  }

  /**
   * 创建新的工作文件夹
   */
  private void createFileWorkFolder() {
    // - root_cache_folder/<moduleName>
    //                    /<processName>
    if (PatchProxy.applyVoid(this, LogFileManager.class, "9")) {
      return;
    }
    // Builds root/moduleName, then root/moduleName/processName. Both fields are assigned whether
    // or not mkdirs succeeds.
    File rootFolder = new File(KwaiLog.getKwaiLogConfig().getFileRootFolder(),
        mLogFileManagerConfig.mModuleName);
    if (!rootFolder.exists()) {
      rootFolder.mkdirs();
    }
    mModuleFolder = rootFolder;
    File dataFolder = new File(mModuleFolder, KwaiLog.getKwaiLogConfig().getProcessName());
    if (!dataFolder.exists()) {
      dataFolder.mkdirs();
    }
    mWorkFolder = dataFolder;
  }

  /**
   * 获取目录下所有的 log 或者 zip 文件
   *
   * @param folder 指定文件夹
   */
  private static void getAllLogFile(File folder, List<File> outLogFiles) {
    if (PatchProxy.applyVoidTwoRefs(folder, outLogFiles, null, LogFileManager.class, "11")) {
      return;
    }
    // Depth-first walk. Directories are descended, and regular files are kept only when their name
    // passes isLogOrZipFileName.
    if (folder == null) {
      return;
    }
    try {
      if (!folder.exists()) {
        return;
      }
      if (folder.isDirectory()) {
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
          return;
        }
        for (File file : files) {
          getAllLogFile(file, outLogFiles);
        }
      } else {
        if (isLogOrZipFileName(folder.getName())) {
          outLogFiles.add(folder);
        }
      }
    } catch (Exception e) {
      // Any exception ends the walk but keeps whatever was collected so far.
      e.printStackTrace();
    }
  }

  /**
   * 获取文件夹下的所有日志文件并且按文件名排序
   * @param workFolder 工作文件夹
   */
  private List<File> getSortedBlocksInFolder(File workFolder) {
    Object result = PatchProxy.applyOneRefs(workFolder, this, LogFileManager.class, "10");
    if (result != PatchProxyResult.class) {
      return (List<File>) result;
    }
    // Null means the folder is absent; an existing folder with no log files gives an empty list.
    if (workFolder == null || !workFolder.exists()) {
      return null;
    }
    // 获取该目录下所有的日志/压缩文件
    List<File> allFiles = new ArrayList<>();
    getAllLogFile(workFolder, allFiles);
    // 这里按照文件名字符升序排序
    Collections.sort(allFiles, new Comparator<File>() {
          @Override
          public int compare(File file1, File file2) {
            Object result = PatchProxy.applyTwoRefs(file1, file2, this, getClass(), "1");
            if (result != PatchProxyResult.class) {
              return ((Number) result).intValue();
            }
            // Only the bare name is compared, so files from different process folders interleave.
            // With a shared "LaunchTime-{launchTime}-" prefix, the creation-time part decides the
            // order.
            return file1.getName().compareTo(file2.getName());
          }
        }
    );
    return allFiles;
  }

  /**
   * 判断是否是 log 或 zip 文件
   *
   * @param fileName 文件名
   */
  private static boolean isLogOrZipFileName(String fileName) {
    Object result = PatchProxy.applyOneRefs(fileName, null, LogFileManager.class, "12");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    // Accepts ".log" and ".log.zip" endings; a null name or a plain ".zip" is rejected.
    return fileName != null
        && (fileName.endsWith(DEF_TRACE_FILE_EXT) || fileName.endsWith(DEF_TRACE_FILE_EXT + ZIP_FILE_EXT));
  }

  /**
   * 是否需要清理文件，超出容量大小
   *
   */
  private boolean isNeedTrimFile() {
    Object result = PatchProxy.apply(this, LogFileManager.class, "16");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    boolean isNeed = false;
    // Returns false without measuring when the module folder is missing or not writable.
    if (mModuleFolder != null
        && mModuleFolder.exists()
        && mModuleFolder.canWrite()) {
      // Counts every file under the module folder, of any type and from every process.
      long logCacheSize = FileUtils.getDirSize(mModuleFolder);
      // Strictly greater: a folder exactly at capacity is left alone.
      isNeed = logCacheSize > mLogFileManagerConfig.mFileStorageCapacity;
      Log.d(TAG, "LogFileManager:isNeedTrimFile:need trim?" + isNeed + ", +" + logCacheSize);
    }
    return isNeed;
  }

  /**
   * 清理过期文件，超出保存周期的
   *
   */
  @WorkerThread
  private void cleanFileExpired() {
    if (PatchProxy.applyVoid(this, LogFileManager.class, "15")) {
      return;
    }
    List<File> files = getSortedBlocksInFolder(mModuleFolder);
    if (files == null) {
      return;
    }
    long current = System.currentTimeMillis();
    // Example: a keep period of 7 gives 7 × 86,400,000 = 604,800,000 ms.
    long expired = mLogFileManagerConfig.mKeepPeriod * (24 * 3600 * 1000L);
    for (int i = 0; i < files.size(); i++) {
      // 升序排序，越旧的文件排在越前面，创建时间距现在的时间间隔超过保存周期的认为是过期文件
      long fileCreateTime = getCreateTimeFromFileName(files.get(i).getName());
      if (current - fileCreateTime >= expired) {
        Log.d(TAG, "LogFileManager:cleanFileExpired:out of period: delete>" + files.get(i).getAbsolutePath());
        FileUtils.deleteFile(files.get(i));
      } else {
        // 第一个未过期的文件后面全部是未过期的，跳出循环
        break;
      }
    }
  }

  /**
   * 清理旧的日志文件，超出存储容量的
   *
   */
  private void cleanFileOutOfStorageCapacity() {
    if (PatchProxy.applyVoid(this, LogFileManager.class, "14")) {
      return;
    }
    // The trigger measures all files, but the loop below only keeps or deletes log and zip files.
    if (!isNeedTrimFile()) {
      return;
    }
    List<File> files = getSortedBlocksInFolder(mModuleFolder);

    int i;
    long totalSize = 0;
    // Walks from the end of the name order and keeps files while their sum fits. Example: capacity
    // 100, sizes [30, 40, 50]: i=2 gives 50, i=1 gives 90, i=0 would reach 120, so it stops at i=0
    // and only index 0 is deleted.
    for (i = files.size() - 1; i >= 0; i--) {
      if (totalSize + files.get(i).length() > mLogFileManagerConfig.mFileStorageCapacity) {
        // 超出容量大小
        break;
      }
      // 依次从后往前加，找到第一个超出大小的
      totalSize += files.get(i).length();
    }
    // 到这里，i 代表超出容量需要删除的文件，包括0到 i 的所有文件
    if (i != -1) {
      for (int j = 0; j <= i; j++) {
        Log.d(TAG, "LogFileManager:cleanFileOutOfStorageCapacity:out of capacity: delete>" + files.get(j).getAbsolutePath());
        FileUtils.deleteFile(files.get(j));
      }
      // 上报最旧的存活日志时长，因为是排序的，第一个未被清理的就是最旧的
      if (i + 1 < files.size()) {
        String oldestAliveFileName = files.get(i + 1).getName();
        long timestamp = getCreateTimeFromFileName(oldestAliveFileName);
        // A timestamp of 0 means the name could not be parsed, so nothing is reported. The
        // duration is sent in seconds.
        if (timestamp != 0) {
          long duration = System.currentTimeMillis() - timestamp;
          if (duration > 0) {
            ReporterManager.get().logLogTotalDuration(mLogFileManagerConfig.mModuleName, duration / 1000);
          }
        }
      }
    }
  }

  /**
   * 获取当前的全部日志文件和压缩文件
   *
   * @return 返回当前日志文件目录下的所有日志文件和压缩文件, 不包括当前工作文件
   */
  public List<File> getCurrentLogFiles() {
    // 1 - 获取当前的日志目录下的所有文件
    Object result = PatchProxy.apply(this, LogFileManager.class, "7");
    if (result != PatchProxyResult.class) {
      return (List<File>) result;
    }
    List<File> logFiles = new ArrayList<>();
    // Returns an empty list rather than null when the work folder or its listing is unavailable.
    if (mWorkFolder == null || !mWorkFolder.exists() || !mWorkFolder.isDirectory()) {
      return logFiles;
    }
    File[] workFolderFiles = mWorkFolder.listFiles();
    if (workFolderFiles == null) {
      return logFiles;
    }

    // 2 - 文件名称过滤
    for (File logFile : workFolderFiles) {
      String filePath = logFile.getAbsolutePath();
      // Only direct children of the work folder are checked, with no recursion. A full path works
      // here because only its suffix is tested.
      if (!isLogOrZipFileName(filePath)) {
        continue;
      }
      // While no work file exists, every log or zip file is kept.
      if (mCurrentWorkFile == null) {
        logFiles.add(logFile);
        continue;
      }
      if (filePath.equals(mCurrentWorkFile.getAbsolutePath())) {
        continue;
      }
      // 向文件列表中添加文件
      logFiles.add(logFile);
    }
    return logFiles;
  }

  /**
   * 删除日志文件
   *
   * @param files 删除的文件
   */
  public synchronized List<Boolean> deleteLogFile(List<File> files) {
    // One Boolean is returned per input, in order, so callers can pair results by index. A null or
    // missing file, a non-log file, or the current work file gives false. Synchronized with
    // rollover on this instance.
    Object result = PatchProxy.applyOneRefs(files, this, LogFileManager.class, "8");
    if (result != PatchProxyResult.class) {
      return (List<Boolean>) result;
    }
    List<Boolean> deleteResults = new ArrayList<>();
    if (files == null || files.size() <= 0) {
      return deleteResults;
    }
    for (File file : files) {
      boolean success = false;
      if (file != null && file.exists()) {
        String path = file.getAbsolutePath();
        if (!isLogOrZipFileName(path)) {
          // 过滤文件
        } else if (mCurrentWorkFile != null && path.endsWith(mCurrentWorkFile.getAbsolutePath())) {
          // 过滤当前工作文件。
        } else {
          success = file.delete();
        }
      }
      deleteResults.add(success);
    }
    return deleteResults;
  }

  /**
   * 返回存储log的工作目录
   * 工作目录为模块目录下以 processName 命名的子文件夹
   *
   * @return 数据文件夹
   */
  public String getWorkDirectoryPath() {
    Object result = PatchProxy.apply(this, LogFileManager.class, "6");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // mWorkFolder is set by the configured constructor; the no-arg constructor leaves it null.
    return mWorkFolder.getAbsolutePath();
  }

  /**
   * 创建新的工作文件
   * 生成规则：
   * 启动时长 + 创建时间 + modulename
   */
  public void createNewWorkFile() {
    if (PatchProxy.applyVoid(this, LogFileManager.class, "5")) {
      return;
    }
    // Two calls within the same millisecond produce the same name. createNewFile then returns
    // false and the existing file is reused.
    String fileLayouter = buildLogFileNameWithCreateTime(System.currentTimeMillis());
    mCurrentWorkFile = new File(mWorkFolder, fileLayouter);
    try {
      // If the IOException is swallowed, mCurrentWorkFile may name a file that does not exist, and
      // the next getCurrentWorkFile then creates another.
      mCurrentWorkFile.createNewFile();
    } catch (IOException e) {
    }
    Log.d(TAG, "LogFileManager:getCurrentWorkFile:create a new log File:" + fileLayouter);
  }

  /**
   * @param fileCreateTimeStamp 创建时的时间戳
   * @return Format:
   * LaunchTime-{launchTime}-FileCreateTime-{yyyy.MM.dd.HH.mm.ss.SSS}.V1.{moduleName}.log
   */
  private String buildLogFileNameWithCreateTime(long fileCreateTimeStamp) {
    Object result = PatchProxy.applyLong(LogFileManager.class, "17", this, fileCreateTimeStamp);
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Example: launch time 123 and module "net" give
    // "LaunchTime-123-FileCreateTime-<pattern>.V1.net.log".
    SimpleDateFormat formatter = new SimpleDateFormat(CREATE_TIME_PATTERN, Locale.US);
    Date date = new Date(fileCreateTimeStamp);
    String dateString = formatter.format(date);
    StringBuilder name = new StringBuilder();
    name.append(DEF_FILE_PREFIX);
    name.append(LINE);
    name.append(KwaiLog.getLaunchTime());
    name.append(LINE);
    name.append(CREATE_TIME_PREFIX);
    name.append(dateString);
    name.append(DOT);
    name.append(LOG_LAYOUT_VERSION);
    name.append(DOT);
    name.append(mLogFileManagerConfig.mModuleName);
    name.append(DEF_TRACE_FILE_EXT);
    return name.toString();
  }

  /**
   * 从文件名解析并获取文件创建时间
   *
   * @param fileName 日志文件名字符串
   * @return 文件创建时间毫秒数，0 代表非标准文件或解析失败
   */
  private long getCreateTimeFromFileName(String fileName) {
    Object result = PatchProxy.applyOneRefs(fileName, this, LogFileManager.class, "19");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }
    // Returns 0 when the name is empty or lacks the marker, when the segment is empty, or when
    // parsing fails.
    if (TextUtils.isEmpty(fileName) || !fileName.contains(CREATE_TIME_PREFIX)) {
      Log.e(TAG, "invalid file name");
      return 0;
    }
    // Takes the text between the marker and the first ".V1". For "...FileCreateTime-T.V1.net.log"
    // that is "T".
    String time = fileName.substring(fileName.indexOf(CREATE_TIME_PREFIX) + CREATE_TIME_PREFIX.length(), fileName.indexOf(DOT + LOG_LAYOUT_VERSION));
    if (TextUtils.isEmpty(time)) {
      return 0;
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CREATE_TIME_PATTERN, Locale.US);
    try {
      Date date = simpleDateFormat.parse(time);
      return date.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 1 - 工作目录不存在时创建工作目录
   * 2 - 获取当前文件
   * 3 - 判断当前工作文件的长度，超出限制
   * - 进行文件压缩，然后再次生成一个新的工作文件。
   * - 未超出限制
   * - 返回当前文件
   */
  @WorkerThread
  @NonNull
  public synchronized File getCurrentWorkFile() {
    Object result = PatchProxy.apply(this, LogFileManager.class, "3");
    if (result != PatchProxyResult.class) {
      return (File) result;
    }
    if (mWorkFolder == null || !mWorkFolder.exists()) {
      // Recreates the folders if they were removed since construction.
      createFileWorkFolder();
    }
    if (mCurrentWorkFile != null && mCurrentWorkFile.exists()) {
      // 3 - 判断是否超过了 file block 容量
      if (mCurrentWorkFile.length() < mLogFileManagerConfig.mFileBlockSize) {
        return mCurrentWorkFile;
      } else {
        // 压缩当前文件并开始一个新的文件
        Log.d(TAG, "LogFileManager:getCurrentWorkFile:current file is meet the length limit, zip it");
        doZipLastWorkFile(mCurrentWorkFile);
      }
    }
    // 当前工作文件不存在，或者刚刚被压缩，都需要创建新的工作文件，然后返回
    createNewWorkFile();
    // Trimming happens only when a new block is started, not on every call. The fresh empty block
    // sorts last by name, so it is kept.
    cleanFileOutOfStorageCapacity();
    return mCurrentWorkFile;
  }

  /**
   * 强制压缩当前非空的工作文件，并创建一个新的文件
   */
  public synchronized File forceCreateNewWorkFile() {
    Object result = PatchProxy.apply(this, LogFileManager.class, "4");
    if (result != PatchProxyResult.class) {
      return (File) result;
    }
    // Returns null when the work folder is missing. If the current file is absent or empty, it
    // returns it unchanged, possibly null.
    if (mWorkFolder != null && mWorkFolder.exists()) {
      if (mCurrentWorkFile != null && mCurrentWorkFile.exists()) {
        if (mCurrentWorkFile.length() > 0) {
          // 立即压缩当前文件并开始一个新的文件
          doZipLastWorkFile(mCurrentWorkFile);
          // Unlike getCurrentWorkFile, this path does not trim for capacity.
          createNewWorkFile();
        }
      }
    } else {
      return null;
    }
    return mCurrentWorkFile;
  }

  /**
   * 压缩一个日志文件
   *
   */
  private void doZipLastWorkFile(File workFile) {
    if (PatchProxy.applyVoidOneRefs(workFile, this, LogFileManager.class, "18")) {
      return;
    }
    // Zipping is delegated entirely to FileUtils.zipFile.
    FileUtils.zipFile(workFile);
  }

  @VisibleForTesting
  public void cleanFileOutOfStorageCapacityTest(File workFolder, long totalCapacity) {
    if (PatchProxy.applyVoidObjectLong(LogFileManager.class, "13", this, workFolder, totalCapacity)) {
      return;
    }
    // Same keep-from-the-end loop as cleanFileOutOfStorageCapacity, but on a given folder and
    // capacity, with no isNeedTrimFile check and no duration report.
    List<File> files = getSortedBlocksInFolder(workFolder);
    int i;
    long totalSize = 0;
    for (i = files.size() - 1; i >= 0; i--) {
      if (totalSize + files.get(i).length() > totalCapacity) {
        break;
      }
      totalSize += files.get(i).length();
    }
    Log.i("WHB_TEST", "size is " + totalSize + ", storage capacity is " + totalCapacity);
    if (i != -1) {
      for (int j = 0; j <=i; j++) {
        Log.i("WHB_TEST", "out of capacity: delete>" + files.get(j).getAbsolutePath());
        FileUtils.deleteFile(files.get(j));
      }
    }
  }

  public LogFileManagerConfig getLogFileManagerConfig() {
    return mLogFileManagerConfig;
  }

}
