/*
 * Holds the message, channel and Vader instance given at construction and returns them through
 * getters, leaving handle and getTypeName to subclasses.
 */
package com.velbeno.gifshow.log.service;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;

abstract class LogItemBase<T extends MessageNano> implements ILogItem<T> {
    public T mMessage = null;
    public Channel mChannel = null;
    /**
     * Fields are public and mutable, and any of them may be null. Each subclass here checks the
     * Vader for null before using it.
     */
    public Vader mVader = null;

    public LogItemBase(T messageNano, Channel channel, Vader vader) {
        mMessage = messageNano;
        mChannel = channel;
        mVader = vader;
    }

    @Override
    public Channel getChannel() {
        return mChannel;
    }

    @Override
    public T getMessage() {
        return mMessage;
    }

    public Vader getVader() {
        return mVader;
    }
}
