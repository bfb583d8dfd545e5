/*
 * Static helpers for the app's file work: deleting, copying and moving files and directory trees,
 * reading text, computing checksums and digests, and packing and unpacking zip archives. Many
 * methods catch their own I/O errors and report failure as false, null, 0 or an empty string,
 * while doCopy, zip, copyFromAssets and copyToFile let exceptions reach the caller. The String
 * overloads of copy, move, exist, mkdirs, toUri, delete and readContent wrap the path in a File
 * and delegate to the File versions. Both unzip methods pass every entry name through
 * resolveEntryFile before anything is written. The only fields are constants, so calls share no
 * mutable state.
 */
package com.kwai.plugin.dva.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import okio.BufferedSource;
import okio.Okio;

public class FileUtils {

    private static final char EXTENSION_SEPARATOR = '.';
    public static final boolean DEBUG = false;

    public static final String TAG = "FileUtils";

    /**
     * Children are deleted depth-first before the directory itself, because File.delete fails on a
     * non-empty directory. It returns false at the first child that cannot be deleted, leaving
     * earlier siblings already removed and later ones untouched. A null from listFiles, as for an
     * unreadable directory, counts as no children, so the final delete decides the result.
     */
    public static boolean delete(@NonNull File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Turns any IOException from doCopy into false. Because doCopy deletes and recreates dst
     * before copying, a failed copy can leave a partial or empty dst behind.
     */
    public static boolean copy(@NonNull File src, @NonNull File dst) {
        try {
            doCopy(src, dst);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static boolean move(@NonNull File src, @NonNull File dst) {
        // A rename is tried first because it needs no data copy. When it fails, for example across
        // mount points, the data is copied and then the source deleted. Short-circuiting means src
        // is deleted only after copy reports success.
        return src.renameTo(dst) || (copy(src, dst) && delete(src));
    }

    public static boolean exist(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExistAndRegular(File file) {
        return exist(file) && file.isFile() && !file.isDirectory();
    }

    public static boolean mkdirs(File file) {
        // Returns true when anything already exists at the path, including a regular file, so true
        // does not guarantee a directory.
        return file.exists() || file.mkdirs();
    }

    @Nullable
    public static Uri toUri(File file) {
        if (file != null && file.exists()) {
            return Uri.fromFile(file);
        }
        return null;
    }

    public static long getFileSize(File file) {
        long size = 0;
        // listFiles returns null for an unreadable directory, whose contents then count as 0.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File fi : files != null ? files : new File[0]) {
                size += getFileSize(fi);
            }
        } else {
            size = file.length();
        }
        return size;
    }

    public static boolean hasEnoughFreeSpace(int threadCount, int downloadSpeed, long fileSize, File saveFile) {
        if (saveFile == null) {
            return false;
        }
        // The int sum is multiplied by the long fileSize, so the product is computed in long, and
        // the division truncates before the multiplication by 15. Example: threadCount 3,
        // downloadSpeed 5, fileSize 2000000 gives 8 * 2000000 / 8000 = 2000, times 15 = 30000, so
        // more than 30000 free bytes are required.
        return saveFile.getFreeSpace() > 15 * ((threadCount + downloadSpeed) * fileSize / 8000L);
    }

    /**
     * Only direct children are deleted. File.delete silently fails on a non-empty subdirectory, so
     * such subdirectories stay together with their contents. A missing path or a regular file is
     * ignored.
     */
    public static void clearFolder(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files != null ? files : new File[0]) {
                f.delete();
            }
        }
    }

