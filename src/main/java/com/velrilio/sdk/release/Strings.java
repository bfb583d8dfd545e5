/*
 * Joins three strings in order into a new StringBuilder; a null s1 throws NullPointerException.
 */
package com.velrilio.sdk.release;

/**
 * String util
 */
public abstract class Strings {

    public static StringBuilder concat(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3);
    }
}
