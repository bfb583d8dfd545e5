/*
 * Checks RSA signatures. parsePublicKey turns a Base64 X.509-encoded key into the PublicKey, and
 * verifySignature takes that key to check a Base64 signature over a string's UTF-8 bytes with
 * SHA256withRSA. Failures become null or false instead of exceptions, with a stack trace printed
 * only when debug logging is on.
 */
package com.velrilio.sdk.release;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 签名验证工具
 *
 * 使用 SHA256withRSA 和 X.509 编码的公钥验证签名。
 */
public abstract class RsaSignatureVerifier {

    private static final String ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * 验证 RSA 签名
     *
     * @param content 原始内容
     * @param signatureBase64 Base64 编码的 RSA 签名
     * @param publicKey RSA 公钥
     * @return true 表示签名验证通过，false 表示失败或出错
     */
    public static boolean verifySignature(String content, String signatureBase64, PublicKey publicKey) {
        // The content is encoded outside the try, so a null content throws NullPointerException to
        // the caller rather than returning false.
        byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
        try {
            // Malformed Base64, an unusable key or a bad signature all land in the catch and
            // return false. A well-formed but non-matching signature returns false from verify
            // itself.
            byte[] signatureBytes = Base64.decode(signatureBase64, Base64.DEFAULT);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(contentBytes);
            return signature.verify(signatureBytes);
        } catch (Exception e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 从 Base64 编码的公钥字符串解析 PublicKey
     *
     * @param publicKeyBase64 Base64 编码的 X.509 公钥
     * @return PublicKey 实例，解析失败返回 null
     */
    public static PublicKey parsePublicKey(String publicKeyBase64) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }
        } catch (InvalidKeySpecException e) {
            if (LoggerHolder.logger.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
