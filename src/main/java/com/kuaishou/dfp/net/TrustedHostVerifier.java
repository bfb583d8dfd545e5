/*
 * Accepts a TLS session only when the host name contains one of HttpClientFactory's listed hosts
 * and the platform's default verifier also accepts the certificate for that name; every other
 * case, including any error, returns false.
 */
package com.kuaishou.dfp.net;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustedHostVerifier implements HostnameVerifier{

    @Override
    public boolean verify(String hostName, SSLSession sslSession) {
        Object result = PatchProxy.applyTwoRefs(hostName, sslSession, this, TrustedHostVerifier.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            // Null or empty names are rejected at once, before the list is scanned.
            if (TextUtils.isEmpty(hostName)) return false;
            // The test is a substring match, not equality: with "x.com" listed, "api.x.com" passes
            // this step. The first listed entry that matches decides the result, so later entries
            // are never consulted.
            for (Object host : HttpClientFactory.getHosts())
                if (hostName.contains((String) host))
                    // the certificate must still match the host name
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
            return false;
        } catch (Throwable t) {
            return false;
        }
    }
}
