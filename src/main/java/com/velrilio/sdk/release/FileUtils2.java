/*
 * Static helpers for file input and output: read a text file, overwrite a text file, copy a stream
 * into a file, delete a file tree, and read a text asset. They share no state, and each call opens
 * and closes its own streams, except copyStream, which closes the two streams the caller passes
 * in. Errors are not thrown. They turn into null, false or a partial string, and a stack trace is
 * printed only when LoggerHolder.logger.debugEnabled is set.
 */
package com.velrilio.sdk.release;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 文件IO工具类
 *
 */
public abstract class FileUtils2 {

    /**
     * 读取文件内容为字符串
     *
     * @param path 文件路径
     * @return 文件内容，不存在返回null
     */
    public static String readFile(String path) {
        // A "\n" is appended after each line and the last one is removed at the end, so a file
        // "a\nb\n" yields "a\nb". readLine also strips "\r\n" endings, so CRLF text comes back
        // with plain "\n".
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(path);
            // A missing path returns null, but an existing empty file goes on to return "", so
            // callers can tell the two cases apart.
            if (!file.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            // No charset is given, so bytes are decoded with the platform default.
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
            } finally {
                // The streams are closed even when readLine throws.
                br.close();
                isr.close();
                fis.close();
            }

            // This guard keeps deleteCharAt from running on an empty builder, where the index
            // would be -1 and the call would throw.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (FileNotFoundException e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }
            return null;
        } catch (IOException e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }
            return null;
        }
        return sb.toString();
    }

    /**
     * 将字符串写入文件（覆盖模式）
     *
     * @param path    文件路径
     * @param content 要写入的内容
     * @return 成功返回 true，失败返回 false
     */
    public static boolean writeFile(String path, String content) {
        try {
            File file = new File(path);
            // getParentFile is null for a bare file name, and then no directory is created.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is ignored. If the directory is still missing, the
                // FileOutputStream constructor throws and the method returns false.
                parent.mkdirs();
            }

            // With append set to false an existing file is truncated on open, so its old contents
            // are gone even if the write then fails.
            FileOutputStream fos = new FileOutputStream(file, false);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            BufferedWriter bw = new BufferedWriter(osw);
            try {
                bw.write(content);
            } finally {
                bw.close();
                osw.close();
                fos.close();
            }
            return true;
        } catch (IOException e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 拷贝数据流，结束后关闭两个流
     *
     * @param inputStream  输入流
     * @param outputStream 输出流
     * @return 拷贝成功返回 true，失败返回 false
     */
    public static boolean copyStream(InputStream inputStream, FileOutputStream outputStream) {
        // success turns true only after the loop reaches end of stream, so any read or write error
        // leaves it false.
        boolean success = false;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            // The wrappers are closed in finally, which also closes the caller's streams, so
            // callers must not reuse them after this call.
            bufferedOutputStream = new BufferedOutputStream(outputStream);

            // Data is copied in 1024-byte chunks. A 2500-byte input is written as 1024, 1024 and
            // 452 bytes, and then read returns -1, which ends the loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = bufferedInputStream.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, length);
            }

            success = true;
        } catch (IOException e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    if (LoggerHolder.logger.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }
            // Closing the buffered output flushes its pending bytes into the file. A failure while
            // closing the input does not stop this close.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    if (LoggerHolder.logger.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return success;
    }

    /**
     * 递归删除文件或目录
     *
     * @param file 要删除的文件或目录
     */
    public static void deleteRecursively(File file) {
        // A null or missing file is a no-op.
        if (null == file || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete removes only empty directories. listFiles
        // returns null on an I/O error; the children then stay and the later delete of the
        // directory fails quietly, since its result is ignored.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File sub : files) {
                    deleteRecursively(sub);
                }
            }
        }
        // 删除文件或空目录（对于目录，此时子项已全部删除）
        file.delete();
    }

    /**
     * 读取 Assets 目录下的文本文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件内容字符串
     */
    public static String readAssetFile(Context context, String fileName) {
        // Unlike readFile, lines are appended with no separator, so an asset "a\nb" comes back as
        // "ab".
        StringBuilder sb = new StringBuilder();
        try {
            // A missing asset makes open throw an IOException, and the method then returns ""
            // rather than null. An error partway through returns the lines read so far.
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)));
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                br.close();
            }
            sb.length();
        } catch (IOException e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
