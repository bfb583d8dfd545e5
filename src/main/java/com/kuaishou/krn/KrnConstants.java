/*
 * Holds a public, non-final TAG with the same text as KrnConstant.TAG; any caller can reassign it.
 */
package com.kuaishou.krn;

/**
 * 日志统计常量
 *
 */
public class KrnConstants {

    public static String TAG = "ReactNative";

}