    /**
     * Unlike delete, every failure is ignored and the walk keeps going, so as much of the tree as
     * possible is removed and nothing is reported. A path that does not exist matches neither
     * branch and nothing happens.
     */
    public static void deleteFile(File dirFile) {
        if (dirFile.isFile()) {
            dirFile.delete();
            return;
        }
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files == null || files.length == 0) {
                dirFile.delete();
                return;
            }
            for (File file : files) {
                deleteFile(file);
            }
            dirFile.delete();
        }
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static File getTempDir(Context context) {
        return context.getCacheDir();
    }

    public static File getStorageDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    public static String getStorageDirPath(Context context) {
        return getStorageDir(context).getAbsolutePath();
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    public static File getExternalStorageDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * An empty string comes back for a missing file and for any exception, the same as for an
     * empty file. The stream opened here is closed by convertStreamToString.
     */
    public static String getFileToStringFromPath(String filePath) {
        String content = "";
        try {
            File file = new File(filePath);
            if (file.exists()) {
                content = convertStreamToString(new FileInputStream(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Reads with the platform default charset through readLine, which strips line terminators, so
     * the lines are joined directly: "a\nb\r\nc" becomes "abc". The passed stream is always
     * closed, so the caller gives up ownership of it. After an exception or OutOfMemoryError the
     * text read so far is returned.
     */
    public static String convertStreamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * The returned stream is open and must be closed by the caller. The result is null when the
     * path does not exist or opening fails.
     */
    public static FileInputStream getFileInputStream(String filePath) {
        FileInputStream inputStream = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                inputStream = new FileInputStream(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Joins lines without terminators, as convertStreamToString does. The result is null for a
     * missing file, an open failure or a read error, and also when close fails after a complete
     * read.
     */
    @Nullable
    public static String readContent(File file) {
        if (!file.exists()) {
            return null;
        }
        BufferedReader bufferedReader;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuilder readBuilder = new StringBuilder();
            while (true) {
                try {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    readBuilder.append(line);
                } catch (IOException e) {
                    e.printStackTrace();
                    closeQuietly(bufferedReader);
                    return null;
                }
            }
            try {
                bufferedReader.close();
            } catch (IOException e) {
                return null;
            }
            return readBuilder.toString();
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static boolean rename(String oldfile, String newFile) {
        return new File(oldfile).renameTo(new File(newFile));
    }

    public static long getFileLength(String path) {
        // TextUtils.isEmpty also covers null. Both an empty path and a missing file give 0, the
        // same as an empty existing file.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return file.length();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Always encodes JPEG at quality 100, whatever extension the filename has. An existing file is
     * deleted first; for a new one the parent directories are created. A null or recycled bitmap,
     * or any exception, gives false.
     */
    public static boolean save(Bitmap bitmap, String filename) {
        boolean saveSuccess = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream fos = null;
            try {
                File saveFile = new File(filename);
                if (!saveFile.exists()) {
                    saveFile.getParentFile().mkdirs();
                } else {
                    saveFile.delete();
                }
                fos = new FileOutputStream(filename);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                saveSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return saveSuccess;
    }

    /**
     * Reads entries in archive order, reusing one 1 MiB buffer. Directory entries become
     * directories; file entries get their parent directories made as needed and are then created
     * and filled. Any IOException, including one thrown by resolveEntryFile, stops extraction at
     * that entry and is only printed. Entries already written stay on disk and the caller gets no
     * signal.
     */
    public static void unZipFile(File zipFile, String unZipPath) {
        File unZipDir = new File(unZipPath);
        if (!unZipDir.exists()) {
            unZipDir.mkdirs();
        }
        FileInputStream fileInputStream = null;
        ZipInputStream inputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            inputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry = inputStream.getNextEntry();
            byte[] buffer = new byte[1048576];
            while (zipEntry != null) {
                if (zipEntry.isDirectory()) {
                    String tempName = zipEntry.getName();
                    resolveEntryFile(unZipPath, tempName).mkdirs();
                } else {
                    File unZipFile = resolveEntryFile(unZipPath, zipEntry.getName());
                    if (!unZipFile.getParentFile().exists()) {
                        unZipFile.getParentFile().mkdirs();
                    }
                    unZipFile.createNewFile();
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(unZipFile);
                        while (true) {
                            // ZipInputStream.read returns -1 at the end of the current entry
                            // rather than of the archive. This loop therefore copies exactly one
                            // entry's data before getNextEntry moves on.
                            int count = inputStream.read(buffer);
                            if (count <= 0) {
                                break;
                            } else {
                                outputStream.write(buffer, 0, count);
                            }
                        }
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                zipEntry = inputStream.getNextEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Performs the same extraction as unZipFile, but reads the archive from the app's assets
     * through AssetManager. A missing asset throws an IOException that is printed, leaving only
     * the created unZipPath directory.
     */
    public static void unZipAsset(Context context, String assetFileName, String unZipPath) {
        File unZipDir = new File(unZipPath);
        if (!unZipDir.exists()) {
            unZipDir.mkdirs();
        }
        InputStream assetInputStream = null;
        ZipInputStream inputStream = null;
        try {
            assetInputStream = context.getAssets().open(assetFileName);
            inputStream = new ZipInputStream(assetInputStream);
            ZipEntry zipEntry = inputStream.getNextEntry();
            byte[] buffer = new byte[1048576];
            while (zipEntry != null) {
                if (zipEntry.isDirectory()) {
                    String tempName = zipEntry.getName();
                    resolveEntryFile(unZipPath, tempName).mkdirs();
                } else {
                    File unZipFile = resolveEntryFile(unZipPath, zipEntry.getName());
                    if (!unZipFile.getParentFile().exists()) {
                        unZipFile.getParentFile().mkdirs();
                    }
                    unZipFile.createNewFile();
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(unZipFile);
                        while (true) {
                            int count = inputStream.read(buffer);
                            if (count <= 0) {
                                break;
                            } else {
                                outputStream.write(buffer, 0, count);
                            }
                        }
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                zipEntry = inputStream.getNextEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (assetInputStream != null) {
                    assetInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both paths are canonicalized so that "..", "." and symbolic links are resolved before the
     * comparison. With unZipPath "/data/out", the entry "../x.txt" resolves to "/data/x.txt" and
     * throws. basePrefix adds a trailing separator so that "/data/output/x" is not accepted as
     * lying inside "/data/out". An entry that resolves to the base itself is allowed.
     */
    private static File resolveEntryFile(String unZipPath, String entryName) throws IOException {
        String basePath = new File(unZipPath + File.separator).getCanonicalPath();
        File target = new File(unZipPath + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * Any exception from close is swallowed, and null is ignored.
     */
    public static void closeQuietly(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The result is 0 when the file cannot be opened or read. The stream is read one byte at a
     * time through the CheckedInputStream.
     */
    public static long getCRC32(String filePath) {
        CRC32 crc32 = new CRC32();
        FileInputStream fileInputStream = null;
        CheckedInputStream inputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            inputStream = new CheckedInputStream(fileInputStream, crc32);
            // reading the whole stream feeds every byte into the checksum
            while (inputStream.read() != -1) {
            }
            return crc32.getValue();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0L;
        } catch (IOException e) {
            e.printStackTrace();
            return 0L;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isCRC32Correct(String filePath, long crc) {
        // An expected value of 0 is rejected outright. Since getCRC32 returns 0 on failure, an
        // unreadable file can never count as a match.
        if (crc == 0) {
            return false;
        }
        return getCRC32(filePath) == crc;
    }

    /**
     * For a file, an existing dst is removed and recreated, then the bytes are copied through
     * FileChannels. For a directory, dst is created and each child is copied recursively under the
     * same name. IOExceptions propagate, and the finally block closes the channels and streams in
     * reverse order of opening.
     */
    public static void doCopy(File src, File dst) throws IOException {
        if (!src.isDirectory()) {
            if (dst.exists()) {
                dst.delete();
            }
            dst.createNewFile();
            FileInputStream fileInputStream = null;
            FileChannel srcChannel = null;
            FileOutputStream fileOutputStream = null;
            FileChannel targetChannel = null;
            try {
                fileInputStream = new FileInputStream(src);
                srcChannel = fileInputStream.getChannel();
                fileOutputStream = new FileOutputStream(dst);
                targetChannel = fileOutputStream.getChannel();
                long fileSize = srcChannel.size();
                long copiedSize = 0;
                do {
                    // transferFrom writes at position copiedSize in dst and reads from src's
                    // current position, which advances with each call, so successive chunks of up
                    // to 1 MiB line up. For an empty source the do-while runs once, transfers 0
                    // bytes and exits because 0 < 0 is false.
                    copiedSize += targetChannel.transferFrom(srcChannel, copiedSize, 1048576);
                } while (copiedSize < fileSize);
            } finally {
                closeQuietly(targetChannel);
                closeQuietly(fileOutputStream);
                closeQuietly(srcChannel);
                closeQuietly(fileInputStream);
            }
        } else {
            dst.mkdirs();
            for (File child : src.listFiles()) {
                doCopy(child, new File(dst, child.getName()));
            }
        }
    }

    /**
     * True only when a non-null closeable closed without throwing; null gives false.
     */
    public static boolean closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean copy(@NonNull String pathSrc, @NonNull String pathDst) {
        return copy(new File(pathSrc), new File(pathDst));
    }

    public static boolean move(@NonNull String pathSrc, @NonNull String pathDst) {
        return move(new File(pathSrc), new File(pathDst));
    }

    public static boolean exist(String path) {
        return !TextUtils.isEmpty(path) && exist(new File(path));
    }

    public static boolean mkdirs(String path) {
        return mkdirs(new File(path));
    }

    @Nullable
    public static Uri toUri(String path) {
        return toUri(new File(path));
    }

    public static boolean delete(@NonNull String path) {
        return delete(new File(path));
    }

    @Nullable
    public static String readContent(String path) {
        return readContent(new File(path));
    }

    @Nullable
    public static String getExtension(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Returns everything after the last '.', so "clip.mp4" gives "mp4". With no dot,
        // lastIndexOf returns -1 and substring(0) returns the whole path, so "readme" gives
        // "readme".
        return path.substring(path.lastIndexOf(EXTENSION_SEPARATOR) + 1);
    }

    @NonNull
    public static String getFileName(@NonNull String filePath) {
        // Only '/' counts as a separator. "dir/a.txt" gives "a.txt", a path with no slash comes
        // back whole, and a trailing slash gives "".
        final int lastSlashIndex = filePath.lastIndexOf('/');
        return filePath.substring(lastSlashIndex + 1);
    }

    /**
     * The result is null for a null or missing file and for any failure. The stream opened here is
     * closed in finally.
     */
    public static String getMD5(File file) {
        FileInputStream in = null;
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            in = new FileInputStream(file);
            return getMD5(in);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The caller keeps ownership of in, which is read to its end in 100 KB chunks but not closed.
     * The result is 32 lowercase hex characters, or null on any exception.
     */
    public static String getMD5(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            BufferedInputStream bis = new BufferedInputStream(in);
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder(32);
            byte[] data = new byte[1024 * 100];
            while (true) {
                int len = bis.read(data);
                if (len == -1) {
                    break;
                }
                md.update(data, 0, len);
            }
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                // Adding 256 forces three hex digits, and substring(1) drops the leading "1", so
                // each byte gives exactly two zero-padded digits. Example: byte 0x0A gives 10 +
                // 256 = 266, which is "10a" in base 16, and "0a" is appended.
                sb.append(Integer.toString((digest[i] & 255) + 256, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each path segment but the last is created as a directory under baseDir, and the last segment
     * becomes the file name. dirPath joins parentPath and the segment with no separator between
     * them. Example: baseDir "/out/" and "a/b/c.txt" create "/out/a/" and "/out/a/b/" and return
     * "/out/a/b/c.txt". A name with no "/" gives baseDir + "/" + name.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = null;
        if (dirs.length > 1) {
            String parentPath = baseDir;
            for (int i = 0; i < dirs.length - 1; i++) {
                String dirPath = parentPath + dirs[i] + "/";
                ret = new File(dirPath);
                if (!ret.exists()) {
                    ret.mkdirs();
                }
                parentPath = dirPath;
            }
            return new File(parentPath, dirs[dirs.length - 1]);
        }
        return new File(baseDir + "/" + absFileName);
    }

    /**
     * Throws when the source is a directory and destPath contains srcPath as a substring. The
     * destination directory is created if needed, and an existing zipFileName is overwritten.
     */
    public static void zip(String srcPath, String destPath, String zipFileName) throws Exception {
        ZipOutputStream out = null;
        try {
            File fileSrc = new File(srcPath);
            boolean isFileDirectory = fileSrc.isDirectory();
            if (isFileDirectory && destPath.indexOf(srcPath) != -1) {
                throw new Exception("压缩文件保存的路径是否为源文件路径的子文件夹");
            }
            File destDir = new File(destPath);
            if (!destDir.exists() || !destDir.isDirectory()) {
                destDir.mkdirs();
            }
            File destFile = new File(destPath + File.separator + zipFileName);
            CheckedOutputStream checkedOutputStream = new CheckedOutputStream(new FileOutputStream(destFile), new CRC32());
            out = new ZipOutputStream(checkedOutputStream);
            // for a single file, entry names are taken relative to its parent directory
            if (fileSrc.isFile()) {
                int index = srcPath.lastIndexOf(File.separator);
                if (index != -1) {
                    srcPath = srcPath.substring(0, index);
                }
            }
            zip(srcPath, fileSrc, out);
            out.flush();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only regular files receive entries. Directories are walked but not stored, so empty
     * directories do not appear in the archive. The entry name drops the leading baseDir and one
     * separator from the absolute path: with baseDir "/sd/logs", the file "/sd/logs/a/b.txt"
     * becomes "a/b.txt". When baseDir is not found in the path, the full absolute path is used as
     * the name.
     */
    private static void zip(String baseDir, File file, ZipOutputStream out) throws Exception {
        if (file == null) {
            return;
        }
        String pathName;
        byte[] buffer;
        if (file.isFile()) {
            buffer = new byte[1024];
            String filePath = file.getAbsolutePath();
            int baseDirIndex = filePath.indexOf(baseDir);
            if (baseDirIndex != -1) {
                pathName = filePath.substring(File.separator.length() + baseDir.length());
            } else {
                pathName = filePath;
            }
            out.putNextEntry(new ZipEntry(pathName));
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            try {
                while (true) {
                    int len = bis.read(buffer, 0, 1024);
                    if (len != -1) {
                        out.write(buffer, 0, len);
                    } else {
                        bis.close();
                        out.closeEntry();
                        return;
                    }
                }
            } finally {
                closeQuietly(bis);
            }
        } else {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                String absolutePath = files[i].getAbsolutePath();
                String dirPath = file.getAbsolutePath();
                absolutePath.indexOf(dirPath);
                zip(baseDir, files[i], out);
            }
            return;
        }
    }

    /**
     * Only the file name is lowercased, so extensions must be passed in lower case: "Intro.MP4"
     * matches "mp4" but not "MP4". Only direct entries are checked, including subdirectory names.
     * A missing folder, or list returning null, gives false.
     */
    public static boolean checkFilesExistByExpand(String folderPath, final String... expands) {
        File folder = new File(folderPath);
        String[] storyboards = null;
        if (folder.exists()) {
            storyboards = folder.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    for (String expand : expands) {
                        if (filterByExpand(filename, expand)) {
                            return true;
                        }
                    }
                    return false;
                }

                public boolean filterByExpand(String fileFullName, String expandName) {
                    return fileFullName.toLowerCase().endsWith("." + expandName);
                }
            });
        }
        return storyboards != null && storyboards.length > 0;
    }

    public static String removeExtension(String filePath) {
        if (filePath == null) {
            return null;
        }
        // Cuts at the last dot only, so "clip.final.mp4" becomes "clip.final". A path with no dot
        // comes back unchanged.
        int extensionIndex = filePath.lastIndexOf(EXTENSION_SEPARATOR);
        if (extensionIndex == -1) {
            return filePath;
        }
        return filePath.substring(0, extensionIndex);
    }

    /**
     * Returns the raw 20-byte SHA-1 digest rather than hex. The result is null when the algorithm
     * is unavailable, the file cannot be opened or a read fails. Okio's read returns -1 at the
     * end, and the loop finishes at the first count that is not positive.
     */
    @Nullable
    public static byte[] getSha1(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (source == null) {
            closeQuietly((Closeable) null);
            return null;
        }
        byte[] buff = new byte[8192];
        try {
            while (true) {
                int len = source.read(buff);
                if (len > 0) {
                    digest.update(buff, 0, len);
                } else {
                    return digest.digest();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(source);
        }
    }

    /**
     * Copies the asset named lowCode to the file path given as filesDir, which names the output
     * file itself, and truncates any existing content. Exceptions propagate; a missing parent
     * directory makes FileOutputStream throw.
     */
    public static void copyFromAssets(Context context, String lowCode, String filesDir) throws Exception {
        InputStream in = context.getAssets().open(lowCode);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filesDir);
            // This uses a 4 MiB copy buffer. On an exception while reading or writing, the
            // streams are closed quietly in finally.
            byte[] buffer = new byte[4096 * 1024];
            while (true) {
                int len = in.read(buffer);
                if (len != -1) {
                    fos.write(buffer, 0, len);
                } else {
                    fos.flush();
                    fos.close();
                    in.close();
                    return;
                }
            }
        } finally {
            closeQuietly(fos);
            closeQuietly(in);
        }
    }

    /**
     * Returns false only when an argument is null; I/O errors propagate. inputStream is not closed
     * here, so the caller still owns it. An existing destFile is deleted and recreated; a missing
     * one is created by FileOutputStream, provided its parent exists.
     */
    public static boolean copyToFile(InputStream inputStream, File destFile) throws Exception {
        if (inputStream == null || destFile == null) {
            return false;
        }
        FileOutputStream out = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (destFile.exists()) {
                destFile.delete();
                destFile.createNewFile();
            }
            out = new FileOutputStream(destFile);
            bufferedOutputStream = new BufferedOutputStream(out);
            byte[] buf = new byte[4096];
            while (true) {
                int len = inputStream.read(buf);
                if (len < 0) {
                    break;
                } else {
                    bufferedOutputStream.write(buf, 0, len);
                }
            }
            // Flushing here lets a write error surface as an exception, whereas the closeQuietly
            // calls in finally would swallow it.
            bufferedOutputStream.flush();
            return true;
        } finally {
            closeQuietly(bufferedOutputStream);
            closeQuietly(out);
        }
    }

}
