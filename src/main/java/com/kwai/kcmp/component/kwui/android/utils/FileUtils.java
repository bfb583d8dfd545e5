/*
 * Reads a whole file into a string and tests whether a path names an existing file.
 * readFileToString opens the file and hands the stream to convertStreamToString, which drains it
 * through a char buffer. Each resource is closed whether or not reading succeeds. IO failures are
 * printed and turned into an empty string rather than thrown. exists needs no instance, while
 * reading goes through INSTANCE.
 */
package com.kwai.kcmp.component.kwui.android.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.io.CloseableKt;

/**
 * FileUtils 提供文件操作相关的工具方法
 * 支持文件读取和转换为字符串
 */
public final class FileUtils {
    @NotNull
    public static final FileUtils INSTANCE = new FileUtils();
    
    private FileUtils() {
    }

    @Nullable
    public final String readFileToString(@NotNull File file) {
        Object applyOneRefs = PatchProxy.applyOneRefs(file, this, FileUtils.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        } else {
            Intrinsics.p(file, "file");

            try {
                // A missing or unreadable file makes this constructor throw FileNotFoundException,
                // an IOException, which the outer catch turns into an empty string.
                FileInputStream stream = new FileInputStream(file);

                String result;
                try {
                    result = INSTANCE.convertStreamToString(stream);
                } catch (Throwable cause) {
                    try {
                        throw cause;
                    } catch (Throwable rethrown) {
                        CloseableKt.closeFinally(stream, cause);
                        throw rethrown;
                    }
                }

                // On success the stream is closed with no cause. A failure to close therefore
                // surfaces as an IOException and still yields an empty string, even though the
                // content was read.
                CloseableKt.closeFinally(stream, (Throwable) null);
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
    
    private final String convertStreamToString(InputStream inputStream) throws IOException {
        Object applyOneRefs = PatchProxy.applyOneRefs(inputStream, this, FileUtils.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        } else {
            // No charset is passed, so the reader decodes with the platform default charset.
            InputStreamReader reader = new InputStreamReader(inputStream);

            String result;
            try {
                // Reads up to 8192 characters at a time. A 20000-character file takes reads of
                // 8192, 8192 and 3616, then read returns -1 and the loop stops.
                char[] buffer = new char[8192];
                StringBuilder sb = new StringBuilder();

                int n;
                while(true) {
                    if ((n = reader.read(buffer)) < 0) {
                        break;
                    }

                    sb.append(buffer, 0, n);
                }

                result = sb.toString();
                Intrinsics.o(result, "toString(...)");
            } catch (Throwable cause) {
                try {
                    throw cause;
                } catch (Throwable rethrown) {
                    CloseableKt.closeFinally(reader, cause);
                    throw rethrown;
                }
            }

            // Closing the reader also closes the underlying stream, so the later close in
            // readFileToString acts on a stream that is already closed.
            CloseableKt.closeFinally(reader, (Throwable) null);
            return result;
        }
    }

    @JvmStatic
    public static final boolean exists(@Nullable String path) {
        Object applyOneRefs = PatchProxy.applyOneRefs(path, (Object) null, FileUtils.class, "3");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        } else {
            boolean result = false;
            // Null and empty paths return false without building a File. Any other path is checked
            // on disk, so an existing directory also counts.
            if (!(path == null || path.length() == 0)) {
                File file = new File(path);
                result = file.exists();
            }
            return result;
        }
    }
}
