/*
 * Defines six failure codes and one success code as four-digit strings, pairs each failure with a
 * Chinese message, and lets getResult turn a code back into its message. Because the codes are
 * strings, the leading zeros are part of each value.
 */
package com.solvetec.eid.constant;

public class ResultStateCode {

    //通道未打开的标识符
    public static final String STATE_FAIL_OPEN_CHANNEL = "0001";
    public static final String STATE_FAIL_OPEN_CHANNEL_STR = "通道未打开";

    //发送数据失败标识符
    public static final String STATE_FAIL_SEND_DATA = "0002";
    public static final String STATE_FAIL_SEND_DATA_STR = "发送数据失败";

    //发送数据格式错误标识符
    public static final String STATE_FAIL_SEND_DATA_ERROR = "0003";
    public static final String STATE_FAIL_SEND_DATA_ERROR_ERROR = "发送数据格式错误";

    //接收数据失败标识符
    public static final String STATE_FAIL_RECEIVE_DATA = "0004";
    public static final String STATE_FAIL_RECEIVE_DATA_STR = "接收数据失败";

    //通信通道选择错误标识符
    public static final String STATE_FAIL_SELECT_CHANNEL_ERROR = "0005";
    public static final String STATE_FAIL_SELECT_CHANNEL_ERROR_STR = "通信通道选择错误";

    //其他错误标识符
    public static final String STATE_FAIL_OTHER_ERROR = "0006";
    public static final String STATE_FAIL_OTHER_ERROR_STR = "其他错误";

    //成功标识符
    public static final String STATE_OK = "0000";

    // Unknown codes, including STATE_FAIL_RECEIVE_DATA, map to the receive-failure text
    public static String getResult(String stateCode) {
        // A switch on a String matches cases with equals, so a null stateCode throws
        // NullPointerException before any case is tried.
        switch (stateCode) {
            case STATE_FAIL_OPEN_CHANNEL:
                return STATE_FAIL_OPEN_CHANNEL_STR;
            case STATE_FAIL_SEND_DATA:
                return STATE_FAIL_SEND_DATA_STR;
            case STATE_FAIL_SEND_DATA_ERROR:
                // Code 0003 returns the constant ending in _ERROR_ERROR, the one message constant
                // whose name does not end in _STR.
                return STATE_FAIL_SEND_DATA_ERROR_ERROR;
            case STATE_FAIL_SELECT_CHANNEL_ERROR:
                return STATE_FAIL_SELECT_CHANNEL_ERROR_STR;
            case STATE_FAIL_OTHER_ERROR:
                return STATE_FAIL_OTHER_ERROR_STR;
            default:
                // Breaking out sends every unmatched code, for example 9999, to the single return
                // below.
                break;
        }
        return STATE_FAIL_RECEIVE_DATA_STR;
    }
}
