/*
 * Passed with a key to TCConf.registerBusinessCallback; it takes a config string and returns a
 * params string.
 */
package com.kuaishou.traffic.tcconf;

public interface ITCConfCallback {
    void OnConfigUpdate(String config);
    String RequestParams();
}
