/*
 * Counts plugin crashes in two places. Persistent long counters live in the "p_crash_log"
 * SharedPreferences under keys from buildKey; recordCrash writes them and clearCrash removes them.
 * Two in-memory maps are filled by scanCrashDir from crash files under the cache directory, with
 * bumpRecord pairing a count with the long stored under the bare crash name.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public final class CrashLogManager {

   /**
    * Per-name tally from scanCrashDir: incremented for files whose time field is at most 120000,
    * otherwise set to 0 only if absent.
    */
   public final java.util.concurrent.ConcurrentHashMap<String, Integer> counts = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
   /**
    * Per-name pairs of an in-memory count and the long last read from preferences, kept by
    * bumpRecord.
    */
   public final java.util.concurrent.ConcurrentHashMap<String, android.util.Pair<Integer, Long>> records = new java.util.concurrent.ConcurrentHashMap<String, android.util.Pair<Integer, Long>>();

   public static void recordCrash(Context context, String namespace, String pluginName, String version) {
      String key = buildKey(namespace, pluginName, version);
      SharedPreferences shared = context.getSharedPreferences("p_crash_log", Context.MODE_PRIVATE);
      // A missing key reads as 0, so the first crash stores 1; apply() writes asynchronously.
      long count = shared.getLong(key, 0L);
      shared.edit().putLong(key, count + 1).apply();
   }

   public static void clearCrash(Context context, String namespace, String pluginName, String version) {
      SharedPreferences shared = context.getSharedPreferences("p_crash_log", Context.MODE_PRIVATE);
      // Removes both the normalized key and a key equal to the raw version string.
      shared.edit().remove(buildKey(namespace, pluginName, version)).remove(version).apply();
   }

   public void bumpRecord(Context context, String name) {
      // The stored long is reread on every call and replaces the pair's second value, while the
      // count only grows by one.
      long start = context.getSharedPreferences("p_crash_log", Context.MODE_PRIVATE).getLong(name, 0L);
      android.util.Pair<Integer, Long> record = records.get(name);
      if (record == null) {
         android.util.Pair<Integer, Long> newRecord = new android.util.Pair<>(1, start);
         records.put(name, newRecord);
      } else {
         Integer count = Integer.valueOf(record.first == null ? 0 : record.first.intValue());
         android.util.Pair<Integer, Long> updated = new android.util.Pair<>(Integer.valueOf(count.intValue() + 1), start);
         records.put(name, updated);
      }
   }

   public static String buildKey(String namespace, String pluginName, String version) {
      // Null or empty parts become "default", "core" and "", others are trimmed and lowercased,
      // e.g. (" Ads ", null, "1.2") gives "ads#core#1.2". Emptiness is checked before trimming, so
      // a blank "  " namespace gives "", not "default".
      return (null == namespace || namespace.length() == 0 ? "default" : namespace.trim().toLowerCase()) + "#" + (null == pluginName || pluginName.length() == 0 ? "core" : pluginName.trim().toLowerCase()) + "#" + (null == version || version.length() == 0 ? "" : version.trim().toLowerCase());
   }

   public void scanCrashDir(Context context, String namespace) {
      File file = new File(context.getCacheDir(), namespace + "/ex");
      file.mkdirs();
      if (file.exists() && file.listFiles() != null && file.listFiles().length != 0) {
         for (File log : file.listFiles()) {
            try {
               if (log.exists() && log.length() > 0L) {
                  // Names split on "_": field 1 is the crash name and optional field 2 a long.
                  // E.g. "a_core_5000" adds 1 to counts["core"], while "a_core_300000" or "a_core"
                  // bumps the record for "core".
                  String[] fields = log.getName().split("_");
                  if (fields.length > 1) {
                     String name = fields[1];
                     if (fields.length > 2) {
                        long time = Long.parseLong(fields[2]);
                        if (time <= 120000L) {
                           Integer count = this.counts.get(name);
                           this.counts.put(name, count == null ? 1 : count + 1);
                        } else {
                           if (!this.counts.containsKey(name)) {
                              this.counts.put(name, 0);
                           }
                           this.bumpRecord(context, name);
                        }
                     } else {
                        this.bumpRecord(context, name);
                     }
                  }
               }
            } catch (Throwable th) {
               // A bad file, such as one with a non-numeric time field, is printed and skipped
               // without stopping the scan.
               th.printStackTrace();
            }
         }
      }
   }

}
