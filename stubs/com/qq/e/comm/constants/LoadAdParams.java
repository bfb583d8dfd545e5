// Stand-in for the GDT ad SDK's request parameters, which no registry serves: extra values handed
// with an ad request.
package com.qq.e.comm.constants;

import java.util.HashMap;
import java.util.Map;

public class LoadAdParams {
    private final Map<String, String> mDevExtra = new HashMap<>();

    public void setDevExtra(Map<String, String> devExtra) {
        mDevExtra.clear();
        mDevExtra.putAll(devExtra);
    }

    public Map<String, String> getDevExtra() {
        return mDevExtra;
    }
}
