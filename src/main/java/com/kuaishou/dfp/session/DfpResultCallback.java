package com.kuaishou.dfp.session;

import org.json.JSONObject;

/**
 * DFP结果回调（内部）
 *
 */
public interface DfpResultCallback {

    /**
     * 请求成功结果回调
     */
    void onSuccess(JSONObject resultJson);

    /**
     * 请求失败结果回调
     */
    void onFailed(int code, String message);
}
