/*
 * Wraps function-based actions in ActionTimerTask and schedules them on java.util.Timer. One group
 * makes a new Timer through newTimer, schedules one task on it and returns the Timer; another
 * schedules on a caller's Timer and returns the task, so that task alone can be cancelled. The
 * $default methods resolve omitted name, daemon and delay arguments, then do the same work as
 * their inline counterparts. Fixed-rate variants use Timer.scheduleAtFixedRate, the others
 * Timer.schedule with fixed delay.
 */
package concurrent;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.PublishedApi;
import kotlin.internal.InlineOnly;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimerExtensions {
  @InlineOnly
  private static final Timer scheduleAtFixedRate(String name, boolean daemon, long delay, long period, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(action, "action");
    Timer timer = newTimer(name, daemon);
    // Fixed rate times each run from the first planned start, so runs catch up after a late one:
    // with period 1000 and a run 300 ms late, the next follows about 700 ms later.
    timer.scheduleAtFixedRate(new ActionTimerTask(action), delay, period);
    return timer;
  }

  @InlineOnly
  private static final Timer scheduleAtFixedRateAt(String name, boolean daemon, Date startAt, long period, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(startAt, "startAt");
    Intrinsics.checkNotNullParameter(action, "action");
    Timer timer = newTimer(name, daemon);
    timer.scheduleAtFixedRate(new ActionTimerTask(action), startAt, period);
    return timer;
  }

  public static Timer scheduleAtFixedRate$default(String name, boolean daemon, long delay, long period, Function1 action, int mask, Object marker) {
    // Each set bit of mask selects the default value of the matching argument.
    if ((mask & 1) != 0) {
      name = null;
    }

    if ((mask & 2) != 0) {
      daemon = false;
    }

    // A mask of 5 sets bits 1 and 4, giving an unnamed timer whose first run is due at once while
    // daemon keeps the passed value.
    if ((mask & 4) != 0) {
      delay = 0L;
    }

    // Period and action have no mask bit, so both are always taken as passed; only action is
    // null-checked, after the defaults are applied.
    Intrinsics.checkNotNullParameter(action, "action");
    Timer timer = newTimer(name, daemon);
    timer.scheduleAtFixedRate(new ActionTimerTask(action), delay, period);
    return timer;
  }

  public static Timer scheduleAtFixedRateAt$default(String name, boolean daemon, Date startAt, long period, Function1 action, int mask, Object marker) {
    // Each set bit of mask selects the default value of the matching argument.
    if ((mask & 1) != 0) {
      name = null;
    }

    if ((mask & 2) != 0) {
      daemon = false;
    }

    // startAt has no mask bit, so it must always be given and is checked only after name and
    // daemon defaults are resolved.
    Intrinsics.checkNotNullParameter(startAt, "startAt");
    Intrinsics.checkNotNullParameter(action, "action");
    Timer timer = newTimer(name, daemon);
    timer.scheduleAtFixedRate(new ActionTimerTask(action), startAt, period);
    return timer;
  }

  @InlineOnly
  private static final TimerTask scheduleRepeating(Timer timer, long delay, long period, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(timer, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    ActionTimerTask task = new ActionTimerTask(action);
    // Timer.schedule is fixed-delay: each run is timed from when the previous one actually ran, so
    // a late run pushes later runs back instead of being caught up.
    timer.schedule(task, delay, period);
    return task;
  }

  @InlineOnly
  private static final TimerTask scheduleOnce(Timer timer, long delay, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(timer, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    TimerTask task = new ActionTimerTask(action);
    // Runs once; the returned task can still be cancelled before its delay ends.
    timer.schedule(task, delay);
    return task;
  }

  @InlineOnly
  private static final TimerTask scheduleOnceAtWithPeriod(Timer timer, Date time, long period, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(timer, "<this>");
    Intrinsics.checkNotNullParameter(time, "time");
    Intrinsics.checkNotNullParameter(action, "action");
    ActionTimerTask task = new ActionTimerTask(action);
    // A time already in the past makes the first run happen at once, after which runs repeat with
    // fixed delay.
    timer.schedule(task, time, period);
    return task;
  }

  @InlineOnly
  private static final TimerTask scheduleOnceAt(Timer timer, Date time, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(timer, "<this>");
    Intrinsics.checkNotNullParameter(time, "time");
    Intrinsics.checkNotNullParameter(action, "action");
    ActionTimerTask task = new ActionTimerTask(action);
    timer.schedule(task, time);
    return task;
  }

  @InlineOnly
  private static final TimerTask scheduleFixedRate(Timer timer, long delay, long period, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(timer, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    ActionTimerTask task = new ActionTimerTask(action);
    timer.scheduleAtFixedRate(task, delay, period);
    return task;
  }

  @InlineOnly
  private static final TimerTask scheduleFixedRateAt(Timer timer, Date time, long period, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(timer, "<this>");
    Intrinsics.checkNotNullParameter(time, "time");
    Intrinsics.checkNotNullParameter(action, "action");
    ActionTimerTask task = new ActionTimerTask(action);
    // With fixed rate, a start time in the past makes the timer run the missed periods in quick
    // succession to catch up.
    timer.scheduleAtFixedRate(task, time, period);
    return task;
  }

  /**
   * Every Timer-creating method here goes through this; with isDaemon true the timer thread does
   * not keep the JVM alive, and without a name Timer picks its own thread name.
   */
  @PublishedApi
  @NotNull
  public static final Timer newTimer(@Nullable String name, boolean isDaemon) {
    return name == null ? new Timer(isDaemon) : new Timer(name, isDaemon);
  }

  @InlineOnly
  private static final Timer scheduleRepeatingTask(String name, boolean daemon, long initialDelay, long period, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(action, "action");
    Timer timer = newTimer(name, daemon);
    timer.schedule(new ActionTimerTask(action), initialDelay, period);
    return timer;
  }

  @InlineOnly
  private static final Timer scheduleRepeatingTaskAt(String name, boolean daemon, Date startAt, long period, Function1<? super TimerTask, Unit> action) {
    Intrinsics.checkNotNullParameter(startAt, "startAt");
    Intrinsics.checkNotNullParameter(action, "action");
    Timer timer = newTimer(name, daemon);
    timer.schedule(new ActionTimerTask(action), startAt, period);
    return timer;
  }

  public static Timer scheduleRepeatingTask$default(String name, boolean daemon, long initialDelay, long period, Function1 action, int mask, Object marker) {
    // Each set bit of mask selects the default value of the matching argument.
    if ((mask & 1) != 0) {
      name = null;
    }

    if ((mask & 2) != 0) {
      daemon = false;
    }

    // Bit 4 makes the first run start immediately; the period is never defaulted.
    if ((mask & 4) != 0) {
      initialDelay = 0L;
    }

    Intrinsics.checkNotNullParameter(action, "action");
    Timer timer = newTimer(name, daemon);
    timer.schedule(new ActionTimerTask(action), initialDelay, period);
    return timer;
  }

  public static Timer scheduleRepeatingTaskAt$default(String name, boolean daemon, Date startAt, long period, Function1 action, int mask, Object marker) {
    // Each set bit of mask selects the default value of the matching argument.
    if ((mask & 1) != 0) {
      name = null;
    }

    if ((mask & 2) != 0) {
      daemon = false;
    }

    Intrinsics.checkNotNullParameter(startAt, "startAt");
    Intrinsics.checkNotNullParameter(action, "action");
    Timer timer = newTimer(name, daemon);
    timer.schedule(new ActionTimerTask(action), startAt, period);
    return timer;
  }

  @InlineOnly
  private static final TimerTask timerTask(Function1<? super TimerTask, Unit> action) {
    // Creates the task without scheduling it; the caller hands it to a Timer, and a TimerTask can
    // be scheduled only once.
    Intrinsics.checkNotNullParameter(action, "action");
    return new ActionTimerTask(action);
  }
}
