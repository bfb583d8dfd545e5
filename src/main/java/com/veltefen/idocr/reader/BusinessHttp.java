/*
 * Sends the two business POST requests and turns each JSON reply into one call on a
 * BusinessCallback. The connect request opens a session, and the exchange request carries data
 * under that session id. Each request runs on a new HttpPostThread, and its reply comes back
 * through a ResultHandler wrapping a ResultCallback2, so the callback fires after the calling
 * method has returned. Code 4401 succeeds, 4499 and unknown codes fail, and only exchange also
 * handles 4411 as a notify. Transport errors and unreadable replies both end in onCancel.
 */
package com.veltefen.idocr.reader;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHttp {
    /**
     * Posts the JSON text to baseUrl plus "/busi/connect.do", so base "X" gives
     * "X/busi/connect.do". The method returns at once, and the outcome is known only through the
     * callback.
     */
    public static void postConnect(String baseUrl, JSONObject data,
                            final BusinessCallback callback) {
        String url = baseUrl + "/busi/connect.do";
        new HttpPostThread(url, data.toString(), new ResultHandler(
                new ResultCallback2() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // Any missing key, non-string value or non-JSON body throws and is
                            // reported as onCancel, even when code is valid.
                            String code = (String) json.get("code");
                            String data = (String) json.get("data");
                            String sessionId = (String) json.get("sessionId");
                            // With 4499 the server's data text is reported as the failure, but an
                            // unknown code is reported as the code itself, so onFailed may receive
                            // either kind of string.
                            if (code.equals("4499")) {
                                callback.onFailed(data);
                            } else if (code.equals("4401")) {
                                callback.onSuccess(sessionId, data);
                            } else {
                                callback.onFailed(code);
                            }
                        } catch (JSONException | ClassCastException e) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError() {
                        // A transport failure is not told apart from a malformed reply; both reach
                        // the caller as onCancel.
                        callback.onCancel();
                    }
                })).start();
    }

    /**
     * url is the same base used for connect; buildExchangeUrl adds the session id as a path
     * segment.
     */
    public static void postExchange(String url, JSONObject data, String sessionId,
                             final BusinessCallback callback) {
        url = buildExchangeUrl(url, sessionId);
        new HttpPostThread(url, data.toString(), new ResultHandler(
                new ResultCallback2() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String code = (String) json.get("code");
                            String data = (String) json.get("data");
                            // This local sessionId hides the parameter, so onSuccess passes on the
                            // id the server returned, not the one that was sent. All three keys
                            // are read before the code is checked, so even a 4411 reply must carry
                            // data and sessionId or it ends in onCancel.
                            String sessionId = (String) json.get("sessionId");
                            // As in connect, any code other than 4499, 4411 or 4401 is
                            // passed as the failure text.
                            if (code.equals("4499")) {
                                callback.onFailed(data);
                            } else if (code.equals("4411")) {
                                // reqid is read only on this branch; if it is missing or not a
                                // string, the whole reply becomes onCancel.
                                callback.onNotify((String) json.get("reqid"));
                            } else if (code.equals("4401")) {
                                callback.onSuccess(sessionId, data);
                            } else {
                                callback.onFailed(code);
                            }
                        } catch (JSONException | ClassCastException e) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError() {
                        callback.onCancel();
                    }
                })).start();
    }

    /**
     * Plain concatenation: base "X" and session "abc" give "X/busi/exchange/abc", and a null
     * sessionId puts the text null into the path.
     */
    public static String buildExchangeUrl(String url, String sessionId) {
        url = url + "/busi/exchange/" + sessionId;

        return url;
    }
}
