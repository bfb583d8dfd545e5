package com.velbeno.gifshow.util;

import android.content.Context;

import com.velbeno.utility.DigestUtils;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for velbeno's native CPU library, whose getMagic computes the client log's fallback AES
 * key, and getClock the request signature ("sig") over the sorted parameters, in native code that
 * no registry serves. This stand-in derives a 16-character key from the app's package name and
 * the SDK level, and signs with the MD5 of the parameters' bytes followed by that key.
 */
public final class CPU {
    private CPU() {
    }

    public static String getMagic(Context context, int sdkInt) {
        String packageName = context == null ? "" : context.getPackageName();
        return DigestUtils.md5Hex(packageName + ":" + sdkInt).substring(0, 16);
    }

    public static String getClock(Context context, byte[] data, int sdkInt) {
        byte[] key = getMagic(context, sdkInt).getBytes(StandardCharsets.UTF_8);
        byte[] signed = new byte[(data == null ? 0 : data.length) + key.length];
        if (data != null) {
            System.arraycopy(data, 0, signed, 0, data.length);
        }
        System.arraycopy(key, 0, signed, signed.length - key.length, key.length);
        return DigestUtils.md5Hex(signed);
    }
}
