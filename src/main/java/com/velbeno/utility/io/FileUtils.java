package com.velbeno.utility.io;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * File helpers of the app; the work is done by commons-io.
 */
public class FileUtils {

    public static boolean deleteQuietly(File file) {
        return org.apache.commons.io.FileUtils.deleteQuietly(file);
    }

    public static void forceDelete(File file) throws IOException {
        org.apache.commons.io.FileUtils.forceDelete(file);
    }

    /** Deletes a file or directory; false when it could not be deleted. */
    public static boolean safeDeleteFile(File file) {
        return file != null && (org.apache.commons.io.FileUtils.deleteQuietly(file) || !file.exists());
    }

    public static void forceMkdir(File directory) throws IOException {
        org.apache.commons.io.FileUtils.forceMkdir(directory);
    }

    public static void cleanDirectory(File directory) throws IOException {
        org.apache.commons.io.FileUtils.cleanDirectory(directory);
    }

    public static void copyInputStreamToFile(InputStream source, File destination) throws IOException {
        org.apache.commons.io.FileUtils.copyInputStreamToFile(source, destination);
    }

    public static void copyFile(File src, File dst) throws IOException {
        org.apache.commons.io.FileUtils.copyFile(src, dst);
    }

    public static void copyDirectory(File src, File dst) throws IOException {
        org.apache.commons.io.FileUtils.copyDirectory(src, dst);
    }

    public static void moveFile(File src, File dst) throws IOException {
        org.apache.commons.io.FileUtils.moveFile(src, dst);
    }

    /** Renames src to dst, replacing dst; false when it fails. */
    public static boolean renameTo(File src, File dst) {
        if (src == null || dst == null || !src.exists()) {
            return false;
        }
        if (dst.exists()) {
            deleteQuietly(dst);
        }
        return src.renameTo(dst);
    }

    public static long sizeOf(File file) {
        return org.apache.commons.io.FileUtils.sizeOf(file);
    }

    public static String readFileToString(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    public static void writeStringToFile(File file, String data) throws IOException {
        org.apache.commons.io.FileUtils.writeStringToFile(file, data, StandardCharsets.UTF_8);
    }

    public static void write(File file, CharSequence data) throws IOException {
        org.apache.commons.io.FileUtils.write(file, data, StandardCharsets.UTF_8);
    }

    public static void writeByteArrayToFile(File file, byte[] data) throws IOException {
        org.apache.commons.io.FileUtils.writeByteArrayToFile(file, data);
    }

    public static Collection<File> listFiles(File directory, IOFileFilter fileFilter, IOFileFilter dirFilter) {
        return org.apache.commons.io.FileUtils.listFiles(directory, fileFilter, dirFilter);
    }

    public static String removeExtension(String fileName) {
        return FilenameUtils.removeExtension(fileName);
    }
}
