/*
 * Listener for payload type 1098. parseFrom decodes the bytes as
 * LiveStreamMessages.SCShopEntranceControl, and the base listener passes each non-null result to
 * the typed onMessageReceived defined here.
 */
package com.kwai.theater.component.adLive.sc;

import androidx.annotation.NonNull;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class SCShopEntranceControlMessage
        extends BaseSCMessageListener<LiveStreamMessages.SCShopEntranceControl> {
    @Override
    public int getPayloadType() {
        return 1098;
    }

    @Override
    public void onMessageReceived(@NonNull LiveStreamMessages.SCShopEntranceControl control)
            throws InvalidProtocolBufferNanoException {
    }

    @Override
    public LiveStreamMessages.SCShopEntranceControl parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        Object applyOneRefs =
                PatchProxy.applyOneRefs(bytes, this, SCShopEntranceControlMessage.class, "1");
        // As in the other listeners, a PatchProxy result other than PatchProxyResult.class is
        // returned in place of the decoded message.
        return applyOneRefs != PatchProxyResult.class
                ? (LiveStreamMessages.SCShopEntranceControl) applyOneRefs
                : LiveStreamMessages.SCShopEntranceControl.parseFrom(bytes);
    }
}
