/*
 * Declares a request contract: post sends a parameter map with string headers, and upload sends
 * raw bytes, each answering through a map-typed APICallback. Setters install three hooks: a result
 * listener, a one-map processor, and a transformer that combines two maps.
 */
package app.face.network;

import com.veldavan.face.network.APICallback;

import java.util.Map;

public interface NetworkApi {
    void setResultCallback(ResultCallback callback);

    void setProcessor(Processor processor);

    void setTransformer(Transformer transformer);

    void post(String url, Map<String, Object> params, Map<String, String> headers, APICallback<Map<String, Object>> callback);

    void upload(String url, byte[] data, APICallback<Map<String, Object>> callback);

    public interface ResultCallback {
        void onResult(Map<String, Object> map);
    }

    public interface Processor {
        Map<String, Object> process(Map<String, Object> map);
    }

    public interface Transformer {
        Map<String, Object> transform(Map<String, Object> map, Map<String, Object> map2);
    }
}
