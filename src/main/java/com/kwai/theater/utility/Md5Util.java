package com.kwai.theater.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 and SHA-1 digests as lower-case hex. */
public class Md5Util {
    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    public static String getMd5Digest(String text) {
        return md5(text);
    }

    public static String sha1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
