/*
 * Runs the client side of a request and response loop with a card server. sendDeviceInfo posts the
 * device id and read options to the connect endpoint. Each sign reply supplies a session id and a
 * packet, which CryptoSession.encryptData turns into the next request body, and sendData posts
 * that body to the exchange endpoint. This repeats until the server returns a request id or a
 * failure, or the packet comes back empty. The latest session id is kept on the shared instance,
 * and sendData builds its URL from it, so it must follow a reply that set it.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器发送数据
 */
public class CardCommandSender {

    public static CardCommandSender instance = null;

    /**
     * Overwritten on every sign reply and appended to the exchange URL by the next sendData call.
     */
    public String sessionId;

    /**
     * Lazily creates the one shared sender on first call and returns that same object afterwards.
     */
    public static CardCommandSender getInstance() {
        if (instance == null) {
            instance = new CardCommandSender();
        }
        return instance;
    }

    /**
     * 向服务端发送手机信息
     */
    public void sendDeviceInfo(final String baseUrl, String deviceId, final CryptoSession callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("readLen", "80");

            // The readPhoto value is chosen from the shared ReaderState flag at the moment of the
            // call.
            if (ReaderState.readPhoto) {
                jsonObject.put("readPhoto", "02");
            } else {
                jsonObject.put("readPhoto", "01");
            }

        } catch (JSONException e1) {

        }

        CardServerApi.connect(baseUrl, jsonObject, new EidCallback() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSignSuccess(String sessionId, String packetData) {
                // Stored before sendData runs, because sendData reads this field to build the
                // exchange URL.
                CardCommandSender.this.sessionId = sessionId;
                String data = callback.encryptData(packetData);
                sendData(baseUrl, data, callback);
            }

            @Override
            public void onFailed(String code) {
                callback.setPacketData(code);

            }

            @Override
            public void onStart() {
                // CardServerApi calls onStart after a transport error or an unparseable reply, so
                // the session is reset rather than left mid-exchange.
                callback.reset();
            }
        });
    }

    /**
     * 向服务器发送数据
     *
     * @param baseUrl URL地址
     */
    public final void sendData(final String baseUrl, final String reqPacketData, final CryptoSession callback) {

        JSONObject jsonEnc = new JSONObject();

        try {
            jsonEnc.put("data", reqPacketData);
        } catch (JSONException e) {
        }

        CardServerApi.exchange(baseUrl, jsonEnc, sessionId, new EidCallback() {

            @Override
            public void onSuccess(String result) {
                // For the 4411 code, the result is the reqid returned by the server, and the loop
                // stops here.
                callback.setSessionId(result);
            }

            @Override
            public void onSignSuccess(String sessionId, String packetData) {
                CardCommandSender.this.sessionId = sessionId;
                String data = callback.encryptData(packetData);
                // An empty packet ends the loop with a message instead of posting an empty body.
                if (TextUtils.isEmpty(data)) {
                    callback.setPacketData("指令返回为空");
                } else {
                    // Recursing starts a new exchange round, and with it a new background post.
                    sendData(baseUrl, data, callback);
                }
            }

            @Override
            public void onFailed(String code) {
                callback.setPacketData(code);
            }

            @Override
            public void onStart() {
                callback.reset();
            }

        });

    }

}
