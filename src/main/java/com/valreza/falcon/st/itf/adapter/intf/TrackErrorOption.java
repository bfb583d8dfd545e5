/*
 * Parameters for tracking one error: an error code, a module number and a message, set at
 * construction, plus an optional string payload and an optional silence interval that may be set
 * later.
 */
package com.valreza.falcon.st.itf.adapter.intf;

import java.util.Map;

public class TrackErrorOption {
    private int error;

    private int module;

    private String msg;

    private Map<String, String> payload;

    public int getError() {
        return this.error;
    }

    public int getModule() {
        return this.module;
    }

    public String getMsg() {
        return this.msg;
    }

    public Map<String, String> getPayload() {
        return this.payload;
    }

    public Integer getSilentIntervalInSecAfterLastTrack() {
        return this.silentIntervalInSecAfterLastTrack;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
    }

    public void setSilentIntervalInSecAfterLastTrack(Integer silentIntervalInSecAfterLastTrack) {
        this.silentIntervalInSecAfterLastTrack = silentIntervalInSecAfterLastTrack;
    }

    /**
     * Boxed so it can stay null when neither the five-argument constructor nor the setter supplies
     * it.
     */
    private Integer silentIntervalInSecAfterLastTrack;

    public TrackErrorOption(int error, int module, String msg) {
        this.error = error;
        this.module = module;
        this.msg = msg;
    }

    /**
     * Delegates the three required values to the shorter constructor, then stores payload and
     * interval as given, nulls included.
     */
    public TrackErrorOption(int error, int module, String msg, Map<String, String> payload, Integer silentIntervalInSecAfterLastTrack) {
        this(error, module, msg);
        this.silentIntervalInSecAfterLastTrack = silentIntervalInSecAfterLastTrack;
        this.payload = payload;
    }
}
