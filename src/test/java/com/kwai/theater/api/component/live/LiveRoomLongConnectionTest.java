package com.kwai.theater.api.component.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.aegon.websocket.AegonWebSocketClient;
import com.kuaishou.aegon.websocket.AegonWebSocketImpl;
import com.kuaishou.aegon.websocket.AegonWebSocketListener;
import com.kuaishou.aegon.websocket.AegonWebSocketMessage;
import com.kuaishou.aegon.websocket.AegonWebSocketRequest;
import com.kuaishou.socket.nano.SocketMessages;
import com.kwai.theater.api.host.live.IHostLiveService;
import com.kwai.theater.api.host.live.ILiveBindOwner;
import com.kwai.theater.api.host.live.ILivePluginProvider;
import com.kwai.theater.api.host.longconnection.ILiveLongConnection;
import com.kwai.theater.api.host.longconnection.listener.SCMessageListener;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The live page's long connection as the host binds it (IHostLiveService.createLiveBindOwner, on the
 * program's own start): once the start-play data names the room's server group, resume opens the
 * room's socket, and a page listener hears the payloads of its own type that the socket brings,
 * not those of another type.
 */
@RunWith(RobolectricTestRunner.class)
// The start's loader package instrumented (the app's registries and services in their own
// sandbox), and the native WebSocket engine, which the app does not carry, at its boundary.
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kuaishou.aegon.websocket"},
        shadows = LiveRoomLongConnectionTest.ShadowNativeWebSocket.class)
public class LiveRoomLongConnectionTest {

    /** The room's server side of the native socket: what the connection opened, and its listener. */
    @Implements(AegonWebSocketImpl.class)
    public static class ShadowNativeWebSocket {
        static AegonWebSocketRequest sRequest;
        static AegonWebSocketListener sListener;
        static AegonWebSocketImpl sSocket;

        @Implementation
        protected static long nativeCreate(AegonWebSocketRequest request, AegonWebSocketListener listener) {
            sRequest = request;
            sListener = listener;
            return 1;
        }

        @Implementation
        protected static void nativeRegisterJavaInstance(long nativePtr, AegonWebSocketImpl instance) {
            sSocket = instance;
        }

        @Implementation
        protected static AegonWebSocketImpl.WebSocketState nativeGetState(long nativePtr) {
            return AegonWebSocketImpl.WebSocketState.OPEN;
        }
    }

    @Test
    public void pageListenerHearsThePayloadsOfItsTypeFromTheRoomsSocket() {
        ILiveBindOwner owner = ServiceProvider.getHostService(IHostLiveService.class)
                .createLiveBindOwner("page-1", "{\"authorId\":\"a1\",\"liveStreamId\":\"s1\"}", new ILivePluginProvider() {
                });
        ILiveLongConnection connection = owner.getLongConnection();
        connection.init();
        List<byte[]> heard = new CopyOnWriteArrayList<>();
        connection.registerSCMessageListener(new SCMessageListener() {
            @Override
            public int getPayloadType() {
                return 310;
            }

            @Override
            public void onMessageReceived(byte[] bytes) {
                heard.add(bytes);
            }
        });
        connection.updateStartPlayData("{\"startPlayInfoFromLive\":{\"webSocketLiveServer\":"
                + "{\"serverGroupPath\":\"/live/group1\"},\"commonData\":{\"liveStreamId\":\"s1\"}}}");

        connection.resume();
        assertNotNull(ShadowNativeWebSocket.sListener);
        AegonWebSocketClient socket = ShadowNativeWebSocket.sSocket;
        // The room's server group, from the start-play data, is the socket's path.
        assertTrue(ShadowNativeWebSocket.sRequest.getUrl().endsWith("/live/group1"));
        byte[] feedPush = {0x08, 0x2a};
        ShadowNativeWebSocket.sListener.onMessage(socket, frame(960, new byte[]{0x08, 0x01}));
        ShadowNativeWebSocket.sListener.onMessage(socket, frame(310, feedPush));

        // The socket's frames go through the connection's own thread, then to the main thread.
        long deadline = System.currentTimeMillis() + 5000;
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertArrayEquals(feedPush, heard.get(0));
        connection.disconnect();
    }

    private static AegonWebSocketMessage frame(int payloadType, byte[] payload) {
        SocketMessages.SocketMessage message = new SocketMessages.SocketMessage();
        message.payloadType = payloadType;
        message.payload = payload;
        return AegonWebSocketMessage.createBinary(MessageNano.toByteArray(message));
    }
}
