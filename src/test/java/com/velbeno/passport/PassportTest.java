package com.velbeno.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.kwai.middleware.login.base.ResponseCallback;
import com.kwai.middleware.login.model.TokenInfo;
import com.kwai.middleware.login.model.UserProfile;
import com.sun.net.httpserver.HttpServer;
import com.velbeno.azeroth.passport.AzerothPassportParams;
import com.velbeno.passport.azeroth.PassportAzerothInitConfig;
import com.velbeno.passport.azeroth.PassportAzerothManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The passport as LoginServiceManager starts it (PassportAzerothManager, then PassportManager),
 * talking to a passport server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PassportTest {
    private static final String VISITOR_SID = "theater.visitor";
    private static final String LOGIN_SID = "theater.api";
    private static final int TOKEN_EXPIRED = 100110000;

    // One server for the class: the passport builds its requester once, for the first host it is given.
    private static HttpServer sServer;
    private static final List<String> sPaths = new CopyOnWriteArrayList<>();
    private static volatile boolean sExpireOnce;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            sPaths.add(path);
            String body;
            if (path.endsWith("visitorLogin")) {
                body = "{\"result\":1,\"userId\":\"7\",\"ssecurity\":\"s1\",\"" + VISITOR_SID + "_st\":\"visitor-token\"}";
            } else if (path.endsWith("requestLoginTokenUrl")) {
                body = "{\"result\":1,\"userId\":\"7\",\"ssecurity\":\"s2\",\"" + LOGIN_SID + "_st\":\"fresh-token\"}";
            } else if (sExpireOnce) {
                sExpireOnce = false;
                body = "{\"result\":" + TOKEN_EXPIRED + ",\"error_msg\":\"token expired\"}";
            } else {
                body = "{\"result\":1,\"phone\":\"138****0000\",\"countryCode\":\"+86\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        sServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @Before
    public void setUp() {
        sPaths.clear();
        Context context = RuntimeEnvironment.getApplication();
        PassportStorage.getInstance(context).saveTokenMap(new HashMap<>());
        final String host = "127.0.0.1:" + sServer.getAddress().getPort();
        PassportAzerothManager.getInstance().init(new PassportAzerothInitConfig() {
            @Override
            public boolean isUseHttps() {
                return false;
            }

            @Override
            public String buildBaseUrl() {
                return host;
            }

            @Override
            public AzerothPassportParams createAzerothConfigParams() {
                return new AzerothPassportParams();
            }
        });
        PassportManager.getInstance().init(new Config(context));
    }

    /**
     * The start asks for a visitor token; a soft logout keeps it (the visitor identity stays), a
     * hard one drops it.
     */
    @Test
    public void visitorTokenOutlivesSoftLogout() {
        TokenInfo visitor = awaitToken(VISITOR_SID);
        assertEquals("visitor-token", visitor.getServiceToken());
        assertEquals(1, sPaths.size());

        PassportManager.getInstance().setToken(LOGIN_SID, new TokenInfo("user-token", "s", "7", "pass"));
        PassportManager.getInstance().onLogout();
        assertEquals(null, PassportManager.getInstance().getToken(LOGIN_SID));
        assertEquals("visitor-token", PassportManager.getInstance().getToken(VISITOR_SID).getServiceToken());
        assertEquals(1, sPaths.size());

        PassportManager.getInstance().onLogout(true);
        assertEquals(null, PassportManager.getInstance().getToken(VISITOR_SID));
    }

    /** A request answered "token expired" refreshes the login token and is sent again. */
    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() {
        awaitToken(VISITOR_SID);
        PassportManager.getInstance().setToken(LOGIN_SID, new TokenInfo("old-token", "s", "7", "pass"));
        sExpireOnce = true;
        AtomicReference<Object> answer = new AtomicReference<>();
        PassportManager.getInstance().getPassportApiService().getBoundPhone(new ResponseCallback<com.velbeno.passport.model.BoundPhoneResponse>() {
            @Override
            public void onSuccess(com.velbeno.passport.model.BoundPhoneResponse response) {
                answer.set(response);
            }

            @Override
            public void onFailed(Throwable throwable) {
                answer.set(throwable);
            }
        });
        Object result = await(answer);
        assertEquals("138****0000", ((com.velbeno.passport.model.BoundPhoneResponse) result).mPhone);
        assertEquals("fresh-token", PassportManager.getInstance().getToken(LOGIN_SID).getServiceToken());
        assertEquals(3, sPaths.stream().filter(p -> !p.endsWith("visitorLogin")).count());
    }

    private static TokenInfo awaitToken(String serviceID) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TokenInfo token = PassportManager.getInstance().getToken(serviceID);
            if (token != null) {
                return token;
            }
            sleep();
        }
        throw new AssertionError("no token for " + serviceID);
    }

    private static Object await(AtomicReference<Object> answer) {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertNotNull(answer.get());
        return answer.get();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static final class Config implements PassportInitConfig {
        private final Context mContext;

        Config(Context context) {
            mContext = context;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public GsonBuilder createGsonBuilder() {
            return new GsonBuilder();
        }

        @Override
        public String getVisitorServiceID() {
            return VISITOR_SID;
        }

        @Override
        public String getLoginServiceID() {
            return LOGIN_SID;
        }

        @Override
        public void onRefreshTokenInfo(String serviceID, TokenInfo tokenInfo) {
        }

        @Override
        public int getApiScOk() {
            return 1;
        }

        @Override
        public int getApiScTokenExpired() {
            return TOKEN_EXPIRED;
        }

        @Override
        public String getDeviceID() {
            return "ANDROID_test";
        }

        @Override
        public PassportUrlConfig getUrlConfig() {
            // Each path is "/pass/" and the config method's name.
            return (PassportUrlConfig) Proxy.newProxyInstance(PassportUrlConfig.class.getClassLoader(),
                    new Class<?>[]{PassportUrlConfig.class}, (proxy, method, args) -> "/pass/" + method.getName());
        }

        @Override
        public int getMaxTokenRefreshCount(String serviceID) {
            return 2;
        }

        @Override
        public boolean isLogined() {
            return false;
        }

        @Override
        public Class<? extends UserProfile> getUserProfileClass() {
            return UserProfile.class;
        }
    }
}
