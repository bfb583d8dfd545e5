/*
 * Holds one batch of merged V-log text: newLog stamps it with TAG_V_ZIP, and toString renders the
 * start time as a local date with millisecond precision, then the batch number and the content.
 */
package com.kwai.sdk.switchconfig.loggerII.log;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 归并的 log 仅封装 tag、启动时间和对应内容
 **/
public class SwitchMergeVLog extends SwitchLogBase {

  /**
   * Each record builds its own formatter; SimpleDateFormat keeps mutable state and is not
   * thread-safe, so no static instance is shared.
   */
  private SimpleDateFormat sdf;

  // 启动时间
  public long startTime;
  // 不同批次
  public int batch;
  // 内容
  public String content;

  public static SwitchMergeVLog newLog(long startTime, int batch, String content) {
    // If PatchProxy supports this class and yields something other than the PatchProxyResult
    // sentinel, that record is returned instead of a new one.
    if (PatchProxy.isSupport(SwitchMergeVLog.class)) {
      Object result = PatchProxy.applyThreeRefs(startTime, batch, content, null, SwitchMergeVLog.class, "2");
      if (result != PatchProxyResult.class) {
        return (SwitchMergeVLog) result;
      }
    }
    return new SwitchMergeVLog(IStreamLog.TAG_V_ZIP, startTime, batch, content);
  }

  public SwitchMergeVLog(String tag, long startTime, int batch, String content) {
    super(tag);
    if (PatchProxy.isSupport(SwitchMergeVLog.class)
        && PatchProxy.applyVoidFourRefs(tag, startTime, batch, content, this, SwitchMergeVLog.class, "1")) {
      return;
    }
    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    this.startTime = startTime;
    this.batch = batch;
    this.content = content;
  }

  @NonNull
  @Override
  public String toString() {
    Object result = PatchProxy.apply(this, SwitchMergeVLog.class, "3");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // startTime is read as epoch milliseconds; for example, batch 2 and content "a|b" give
    // "real_log_time:<yyyy-MM-dd HH:mm:ss.SSS>-batch:2-a|b".
    return tag + ":" + sdf.format(new Date(startTime)) + "-" + "batch:" + batch + "-" + content;
  }
}
