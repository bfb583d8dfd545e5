/*
 * Closes cursors and streams while ignoring null input and any exception thrown during close.
 */
package com.kwai.emotionsdk.util;

import android.database.Cursor;

import com.kwai.robust.PatchProxy;

import java.io.Closeable;
import java.io.Flushable;

/**
 * 关闭流的工具类
 */

public class CloseUtils {
  /**
   * 关闭Cursor
   */
  public static void closeQuietly(Cursor cursor) {
    if (PatchProxy.applyVoidOneRefs(cursor, null, CloseUtils.class, "1")) {
      return;
    }
    if (cursor == null) {
      return;
    }
    // Exceptions are swallowed so a failed close never reaches the caller.
    try {
      cursor.close();
    } catch (Exception exception) {
    }
  }

  /**
   * 关闭流
   */
  public static void closeQuietly(Closeable closeable) {
    if (PatchProxy.applyVoidOneRefs(closeable, null, CloseUtils.class, "2")) {
      return;
    }
    if (closeable == null) {
      return;
    }
    // Flushable resources are flushed first so buffered data is written; a failed flush is ignored
    // and close still runs.
    if (closeable instanceof Flushable) {
      try {
        ((Flushable) closeable).flush();
      } catch (Exception exception) {
      }
    }
    try {
      closeable.close();
    } catch (Exception exception) {
    }
  }
}
