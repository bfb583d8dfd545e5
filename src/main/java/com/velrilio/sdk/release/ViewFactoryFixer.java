/*
 * Resets LayoutInflater state through reflection. It clears an inflater's mFactory and mFactory2,
 * and on API 23 and lower it prunes the static constructor cache of dotted names outside
 * android.view, android.widget and android.webkit.
 */
package com.velrilio.sdk.release;

import android.os.Build;
import android.view.LayoutInflater;

public abstract class ViewFactoryFixer {

   public static java.util.HashMap<String, java.lang.reflect.Constructor<?>> constructorCache = null;

   public static void clearInflaterFactories(LayoutInflater inflater) {
      // Each field is cleared in its own try, so a failure on the first still lets the second be
      // cleared.
      try { ReflectUtils.setFieldValue(inflater, "mFactory", null); } catch (Throwable t) { LoggerHolder.logger.w(() -> t.getMessage()); }
      try { ReflectUtils.setFieldValue(inflater, "mFactory2", null); } catch (Throwable t) { LoggerHolder.logger.w(() -> t.getMessage()); }
   }

   public static void trimConstructorCache() {
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
         try {
            if (null == constructorCache) {
               // The map is looked up once it is needed and kept in the static field; a null
               // result makes the loop throw, which the catch below swallows.
               constructorCache = (java.util.HashMap<String, java.lang.reflect.Constructor<?>>) ReflectUtils.getLayoutInflaterConstructorMap();
            }
            // Iterates a copy of the keys so removals do not disturb the loop. E.g.
            // "a.b.CustomView" is removed, while "android.widget.TextView" and a dot-free "View"
            // stay.
            for (String key : new java.util.HashSet<>(constructorCache.keySet())) {
               if (!key.startsWith("android.view.") && !key.startsWith("android.widget.") && !key.startsWith("android.webkit.") && key.contains(".")) {
                  constructorCache.remove(key);
               }
            }
         } catch (Throwable ignored) {
            // best-effort; ignore
         }
      }
   }

}
