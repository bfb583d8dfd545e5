/*
 * Static file helpers for a logger: splitting path strings, copying, renaming and deleting with
 * fallbacks, walking trees for size and count, and ordering log files and day folders. Every
 * method first asks PatchProxy, and any result other than PatchProxyResult.class is returned in
 * place of running the body; for void methods a true answer ends the call. The rename helpers
 * clear the destination through deleteFileWithRename and create its parent through ensureDirsExist
 * before moving data. Day folders are named and parsed with a per-thread year-month-day formatter,
 * and sortDirectoryByDesc orders entries through FilePair, whose index comes from that formatter
 * or from a leading file number.
 */
package com.kwai.logger.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FileUtils {

  /**
   * One mebibyte, 1024 * 1024 = 1048576 bytes.
   */
  public static final long MB = 1L * 1024L * 1024L;

  /**
   * Pattern for the per-thread formatter in getFormatter, used both to name day folders and to
   * parse their names back.
   */
  private static final String DEF_FOLDER_FORMAT = "yyyy-MM-dd";

  /**
   * One character class, so each listed character is removed on its own; it covers ASCII path and
   * shell symbols plus full-width punctuation, but not the ASCII dot, so extensions survive.
   */
  private static final String ILLEGAL_FILE_NAME_REGEX =
      "[\\\\/:*?~!@#$%^&\"'<>,;|‘；！￥……：“”‘’。，、？]";

  /**
   * 用来命名文件夹的formatter缓存
   */
  private static final ThreadLocal<SimpleDateFormat> FOLDER_FORMAT = new ThreadLocal<>();

  /**
   * Holds only static members, so instances are never created.
   */
  private FileUtils() {

  }

  /**
   * Sort key for sortDirectoryByDesc that reads the name index and lastModified once per entry
   * instead of on every comparison.
   */
  public static class FilePair implements Comparable<FilePair> {

    /**
     * -1 when nothing could be parsed; for a file, the number before its first dot ("12.log" gives
     * 12); for a folder, the millisecond value of its day name.
     */
    public long mIndex;
    public File mFile;
    /**
     * Taken once at construction, so later changes to the file on disk do not move an entry during
     * a sort.
     */
    public long mTime;

    /**
     * A path that is neither a file nor a directory, such as a missing one, keeps index -1 and
     * sorts with the unindexed entries.
     */
    public FilePair(File file) {
      if (PatchProxy.applyVoidOneRefs(file, this, FilePair.class, "1")) {
        return;
      }
      mIndex = -1L;
      this.mFile = file;
      mTime = file.lastModified();
      if (file.isFile()) {
        mIndex = getBlockCountFromFile(file);
      } else if (file.isDirectory()) {
        mIndex = getTimeFromFolder(file);
      }
    }

    /**
     * Larger indexes sort first: with this at 3 and other at 10, otherIndex > mIndex returns 1, so
     * "10.log" comes before "3.log"; equal indexes fall back to newer modification time first.
     */
    @Override
    public int compareTo(@NonNull FilePair other) {
      Object result = PatchProxy.applyOneRefs(other, this, FilePair.class, "2");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      long otherIndex = other.mIndex;
      if (mIndex == -1L
          && otherIndex == -1L) {
        // Neither side has an index, so the more recently modified entry comes first.
        return Long.compare(other.mTime, this.mTime);
      } else if (mIndex != -1L
          && otherIndex == -1L) {
        // An indexed entry always sorts before an unindexed one.
        return -1;
      } else if (mIndex == -1L
          && otherIndex != -1L) {
        return 1;
      }

      File otherFile = other.mFile;
      // Indexes are compared only when both sides are the same kind, since a file index is a
      // leading number and a folder index is a day timestamp; mixed kinds sort folders first.
      if ((this.mFile.isDirectory() && otherFile.isDirectory())
          || (this.mFile.isFile() && otherFile.isFile())) {
        if (otherIndex < mIndex) {
          return -1;
        } else if (otherIndex == mIndex) {
          return Long.compare(other.mTime, this.mTime);
        } else {
          return 1;
        }
      } else {
        return Boolean.compare(otherFile.isDirectory(), this.mFile.isDirectory());
      }

    }


  }

  /**
   * True only for an existing regular file; a null or empty path gives false without touching the
   * disk.
   */
  public static boolean isFileAndExist(String path) {
    Object result = PatchProxy.applyOneRefs(path, null, FileUtils.class, "1");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (TextUtils.isEmpty(path)) {
      return false;
    }

    File file = new File(path);
    return file.exists() && file.isFile();
  }

  /**
   * Only the name is checked for emptiness; a null parent makes File resolve the name alone.
   */
  public static boolean isFileAndExist(File path, String name) {
    Object result = PatchProxy.applyTwoRefs(path, name, null, FileUtils.class, "2");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (TextUtils.isEmpty(name)) {
      return false;
    }

    File file = new File(path, name);
    return file.exists() && file.isFile();
  }


  /**
   * 快速取出host/
   */
  public static String getFolderPath(String fileName) {
    Object result = PatchProxy.applyOneRefs(fileName, null, FileUtils.class, "3");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    if (!TextUtils.isEmpty(fileName)) {
      int index = fileName.lastIndexOf('/');
      if (index > 0) {
        return fileName.substring(0, index);
      }
    }
    return "";
  }

  /**
   * 快速取出host/file.suffix
   */
  public static String getFileName(String fileName) {
    Object result = PatchProxy.applyOneRefs(fileName, null, FileUtils.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Everything after the last slash: "a/b/c.txt" gives "c.txt", and with no slash lastIndexOf
    // returns -1, so the whole string is kept.
    return TextUtils.isEmpty(fileName) ? "" : fileName.substring(fileName.lastIndexOf('/') + 1);
  }

  /**
   * 快速取出file
   */
  public static String getFileNameWithoutExt(String fileName) {
    Object result = PatchProxy.applyOneRefs(fileName, null, FileUtils.class, "5");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    String fileNameWithoutExt = "";
    if (!TextUtils.isEmpty(fileName)) {
      int index0 = fileName.lastIndexOf('/');
      int index1 = fileName.lastIndexOf('.');
      if (index1 <= index0) {
        index1 = fileName.length();
      }
      fileNameWithoutExt = fileName.substring(index0 + 1, index1);
    }
    return fileNameWithoutExt;
  }

  /**
   * 快速取出suffix
   */
  public static String getFileExt(String fileName) {
    Object result = PatchProxy.applyOneRefs(fileName, null, FileUtils.class, "6");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    String fileExt = "";
    if (!TextUtils.isEmpty(fileName)) {
      int index0 = fileName.lastIndexOf('/');
      int index1 = fileName.lastIndexOf('.');
      if (index1 > index0) {
        fileExt = fileName.substring(index1 + 1);
      }
    }
    return fileExt;
  }

  public static boolean deleteFileAndMediaStore(Context context, String path) {
    Object result = PatchProxy.applyTwoRefs(context, path, null, FileUtils.class, "7");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (!TextUtils.isEmpty(path)) {
      return deleteFileAndMediaStore(context, new File(path));
    }
    return false;
  }

  /**
   * The MediaStore video row whose DATA column equals the absolute path is removed only after the
   * file itself is deleted, and true is returned however many rows matched; context is used only
   * on that path.
   */
  public static boolean deleteFileAndMediaStore(Context context, File file) {
    Object result = PatchProxy.applyTwoRefs(context, file, null, FileUtils.class, "8");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (file != null) {
      if (file.delete()) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.DATA + " = ?",
            new String[]{file.getAbsolutePath()}
        );
        return true;
      }
    }
    return false;
  }

  /**
   * A regular file that cannot be deleted is scheduled with deleteOnExit and reported as false. A
   * directory is emptied recursively with child results ignored, so its own delete fails if any
   * child remains. A path that is neither, such as a missing one, gives false.
   */
  public static boolean deleteFile(File file) {
    Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "9");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (file == null) {
      return false;
    }
    try {
      if (file.isFile()) {
        boolean delete = file.delete();
        if (!delete) {
          file.deleteOnExit();
          return false;
        }
        return true;
      }
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        if (files != null) {
          for (File f : files) {
            deleteFile(f);
          }
        }
        return file.delete();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 先重命名文件再删除
   */
  public static boolean deleteFileWithRename(File file) {
    Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "10");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (file != null) {
      File target = new File(file.getAbsolutePath() + System.currentTimeMillis());
      if (file.renameTo(target)) {
        return deleteFile(target);
      }
      return deleteFile(file);
    }

    return false;
  }

  /**
   * 拷贝文件夹
   */
  public static void copyFileDir(String srcDir, String dstDir) {
    if (PatchProxy.applyVoidTwoRefs(srcDir, dstDir, null, FileUtils.class, "11")) {
      return;
    }
    if (srcDir.equals(dstDir)) {
      return;
    }
    File src = new File(srcDir);
    if (!src.exists()) {
      return;
    }
    File[] files = src.listFiles();
    if (files == null || files.length == 0) {
      return;
    }
    File dst = new File(dstDir);
    if (!dst.exists()) {
      dst.mkdirs();
    }

    for (File file : files) {
      if (file.isFile()) {
        copyFile(file.getAbsolutePath(), dstDir + File.separator + file.getName());
      } else if (file.isDirectory()) {
        copyFileDir(file.getPath(),
            dstDir +
                File.separator + file.getName() + File.separator);
      }
    }
  }

  /**
   * 改名文件拷贝方式
   */
  public static void renameToByCopy(String src, String dst) {
    if (PatchProxy.applyVoidTwoRefs(src, dst, null, FileUtils.class, "12")) {
      return;
    }
    if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst) || src.equals(dst)) {
      return;
    }
    renameToByCopy(new File(src), new File(dst));
  }

  /**
   * 改名文件拷贝方式
   */
  public static void renameToByCopy(File src, File dst) {
    if (PatchProxy.applyVoidTwoRefs(src, dst, null, FileUtils.class, "13")) {
      return;
    }
    if (src != null && dst != null && !src.getAbsolutePath().equals(dst.getAbsolutePath())) {
      deleteFileWithRename(dst);
      ensureDirsExist(dst.getParentFile());
      copyFile(src, dst);
      // The source is deleted only when the copy has the source's length, because copyFile only
      // logs the error and never reports failure.
      if (dst.length() == src.length()) {
        FileUtils.deleteFile(src);
      }
    }
  }

  /**
   * Equal strings count as success without touching the disk.
   */
  public static boolean renameTo(String src, String dst) {
    Object result = PatchProxy.applyTwoRefs(src, dst, null, FileUtils.class, "14");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
      return false;
    }
    if (src.equals(dst)) {
      return true;
    }
    return renameTo(new File(src), new File(dst));
  }

  /**
   * Returns the result of File.renameTo; the existing destination has already been removed by
   * then, whatever that result is.
   */
  public static boolean renameTo(File src, File dst) {
    Object result = PatchProxy.applyTwoRefs(src, dst, null, FileUtils.class, "15");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (src == null || dst == null) {
      return false;
    }
    if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
      return true;
    }
    //先删除目标文件，再创建父文件夹
    deleteFileWithRename(dst);
    ensureDirsExist(dst.getParentFile());
    return src.renameTo(dst);
  }

  /**
   * Copies in 1 KB chunks; FileOutputStream creates or truncates dst, and an IOException is only
   * printed, so a partial destination can remain and the caller gets no signal.
   */
  public static void copyFile(String src, String dst) {
    if (PatchProxy.applyVoidTwoRefs(src, dst, null, FileUtils.class, "16")) {
      return;
    }
    if (src.equals(dst)) {
      return;
    }
    FileInputStream is = null;
    FileOutputStream os = null;
    try {
      is = new FileInputStream(src);
      os = new FileOutputStream(dst);
      // read returns -1 only at end of stream and, with a non-empty buffer, never 0, so the loop
      // ends exactly at end of file.
      byte[] buff = new byte[1024];
      int len;
      while ((len = is.read(buff)) >= 0) {
        os.write(buff, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      CloseUtils.closeQuietly(is);
      CloseUtils.closeQuietly(os);
    }
  }

  /**
   * Same chunked copy as the String version, with the same-file check done on absolute paths.
   */
  public static void copyFile(File src, File dst) {
    if (PatchProxy.applyVoidTwoRefs(src, dst, null, FileUtils.class, "17")) {
      return;
    }
    if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
      return;
    }
    FileInputStream is = null;
    FileOutputStream os = null;
    try {
      is = new FileInputStream(src);
      os = new FileOutputStream(dst);
      byte[] buff = new byte[1024];
      int len;
      while ((len = is.read(buff)) >= 0) {
        os.write(buff, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      CloseUtils.closeQuietly(is);
      CloseUtils.closeQuietly(os);
    }
  }

  /**
   * 拷贝文件
   */
  public static void copyFileUsingChannel(File src, File dst, int offset, long n) {
    if (PatchProxy.isSupport(FileUtils.class) && PatchProxy
        .applyVoidFourRefs(src, dst, offset, n, null, FileUtils.class, "18")) {
      return;
    }
    if (n <= 0) {
      return;
    }
    try (FileChannel inputFileChannel = new FileInputStream(src).getChannel();
        FileChannel outputFileChannel = new FileOutputStream(dst, true).getChannel()) {
      outputFileChannel.position(outputFileChannel.size());
      inputFileChannel.position(0);
      inputFileChannel.transferTo(offset, n, outputFileChannel);
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * 过滤文件名非法字符
   */
  public static String filterIllegalFileNameCharacter(String originFileName) {
    Object result = PatchProxy.applyOneRefs(originFileName, null, FileUtils.class, "19");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    if (TextUtils.isEmpty(originFileName)) {
      return originFileName;
    }
    String fileName =
        originFileName.replaceAll(ILLEGAL_FILE_NAME_REGEX, "");
    fileName = fileName.replaceAll("\\s+", "_");
    return fileName;
  }

  /**
   * 获取文件/文件夹如重名，则会返回一个带下划线和索引的文件名
   * <p>
   * 注意：一次调用之后直接返回的String对应的文件不能保证存在！
   */
  public static synchronized String getUniqueFileName(File parent, String name) {
    Object result = PatchProxy.applyTwoRefs(parent, name, null, FileUtils.class, "20");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    File file = new File(parent, name);
    if (!file.exists()) {
      return file.getAbsolutePath();
    } else {
      String baseName = name;
      String extension = "";
      int index = baseName.lastIndexOf('.');
      if (index > 0) {
        baseName = baseName.substring(0, index);
        extension = name.substring(index + 1);
      }
      String formatName;
      int i = 1;
      while (true) {
        formatName = extension.isEmpty() ? String.format("%s_%d", baseName, i) : String.format("%s_%d.%s", baseName, i, extension);
        file = new File(parent, formatName);
        i++;
        if (!file.exists()) {
          break;
        }
      }
      return file.getAbsolutePath();
    }
  }

  /**
   * 强制建立文件夹
   */
  public static File ensureDirsExist(File dir) {
    Object result = PatchProxy.applyOneRefs(dir, null, FileUtils.class, "21");
    if (result != PatchProxyResult.class) {
      return (File) result;
    }
    if (dir != null) {
      if (!dir.exists()) {
        dir.mkdirs();
      }
    }
    return dir;
  }

  public static String ensureDirsExist(String dirPath) {
    Object result = PatchProxy.applyOneRefs(dirPath, null, FileUtils.class, "22");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    File dir = new File(dirPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dirPath;
  }

  /**
   * A null or empty path counts as 0 bytes.
   */
  public static long getFileSizeInBytes(String path) {
    Object result = PatchProxy.applyOneRefs(path, null, FileUtils.class, "23");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }
    if (!TextUtils.isEmpty(path)) {
      return getFileSizeInBytes(new File(path));
    }
    return 0L;
  }

  /**
   * 获取文件或文件夹大小
   */
  public static long getFileSizeInBytes(File file) {
    Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "24");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }
    long size = 0;
    try {
      if (file != null) {
        if (file.isDirectory()) {
          File[] files = file.listFiles();
          if (files == null || files.length == 0) {
            return 0L;
          }
          for (int i = 0; i < files.length; i++) {
            size = size + getFileSizeInBytes(files[i]);
          }
        } else {
          size = size + file.length();
        }
      }
    } catch (Exception e) {

    }
    return size;
  }

  /**
   * 传入context主动获取datadir
   */
  @Nullable
  public static File getDataDir(@NonNull Context context) {
    Object result = PatchProxy.applyOneRefs(context, null, FileUtils.class, "25");
    if (result != PatchProxyResult.class) {
      return (File) result;
    }
    File dataFile = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      dataFile = context.getDataDir();
    }
    if (dataFile == null) {
      String packageName = context.getPackageName();
      File dataDir = new File(Environment.getDataDirectory().getPath() +
          "/data/" + packageName);
      if (dataDir.exists()) {
        return dataDir;
      } else {
        return null;
      }
    }
    return dataFile;
  }

  @Nullable
  public static File getTempZipDir(@NonNull Context context) {
    Object result = PatchProxy.applyOneRefs(context, null, FileUtils.class, "26");
    if (result != PatchProxyResult.class) {
      return (File) result;
    }
    String packageName = context.getPackageName();
    File dataDir = new File(Environment.getDataDirectory().getPath() +
        "/data/" + packageName + "/temp/");
    if (dataDir.exists()) {
      dataDir.delete();
    }
    dataDir.mkdirs();
    return dataDir;
  }

  /**
   * The folder's own name is parsed as a day at local midnight; a null path or unparsable name
   * gives -1. parse reads from the start and may ignore trailing text, and the default lenient
   * mode rolls out-of-range fields over.
   */
  public static long getTimeFromFolder(File path) {
    Object result = PatchProxy.applyOneRefs(path, null, FileUtils.class, "27");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }
    if (path == null) {
      return -1;
    }
    long time = -1;
    String fileName = path.getName();
    try {
      time = getFormatter().parse(fileName).getTime();
    } catch (Exception e) {

    }
    return time;
  }

  /**
   * Inverse of getTimeFromFolder: formats the day of the given millisecond time in the default
   * time zone.
   */
  public static String getFolderNameFromTime(long time) {
    Object result = PatchProxy.applyLong(FileUtils.class, "28", null, time);
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    SimpleDateFormat formatter = getFormatter();
    return formatter.format(new Date(time));
  }

  /**
   * The whole string is parsed, so a value with leading directories fails and gives -1.
   */
  public static long getTimeFromFolder(String path) {
    Object result = PatchProxy.applyOneRefs(path, null, FileUtils.class, "29");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }
    try {
      return getFormatter().parse(path).getTime();
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * Takes the integer before the first dot: "12.log" gives 12, "3.1.log" gives 3; a name without a
   * dot or with a non-numeric prefix throws inside and gives -1.
   */
  public static int getBlockCountFromFile(File file) {
    Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "30");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    try {
      String pathWithoutExt = file.getName();
      int number = pathWithoutExt.indexOf('.');
      return Integer.parseInt(pathWithoutExt.substring(0, number));
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * descending sort by last modified time
   */
  public static void descSortFiles(File[] files) {
    if (PatchProxy.applyVoidOneRefs(files, null, FileUtils.class, "31")) {
      return;
    }
    if (files != null && files.length != 0) {
      final HashMap<String, Long> sMaps = new HashMap<>(files.length);
      Arrays.sort(files, new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
          Object result = PatchProxy.applyTwoRefs(file1, file2, this, getClass(), "1");
          if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
          } else if (file1 == null || file2 == null) {
            return 0;
          } else {
            Long time1 = sMaps.get(file1.getAbsolutePath());
            Long time2 = sMaps.get(file2.getAbsolutePath());
            if (time1 == null) {
              time1 = file1.lastModified();
              sMaps.put(file1.getAbsolutePath(), file1.lastModified());
            }

            if (time2 == null) {
              time2 = file2.lastModified();
              sMaps.put(file2.getAbsolutePath(), file2.lastModified());
            }
            return Long.compare(time2, time1);
          }
        }
      });
    }
  }

  /**
   * Counts non-directory entries recursively; a null or missing path, or a directory that is empty
   * or cannot be listed, counts 0.
   */
  public static long getFileCount(File file) {
    Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "32");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }
    long count = 0;

    if (file == null) {
      return 0;
    }

    if (!file.exists()) {
      return 0;
    }

    try {
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
          return 0;
        }
        for (int i = 0; i < files.length; i++) {
          count += getFileCount(files[i]);
        }
      } else {
        count = 1;
      }
    } catch (Exception e) {

    }
    return count;
  }

  /**
   * Like getFileSizeInBytes, but an entry that is missing or not readable adds 0, even when it is
   * a regular file.
   */
  public static long getDirSize(File file) {
    Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "33");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }
    long size = 0;

    if (file == null) {
      return 0;
    }

    if (!file.exists() || !file.canRead()) {
      return 0;
    }

    try {
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        if (files == null) {
          return 0;
        } else {
          for (File innerFile: files) {
            size += getDirSize(innerFile);
          }
        }
      } else {
        size = file.length();
      }
    } catch (Exception e) {

    }
    return size;
  }

  /**
   * the parent name and folder name
   */
  public static String getParentName(@NonNull File file) {
    Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "34");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    if (file.getParentFile() != null) {
      return file.getParentFile().getName() + File.separator + file.getName();
    } else {
      return file.getName();
    }
  }

  /**
   * zips the file next to itself and deletes the original on success
   */
  public static void zipFile(File file) {
    if (PatchProxy.applyVoidOneRefs(file, null, FileUtils.class, "35")) {
      return;
    }
    if (file != null) {
      if (file.exists()) {
        String pathName = file.getAbsolutePath();
        if (!pathName.endsWith(".zip")) {
          if (ZipUtils.zip(file, new File(pathName + ".zip"))) {
            file.delete();
          }
        }
      }
    }
  }

  /**
   * Sorts by FilePair order and writes the result back into the same list, which must therefore
   * accept set, and returns it. Null or empty input gives null; a single element is returned as
   * is. With two day folders and "5.log", the folders come first, later day first, then the file.
   */
  public static List<File> sortDirectoryByDesc(List<File> files) {
    Object result = PatchProxy.applyOneRefs(files, null, FileUtils.class, "36");
    if (result != PatchProxyResult.class) {
      return (List) result;
    }
    if (files == null || files.isEmpty()) {
      return null;
    }
    int len = files.size();
    if (len == 1) {
      return files;
    }

    FilePair[] filesPair = new FilePair[len];

    for (int i = 0; i < len; i++) {
      filesPair[i] = new FilePair(files.get(i));
    }

    Arrays.sort(filesPair);
    for (int i = 0; i < len; i++) {
      files.set(i, filesPair[i].mFile);
    }
    return files;
  }

  /**
   * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
   * FOLDER_FORMAT; the returned formatter must stay on the calling thread. Locale.US keeps digits
   * ASCII whatever the device language.
   */
  public static SimpleDateFormat getFormatter() {
    Object result = PatchProxy.apply(null, FileUtils.class, "37");
    if (result != PatchProxyResult.class) {
      return (SimpleDateFormat) result;
    }
    SimpleDateFormat formatter = FOLDER_FORMAT.get();
    if (formatter == null) {
      formatter = new SimpleDateFormat(DEF_FOLDER_FORMAT, Locale.US);
      FOLDER_FORMAT.set(formatter);
    }
    return formatter;
  }
}
