/*
 * Carries one log record and reuses instances through a shared static pool. obtain() takes a
 * pooled object or makes a new one. recycle() clears every field and adds the object back to the
 * pool while the pool is below the size from KwaiLog.getLogInfoPoolSize(). All pool access holds
 * the sPool lock. maxLength() estimates the record's size from the byte lengths of its text fields
 * and the digit counts of its numbers.
 */
package com.kwai.logger;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

@API(level = APIAccessLevel.PUBLIC)
public class LogInfo {

  public int mLevel;
  public String mTag;
  public String mMessage;
  public long mCreateTime;
  public String mBizName;
  public String mArgsStr;
  public String mProcessName; // 进程名
  public String mProcessId; // 进程Id
  public String mThreadName; // 线程名
  public int mThreadId; // 线程Id

  public byte[] mMessageByte;

  /**
   * Shared by all threads. LinkedList is not thread-safe, so every access must hold the sPool
   * monitor, as obtain and recycle do.
   */
  public static final Queue<LogInfo> sPool = new LinkedList<>();

  public static LogInfo obtain() {
    Object apply = PatchProxy.apply(null, LogInfo.class, "1");
    if (apply != PatchProxyResult.class) {
      return (LogInfo) apply;
    }
    LogInfo poll;
    synchronized (sPool) {
      poll = sPool.poll();
    }
    // If the pool was empty, poll returned null, so a new object is made outside the lock.
    if (poll == null) {
      poll = new LogInfo();
    }
    return poll;
  }

  private int getByteLength(String text) {
    Object applyOneRefs = PatchProxy.applyOneRefs(text, this, LogInfo.class, "4");
    if (applyOneRefs != PatchProxyResult.class) {
      return ((Number) applyOneRefs).intValue();
    }
    // Uses the platform default charset, so non-ASCII text can count more bytes than characters.
    return text.getBytes().length;
  }

  /**
   * Example: tag "Net" (3 bytes), message "ok" (2), level 4 (1 digit), thread id 123 (3 digits)
   * and create time 0 (1 digit), with all other fields null, gives 3+2+1+3+1 = 10. Null fields add
   * 0, but each number adds at least one character, and a negative number also counts its minus
   * sign.
   */
  public int maxLength() {
    Object apply = PatchProxy.apply(this, LogInfo.class, "3");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).intValue();
    }
    String tag = this.mTag;
    int messageByteLength = 0;
    int byteLength = tag != null ? getByteLength(tag) : 0;
    String message = this.mMessage;
    int byteLength2 = message != null ? getByteLength(message) : 0;
    String bizName = this.mBizName;
    int byteLength3 = bizName != null ? getByteLength(bizName) : 0;
    String processName = this.mProcessName;
    int byteLength4 = processName != null ? getByteLength(processName) : 0;
    String argsStr = this.mArgsStr;
    int byteLength5 = argsStr != null ? getByteLength(argsStr) : 0;
    String processId = this.mProcessId;
    int byteLength6 = processId != null ? getByteLength(processId) : 0;
    String threadName = this.mThreadName;
    int byteLength7 = threadName != null ? getByteLength(threadName) : 0;
    byte[] messageByte = this.mMessageByte;
    if (messageByte != null) {
      messageByteLength = messageByte.length;
    }
    return byteLength + byteLength2 + byteLength3 + byteLength4 + byteLength5 + byteLength6 + byteLength7 + Integer.toString(this.mLevel).length() + Integer.toString(this.mThreadId).length() + Long.toString(this.mCreateTime).length() + messageByteLength;
  }

  /**
   * After this call, obtain() may hand the object to another caller, so the caller must not keep
   * or use it.
   */
  public void recycle() {
    if (PatchProxy.applyVoid(this, LogInfo.class, "2")) {
      return;
    }
    this.mLevel = 0;
    this.mTag = null;
    this.mMessage = null;
    this.mCreateTime = 0;
    this.mBizName = null;
    this.mArgsStr = null;
    this.mProcessName = null;
    this.mProcessId = null;
    this.mThreadName = null;
    this.mThreadId = 0;
    this.mMessageByte = null;
    synchronized (sPool) {
      // When the pool is full, the object is not added and is left for garbage collection.
      if (sPool.size() < KwaiLog.getLogInfoPoolSize()) {
        sPool.add(this);
      }
    }
  }

  @Override
  public String toString() {
    Object apply = PatchProxy.apply(this, LogInfo.class, "5");
    if (apply != PatchProxyResult.class) {
      return (String) apply;
    } else {
      StringBuilder sb = new StringBuilder();
      sb.append("LogInfo{mLevel=");
      sb.append(this.mLevel);
      sb.append(", mTag='");
      sb.append(this.mTag);
      sb.append('\'');
      sb.append(", mMessage='");
      sb.append(this.mMessage);
      sb.append('\'');
      sb.append(", mCreateTime=");
      sb.append(this.mCreateTime);
      sb.append(", mBizName='");
      sb.append(this.mBizName);
      sb.append('\'');
      sb.append(", mArgsStr='");
      sb.append(this.mArgsStr);
      sb.append('\'');
      sb.append(", mProcessName='");
      sb.append(this.mProcessName);
      sb.append('\'');
      sb.append(", mProcessId='");
      sb.append(this.mProcessId);
      sb.append('\'');
      sb.append(", mThreadName='");
      sb.append(this.mThreadName);
      sb.append('\'');
      sb.append(", mThreadId=");
      sb.append(this.mThreadId);
      sb.append(", mMessageByte=");
      // Arrays.toString prints "null" for a null array rather than throwing.
      sb.append(Arrays.toString(this.mMessageByte));
      sb.append('}');
      return sb.toString();
    }
  }
}
