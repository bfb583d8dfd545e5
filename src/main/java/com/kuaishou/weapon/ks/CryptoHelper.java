/*
 * Converts strings between Codec text form (mode 2) and plaintext through layered stages: Codec,
 * AesCipher, BlockCipher and ByteTransform. Every key is normalized to exactly 16 characters,
 * padded with '0' or truncated, and that one string serves as both AES key and IV. Methods that
 * use the Context run through W when W.loadSuccess is true and otherwise use the Java ciphers.
 * Despite the names, encryptWithKey runs the decrypt-named stages and decryptWithKey the
 * encrypt-named ones, so the two undo each other. All methods catch Throwable and return null on
 * failure.
 */
package com.kuaishou.weapon.ks;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.weapon.jni.W;

public class CryptoHelper {
    public Context context;
    /**
     * Key for decryptWithCachedKey; while null or empty, the built-in Codec-decoded key is used
     * instead.
     */
    public static String cachedKey = null;

    public CryptoHelper(Context context) {
        super();
        this.context = context;
    }

    public static String decryptWithCachedKey(String encryptedText) {
        try {
            String keyStr;
            if (!TextUtils.isEmpty(cachedKey)) {
                keyStr = cachedKey;
            } else {
                byte[] content = Codec.decode("".getBytes(), 2);
                keyStr = new String(content);
            }
            // Normalizes the key to 16 characters: a 10-character key gets six '0' characters
            // appended, and a 20-character key is cut to its first 16.
            if (keyStr == null || keyStr.length() < 16) {
                int keyLen = keyStr.length();
                StringBuilder keyBuilder = new StringBuilder(keyStr);
                for (int i = 0; i < 16 - keyLen; i++) {
                    keyBuilder.append("0");
                }
                keyStr = keyBuilder.toString();
            }
            if (keyStr.length() > 16) {
                keyStr = keyStr.substring(0, 16);
            }
            // Undoes the Java path of decryptWithKey in reverse order: Codec decode,
            // AesCipher.decrypt, BlockCipher.decrypt, then ByteTransform.unwrap.
            byte[] cipherData = Codec.decode(encryptedText.getBytes(), 2);
            byte[] aesDecrypted = AesCipher.decrypt(keyStr.substring(0, 16),
                    keyStr.substring(0, 16), cipherData);
            byte[] unscrambled = BlockCipher.decrypt(aesDecrypted, keyStr.substring(0, 16));
            byte[] finalBytes = ByteTransform.unwrap(unscrambled);
            String result = new String(finalBytes);

            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    public String encryptWithDefaultKey(String original) {
        try {
            byte[] content = Codec.decode("".getBytes(), 2);
            String iv = new String(content);
            return encryptWithKey(original, iv);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads text made by decryptWithKey: Codec-decodes it, strips the AES and BlockCipher layers
     * (or passes the bytes through W's dc then dr), and unwraps the result into a String.
     */
    public final String encryptWithKey(String original, String iv) {
        try {
            byte[] combinedOriginal;
            byte[] sla;
            // Same 16-character normalization as in decryptWithCachedKey; a null iv throws at
            // length() and the method returns null.
            if (iv == null || iv.length() < 16) {
                int len = iv.length();
                StringBuilder sb = new StringBuilder(iv);
                for (int i = 0; i < 16 - len; i++) {
                    sb.append("0");
                }
                iv = sb.toString();
            }
            if (iv.length() > 16) {
                iv = iv.substring(0, 16);
            }
            byte[] keyBytes = Codec.decode(original.getBytes(), 2);
            if (W.loadSuccess) {
                W w = W.getInstance(context);
                // dc gets the first 16 characters and dr the whole iv; after normalization these
                // are the same 16 characters.
                byte[] byDc = w.dc(keyBytes, iv.substring(0, 16).getBytes());
                combinedOriginal = W.getInstance(context).dr(byDc, iv.getBytes());
            } else {
                byte[] enc = AesCipher.decrypt(iv.substring(0, 16), iv.substring(0, 16), keyBytes);
                combinedOriginal = BlockCipher.decrypt(enc, iv.substring(0, 16));
            }

            sla = ByteTransform.unwrap(combinedOriginal);
            return new String(sla);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Produces text for encryptWithKey: ByteTransform.wrap, then BlockCipher and AesCipher (or W's
     * ar then ac), then Codec encoding in mode 2. A null or empty result returns null rather than
     * an empty string.
     */
    public final String decryptWithKey(String original, String iv) {
        try {
            byte[] dec;
            byte[] bDec;
            if (iv == null || iv.length() < 16) {
                int len = iv.length();
                StringBuilder sb = new StringBuilder(iv);
                for (int i = 0; i < 16 - len; i++) {
                    sb.append("0");
                }
                iv = sb.toString();
            }
            if (iv.length() > 16) {
                iv = iv.substring(0, 16);
            }
            byte[] bKey = ByteTransform.wrap(original.getBytes());

            if (W.loadSuccess) {
                dec = W.getInstance(context).ar(bKey, iv.getBytes());
                bDec = W.getInstance(context).ac(dec, iv.substring(0, 16).getBytes());
            }else {
                // The inner catch turns a Java cipher failure into null so the check below returns
                // null.
                try {
                    dec = BlockCipher.encrypt(bKey, iv);
                    bDec = AesCipher.encrypt(iv.substring(0,16), iv.substring(0,16), dec);
                }catch (Throwable e){
                    bDec = null;
                }
            }

            if (null == bDec || bDec.length < 1){
                return null;
            }
            String s = Codec.encodeToString(bDec, 2);
            return s;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Uses the same built-in key as encryptWithDefaultKey, so the two methods form a matching
     * pair.
     */
    public String decryptWithDefaultKey(String encrypted) {
        try {
            byte[] content = Codec.decode("".getBytes(), 2);
            String iv = new String(content);
            return decryptWithKey(encrypted, iv);
        } catch (Throwable e) {
            return null;
        }
    }
}
