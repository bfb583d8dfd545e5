/*
 * Builds and caches one OkHttpClient with the did cookie jar, equal connect, read and write
 * timeouts, a hostname verifier limited to a fixed host list, and an optional interceptor. The
 * host list is decoded from Base64 once at class load and shared with TrustedHostVerifier through
 * getHosts. setInterceptor has to run before the first getClient, because the client is built once
 * and every later call returns the cached instance. getSslSocketFactory separately returns a TLS
 * socket factory backed by the platform defaults.
 */
package com.kuaishou.dfp.net;

import android.util.Base64;

import com.kuaishou.dfp.session.DfpClient;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * HTTP请求OkHttpClient生成工厂
 */
public class HttpClientFactory {

    /**
     * Values are seconds; which one a caller passes matters only on the first getClient call,
     * since later calls reuse the cached client.
     */
    public static final int SHORT_TIMEOUT_SECONDS = 15;
    public static final int DEFAULT_TIMEOUT_SECONDS = 60;

    /**
     * Filled by the static block and read by TrustedHostVerifier on every hostname check; getHosts
     * returns this list itself, so a change made through it alters verification.
     */
    private static ArrayList<String> hosts = new ArrayList<String>();

    static {
        // Flag 0 is Base64.DEFAULT; each decoded entry becomes a host name string using the
        // platform default charset.
        hosts.add(new String(Base64.decode("Z2RmcC5rc2FwaXNydi5jb20=", 0)));
        hosts.add(new String(Base64.decode("Z2RmcC5naWZzaG93LmNvbQ==", 0)));
        hosts.add(new String(Base64.decode("Z2RmcC1rc2FwaXNydi55c3QuYWlzZWUudHY=", 0)));
        hosts.add(new String(Base64.decode("Z2RmcC1naWZzaG93LnlzdC5haXNlZS50dg==", 0)));
        hosts.add(new String(Base64.decode("Z2RmcHNlYy5naWZzaG93LmNvbQ==", 0)));
        hosts.add(new String(Base64.decode("Z2RmcHNlYy5rc2FwaXNydi5jb20=", 0)));
        hosts.add(new String(Base64.decode("aW5mcmEtZ2RmcC5wcnQua3VhaXNob3UuY29t", 0)));
    }

    /**
     * Set by the first getClient that reaches the build step and reused afterwards; access goes
     * through the synchronized getClient.
     */
    private static OkHttpClient client = null;

    private static OkHttpClient secondaryClient = null;
    private static Interceptor interceptor;

    public static void setInterceptor(Interceptor interceptor) {
        // Besides storing the interceptor, this switches DfpClient.reportEnabled on, a side effect
        // outside the HTTP setup.
        DfpClient.reportEnabled = true;
        HttpClientFactory.interceptor = interceptor;
    }

    public static ArrayList getHosts() {
        return hosts;
    }

    /**
     * synchronized stops two threads from both seeing null and building separate clients. Example:
     * getClient(15) followed by getClient(60) returns the same client, with 15-second timeouts.
     */
    public static synchronized OkHttpClient getClient(int timeoutSeconds) {
        Object result = PatchProxy.applyInt(HttpClientFactory.class, "1", null, timeoutSeconds);
        if (result != PatchProxyResult.class) {
            return (OkHttpClient) result;
        }
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder newClient = new OkHttpClient()
                .newBuilder().cookieJar(new DidCookieJar()).connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        newClient.hostnameVerifier(new TrustedHostVerifier());
        if (interceptor != null) {
            DfpLog.debug("sOutInterceptor");
            // Added as an application interceptor, so it sees each call once, before okhttp's
            // redirect and retry handling.
            newClient.addInterceptor(interceptor);
        }
        client = newClient.build();
        return client;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        Object result = PatchProxy.apply(null, HttpClientFactory.class, "2");
        if (result != PatchProxyResult.class) {
            return (SSLSocketFactory) result;
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make SSLContext fall back to the platform defaults, so
            // certificates are checked as the system checks them.
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as TLS being unavailable, yields null, so callers have to check
            // the result before use.
            return null;
        }
    }
}
