/*
 * Counts logged events into LogBucketManager buckets, one bucket each for show, click and task
 * events. Each event is keyed by page and action strings. When the string field of an event is
 * empty, the numeric field is turned into text through ProtoStringUtil.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.robust.PatchProxy;
import com.velbeno.gifshow.log.series.LogBucketManager;
import com.velbeno.gifshow.log.utils.ProtoStringUtil;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.TextUtils;

/**
 * Eager singleton: the instance is built when the class loads, and the private constructor stops
 * others from creating one.
 */
public class LogExceptionMonitor {
  private static final LogExceptionMonitor mInstance = new LogExceptionMonitor();
  private static final String TAG = "LogExceptionMonitor";

  private LogExceptionMonitor() {
  }

  public static LogExceptionMonitor getInstance() {
    return mInstance;
  }

  /**
   * event must be non-null, because event.eventPackage is read before the try block. The method
   * returns early if a runtime patch handles the call, if there is no eventPackage, or if the
   * switch enableLogStringNullMonitor is off. An event holding show, click and task events
   * together is counted once in each of the three buckets.
   */
  public void stringNullMonitor(final ClientLog.ReportEvent event) {
    if (PatchProxy.applyVoidOneRefs(event, this, LogExceptionMonitor.class,"1")){
      return;
    }
    if (event.eventPackage == null) {
      return;
    }

    if (!LogManager.getLoggerSwitch().enableLogStringNullMonitor()) {
      return;
    }

    // One try block covers all three branches. If an exception is thrown in one branch, the later
    // branches are skipped, and only the message is logged at info level.
    try {
      if (event.eventPackage.showEvent != null && event.eventPackage.showEvent.urlPackage != null
          && event.eventPackage.showEvent.elementPackage != null) {
        // Example: if page2 is "HOME" and action2 is "LIKE", the key is "HOME_LIKE". If page2 is
        // null or empty, the page text comes from ProtoStringUtil.getPage of the int page field
        // instead.
        final String page = TextUtils.isEmpty(event.eventPackage.showEvent.urlPackage.page2) ? ProtoStringUtil
            .getPage(event.eventPackage.showEvent.urlPackage.page) :
            event.eventPackage.showEvent.urlPackage.page2;
        final String action = TextUtils.isEmpty(event.eventPackage.showEvent.elementPackage.action2) ?
            ProtoStringUtil.getTaskAction(event.eventPackage.showEvent.elementPackage.action) :
            event.eventPackage.showEvent.elementPackage.action2;
        LogBucketManager.getInstance().collect("ELEMENT_SHOW_STRING_NULL", page + "_" + action, 1);
      }

      if (event.eventPackage.clickEvent != null && event.eventPackage.clickEvent.urlPackage != null
          && event.eventPackage.clickEvent.elementPackage != null) {
        final String page = TextUtils.isEmpty(event.eventPackage.clickEvent.urlPackage.page2) ? ProtoStringUtil
            .getPage(event.eventPackage.clickEvent.urlPackage.page) :
            event.eventPackage.clickEvent.urlPackage.page2;
        final String action = TextUtils.isEmpty(event.eventPackage.clickEvent.elementPackage.action2) ?
            ProtoStringUtil.getTaskAction(event.eventPackage.clickEvent.elementPackage.action) :
            event.eventPackage.clickEvent.elementPackage.action2;
        LogBucketManager.getInstance().collect("CLICK_EVENT_STRING_NULL", page + "_" + action, 1);
      }

      // The task branch requires elementPackage to be non-null but reads action and action2 from
      // taskEvent itself.
      if (event.eventPackage.taskEvent != null && event.eventPackage.taskEvent.urlPackage != null
          && event.eventPackage.taskEvent.elementPackage != null) {
        final String page = TextUtils.isEmpty(event.eventPackage.taskEvent.urlPackage.page2) ? ProtoStringUtil
            .getPage(event.eventPackage.taskEvent.urlPackage.page) :
            event.eventPackage.taskEvent.urlPackage.page2;
        final String action = TextUtils.isEmpty(event.eventPackage.taskEvent.action2) ?
            ProtoStringUtil.getTaskAction(event.eventPackage.taskEvent.action) :
            event.eventPackage.taskEvent.action2;
        LogBucketManager.getInstance().collect("TASK_EVENT_STRING_NULL", page + "_" + action, 1);
      }
    } catch (Exception e) {
      KLogger.i(TAG, "pb string value is null exception = " + e.getMessage());
    }

  }
}
