/*
 * Turns a string into the lowercase hex text of its MD5 digest.
 */
package com.velbeno.plugin.kwaitoken.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.security.MessageDigest;

public class MD5 {
    public static String md5(String s) {
        Object patchResult = PatchProxy.applyOneRefs(s, null, MD5.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }

        // Null input gives an empty string, not a hash.
        if(s == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            md.update(s.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuilder buf = new StringBuilder();
            for (byte value : b) {
                i = value;
                // Signed bytes map to 0..255: -1 becomes 255, printed "ff".
                if (i < 0) {
                    i += 256;
                }
                // Padding keeps two digits per byte: 10 gives "0a", making 32 characters.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (Exception e) {
            // On failure, the exception message is returned instead.
            return e.getMessage();
        }
    }
}
