/*
 * Reads Wi-Fi state from WifiManager into a WiFiInfoData and returns that object's JSON string,
 * and also provides the Int-to-IPv4 conversion that WiFiInfoData.toString uses. getWifiInfoData
 * returns "UG_GET_FIELD_EMPTY" when there is no WifiManager and "UG_AUTH_FAILED" without
 * ACCESS_WIFI_STATE. intToIpAddress reverses the int's byte order in intToInet4AddressHTL and then
 * builds the address high byte first in intToInet4AddressHTH, so the lowest byte of the original
 * int becomes the first octet. Each function first checks PatchProxy for a value to return
 * instead.
 */
package com.kuaishou.ug.deviceinfo.wifi

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import com.kuaishou.ug.deviceinfo.utils.checkPermission
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException

// 本文件对应的类，供 PatchProxy 使用
private val wifiInfoDataUtilsClass: Class<*> = object {}.javaClass.enclosingClass

/**
 * wifi输出规则
 * wifiState : int，构造对象时默认赋值为4
 * 没有权限 : UG_AUTH_FAILED
 * 获取不到WifiManager : UG_GET_FIELD_EMPTY
 * 其他正常输出
 */
fun getWifiInfoData(context: Context): String {
    val proxyResult = PatchProxy.applyOneRefs(context, null, wifiInfoDataUtilsClass, "1")
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as String
    }
    // The service is looked up before the permission check, so a missing WifiManager reports
    // "UG_GET_FIELD_EMPTY" even when the permission is also absent.
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        ?: return "UG_GET_FIELD_EMPTY"
    return if (context.checkPermission("android.permission.ACCESS_WIFI_STATE")) {
        // 用于记录返回Wifi信息的对象
        val wiFiData = WiFiInfoData()

        // Wifi当前状态
        wiFiData.wifiState = wifiManager.wifiState

        // 是否支持5G频段
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The 5 GHz query needs API 21; on older versions the field keeps its default of
            // false.
            wiFiData.is5GHzBandSupported = wifiManager.is5GHzBandSupported
        }

        // DHCP信息
        wiFiData.dhcpInfo = wifiManager.dhcpInfo

        // 当前连接的Wifi信息
        wiFiData.connectionInfo = wifiManager.connectionInfo

        // 搜索范围内的Wifi热点信息列表
        wiFiData.scanList.addAll(wifiManager.scanResults)

        // 转化成Json字符串
        wiFiData.toString()
    } else {
        "UG_AUTH_FAILED"
    }
}

/**
 * Convert int to IPv4 based on HTH(Host To High byte order)
 *
 * @param hostAddress int host address
 * @return [Inet4Address]
 */
private fun intToInet4AddressHTH(hostAddress: Int): Inet4Address {
    val proxyResult = PatchProxy.applyInt(wifiInfoDataUtilsClass, "4", null, hostAddress)
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as Inet4Address
    }

    val b = byteArrayOf(
        (0xff and (hostAddress shr 24)).toByte(),
        (0xff and (hostAddress shr 16)).toByte(),
        (0xff and (hostAddress shr 8)).toByte(),
        (0xff and hostAddress).toByte()
    )

    try {
        // A four-byte array always yields an Inet4Address, and getByAddress throws
        // UnknownHostException only for an illegal length, so that branch is treated as
        // unreachable.
        return InetAddress.getByAddress(b) as Inet4Address
    } catch (e: UnknownHostException) {
        throw AssertionError()
    }
}

/**
 * Convert int to IPv4 based on HTL(Host To Low byte order)
 *
 * @param hostAddress int host address
 * @return [Inet4Address]
 */
private fun intToInet4AddressHTL(hostAddress: Int): Inet4Address? {
    val proxyResult = PatchProxy.applyInt(wifiInfoDataUtilsClass, "3", null, hostAddress)
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as Inet4Address?
    }
    // For example, 0x0100A8C0 reversed is 0xC0A80001, which HTH turns into 192.168.0.1.
    return intToInet4AddressHTH(Integer.reverseBytes(hostAddress))
}

internal fun Int.intToIpAddress(): String? {
    val proxyResult = PatchProxy.applyInt(wifiInfoDataUtilsClass, "2", null, this)
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as String?
    }
    return try {
        // Throwable is caught, so even an AssertionError from the conversion becomes null and the
        // JSON key is then left out.
        intToInet4AddressHTL(this)?.hostAddress
    } catch (e: Throwable) {
        null
    }
}
