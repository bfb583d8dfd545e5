/*
 * Posts JSON bodies to a card server's connect and exchange endpoints on HttpPostThread workers
 * and turns each reply into EidCallback calls. Every reply must be JSON with string fields code,
 * data and sessionId. Code 4499 reports data as the failure, 4401 reports a sign success with the
 * session id and data, and exchange also maps 4411 to onSuccess with the reply's reqid. Any other
 * code fails with the code itself. A missing or non-string field, unparseable text or a transport
 * error all end in onStart, which callers treat as a reset.
 */
package com.veltefen.idocr.reader;

import org.json.JSONException;
import org.json.JSONObject;

public class CardServerApi {

    public static void connect(String baseUrl, JSONObject jsonPost, final EidCallback callback) {

        // With base "b" the post goes to "b/busi/connect.do", and the body is the JSON text of
        // jsonPost.
        HttpPostThread ht = new HttpPostThread(baseUrl + "/busi/connect.do", jsonPost.toString(), new ResultHandler(
                        new ResponseHandler() {

                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // JSONObject.get throws when a key is absent, and the String
                                    // casts throw for non-string values, so even a 4499 reply
                                    // lacking sessionId ends in onStart.
                                    String code = (String) jsonObject.get("code");
                                    String data = (String) jsonObject.get("data");
                                    String sessionId = (String) jsonObject.get("sessionId");
                                    if (code.equals("4499")) {
                                        callback.onFailed(data);
                                    } else if (code.equals("4401")) {
                                        callback.onSignSuccess(sessionId, data);
                                    } else {
                                        callback.onFailed(code);
                                    }
                                } catch (JSONException | ClassCastException e) {
                                    // A malformed reply is reported the same way as a transport
                                    // error.
                                    callback.onStart();
                                }
                            }

                            @Override
                            public void onError() {
                                callback.onStart();
                            }
                        }));
        // Starts the worker and returns at once, so the callback arrives later through
        // ResultHandler.
        ht.start();
    }

    public static void exchange(String baseUrl, JSONObject jsonPost, String sessionId, final EidCallback callback) {
        String url = buildExchangeUrl(baseUrl, sessionId);
        HttpPostThread ht = new HttpPostThread(url, jsonPost.toString(), new ResultHandler(new ResponseHandler() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = (String) jsonObject.get("code");
                    String data = (String) jsonObject.get("data");
                    String sessionId = (String) jsonObject.get("sessionId");
                    // As in connect, any other code fails with the code itself.
                    if (code.equals("4499")) {
                        callback.onFailed(data);
                    } else if (code.equals("4411")) {
                        // reqid is only read for 4411, and a missing reqid sends the reply to
                        // onStart.
                        String reqid = (String) jsonObject.get("reqid");
                        callback.onSuccess(reqid);
                    } else if (code.equals("4401")) {
                        callback.onSignSuccess(sessionId, data);
                    } else {
                        callback.onFailed(code);
                    }
                } catch (JSONException | ClassCastException e) {
                    callback.onStart();
                }
            }

            @Override
            public void onError() {
                callback.onStart();
            }
        }));

        ht.start();
    }

    /**
     * For example, sessionId "s1" gives baseUrl followed by "/busi/exchange/s1".
     */
    public static String buildExchangeUrl(String baseUrl, String sessionId) {
        return baseUrl + "/busi/exchange/" + sessionId;
    }

}
