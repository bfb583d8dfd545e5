package com.kwai.theater.utility.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The Base64 coding of the values that pages, schemes and the server hand over encoded (a
 * reward's link url, a scheme's url, the JS bridges' base64 calls).
 */
public final class EncryptManager {
    private static final EncryptManager INSTANCE = new EncryptManager();

    private EncryptManager() {
    }

    public static EncryptManager getInstance() {
        return INSTANCE;
    }

    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }

    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }

    public byte[] encode(byte[] data) {
        return getEncoder().encode(data);
    }

    /** The bytes that {@code data} encodes; throws IllegalArgumentException when it isn't Base64. */
    public byte[] decode(byte[] data) {
        return getDecoder().decode(data);
    }

    /** An encoded value from the server (a reward's link url) back to its bytes. */
    public byte[] transform(byte[] data) {
        return decode(data);
    }

    /** An encoded string (a scheme's url) back to its bytes. */
    public byte[] decrypt(String data) {
        return decode(data.getBytes(StandardCharsets.UTF_8));
    }
}
