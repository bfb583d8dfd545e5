/*
 * Static utility with one method that takes a check-failure listener and performs no action on it.
 */
package com.kwai.middleware.facerecognition.listener;

/**
 * 识别状态回调通知工具类
 */

public final class CheckFailureUtils {

    public static void notifyCheckStart(OnCheckFailureListener listener) {
    }
}
