/*
 * Parses yyyy-MM-dd date strings to epoch milliseconds through a per-thread formatter, and creates
 * a temp folder under the app's data directory.
 */
package com.kwad.sdk.core.log.obiwan.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFileUtils {

  private static final String DATE_PATTERN = "yyyy-MM-dd";
  /**
   * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance instead of
   * sharing one.
   */
  private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_CACHE = new ThreadLocal<>();

  public static SimpleDateFormat getDateFormat() {
    Object result = PatchProxy.apply(null, DateFileUtils.class, "4");
    if (result != PatchProxyResult.class) return (SimpleDateFormat)result;
    SimpleDateFormat fmt = DATE_FORMAT_CACHE.get();
    if (fmt == null) {
      // Locale.US keeps the formatter's parsing independent of the device language.
      fmt = new SimpleDateFormat(DATE_PATTERN, Locale.US);
      DATE_FORMAT_CACHE.set(fmt);
    }
    return fmt;
  }

  @Nullable
  public static File getTempDir(@NonNull Context context) {
    Object result = PatchProxy.applyOneRefs(context, null, DateFileUtils.class, "1");
    if (result != PatchProxyResult.class) return (File)result;
    // Built from the system data directory, e.g. Environment path + "/data/" + package name +
    // "/temp/".
    File tempDir = new File(Environment.getDataDirectory().getPath() + "/data/" +
            context.getPackageName() + "/temp/");
    if (tempDir.exists()) {
      tempDir.delete();
    }
    tempDir.mkdirs();
    return tempDir;
  }

  /**
   * @param s 日期字符串
   * @return 解析出的毫秒时间，解析不成功返回-1
   */
  public static long parseDateToMillis(String s) {
    Object result = PatchProxy.applyOneRefs(s, null, DateFileUtils.class, "2");
    if (result != PatchProxyResult.class) return ((Number) result).longValue();
    try {
      // The formatter uses the default time zone, so the result is local midnight of that day; any
      // exception, such as unparsable text, gives -1.
      return getDateFormat().parse(s).getTime();
    } catch (Exception e) {
      return -1L;
    }
  }


}
