/*
 * Plain log record for change and error events: createILog tags it C, createELog tags it E, and
 * both keep source, priority and varargs content. toString joins these with commas after the tag.
 */
package com.kwai.sdk.switchconfig.loggerII.log;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 普通日志， tag 分别为 C 和 E。该日志 content 直接转换为 String.
 **/
public class SwitchNormalLog extends SwitchLogBase {

  public String source;
  public String priority;
  public String[] content;

  public static SwitchNormalLog createILog(String source, String priority, String... content) {
    Object result = PatchProxy.applyThreeRefs(source, priority, content, null, SwitchNormalLog.class, "2");
    if (result != PatchProxyResult.class) {
      return (SwitchNormalLog) result;
    }
    return new SwitchNormalLog(IStreamLog.TAG_C, source, priority, content);
  }

  public static SwitchNormalLog createELog(String source, String priority, String... content) {
    Object result = PatchProxy.applyThreeRefs(source, priority, content, null, SwitchNormalLog.class, "3");
    if (result != PatchProxyResult.class) {
      return (SwitchNormalLog) result;
    }
    return new SwitchNormalLog(IStreamLog.TAG_E, source, priority, content);
  }

  public SwitchNormalLog(String tag, String source, String priority, String[] content) {
    super(tag);
    if (PatchProxy.applyVoidFourRefs(tag, source, priority, content, this, SwitchNormalLog.class, "1")) {
      return;
    }
    this.source = source;
    this.priority = priority;
    this.content = content;
  }

  @NonNull
  @Override
  public String toString() {
    // A result other than the PatchProxyResult sentinel replaces the built string.
    Object result = PatchProxy.apply(this, SwitchNormalLog.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Source and priority always take a slot, even when null, so they stay at fixed positions; for
    // example, tag C, null source, priority "1" and content {"x", null, "y"} give "C:,1,x,y".
    StringBuilder sb = new StringBuilder(tag + ":");

    sb.append(source == null ? "" : source);
    sb.append(IStreamLog.DEL);
    sb.append(priority == null ? "" : priority);

    // A null content array adds nothing after priority.
    if (content != null) {
      for (String entry : content) {
        // A null entry leaves no empty slot, so the entries after it shift one position left.
        if (entry == null) {
          continue;
        }
        sb.append(IStreamLog.DEL);
        sb.append(entry);
      }
    }

    return sb.toString();
  }
}
