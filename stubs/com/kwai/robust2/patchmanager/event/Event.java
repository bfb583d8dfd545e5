// Stand-in for the Robust2 patch manager (outside SDK, not served): one event of the patch
// life cycle, with the values that are reported for it.
package com.kwai.robust2.patchmanager.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event<T> {
    private final String mName;
    private final T mValue;

    public Event(String name, T value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public Map<String, Object> toReportValue() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", mName);
        map.put("value", mValue);
        return map;
    }
}
