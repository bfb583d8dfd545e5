package com.veltefen.idocr.reader;

public interface EidCallback {
    void onStart();

    /**
     * 成功的回调
     *
     * @param result 结果
     */
    void onSuccess(String result);

    /**
     * EID签名时，成功的回调
     *
     * @param requestId  请求ID
     * @param signPacket 签名信息
     */
    void onSignSuccess(String requestId, String signPacket);

    /**
     * 失败的回调
     *
     * @param result 结果
     */
    void onFailed(String result);
}
