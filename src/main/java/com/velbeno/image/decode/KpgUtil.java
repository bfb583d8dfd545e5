/*
 * Reads two 32-bit values from the header of a RIFF stream whose form type is KPGB and whose next
 * tag is KWVC, returning null if any tag fails to match or reading throws. getSize drives the read
 * in stream order, checking each four-byte tag with compare and decoding numeric fields with
 * getInt. The stream is closed on every path.
 */
package com.velbeno.image.decode;

import android.util.Pair;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

public class KpgUtil {
    /**
     * Lengths must match, then each byte is compared with the char's code as a signed value, so
     * only chars below 128 can ever match.
     */
    private static boolean compare(byte[] b, String check) {
        // When the PatchProxy call returns anything other than the PatchProxyResult class
        // sentinel, that value replaces this method's result.
        Object res = PatchProxy.applyTwoRefs(b, check, null, KpgUtil.class, "2");
        if (res != PatchProxyResult.class) {
            return (Boolean) res;
        }
        if (b.length != check.length()) {
            return false;
        }
        for (int i = 0; i < b.length; i++) {
            if (check.charAt(i) != b[i]) {
                return false;
            }
        }
        return true;
    }

    // Reads a little-endian 32-bit int.
    private static int getInt(InputStream in) throws IOException {
        Object res = PatchProxy.applyOneRefs(in, null, KpgUtil.class, "3");
        if (res != PatchProxyResult.class) {
            return ((Number) res).intValue();
        }
        byte a1 = (byte) in.read();
        byte a2 = (byte) in.read();
        byte a3 = (byte) in.read();
        byte a4 = (byte) in.read();
        // Masks are needed because a byte widens to int with sign extension; for example, bytes
        // 0x10, 0x00, 0x00, 0x00 give 16.
        return (a4 << 24 & -16777216) | (a3 << 16 & 16711680) | (a2 << 8 & 65280) | (a1 & 255);
    }

    @Nullable
    public static Pair<Integer, Integer> getSize(InputStream in) {

        Object res = PatchProxy.applyOneRefs(in, null, KpgUtil.class, "1");
        if (res != PatchProxyResult.class) {
            return (Pair) res;
        }
        try {
            byte[] dst = new byte[4];
            in.read(dst);
            if (!compare(dst, "RIFF")) {
                return null;
            }
            // Skips the RIFF size field, which is not checked.
            getInt(in);
            in.read(dst);
            if (!compare(dst, "KPGB")) {
                return null;
            }
            in.read(dst);
            if (!compare(dst, "KWVC")) {
                return null;
            }
            // Skips one more field; the pair's arguments are evaluated left to right, so first
            // holds the earlier of the last two ints.
            getInt(in);
            return new Pair<>(getInt(in), getInt(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
