/*
 * Runs one card-read conversation with the business server. A connect request opens a session, and
 * then a loop of exchange requests follows: each successful reply's data goes through the
 * ReadCallback's sign method, and the output is posted as the next exchange. The loop ends on a
 * failure, a cancel, a notify, or an empty signed value. The session id lives in the shared
 * instance and is replaced by each successful reply before the next exchange is posted.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardSession {
    /**
     * Written on each 4401 reply, and read by exchangeData when it builds the exchange URL.
     */
    private String sessionId;
    public static CardSession instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static CardSession getInstance() {
        if (instance == null) {
            instance = new CardSession();
        }
        return instance;
    }

    /**
     * 初始化请求获取sessionID，exchange中会使用
     */
    public void startRead(final String baseUrl, String deviceId,
                   final ReadCallback callback) {
        // A put failure here is caught and ignored, and the body is sent with whatever fields were
        // already added.
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("readLen", "80");
            if (ReaderConfig2.photoRead) {
                json.put("readPhoto", "02");
            } else {
                json.put("readPhoto", "01");
            }
        } catch (JSONException e) {

        }
        BusinessHttp.postConnect(baseUrl, json, new BusinessCallback() {

            @Override
            public void onSuccess(String sessionId, String data) {
                CardSession.this.sessionId = sessionId;
                // The connect reply's data is signed first, and the signed output becomes the body
                // of the first exchange.
                exchangeData(baseUrl, callback.sign(data), callback);
            }

            @Override
            public void onFailed(String data) {
                callback.onResult(data);
            }

            @Override
            public void onCancel() {
                callback.cancel();
            }

            // postConnect never calls onNotify, so this is left empty.
            @Override
            public void onNotify(String data) {
            }
        });
    }

    /**
     * Each 4401 reply calls this method again from inside the response callback. Every round
     * therefore starts only after the previous reply has arrived.
     */
    private void exchangeData(final String url, String data, final ReadCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
        } catch (JSONException e) {
        }
        BusinessHttp.postExchange(url, json, sessionId, new BusinessCallback() {
            @Override
            public void onSuccess(String sessionId, String data) {
                CardSession.this.sessionId = sessionId;
                String signed = callback.sign(data);
                // An empty or null signed value ends the loop with a fixed message through
                // onResult, so no empty exchange is posted.
                if (TextUtils.isEmpty(signed)) {
                    callback.onResult("\u6307\u4ee4\u8fd4\u56de\u4e3a\u7a7a");
                } else {
                    exchangeData(url, signed, callback);
                }
            }

            @Override
            public void onFailed(String data) {
                callback.onResult(data);
            }

            @Override
            public void onNotify(String data) {
                // A notify hands reqid to the caller and posts no further exchange.
                callback.onNotify(data);
            }

            @Override
            public void onCancel() {
                callback.cancel();
            }
        });
    }
}
