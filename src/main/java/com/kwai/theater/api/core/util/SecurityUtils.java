/*
 * Computes MD5 digests of files, strings and byte arrays and renders each as lowercase
 * hexadecimal, two characters per digest byte. Failures are swallowed: the file and byte-array
 * variants return "", md5Hex returns null, and both string variants return "" for empty text.
 * toHexString is the table-driven encoder behind md5Hex, while the other variants build hex with
 * Integer.toHexString plus a zero pad. safetyCloseStream releases the file stream in getFileMD5.
 */
package com.kwai.theater.api.core.util;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Objects;

public class SecurityUtils {
    /**
     * Indexed by a 4-bit value 0..15; toHexString reads it twice per byte.
     */
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getFileMD5(File file) {
        Object result = PatchProxy.applyOneRefs(file, null, SecurityUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Declared outside the try so finally can close it; it stays null when opening the file
        // throws, which safetyCloseStream tolerates.
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(new FileInputStream(file), instance);
            // The buffer size only sets how many bytes each read hands to the digest; the hash is
            // the same for any size.
            byte[] buffer = new byte[1024];
            // Reading through the stream feeds the digest
            while (digestInputStream.read(buffer) != -1) {
            }
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 255 turns a signed byte into 0..255, so -1 becomes 255 and prints
                // "ff". Values under 16 get a leading "0", so 10 prints "0a" and every byte takes
                // exactly two characters.
                int i = b & 255;
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable file gives "" rather than null.
            return "";
        } finally {
            safetyCloseStream(digestInputStream);
        }
    }

    @NonNull
    public static String md5(String text) {
        Object result = PatchProxy.applyOneRefs(text, null, SecurityUtils.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // text.getBytes() uses the platform default charset, which is UTF-8 on Android; md5Hex
        // names UTF-8 explicitly.
        return android.text.TextUtils.isEmpty(text) ? "" : md5ForByte(text.getBytes());
    }

    public static String md5ForByte(byte[] bytes) {
        Object result = PatchProxy.applyOneRefs(bytes, null, SecurityUtils.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Adding 256 to a negative byte gives the same mapping as masking with 255: -16
                // becomes 240, printed "f0".
                int value = b;
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            return sb.toString();
        } catch (Exception e) {
            // Also reached for a null array, since MessageDigest.update throws on it.
            return "";
        }
    }

    public static String md5Hex(String text) {
        Object result = PatchProxy.applyOneRefs(text, null, SecurityUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            // Null or empty text returns "" without hashing; null comes back only when digesting
            // or encoding throws.
            if (text != null && text.length() != 0) {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(text.getBytes("UTF-8"));
                byte[] digest = instance.digest();
                if (digest.length < 1) {
                    return null;
                }
                return toHexString(digest, 0, digest.length);
            }
            return "";
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Accepts null and ignores any error from close, so it can run in a finally block without
     * replacing the method's own result.
     */
    public static void safetyCloseStream(Closeable closeable) {
        if (PatchProxy.applyVoidOneRefs(closeable, null, SecurityUtils.class, "6")) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static String toHexString(byte[] bytes, int offset, int count) {
        Object result = PatchProxy.applyObjectIntInt(SecurityUtils.class, "2", null, bytes, offset, count);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Objects.requireNonNull(bytes, "bytes is null");
        // Rejects a negative offset or a range running past the array end before any output is
        // built.
        if (offset < 0 || offset + count > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        int length = count * 2;
        char[] chars = new char[length];
        int pos = 0;
        // Each byte fills two slots, high nibble first: 0xAB (171) gives 171>>4 = 10 -> 'a', then
        // 171&15 = 11 -> 'b'. pos advances by two per byte and ends at count*2.
        for (int index = 0; index < count; index++) {
            int value = bytes[index + offset] & 255;
            int next = pos + 1;
            char[] hexChars = HEX_CHARS;
            chars[pos] = hexChars[value >> 4];
            pos = next + 1;
            chars[next] = hexChars[value & 15];
        }
        return new String(chars, 0, length);
    }
}
