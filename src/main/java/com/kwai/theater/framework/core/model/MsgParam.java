package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.BaseJsonParse;

/** The "msgParam" of the mine request: when the user last opened the system messages (ms). */
public class MsgParam extends BaseJsonParse {
    public long lastReadTime;

    public static MsgParam obtain() {
        return new MsgParam();
    }

    public MsgParam setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
        return this;
    }
}
