/*
 * Defines the events that ApiChain forwards. The boolean events take a shared parameter map and a
 * callback that receives a map result, and the void init receives an Android Context. In ApiChain,
 * a true return means the event was handled and no later handler is called.
 */
package app.face.network;

import android.content.Context;

import com.veldavan.face.network.APICallback;

import java.util.Map;

public interface ApiHandler {
    boolean onStart(Map<String, Object> context, APICallback<Map<String, Object>> callback);
    boolean onStop(Map<String, Object> context, APICallback<Map<String, Object>> callback);
    boolean onCheck(Map<String, Object> context, APICallback<Map<String, Object>> callback);
    boolean onVerify(Map<String, Object> context, APICallback<Map<String, Object>> callback);
    boolean onUpload(Map<String, Object> context, APICallback<Map<String, Object>> callback);
    boolean onResult(Map<String, Object> context, APICallback<Map<String, Object>> callback);
    boolean onCancel(Map<String, Object> context, APICallback<Map<String, Object>> callback);
    boolean onComplete(Map<String, Object> context, APICallback<Map<String, Object>> callback);
    void onInit(Context context, Map<String, Object> params);
    boolean onSubmit(Map<String, Object> context, APICallback<Map<String, Object>> callback);
}
