/*
 * Holds shared string keys for request headers and parameters used across the network component,
 * plus two integer flags.
 */
package com.kwai.theater.component.network.utils;

public class NetworkDefine {

    /**
     * Each constant is public static final with a literal value, so the Java compiler inlines it
     * into callers, and changing one needs those callers recompiled.
     */
    public static final String HEADER_REQUEST_ID = "X-REQUESTID";
    public static final String PARAM_KSLOGID = "X-KSLOGID";
    public static final String PARAM_H5_SERVICE_TOKEN = "kuaishou.h5_st";
    public static final String PARAM_API_SERVICE_TOKEN = "kuaishou.api_st";
    public static final String PARAM_TOKEN_SIG = "__NStokensig";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_TOKEN_CLIENT_SALT = "client_salt";
    public static final String PARAM_RETRY_TIMES = "retryTimes";
    public static final String PARAM_SIGNATURE = "sig";
    public static final String PARAM_SIGNATURE_V2 = "sig2";
    public static final String PARAM_BODY_MD5 = "bodyMd5";
    public static final String PARAM_IPV6_WLAN = "ks_ipv6_wlan";
    public static final String PARAM_IPV6_CELLULAR = "ks_ipv6_cellular";
    public static final String HEADER_STANDARD_SSL = "Standard-SSL";
    public static final String CSL = "csLogCorrelateInfo";

    public static final String HEADER_SPECIAL_HOST = "X-SPECIAL-HOST";

    /**
     * The two flags occupy distinct bits (0x01, 0x02), so they can be tested or combined with
     * bitwise operations without colliding.
     */
    public final static int KEYCONFIG_PULL_SYNC = 0x01;
    public final static int KEYCONFIG_PULL_ASYNC = 0x02;

}
