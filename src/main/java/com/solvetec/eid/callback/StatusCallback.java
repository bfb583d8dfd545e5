package com.solvetec.eid.callback;

/**
 * 状态回调
 */
public interface StatusCallback {
    /**
     * @param isPass 是否通过
     * @param errorCode 错误码
     * @param result 结果
     */
    void onStatusCode(boolean isPass, int errorCode, String result);
}
