/*
 * Holds integer codes for network types: Wi-Fi 0, 4G 1, others 2, and unknown -1.
 */
package com.kwai.algorithm;

public class DccAlg {

    public static final int DCC_ALG_NET_TYPE_4G = 1;

    public static final int DCC_ALG_NET_TYPE_OTHERS = 2;

    public static final int DCC_ALG_NET_TYPE_UNKNOWN = -1;

    public static final int DCC_ALG_NET_TYPE_WIFI = 0;
}
