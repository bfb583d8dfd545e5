/*
 * Mutable description of an event to track: op and subOp strings, a raw map of properties and an
 * optional silence interval. Properties are created lazily, so a caller can start from null and
 * add entries with append.
 */
package com.valreza.falcon.st.itf.adapter.intf;

import java.util.HashMap;
import java.util.Map;

public class TrackEventOption {
    private String op;

    private String subOp;

    private Map props;

    public String getOp() {
        return this.op;
    }

    public Map getProps() {
        return this.props;
    }

    public Integer getSilentIntervalInSecAfterLastTrack() {
        return this.silentIntervalInSecAfterLastTrack;
    }

    public String getSubOp() {
        return this.subOp;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setSilentIntervalInSecAfterLastTrack(Integer silentIntervalInSecAfterLastTrack) {
        this.silentIntervalInSecAfterLastTrack = silentIntervalInSecAfterLastTrack;
    }

    public void setSubOp(String subOp) {
        this.subOp = subOp;
    }

    private Integer silentIntervalInSecAfterLastTrack;
    /**
     * Creates the map on first use; when the map came from a constructor it is the caller's own
     * map that is modified.
     */
    public void append(String key, Object value) {
        if (this.props == null)
            this.props = new HashMap();
        this.props.put(key, value);
    }

    /**
     * Separate String overload; it behaves the same as the Object version.
     */
    public void append(String key, String value) {
        if (this.props == null)
            this.props = new HashMap();
        this.props.put(key, value);
    }

    public TrackEventOption(Map props) {
        this.props = props;
    }

    /**
     * Starts props with exactly one entry.
     */
    public TrackEventOption(String op, String subOp, String key, Object value) {
        this.op = op;
        this.subOp = subOp;
        this.props = new HashMap();
        this.props.put(key, value);
    }

    public TrackEventOption(Map props, String op, String subOp, Integer interval) {
        this(props);
        this.op = op;
        this.subOp = subOp;
        this.props = props;
    }

}
