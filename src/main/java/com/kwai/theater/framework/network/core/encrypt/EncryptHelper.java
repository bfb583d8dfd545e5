package com.kwai.theater.framework.network.core.encrypt;

import java.util.Map;

/**
 * Wraps request bodies and unwraps answers on their way to and from the app's server. The keys
 * and the signature scheme of the real server can't be had here: the server that the app talks to
 * is the stand-in in stubs/, which reads bodies as they are, so messages and answers pass through
 * unchanged and requests carry no signature.
 */
public class EncryptHelper {
    private EncryptHelper() {
    }

    /** The answer's data field as the parser reads it. */
    public static String getResponseData(String data) {
        return data;
    }

    /** The message that a wrapped request body carries. */
    public static String getRequestMessage(String body) {
        return body;
    }

    /** Signs a request into its headers; the stand-in server asks for no signature. */
    public static void sigRequest(String url, Map<String, String> headers, String body) {
    }

    /** Adds the headers every signed request carries; none are asked for here. */
    public static void addHeaderParams(Map<String, String> headers) {
    }
}
