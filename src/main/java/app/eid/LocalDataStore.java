/*
 * Holds one process-wide SharedPreferences file, opened in private mode from the application
 * context, and offers typed reads and writes over it. getInstance creates the shared instance
 * lazily with double-checked locking on a volatile field, so only the first caller's context is
 * used. Reads return the given default for a missing key. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background, so a read right after a put
 * already sees the new value.
 */
package app.eid;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDataStore {
   private static volatile LocalDataStore instance;
   private SharedPreferences prefs;

   public LocalDataStore() {
   }

   public static LocalDataStore getInstance(Context context) {
      if (null == LocalDataStore.instance) {
         synchronized(LocalDataStore.class) {
            if (null == LocalDataStore.instance) {
               LocalDataStore.instance = new LocalDataStore(context);
            }
         }
      }

      return LocalDataStore.instance;
   }

   public int getInt(String key, int defaultValue) {
      return this.prefs.getInt(key, defaultValue);
   }

   public long getLong(String key, long defaultValue) {
      return this.prefs.getLong(key, defaultValue);
   }

   public String getString(String key, String defaultValue) {
      return this.prefs.getString(key, defaultValue);
   }

   public boolean getBoolean(String key, boolean defaultValue) {
      return this.prefs.getBoolean(key, defaultValue);
   }

   public void putInt2(String key, int value) {
      synchronized(this) {
         this.prefs.edit().putInt(key, value).apply();
      }
   }

   public void putLong2(String key, long value) {
      synchronized(this) {
         this.prefs.edit().putLong(key, value).apply();
      }
   }

   public void putString2(String key, String value) {
      synchronized(this) {
         this.prefs.edit().putString(key, value).apply();
      }
   }

   public void putBoolean2(String key, boolean value) {
      synchronized(this) {
         this.prefs.edit().putBoolean(key, value).apply();
      }
   }

   private LocalDataStore(Context context) {
      this();
      this.prefs = context.getApplicationContext().getSharedPreferences("eID-Sign-Engine.localData", 0);
   }
}
