/*
 * Helpers for path strings and local files: splitting names and extensions on '/', existence
 * checks, recursive deletion and size, directory copying, and moving a file either by rename or by
 * copy-then-delete. Both move helpers follow the same order: clear any existing target with
 * deleteFileWithRename, create the target's parent with ensureDirsExist, then rename or copy.
 * Failures surface as boolean results or are ignored rather than thrown, and copy IOExceptions are
 * swallowed. Every method first calls PatchProxy and returns what it supplies other than the
 * PatchProxyResult.class marker, or true for void methods, instead of running its body.
 */
package com.kwai.emotionsdk.util;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean isFileAndExist(String filePath) {
        Object result = PatchProxy.applyOneRefs(filePath, null, FileUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Null or empty paths give false. An existing directory also gives false, because isFile
        // is required.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    public static boolean isFileAndExist(File folder, String filePath) {
        Object result = PatchProxy.applyTwoRefs(folder, filePath, null, FileUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // A null folder makes filePath resolve on its own, as the single-argument File constructor
        // would.
        File file = new File(folder, filePath);
        return file.exists() && file.isFile();
    }

    public static String getFolderPath(String filePath) {
        Object result = PatchProxy.applyOneRefs(filePath, null, FileUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (!TextUtils.isEmpty(filePath)) {
            // Only '/' is treated as a separator. "/a/b.png" gives "/a", while "b.png" and
            // "/b.png" both give "" because the slash must come after index 0.
            int lastSlashIndex = filePath.lastIndexOf('/');
            if (lastSlashIndex > 0) {
                return filePath.substring(0, lastSlashIndex);
            }
        }
        return "";
    }

    public static String getFileName(String filePath) {
        Object result = PatchProxy.applyOneRefs(filePath, null, FileUtils.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // "/a/b.png" gives "b.png". With no slash, lastIndexOf returns -1, so the whole string is
        // returned.
        return TextUtils.isEmpty(filePath) ? "" : filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithoutExt(String filePath) {
        Object result = PatchProxy.applyOneRefs(filePath, null, FileUtils.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (!TextUtils.isEmpty(filePath)) {
            int lastSlashIndex = filePath.lastIndexOf('/');
            int lastDotIndex = filePath.lastIndexOf('.');
            // A dot at or before the last slash belongs to a directory name, so the name runs to
            // the end: "/a.b/c" gives "c", while "/a/b.tar.gz" gives "b.tar".
            if (lastDotIndex <= lastSlashIndex) {
                lastDotIndex = filePath.length();
            }
            return filePath.substring(lastSlashIndex + 1, lastDotIndex);
        }
        return "";
    }

    public static String getFileExt(String filePath) {
        Object result = PatchProxy.applyOneRefs(filePath, null, FileUtils.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (!TextUtils.isEmpty(filePath)) {
            int lastSlashIndex = filePath.lastIndexOf('/');
            int lastDotIndex = filePath.lastIndexOf('.');
            // Only the part after the last dot counts: "/a/b.tar.gz" gives "gz", and "/a.b/c"
            // gives "".
            if (lastDotIndex > lastSlashIndex) {
                return filePath.substring(lastDotIndex + 1);
            }
        }
        return "";
    }

    public static void safeDeleteFile(File file) {
        if (PatchProxy.applyVoidOneRefs(file, null, FileUtils.class, "7")) {
            return;
        }
        // Any Throwable from deleteFile is dropped, along with its boolean result.
        try {
            deleteFile(file);
        } catch (Throwable e) {
        }
    }

    public static boolean deleteFile(File file) {
        Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (file == null) {
            return false;
        }
        if (file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                // A file that cannot be deleted now is queued for deletion when the JVM exits, but
                // the call still reports false.
                file.deleteOnExit();
                return false;
            }
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                // Children are deleted depth-first and their results are ignored. If any child
                // survives, the final delete of the non-empty directory fails and false is
                // returned.
                for (File childFile : files) {
                    deleteFile(childFile);
                }
            }
            return file.delete();
        }
        // A path that does not exist is neither a file nor a directory, so the result is false.
        return false;
    }

    public static boolean deleteFileWithRename(File file) {
        Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (file != null) {
            // Renaming first frees the original path at once: "/d/x.png" becomes "/d/x.png"
            // followed by the current milliseconds, and deletion then works on the renamed entry.
            // If the rename fails, the file is deleted where it is.
            File newFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            if (file.renameTo(newFile)) {
                return deleteFile(newFile);
            } else {
                return deleteFile(file);
            }
        }
        return false;
    }

    public static void copyFileDir(String fromPath, String toPath) {
        if (PatchProxy.applyVoidTwoRefs(fromPath, toPath, null, FileUtils.class, "10")) {
            return;
        }
        // Paths are compared as strings only, so two different spellings of one directory still go
        // through the copy.
        if (fromPath.equals(toPath)) {
            return;
        }
        File fromFileDir = new File(fromPath);
        File[] files = fromFileDir.listFiles();
        File toFileDir = new File(toPath);
        // The target directory is created before the source listing is checked, so it exists even
        // when nothing is copied.
        if (!toFileDir.exists()) {
            toFileDir.mkdirs();
        }
        // source is missing or not a directory
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                // toPath is joined to the name with no separator, so it must end with one: "/b/"
                // and "x.png" give "/b/x.png".
                copyFile(file.getAbsolutePath(), toPath + file.getName());
            } else if (file.isDirectory()) {
                // Subdirectory targets get a trailing file separator.
                copyFileDir(file.getPath(), toPath + file.getName() + File.separator);
            }
        }
    }

    public static boolean isJpgFile(String filename) {
        Object result = PatchProxy.applyOneRefs(filename, null, FileUtils.class, "11");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return com.velbeno.utility.TextUtils.matchFileType(filename, "jpg", "jpeg");
    }

    public static boolean isPngFile(String filename) {
        Object result = PatchProxy.applyOneRefs(filename, null, FileUtils.class, "12");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return com.velbeno.utility.TextUtils.matchFileType(filename, "png");
    }

    public static void renameToByCopy(String source, String target) {
        if (PatchProxy.applyVoidTwoRefs(source, target, null, FileUtils.class, "13")) {
            return;
        }
        // Empty or identical path strings do nothing.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return;
        }
        if (source.equals(target)) {
            return;
        }
        renameToByCopy(new File(source), new File(target));
    }

    public static void renameToByCopy(File source, File target) {
        if (PatchProxy.applyVoidTwoRefs(source, target, null, FileUtils.class, "14")) {
            return;
        }
        if (source == null || target == null) {
            return;
        }
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return;
        }
        // The target is cleared before copying, and the source is deleted only when the copy has
        // the source's length. copyFile swallows IOExceptions.
        deleteFileWithRename(target);
        // getParentFile is null for a bare name, and ensureDirsExist passes null through
        // unchanged.
        ensureDirsExist(target.getParentFile());
        copyFile(source, target);
        if (target.length() == source.length()) {
            deleteFile(source);
        }
    }

    public static boolean renameTo(String source, String target) {
        Object result = PatchProxy.applyTwoRefs(source, target, null, FileUtils.class, "15");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return false;
        }

        // Identical strings count as success, with nothing moved.
        if (source.equals(target)) {
            return true;
        }
        return renameTo(new File(source), new File(target));
    }

    public static boolean renameTo(File source, File target) {
        Object result = PatchProxy.applyTwoRefs(source, target, null, FileUtils.class, "16");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (source == null || target == null) {
            return false;
        }
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return true;
        }
        // The existing target is removed even if the rename below then fails. Clearing it first
        // means File.renameTo never meets an existing destination, where its behavior depends on
        // the platform.
        deleteFileWithRename(target);
        ensureDirsExist(target.getParentFile());

        // Returns File.renameTo's result, which can be false, for example when moving between file
        // systems. renameToByCopy moves by copying instead.
        return source.renameTo(target);
    }

    public static void copyFile(File source, File target) {
        if (PatchProxy.applyVoidTwoRefs(source, target, null, FileUtils.class, "18")) {
            return;
        }
        // Opening the same file for output would truncate it before it is read, so an identical
        // absolute path is skipped.
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            // FileOutputStream creates or truncates the target. A missing parent directory makes
            // it throw; that exception is swallowed below, so nothing is copied.
            outputStream = new FileOutputStream(target);

            int byteRead = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. Each chunk of up to 1024 bytes is written with its
            // actual length.
            while ((byteRead = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, byteRead);
            }
        } catch (IOException e) {
        } finally {
            // Both streams are closed whatever happened. After an IOException the target may hold
            // a partial copy.
            CloseUtils.closeQuietly(inputStream);
            CloseUtils.closeQuietly(outputStream);
        }
    }

    public static void copyFile(String source, String target) {
        if (PatchProxy.applyVoidTwoRefs(source, target, null, FileUtils.class, "17")) {
            return;
        }
        // Unlike the File overload, the paths are compared as written rather than as absolute
        // paths.
        if (source.equals(target)) {
            return;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);

            int byteRead = 0;
            byte[] buffer = new byte[1024];
            while ((byteRead = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, byteRead);
            }
        } catch (IOException e) {
        } finally {
            CloseUtils.closeQuietly(inputStream);
            CloseUtils.closeQuietly(outputStream);
        }
    }

    public static String filterIllegalFileNameCharacter(String fileName) {
        Object result = PatchProxy.applyOneRefs(fileName, null, FileUtils.class, "19");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Null and empty names come back unchanged. Otherwise, for example, "a b:c.png" becomes
        // "a_bc.png".
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // strip characters that are not allowed or unwanted in file names, then replace whitespace runs with '_'
        return fileName.replaceAll("[\\\\/:*?~!@#$%^&\"'<>,;|\u2018\uff1b\uff01\uffe5\u2026\u2026\uff1a\u201c\u201d\u2018\u2019\u3002\uff0c\u3001\uff1f]", "")
                .replaceAll("\\s+", "_");
    }

    /**
     * Only callers of this method are serialized by the class lock. The returned path is not
     * created here.
     */
    public static synchronized String getUniqueFileName(File dir, String target) {
        Object result = PatchProxy.applyTwoRefs(dir, target, null, FileUtils.class, "20");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // If dir/target is free, its absolute path is returned as is.
        File file = new File(dir, target);
        if (!file.exists()) {
            return file.getAbsolutePath();
        }

        String fileName = target;
        String name;
        String ext = "";
        int dotIndex = fileName.lastIndexOf('.');
        // dotIndex > 0 keeps a leading dot as part of the name, so ".nomedia" has no extension and
        // next tries ".nomedia_1".
        if (dotIndex > 0) {
            name = fileName.substring(0, dotIndex);
            ext = fileName.substring(dotIndex + 1);
        } else {
            name = fileName;
        }

        // The loop has no upper bound and stops at the first free name.
        for (int i = 1; ; i++) {
            // For "a.png" this tries "a_1.png", "a_2.png", and so on. A name without an extension
            // gets only the counter suffix, e.g. "a_1".
            fileName = ext.isEmpty() ? String.format("%s_%d", name, i) : String.format("%s_%d.%s", name, i, ext);
            file = new File(dir, fileName);
            if (!file.exists()) {
                return file.getAbsolutePath();
            }
        }
    }

    public static File ensureDirsExist(File dir) {
        Object result = PatchProxy.applyOneRefs(dir, null, FileUtils.class, "21");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        // A null dir is returned as null. The result of mkdirs is ignored, so the directory may
        // still be missing.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String ensureDirsExist(String dir) {
        Object result = PatchProxy.applyOneRefs(dir, null, FileUtils.class, "22");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Works like the File overload but returns the given string; a mkdirs failure is likewise
        // ignored.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    public static long getFileSizeInBytes(String path) {
        Object result = PatchProxy.applyOneRefs(path, null, FileUtils.class, "23");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // A null or empty path gives 0.
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        return getFileSizeInBytes(new File(path));
    }

    public static long getFileSizeInBytes(File file) {
        Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "24");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        long size = 0L;
        if (file == null) {
            return size;
        }
        // Any exception, such as one from a null directory listing, is caught, and the size summed
        // up to that point is returned.
        try {
            // Directories are summed recursively over all their descendants. A plain file adds its
            // length, and a missing file adds 0.
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    size = size + getFileSizeInBytes(fileList[i]);
                }
            } else {
                size = size + file.length();
            }
        } catch (Exception e) {
        }
        return size;
    }
}
