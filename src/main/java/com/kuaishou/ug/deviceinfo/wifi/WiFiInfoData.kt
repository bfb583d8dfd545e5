/*
 * Holds one snapshot of Wi-Fi state whose public fields a caller fills in, and renders it as a
 * JSON string in toString. Only the parts that are present are written: DHCP keys when dhcpInfo is
 * set, a nested connectionInfo object when that is set, and a scanList array of at most ten
 * entries when the list is not empty. Integer IPs become dotted strings through intToIpAddress,
 * and speeds, durations and frequencies are written as strings with unit suffixes.
 */
package com.kuaishou.ug.deviceinfo.wifi

import android.annotation.SuppressLint
import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import org.json.JSONArray
import org.json.JSONObject

class WiFiInfoData {

    /**
     * WiFi当前状态，默认未知
     */
    var wifiState: Int = WifiManager.WIFI_STATE_UNKNOWN

    /**
     * 是否支持5Ghz频段，默认不支持
     */
    var is5GHzBandSupported: Boolean = false

    /**
     * WiFi DHCP信息，默认为空
     */
    var dhcpInfo: DhcpInfo? = null

    /**
     * WiFi当前连接信息，默认为空
     */
    var connectionInfo: WifiInfo? = null

    /**
     * WiFi扫描结果列表，默认为空
     */
    val scanList = mutableListOf<ScanResult>()

    /**
     * Any value outside the four listed constants, including the default WIFI_STATE_UNKNOWN, maps
     * to "WIFI_STATE_UNKNOWN".
     */
    private fun getWifiStateString(): String {
        return when (wifiState) {
            WifiManager.WIFI_STATE_DISABLING -> "WIFI_STATE_DISABLING"
            WifiManager.WIFI_STATE_DISABLED -> "WIFI_STATE_DISABLED"
            WifiManager.WIFI_STATE_ENABLING -> "WIFI_STATE_ENABLING"
            WifiManager.WIFI_STATE_ENABLED -> "WIFI_STATE_ENABLED"
            else -> "WIFI_STATE_UNKNOWN"
        }
    }

    @SuppressLint("HardwareIds")
    override fun toString(): String {
        // A PatchProxy result other than the PatchProxyResult class object replaces the whole JSON
        // output.
        val proxyResult = PatchProxy.apply(this, WiFiInfoData::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as String
        }
        return JSONObject().apply {
            // get_wifi_getWifiState
            this.put("wifiState", getWifiStateString())

            // is5GHzBandSupported
            this.put("is5GHzBandSupported", is5GHzBandSupported)

            // get_wifi_dhcpInfo
            dhcpInfo?.let {
                // JSONObject.put with a null value removes the key, so a failed IP conversion
                // leaves netmask or gateway out rather than writing null.
                this.put("netmask", it.netmask.intToIpAddress())
                this.put("gateway", it.gateway.intToIpAddress())
                // No space goes before the unit: a lease of 86400 is written as "86400seconds".
                this.put("leaseDuration", "${it.leaseDuration}seconds")
            }

            // get_wifi_getConnectionInfo
            connectionInfo?.let {
                this.put("connectionInfo", JSONObject().apply {

                    this.put("ssid", it.ssid)

                    this.put("bssid", it.bssid)

                    this.put("rssi", it.rssi)
                    // For example, a link speed of 72 becomes "72Mbps".
                    this.put("linkSpeed", "${it.linkSpeed}Mbps")

                    // 添加Android版本兼容判断，API < 21时，存在无该字段
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // For example, a frequency of 2412 becomes "2412MHz".
                        this.put("frequency", "${it.frequency}$FREQUENCY_UNITS")
                    }

                    this.put("macAddress", it.macAddress)
                    this.put("ipAddress", it.ipAddress.intToIpAddress())

                    this.put("networkId", it.networkId)
                })
            }

            // get_wifi_scanList (截取十条返回)
            if (scanList.isNotEmpty()) {
                this.put("scanList", JSONArray().apply {
                    // take keeps the first ten entries in list order, with no sorting, so which
                    // networks appear depends on the order the results were added.
                    scanList.take(SCAN_LIST_LIMIT).forEach { item: ScanResult ->
                        this.put(JSONObject().apply {

                            this.put("ssid", item.SSID)

                            this.put("bssid", item.BSSID)

                            this.put("frequency", "${item.frequency}$FREQUENCY_UNITS")
                        })
                    }
                })
            }
        }.toString()
    }

    companion object {
        /**
         * Caps the number of scan entries written to JSON.
         */
        private const val SCAN_LIST_LIMIT = 10
        private const val FREQUENCY_UNITS = "MHz"
    }

    init {
        // Unless applyVoid returns true, this sets wifiState to the same unknown value its
        // initializer already gave it.
        if (!PatchProxy.applyVoid(this, WiFiInfoData::class.java, "2")) {
            wifiState = WifiManager.WIFI_STATE_UNKNOWN
        }
    }
}
