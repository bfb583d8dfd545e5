/*
 * Adapts a function into a TimerTask: run passes the task itself to the function, so the action
 * can cancel its own schedule.
 */
package concurrent;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import java.util.TimerTask;

public final class ActionTimerTask extends TimerTask {
  public final Function1<TimerTask, Unit> action;

  public ActionTimerTask(Function1<? super TimerTask, Unit> action) {
    super();
    this.action = (Function1<TimerTask, Unit>) action;
  }

  public void run() {
    this.action.invoke(this);
  }
}
