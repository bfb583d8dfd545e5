/*
 * Returns the JsonConfigReader singleton's configuration serialized as a JSON string once the
 * reader reports ready.
 */
package app.sdk.core.info;

import org.json.JSONObject;

public final class JsonTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        try {
            JsonConfigReader reader = JsonConfigReader.getInstance();
            if (reader.isReady()) {
                JSONObject jSONObject = reader.getConfig();
                if (jSONObject != null) {
                    return jSONObject.toString();
                }
            }
        } catch (Exception unused) {
        }
        // An empty string covers a reader that is not ready, a null configuration, and any
        // Exception.
        return "";
    }
}
