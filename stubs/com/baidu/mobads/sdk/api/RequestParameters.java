// Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: the extra values of an ad request.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    private final Map<String, String> mExtras;

    private RequestParameters(Map<String, String> extras) {
        mExtras = extras;
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }

    public static class Builder {
        private final Map<String, String> mExtras = new HashMap<>();

        public Builder addExtra(String key, String value) {
            mExtras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(new HashMap<>(mExtras));
        }
    }
}
