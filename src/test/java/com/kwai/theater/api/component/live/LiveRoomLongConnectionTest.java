package com.kwai.theater.api.component.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.socket.nano.SocketMessages;
import com.kwai.theater.api.host.live.IHostLiveService;
import com.kwai.theater.api.host.live.ILiveBindOwner;
import com.kwai.theater.api.host.live.ILivePluginProvider;
import com.kwai.theater.api.host.longconnection.ILiveLongConnection;
import com.kwai.theater.api.host.longconnection.listener.SCMessageListener;
import com.kwai.theater.api.library.network.router.RouterName;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.routerconfig.RouterProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The live page's long connection as the host binds it (IHostLiveService.createLiveBindOwner, on the
 * program's own start): once the start-play data names the room's server group, resume opens the
 * room's WebSocket (Aegon's engine, through the live websocket route's host, which the host select
 * that the start sets up gives: InitManager starts the host's video service and its network) to a
 * socket server of this machine, enters the room there, and a page listener hears the payloads of
 * its own type that the server sends, not those of another type. A connect that fails is retried
 * until it enters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class LiveRoomLongConnectionTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    private static final String ROOM = "{\"startPlayInfoFromLive\":{\"webSocketLiveServer\":"
            + "{\"serverGroupPath\":\"/live/group1\"},\"commonData\":{\"liveStreamId\":\"s1\"}}}";
    private static final byte[] FEED_PUSH = {0x08, 0x2a};

    private final List<SocketMessages.SocketMessage> mServerHeard = new CopyOnWriteArrayList<>();
    private final CountDownLatch mServerClosed = new CountDownLatch(1);
    private MockWebServer mServer;
    private ILiveLongConnection mConnection;

    @Before
    public void setUp() {
        mServer = new MockWebServer();
        mServer.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                SocketMessages.SocketMessage message;
                try {
                    message = SocketMessages.SocketMessage.parseFrom(bytes.toByteArray());
                } catch (InvalidProtocolBufferNanoException e) {
                    throw new AssertionError(e);
                }
                mServerHeard.add(message);
                // The room entered (CSEnterRoom, payload type 200): the server pushes one frame of
                // another type and one feed push.
                if (message.payloadType == 200) {
                    webSocket.send(frame(960, new byte[]{0x08, 0x01}));
                    webSocket.send(frame(310, FEED_PUSH));
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                mServerClosed.countDown();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                mServerClosed.countDown();
            }
        }));
    }

    @After
    public void tearDown() throws IOException, InterruptedException {
        if (mConnection != null) {
            mConnection.disconnect();
        }
        // The room's close reaches the server before it stops.
        mServerClosed.await(5, TimeUnit.SECONDS);
        System.clearProperty(RouterProvider.ROUTE_HOST_SETTING + RouterName.LIVE_WEBSOCKET);
        mServer.shutdown();
    }

    @Test
    public void roomSocketEntersTheRoomAndThePageListenerHearsThePayloadsOfItsType() throws Exception {
        mServer.start(InetAddress.getLoopbackAddress(), 0);
        pointTheRouteAt(mServer.getPort());
        List<byte[]> heard = openRoom();

        waitFor(() -> !heard.isEmpty(), 10000);
        // The room's server group, from the start-play data, is the socket's path.
        assertEquals("/live/group1", mServer.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEnteredRoom();
        assertEquals(1, heard.size());
        assertArrayEquals(FEED_PUSH, heard.get(0));
    }

    @Test
    public void aFailedConnectIsRetriedUntilTheRoomIsEntered() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        pointTheRouteAt(port);
        List<byte[]> heard = openRoom();
        // Nothing listens there: the first connect fails at once.
        waitFor(() -> false, 1000);
        assertTrue(mServerHeard.isEmpty());

        mServer.start(InetAddress.getLoopbackAddress(), port);
        // The connection's next attempt comes after its reconnect wait (5 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> !heard.isEmpty(), 10000);
        assertEnteredRoom();
        assertArrayEquals(FEED_PUSH, heard.get(0));
    }

    private void pointTheRouteAt(int port) {
        System.setProperty(RouterProvider.ROUTE_HOST_SETTING + RouterName.LIVE_WEBSOCKET, "127.0.0.1:" + port);
    }

    /** The bind owner's connection with a page listener of payload type 310, resumed on the room. */
    private List<byte[]> openRoom() {
        ILiveBindOwner owner = ServiceProvider.getHostService(IHostLiveService.class)
                .createLiveBindOwner("page-1", "{\"authorId\":\"a1\",\"liveStreamId\":\"s1\"}", new ILivePluginProvider() {
                });
        mConnection = owner.getLongConnection();
        mConnection.init();
        List<byte[]> heard = new CopyOnWriteArrayList<>();
        mConnection.registerSCMessageListener(new SCMessageListener() {
            @Override
            public int getPayloadType() {
                return 310;
            }

            @Override
            public void onMessageReceived(byte[] bytes) {
                heard.add(bytes);
            }
        });
        mConnection.updateStartPlayData(ROOM);
        mConnection.resume();
        return heard;
    }

    private void assertEnteredRoom() throws InvalidProtocolBufferNanoException {
        SocketMessages.SocketMessage first = mServerHeard.get(0);
        assertEquals(200, first.payloadType);
        assertEquals("s1", LiveStreamMessages.CSEnterRoom.parseFrom(first.payload).liveStreamId);
    }

    /** The socket's frames go through the connection's own thread, then to the main thread. */
    private static void waitFor(BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ByteString frame(int payloadType, byte[] payload) {
        SocketMessages.SocketMessage message = new SocketMessages.SocketMessage();
        message.payloadType = payloadType;
        message.payload = payload;
        return ByteString.of(MessageNano.toByteArray(message));
    }
}
