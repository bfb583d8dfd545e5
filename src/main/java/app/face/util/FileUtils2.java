/*
 * File-system helpers: recursive directory clearing, deleting files matched by name or MD5,
 * whole-file and line-based reads and writes, and small path and size queries. deleteDirectory and
 * listFilePathsExcluding recurse through each other. The listing methods delete regular files as
 * they go and return the paths they couldn't delete, and deleteDirectory then removes the emptied
 * directory. Missing or null input gives a fallback such as an empty list, null, false or 0
 * instead of an exception.
 */
package app.face.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldavan.face.log.RecordService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {
    public static final String DIR_NAME = "dtf";

    /**
     * 清理文件夹
     *
     * @param dir
     * @return 清理失败时的文件路径
     */
    public static List<String> deleteDirectory(File dir) {
        // Stays empty for a null, missing or non-directory argument.
        List<String> paths = new ArrayList<String>();
        try {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                // Clears the contents first because File.delete removes only an empty directory;
                // any leftover file makes the directory delete fail, and the directory's own path
                // is then added too.
                paths = listFilePathsAt(dir.getAbsolutePath());
                if(!dir.delete()) {
                    paths.add(dir.getAbsolutePath());
                }
            }
        } catch (Throwable t) {
            // do nothing
        }
        return paths;
    }

    /**
     * Checks direct children only, not nested ones: a child is removed if its name contains
     * fileNameStr, otherwise if its MD5 equals fileMD5Str. Directories are never removed, because
     * deleteFile handles regular files only. A failed delete logs the parent directory's path, not
     * the file's.
     */
    public static void deleteMatchingFiles(File dir, String fileMD5Str, String fileNameStr) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file != null && file.exists()) {
                        if (fileNameStr != null && file.getName().contains(fileNameStr)) {
                            if (!deleteFile(file)) {
                                RecordService.getInstance().recordEvent(2, "fileDeleteError", "msg", dir.getAbsolutePath());
                            }
                        } else if (!TextUtils.isEmpty(fileMD5Str) && fileMD5Str.equals(CodecUtils.md5File(file.getAbsolutePath()))) {
                            if (!deleteFile(file)) {
                                RecordService.getInstance().recordEvent(2, "fileDeleteError", "msg", dir.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as listFilePathsExcluding with no exclusions: every regular file below dir is deleted,
     * and the failed paths are returned.
     */
    public static List<String> listFilePaths(File dir) {
        return listFilePathsExcluding(dir, null);
    }

    /**
     * 列出文件夹下所有文件及递归文件夹
     *
     * @param dir
     * @param exclude
     * @return 清理失败的文件路径列表(文件夹递归)
     */
    public static List<String> listFilePathsExcluding(File dir, List<String> exclude) {
        List<String> filePaths = new ArrayList<String>();
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file != null && file.exists()) {
                        // exclude matches bare file names and applies only at this level;
                        // subdirectories are cleared through deleteDirectory, which passes no
                        // exclusions.
                        if (file.isFile() && (exclude == null || !exclude.contains(file.getName()))) {
                            // 清理文件时, 记录失败文件
                            if(!deleteFile(file)) {
                                filePaths.add(file.getAbsolutePath());
                            }
                        } else if (file.isDirectory()) {
                            // 清理文件夹时, 若有文件未全部清理成功则记录目录及未清理成功的文件(递归)
                            List<String> result = deleteDirectory(file);
                            if(result.size() > 0) {
                                filePaths.addAll(result);
                            }
                        }
                    }
                }
            }
        }
        return filePaths;
    }

    /**
     * 列出文件夹/文件路径下所有文件及递归文件夹
     *
     * @param dirPath
     * @return
     */
    public static List<String> listFilePathsAt(String dirPath) {
        List<String> filePaths = new ArrayList<String>();
        // A non-empty path is cleared through listFilePaths; an empty or null path yields a
        // one-element list holding that same value.
        if (!TextUtils.isEmpty(dirPath)) {
            return listFilePaths(new File(dirPath));
        } else {
            filePaths.add(dirPath);
        }
        return filePaths;
    }

    /**
     * Deletes only a regular file at the path, and drops the result.
     */
    public static void deletePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    /**
     * Returns false for null, missing files and directories, and when the delete itself fails.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            try {
                return file.delete();
            } catch (Throwable t) {
                // do nothing
            }
        }
        return false;
    }

    /**
     * Reads with one read call into a buffer sized from the file length. Returns null for a null
     * or missing file, or when reading throws, which is logged.
     */
    public static byte[] readBytes(File file) {
        byte[] buffer =null;
        if (file != null && file.exists()) {
            try {
                FileInputStream fi = new FileInputStream(file);
                buffer = new byte[(int) file.length()];
                fi.read(buffer);
                fi.close();
            } catch (Throwable t) {
                RecordService.getInstance().recordException(t);
                return null;
            }
        }
        return buffer;
    }

    /**
     * 读取文件内容
     *
     * @param file
     * @return
     */
    public static List<String> readLines(File file) {
        // Lines come without terminators. A missing file gives an empty list, and a read error
        // returns the lines read so far.
        List<String> lines = new ArrayList<String>();
        if (file != null && file.exists()) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    lines.add(line);
                }
            } catch (Exception e) {
                // do nothing
            } finally {
                try {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        return lines;
    }

    /**
     * Returns null for a null context or when getFilesDir gives null.
     */
    public static String getFilesDirPath(Context context) {
        if (context == null) {
            return null;
        }
        File file = context.getFilesDir();
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Returns 0 for null, missing files and directories, so 0 doesn't tell those apart from an
     * empty file.
     */
    public static long getFileSize(File file) {
        if (file != null && file.exists() && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    /**
     * mkdirs also creates missing parents; its result isn't checked, so a failure shows only when
     * a later write fails.
     */
    public static void ensureDirExists(File file) {
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 直接写文件内容
     *
     * @param file
     * @param lines
     */
    public static void writeText(File file, String lines) {
        // Deletes and recreates any existing file, so the content replaces the old text rather
        // than appending; FileWriter uses the platform default charset.
        deleteFile(file);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        try {
            // 如果文件不存在，则新建一个
            file.createNewFile();
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(lines);
            // 注意关闭的先后顺序，先打开的后关闭，后打开的先关闭
            bufferedWriter.flush();
            // The writers are closed here and again in finally; a second close of these writers
            // has no effect, and the finally pass covers exits by exception.
            bufferedWriter.close();
            fileWriter.close();
        } catch (Throwable t) {
            RecordService.getInstance().recordException(t);
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (Exception e) {
                // do nothing
            }
        }

    }

    /**
     * 追加文件内容
     *
     * @param file 文件
     * @param line 文本内容
     */
    public static void appendLine(File file, String line) {
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            try {
                // A creation failure is ignored.
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // true opens the file in append mode; each call adds the line followed by the platform
            // line separator, and errors are swallowed.
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(line);
            bw.newLine();
        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

}
