/*
 * Binds one message type to the base listener. getPayloadType returns 596, and parseFrom decodes
 * the bytes as LiveStreamActivityMessages.SCActivityLiveInfo. The typed onMessageReceived is left
 * to subclasses, so the class stays abstract.
 */
package com.kwai.theater.component.adLive.sc;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.livestream.message.nano.LiveStreamActivityMessages;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public abstract class SCActivityLiveInfo extends BaseSCMessageListener<LiveStreamActivityMessages.SCActivityLiveInfo> {
    @Override
    public int getPayloadType() {
        return 596;
    }

    @Override
    public LiveStreamActivityMessages.SCActivityLiveInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        Object applyOneRefs = PatchProxy.applyOneRefs(bytes, this, SCActivityLiveInfo.class, "1");
        // A decoding error surfaces as InvalidProtocolBufferNanoException, which the base listener
        // catches and reports.
        return applyOneRefs != PatchProxyResult.class ? (LiveStreamActivityMessages.SCActivityLiveInfo) applyOneRefs : LiveStreamActivityMessages.SCActivityLiveInfo.parseFrom(bytes);
    }
}
