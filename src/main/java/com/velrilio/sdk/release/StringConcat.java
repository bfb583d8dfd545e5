/*
 * Starts a StringBuilder from five strings so that log messages can keep appending.
 */
package com.velrilio.sdk.release;

public abstract class StringConcat {

    public static StringBuilder concatStrings(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }
}
