/*
 * Binds payload type 310 to LiveStreamMessages.SCFeedPush decoding, leaving the typed handler to
 * subclasses.
 */
package com.kwai.theater.component.adLive.sc;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public abstract class SCFeedPushMessage extends BaseSCMessageListener<LiveStreamMessages.SCFeedPush> {
    @Override
    public int getPayloadType() {
        return 310;
    }

    @Override
    public LiveStreamMessages.SCFeedPush parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        Object result = PatchProxy.applyOneRefs(bytes, this, SCFeedPushMessage.class, "1");
        // A PatchProxy result other than the marker replaces the decoded message.
        return result != PatchProxyResult.class ? (LiveStreamMessages.SCFeedPush) result : LiveStreamMessages.SCFeedPush.parseFrom(bytes);
    }
}
