/*
 * Reads a whole InputStream into a String and reports the free bytes on the file system holding a
 * directory, logging failures through ObiwanLogcat instead of throwing them.
 */
package com.kwad.sdk.core.log.obiwan.utils;

import android.os.Build;
import android.os.StatFs;

import com.kwad.sdk.core.log.ObiwanLogcat;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {

  public static String readStreamToString(InputStream inputStream) {
    Object applyOneRefs = PatchProxy.applyOneRefs(inputStream, null, FileUtils2.class, "1");
    if (applyOneRefs != PatchProxyResult.class) return (String) applyOneRefs;
    // Bytes are copied in 1024-byte chunks until read returns -1 at end of stream.
    ByteArrayOutputStream result = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int length;
    try {
      while ((length = inputStream.read(buffer)) != -1) {
        result.write(buffer, 0, length);
      }
      // Decoding uses the platform default charset.
      return new String(result.toByteArray());
    } catch (IOException e) {
      ObiwanLogcat.get().printStackTraceOnly(e);
      // An IOException gives null rather than a partial string, so callers must handle null.
      return null;
    } finally {
      // The caller's stream is always closed here, whether reading succeeded or not, so callers
      // must not reuse it.
      IoUtils.closeQuietly(inputStream);
      IoUtils.closeQuietly(result);
    }
  }

  public static long getAvailableSize(File dir) {
    Object applyOneRefs = PatchProxy.applyOneRefs(dir, null, FileUtils2.class, "3");
    if (applyOneRefs != PatchProxyResult.class) return ((Number) applyOneRefs).longValue();
    try {
      if (dir.exists()) {
        StatFs sf = new StatFs(dir.getAbsolutePath());
        // Before API 18 only int getters exist; each is cast to long before multiplying, because
        // 4096-byte blocks × 1,000,000 blocks = 4,096,000,000, which overflows int's
        // 2,147,483,647.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
          return (long) sf.getBlockSize() * (long) sf.getAvailableBlocks();
        }
        // The long getters avoid that overflow directly on API 18 and later.
        return sf.getBlockSizeLong() * sf.getAvailableBlocksLong();
      }
    } catch (final Exception e) {
      ObiwanLogcat.get().printStackTraceOnly(e);
    }
    //出现异常或目录不存在时返回0
    return 0;
  }
}
