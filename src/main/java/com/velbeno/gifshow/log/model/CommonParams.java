package com.velbeno.gifshow.log.model;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;

/**
 * Who an event is logged for: the service (SDK) and its sub-business, the container and process it
 * came from, its entry tag, the H5 page's extra attributes, and whether it is sent encrypted.
 */
public class CommonParams {
    public String mServiceName;
    public String mSubBiz;
    public boolean mNeedEncrypt;
    public String mH5ExtraAttr;
    public String mContainer;
    public String mProcessName;
    public ImmutableMap<String, JsonElement> mEntryTag;
}
