package com.velbeno.passport;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request with the service's security key: HMAC-SHA256, in lower-case hex, over the upper-case
 * method, the url's path and every parameter and header as name=value, sorted by name and joined
 * with '&'.
 */
public final class SignatureUtils {
    private SignatureUtils() {}

    public static String createSignature(String method, String url, Map<String, String> params,
                                         Map<String, String> headers, String security) {
        Map<String, String> sorted = new TreeMap<>();
        if (params != null) {
            sorted.putAll(params);
        }
        if (headers != null) {
            sorted.putAll(headers);
        }
        StringBuilder text = new StringBuilder();
        text.append(method.toUpperCase()).append('&');
        String path = Uri.parse(url).getPath();
        text.append(TextUtils.isEmpty(path) ? url : path);
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append('&').append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(security.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
