/*
 * Builds the same line layout as FormatInterceptor, but into a fresh ByteBuffer for each call
 * instead of the shared StringBuilder. doInterceptInternalOpt sizes the buffer from
 * LogInfo.maxLength() plus 500 and fills it through the appendToByteBuffer overloads. doIntercept
 * then flips the buffer, copies out the written bytes, and either appends the raw mMessageByte
 * bytes with no terminator or ends the line with "\r\n". Timestamp formatting still goes through
 * the helpers that the inherited constructor seeds.
 */
package com.kwai.logger.io;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.logger.LogInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FormatInterceptorV2 extends FormatInterceptor {

  public static final char SEPARATOR_V2 = '|';
  public static final char SEPARATOR_SPACE_V2 = ' ';
  public static final char SEPARATOR_MIDDLE_LINE_V2 = '-';

  public static final String SEPARATOR_MODULE_NAME_V2 = "|M:";  //模块
  public static final String SEPARATOR_TAG_V2 = "|T:";  //Tag
  public static final String SEPARATOR_MSG_V2 = "|D:"; //消息

  /**
   * A plain concatenation: unlike the parent's merge, nothing is added between or after the two
   * arrays.
   */
  private static byte[] byteMerge(byte[] byte1, byte[] byte2) {
    Object apply = PatchProxy.applyTwoRefs(byte1, byte2, null, FormatInterceptorV2.class, "9");
    if (apply != PatchProxyResult.class) {
      return (byte[]) apply;
    }
    byte[] byte3;
    byte3 = new byte[byte1.length + byte2.length];
    System.arraycopy(byte1, 0, byte3, 0, byte1.length);
    System.arraycopy(byte2, 0, byte3, byte1.length, byte2.length);
    return byte3;
  }

  /**
   * Copies from position to limit, so the buffer must be flipped first. Afterwards its position
   * equals its limit.
   */
  public byte[] byteBufferToArray(ByteBuffer byteBuffer) {
    Object apply = PatchProxy
            .applyOneRefs(byteBuffer, this, FormatInterceptorV2.class, "2");
    if (apply != PatchProxyResult.class) {
      return (byte[]) apply;
    }

    byte[] dst = new byte[byteBuffer.remaining()];
    byteBuffer.get(dst);
    return dst;
  }

  /**
   * Adds 500 spare bytes to the reported maximum, for example 300 becomes 800. The result is at
   * least 128, so a value of -400 gives 128.
   */
  private int getInitialCapacity(LogInfo logInfo) {
    Object apply = PatchProxy
            .applyOneRefs(logInfo, this, FormatInterceptorV2.class, "4");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).intValue();
    }

    //日志的最大长度 + 固定头部500个字节
    int initailCapacity = logInfo.maxLength();
    //最低分配128
    initailCapacity = Math.max(initailCapacity, Math.max(initailCapacity + 500, 128));
    return initailCapacity;
  }

  @Override
  public byte[] doIntercept(LogInfo logInfo) {
    Object apply = PatchProxy.applyOneRefs(logInfo, this, FormatInterceptorV2.class, "1");
    if (apply != PatchProxyResult.class) {
      return (byte[]) apply;
    }
    ByteBuffer byteBuffer = doInterceptInternalOpt(logInfo);
    byte[] toByteArray;
    // With message bytes, the header is flipped and copied, then the raw bytes are appended, and
    // no line terminator follows.
    if (logInfo.mMessageByte != null && logInfo.mMessageByte.length > 0) {
      ((Buffer) byteBuffer).flip();
      byte[] header = byteBufferToArray(byteBuffer);
      toByteArray = byteMerge(header, logInfo.mMessageByte);
    } else {
      // The CRLF goes into the buffer before the flip, so it is part of the copied range.
      byteBuffer.put((byte) '\r');
      byteBuffer.put((byte) '\n');
      ((Buffer) byteBuffer).flip();
      toByteArray = byteBufferToArray(byteBuffer);
    }
    return toByteArray;
  }

  public ByteBuffer doInterceptInternalOpt(LogInfo logInfo) {
    Object apply = PatchProxy.applyOneRefs(logInfo, this, FormatInterceptorV2.class, "3");
    if (apply != PatchProxyResult.class) {
      return (ByteBuffer) apply;
    }
    int initialCapacity = getInitialCapacity(logInfo);
    // A new buffer per call means calls share no formatting buffer; only the timestamp helpers
    // persist between calls.
    ByteBuffer byteBuffer = ByteBuffer.allocate(initialCapacity);
    try {
      //等级，显示最前方
      appendToByteBuffer(byteBuffer, FormatInterceptor.getLevelPrefix(logInfo.mLevel));
      appendToByteBuffer(byteBuffer, SEPARATOR_V2);

      //时间戳数组
      TimeStampRecorder.TimeStamp timeStamp = mTimeStampRecorder.getTimeStamp(logInfo.mCreateTime);
      appendToByteBuffer(
              byteBuffer,
              mTimeStampToCharArrayHelper.
                      getTimeStampCharArray(
                              timeStamp.mYear,
                              timeStamp.mMonth,
                              timeStamp.mDay,
                              timeStamp.mHour,
                              timeStamp.mMinute,
                              timeStamp.mSecond,
                              timeStamp.mMillisecond));
      // The '|' after the timestamp is written here rather than in the process branches, which
      // gives the same layout as the parent.
      appendToByteBuffer(byteBuffer, SEPARATOR_V2);
      //进程模块
      if (TextUtils.isEmpty(logInfo.mProcessId)) {
        appendToByteBuffer(byteBuffer, FormatInterceptor.NOT_AVALIBLE);
        appendToByteBuffer(byteBuffer, SEPARATOR_SPACE_V2);
      } else {
        appendToByteBuffer(byteBuffer, logInfo.mProcessId);
        appendToByteBuffer(byteBuffer, SEPARATOR_SPACE_V2);
      }

      if (TextUtils.isEmpty(logInfo.mThreadName)) {
        appendToByteBuffer(byteBuffer, FormatInterceptor.NOT_AVALIBLE);
      } else {
        appendToByteBuffer(byteBuffer, logInfo.mThreadName);
        appendToByteBuffer(byteBuffer, SEPARATOR_MIDDLE_LINE_V2);
        appendToByteBuffer(byteBuffer, logInfo.mThreadId);
      }

      appendToByteBuffer(byteBuffer, SEPARATOR_MODULE_NAME_V2);
      if (!TextUtils.isEmpty(logInfo.mBizName)) {
        appendToByteBuffer(byteBuffer, logInfo.mBizName);
      }

      //Tag
      appendToByteBuffer(byteBuffer, SEPARATOR_TAG_V2);
      if (!TextUtils.isEmpty(logInfo.mTag)) {
        appendToByteBuffer(byteBuffer, logInfo.mTag);
      }

      //消息
      appendToByteBuffer(byteBuffer, SEPARATOR_MSG_V2);
      if (!TextUtils.isEmpty(logInfo.mMessage)) {
        appendToByteBuffer(byteBuffer, logInfo.mMessage);
      }

      //[追加内容]
      if (!TextUtils.isEmpty(logInfo.mArgsStr)) {
        appendToByteBuffer(byteBuffer, SEPARATOR_SPACE_V2);
        appendToByteBuffer(byteBuffer, logInfo.mArgsStr);
      }
    } catch (OutOfMemoryError error) {
      Log.e("FormatInterceptorV2", "Byte buffer OOM ,logInfo = " + logInfo.toString() + ", initialCapacity = " + initialCapacity + ", logInfo.size = " + logInfo.maxLength());
    }

    return byteBuffer;
  }

  private void appendToByteBuffer(ByteBuffer byteBuffer, String s) {
    if (PatchProxy.applyVoidTwoRefs(byteBuffer, s, this, FormatInterceptorV2.class, "5")) {
      return;
    }
    // Encodes with the platform default charset, so non-ASCII text can take more bytes than chars.
    byteBuffer.put(s.getBytes());
  }

  private void appendToByteBuffer(ByteBuffer byteBuffer, char[] chars) {
    if (PatchProxy.applyVoidTwoRefs(byteBuffer, chars, this, FormatInterceptorV2.class, "6")) {
      return;
    }
    // Each char is encoded on its own as a one-char string and its bytes are appended in order.
    for (char c : chars) {
      byteBuffer.put(String.valueOf(c).getBytes());
    }
  }

  private void appendToByteBuffer(ByteBuffer byteBuffer, char c) {
    if (PatchProxy.isSupport(FormatInterceptorV2.class) && PatchProxy.applyVoidTwoRefs(byteBuffer, c, this, FormatInterceptorV2.class, "7")) {
      return;
    }
    byteBuffer.put(String.valueOf(c).getBytes());
  }

  /**
   * The int is written as decimal text, for example 1234 becomes the four bytes "1234".
   */
  private void appendToByteBuffer(ByteBuffer byteBuffer, int value) {
    if (PatchProxy.applyVoidObjectInt(FormatInterceptorV2.class, "8", this, byteBuffer, value)) {
      return;
    }
    byteBuffer.put(String.valueOf(value).getBytes());
  }
}
