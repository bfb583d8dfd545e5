package com.solvetec.eid.callback;

/**
 * 结果回调
 */
public interface ResultCallback {

    /**
     *
     * @param isPass
     * 操作是否通过
     * @param errorInfo
     * 错误原因
     */
    void onResult(boolean isPass, String errorInfo);

    /**
     *
     * @param isPass
     * 操作是否通过
     * @param isChecked
     * 若是资金类则是否验签通过
     * @param errorInfo
     * 错误原因
     */
    void onDetailedResult(boolean isPass, boolean isChecked, String errorInfo);
}
