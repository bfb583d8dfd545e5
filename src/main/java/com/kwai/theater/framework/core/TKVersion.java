/*
 * Holds the current TK version, 21, and named constants for versions 18 through 21.
 */
package com.kwai.theater.framework.core;

public class TKVersion {
    public interface VList {
        int V18 = 18;
        int V19 = 19;
        int V20 = 20;
        int V21 = 21;
    }

    public static final int TK_VERSION = 21;
}
