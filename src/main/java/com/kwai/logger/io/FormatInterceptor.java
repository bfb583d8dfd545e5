/*
 * Turns a LogInfo into one text line of bytes. The line holds a level letter, a timestamp, the
 * process and thread, then "|M:", "|T:" and "|D:" sections for module, tag and message, plus
 * optional arguments. doIntercept calls doInterceptInternal to build that header in a
 * StringBuilder. It then appends either a newline or the raw mMessageByte bytes followed by a
 * newline. The constructor seeds both timestamp helpers with the current time before any
 * formatting. For messages up to 1024 chars the same mStringBuilder is reused, so the builder
 * returned by one call is overwritten by the next.
 */
package com.kwai.logger.io;

import android.text.TextUtils;

import com.kwai.logger.LogInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class FormatInterceptor {
    public static final String STR_DEBUG = "D";
    public static final String STR_VERBOSE = "V";
    public static final String STR_INFO = "I";
    public static final String STR_WARN = "W";
    public static final String STR_ERROR = "E";
    public static final String STR_ASSERT = "A";
    public static final String STR_UNKNOWN = "-";

    public static final String NOT_AVALIBLE = "N/A";
    /**
     * Messages longer than this many chars get their own builder instead of growing the shared
     * one.
     */
    public static final int MESSAGE_MAX_LENGTH = 1024;

    public TimeStampRecorder mTimeStampRecorder;
    public TimeStampToCharArrayHelper mTimeStampToCharArrayHelper;
    public StringBuilder mStringBuilder;

    public FormatInterceptor() {
        if (PatchProxy.applyVoid(this, FormatInterceptor.class, "1")) {
            return;
        }
        mTimeStampRecorder = new TimeStampRecorder();
        mTimeStampToCharArrayHelper = new TimeStampToCharArrayHelper();
        mStringBuilder = new StringBuilder(MESSAGE_MAX_LENGTH);

        // Both timestamp helpers are seeded with the same current time. Later getTimeStamp calls
        // then convert each entry's mCreateTime through them.
        TimeStampRecorder.TimeStamp timeStamp = mTimeStampRecorder.init(System.currentTimeMillis());
        mTimeStampToCharArrayHelper.init(timeStamp.mYear, timeStamp.mMonth, timeStamp.mDay, timeStamp.mHour, timeStamp.mMinute, timeStamp.mSecond, timeStamp.mMillisecond);
    }

    /**
     * Maps the single-bit levels 1, 2, 4, 8, 16 and 32 to V, D, I, W, E and A. Any other value,
     * including combined bits such as 3, gives "-".
     */
    public static final String getLevelPrefix(int level) {
        if (level == 1) {
            return STR_VERBOSE;
        } else if (level == 32) {
            return STR_ASSERT;
        } else if (level == 8) {
            return STR_WARN;
        } else if (level == 4) {
            return STR_INFO;
        } else if (level == 16) {
            return STR_ERROR;
        } else if (level == 2) {
            return STR_DEBUG;
        } else {
            return STR_UNKNOWN;
        }
    }

    private static final char SEPARATOR = '|';
    private static final char SPACE = ' ';
    private static final char MID_LINE = '-';

    /**
     * Despite the name, the newline is copied after bt2, giving bt1 + bt2 + "\n". For example, a
     * 10-byte header and a 5-byte message give 16 bytes ending in '\n'.
     */
    private static byte[] byteMergerWithSeparator(byte[] bt1, byte[] bt2) {
        Object apply = PatchProxy.applyTwoRefs(bt1, bt2, null, FormatInterceptor.class, "4");
        if (apply != PatchProxyResult.class) {
            return (byte[]) apply;
        }
        byte[] separator = "\n".getBytes();
        byte[] bt3 = new byte[bt1.length + separator.length + bt2.length];

        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        System.arraycopy(separator, 0, bt3, bt1.length + bt2.length, separator.length);
        return bt3;
    }

    public byte[] doIntercept(LogInfo logInfo) {
        Object apply = PatchProxy.applyOneRefs(logInfo, this, FormatInterceptor.class, "2");
        if (apply != PatchProxyResult.class) {
            return (byte[]) apply;
        }
        StringBuilder stringBuilder = doInterceptInternal(logInfo);
        byte[] toByteArray;
        // Raw message bytes follow the header directly after "|D:". getBytes uses the platform
        // default charset for the header text.
        if (logInfo.mMessageByte != null && logInfo.mMessageByte.length > 0) {
            toByteArray = byteMergerWithSeparator(stringBuilder.toString().getBytes(), logInfo.mMessageByte);
        } else {
            toByteArray = stringBuilder.append('\n').toString().getBytes();
        }
        return toByteArray;
    }

    public StringBuilder doInterceptInternal(LogInfo logInfo) {
        Object apply = PatchProxy.applyOneRefs(logInfo, this, FormatInterceptor.class, "3");
        if (apply != PatchProxyResult.class) {
            return (StringBuilder) apply;
        }
        StringBuilder stringBuilder;
        // For example, a 2,000-char message gets a new builder with capacity 2,100. Messages of
        // 1,024 chars or fewer reuse mStringBuilder.
        if (logInfo.mMessage != null && logInfo.mMessage.length() > MESSAGE_MAX_LENGTH) {
            stringBuilder = new StringBuilder(logInfo.mMessage.length() + 100);
        } else {
            stringBuilder = mStringBuilder;
        }
        try {
            // Clearing is required because the shared builder still holds the previous line.
            stringBuilder.setLength(0);

            //等级，显示最前方
            stringBuilder.append(getLevelPrefix(logInfo.mLevel));
            stringBuilder.append(SEPARATOR);
            //时间戳数组
            TimeStampRecorder.TimeStamp timeStamp = mTimeStampRecorder.getTimeStamp(logInfo.mCreateTime);
            char[] timeStampArray = mTimeStampToCharArrayHelper.getTimeStampCharArray(timeStamp.mYear, timeStamp.mMonth, timeStamp.mDay, timeStamp.mHour, timeStamp.mMinute, timeStamp.mSecond, timeStamp.mMillisecond);
            stringBuilder.append(timeStampArray);

            //进程模块
            if (TextUtils.isEmpty(logInfo.mProcessId)) {
                stringBuilder.append(SEPARATOR);
                stringBuilder.append(NOT_AVALIBLE);
                stringBuilder.append(SPACE);
            } else {
                stringBuilder.append(SEPARATOR);
                stringBuilder.append(logInfo.mProcessId);
                stringBuilder.append(SPACE);
            }
            // A named thread is written as name-id, for example "main-1". Without a name, only
            // "N/A" is written and the id is left out.
            if (TextUtils.isEmpty(logInfo.mThreadName)) {
                stringBuilder.append(NOT_AVALIBLE);
            } else {
                stringBuilder.append(logInfo.mThreadName);
                stringBuilder.append(MID_LINE);
                stringBuilder.append(logInfo.mThreadId);
            }

            // The three section markers are always written even when empty, for example
            // "|M:|T:net|D:hello", so fields keep their positions.
            stringBuilder.append("|M:");
            if (!TextUtils.isEmpty(logInfo.mBizName)) {
                stringBuilder.append(logInfo.mBizName);
            }

            //Tag
            stringBuilder.append("|T:");
            if (!TextUtils.isEmpty(logInfo.mTag)) {
                stringBuilder.append(logInfo.mTag);
            }

            stringBuilder.append("|D:");
            //内容日志等
            if (!TextUtils.isEmpty(logInfo.mMessage)) {
                stringBuilder.append(logInfo.mMessage);
            }
            //[追加内容]
            if (!TextUtils.isEmpty(logInfo.mArgsStr)) {
                stringBuilder.append(SPACE);
                stringBuilder.append(logInfo.mArgsStr);
            }
        } catch (OutOfMemoryError error) {
            // Do nothing now.
        }
        return stringBuilder;
    }
}
