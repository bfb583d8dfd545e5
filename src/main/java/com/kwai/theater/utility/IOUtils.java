package com.kwai.theater.utility;

import android.content.Context;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** File and asset reading helpers. */
public class IOUtils {
    /** The size in bytes of the file system that holds the given directory; 0 when unknown. */
    public static long getTotalBytes(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Throwable t) {
            return 0;
        }
    }

    public static List<String> readLinesFromAssets(Context context, String assetPath) {
        try {
            return readLines(context.getAssets().open(assetPath));
        } catch (Throwable t) {
            return new ArrayList<>();
        }
    }

    public static List<String> read2List(File file) {
        try {
            return readLines(new FileInputStream(file));
        } catch (Throwable t) {
            return new ArrayList<>();
        }
    }

    private static List<String> readLines(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            CloseableUtil.closeQuietly(reader);
        }
        return lines;
    }
}
