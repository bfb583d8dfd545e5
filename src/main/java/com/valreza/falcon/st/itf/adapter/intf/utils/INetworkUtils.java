/*
 * Sets the contract for reading the device's connectivity: whether it is connected, its network
 * type as an int code or string label, Wi-Fi details, and the local DNS. Some methods take a
 * Context and query the device. Others take an int code that was already obtained and only
 * classify it. Separate "ForStat" variants return values used for statistics.
 */
package com.valreza.falcon.st.itf.adapter.intf.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;

/**
 * 网络相关操作工具类
 *
 */
public interface INetworkUtils {
    /**
     * These are the int network type codes. They do not follow declaration order: CTNET is 8 but
     * is declared before CTWAP, which is 7. Compare results against the named constants rather
     * than assuming the codes are in sequence.
     */
    int WIFI = 0;
    int UNINET = 1;// 联通
    int UNIWAP = 2;// 联通
    int WAP_3G = 3;// 3G
    int NET_3G = 4;// 3G
    int CMWAP = 5;// 移动梦网 代理接入
    int CMNET = 6;// 移动梦网 普通接入
    int CTNET = 8;
    int CTWAP = 7;
    int MOBILE = 9;
    /**
     * LTE = 10 and NR = 11 agree with the values that the comment on getNetType gives for 4G and
     * 5G.
     */
    int LTE = 10;
    int NR = 11;
    /**
     * NETTYPE_NON and NON_NETWORK are both -1. A result of -1 therefore matches either constant,
     * and code cannot tell from the value alone which one was meant.
     */
    int NETTYPE_NON = -1;

    /**
     * 999 lies outside the range of every other code, so it cannot be mistaken for a real network
     * type.
     */
    int UNKNOW_TYPE = 999;

    int NON_NETWORK = -1;//无网络

    int DEFAULT_NETWORK_STATUS_CACHE_TIME = 20000;

    /**
     * These are the string counterparts used by the String-returning methods. The int codes and
     * these labels are separate sets, so one cannot be converted to the other by its value alone.
     */
    String NETWORK_TYPE_WIFI = "WIFI";
    String NETWORK_TYPE_UNKNOWN = "UNKNOWN";

    String NETWORK_TYPE_1xRTT = "1xRTT";
    String NETWORK_TYPE_CDMA = "CDMA";
    String NETWORK_TYPE_EDGE = "EDGE";
    String NETWORK_TYPE_EVDO_0 = "EVDO_0";
    String NETWORK_TYPE_EVDO_A = "EVDO_A";
    String NETWORK_TYPE_GPRS = "GPRS";
    String NETWORK_TYPE_HSDPA = "HSDPA";
    String NETWORK_TYPE_HSPA = "HSPA";
    String NETWORK_TYPE_HSPAP = "HSPAP";
    String NETWORK_TYPE_HSUPA = "HSUPA";
    String NETWORK_TYPE_EVDO_B = "EVDO_B";
    String NETWORK_TYPE_EHPRD = "EHPRD";
    String NETWORK_TYPE_IDEN = "IDEN";
    String NETWORK_TYPE_UMTS = "UMTS";
    String NETWORK_TYPE_LTE = "LTE";
    String NETWORK_TYPE_NR = "NR";


    boolean isConnected(Context context);

    int getNetWorkType(Context context);

    //格式化后，5G=11, 4G=10, 3G=9, wifi is 0
    int getNetType(Context context);

    //联网统计
    int getNetTypeForStat(Context context);

    //联网统计
    int getStatisticsNetType();

    String getNetTypeString(Context context);

    //联网统计
    String getNetTypeStringForStat();

    boolean is2G(Context context);

    boolean is4G(Context context);

    boolean is3G(Context context);

    boolean is5G(Context context);

    boolean isWifi(Context context);

    boolean isWap(Context context);

    boolean isMobile(Context context);

    WifiInfo getWifiInfo(Context ctx);

    /**
     * These overloads take an int code that was already obtained, such as one from getNetWorkType,
     * instead of a Context. They therefore classify a stored value rather than querying the
     * current network.
     */
    boolean isWifi(int netType);

    boolean isWap(int netType);

    String getCurWifiSsid(Context context);

    String getCurWifiBssid(Context context);

    String getNetworkInfo(Context context);

    /**
     * 获取本地DNS服务器
     */
    String getLocalDns(String encodedHostname);

    /**
     * Get ssid from the network
     */
    String getSsidFromNetwork(Context context);

}
