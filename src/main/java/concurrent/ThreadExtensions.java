/*
 * Builds threads that run a function, optionally configured and started, and gives thread-locals a
 * lazily stored default. The $default entry point fills omitted arguments before calling
 * newThread.
 */
package concurrent;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.internal.InlineOnly;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;

public final class ThreadExtensions {
  @InlineOnly
  private static final <T> T getOrSet(ThreadLocal<T> local, Function0<? extends T> defaultValue) {
    Intrinsics.checkNotNullParameter(local, "<this>");
    Intrinsics.checkNotNullParameter(defaultValue, "default");
    T value = local.get();
    // A stored null counts as absent, so the default runs again and its result is stored on each
    // call until a non-null value is set.
    if (value == null) {
      value = defaultValue.invoke();
      local.set(value);
    }

    return value;
  }

  @NotNull
  public static final Thread newThread(
      boolean start,
      boolean isDaemon,
      @Nullable ClassLoader contextClassLoader,
      @Nullable String name,
      int priority,
      @NotNull Function0<Unit> block
  ) {
    Intrinsics.checkNotNullParameter(block, "block");
    Thread thread = new Thread() {
      public void run() {
        block.invoke();
      }
    };
    if (isDaemon) {
      thread.setDaemon(true);
    }

    // Zero or a negative value, such as the default -1, keeps the priority the thread inherits
    // from the thread that creates it.
    if (priority > 0) {
      thread.setPriority(priority);
    }

    if (name != null) {
      thread.setName(name);
    }

    if (contextClassLoader != null) {
      thread.setContextClassLoader(contextClassLoader);
    }

    // All settings are applied before start, since Thread rejects setDaemon once the thread is
    // running.
    if (start) {
      thread.start();
    }

    return thread;
  }

  public static Thread newThread$default(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority, Function0 block, int mask, Object marker) {
    // Each set bit of mask selects the default value of the matching argument.
    return newThread((mask & 1) != 0 ? true : start, (mask & 2) != 0 ? false : isDaemon,
        (mask & 4) != 0 ? null : contextClassLoader, (mask & 8) != 0 ? null : name,
        (mask & 16) != 0 ? -1 : priority, block);
  }
}
