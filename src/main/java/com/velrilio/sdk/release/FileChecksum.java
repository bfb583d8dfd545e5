/*
 * Checks whether a file's SHA-256 digest, written as lowercase hex, matches an expected hex
 * string, ignoring case. A null or empty expected hash, a missing file, a directory or a read
 * failure yields false instead of an exception.
 */
package com.velrilio.sdk.release;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileChecksum {
    public static boolean verify(File file, String expectedHash) {
        HashAlgorithm algorithm = HashAlgorithm.SHA256;
        boolean matches = false;
        if(expectedHash != null && !expectedHash.isEmpty()) {
            String actualHash = null;
            if(file != null && file.exists() && file.isFile()) {
                try (FileInputStream fileStream = new FileInputStream(file);
                     DigestInputStream digestStream = new DigestInputStream(fileStream, MessageDigest.getInstance(algorithm.getAlgorithm()))) {
                    byte[] buffer = new byte[8192];
                    // The loop only drains the stream; DigestInputStream updates the digest with
                    // every byte read, so the buffer contents are never used.
                    while(digestStream.read(buffer) != -1) {
                    }
                    byte[] digest = digestStream.getMessageDigest().digest();
                    StringBuilder builder = new StringBuilder(digest.length * 2);
                    for(byte b : digest) {
                        // Masking with 255 turns a signed byte into 0..255, and a single hex digit
                        // is padded, so byte 10 becomes "0a" and byte -1 becomes "ff", giving 64
                        // characters for 32 bytes.
                        String hex = Integer.toHexString(b & 255);
                        if(hex.length() < 2) {
                            builder.append(0);
                        }
                        builder.append(hex);
                    }

                    actualHash = builder.toString();
                }
                catch(IOException e) {
                    actualHash = null;
                    // Stack traces print only when the shared logger is in debug mode; either way
                    // the result is false.
                    if(LoggerHolder.logger.debugEnabled) {
                        e.printStackTrace();
                    }
                }
                catch(NoSuchAlgorithmException e) {
                    actualHash = null;
                    if(LoggerHolder.logger.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }

            if(actualHash != null) {
                matches = actualHash.equalsIgnoreCase(expectedHash);
            }
        }

        return matches;
    }
}
