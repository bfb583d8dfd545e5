/*
 * Works out a Wi-Fi MAC address string by trying several sources in a fixed order, and maps each
 * kind of failure to a fixed marker string. getWifiMAC calls getMacAddress, which tries the wlan0
 * interface's hardware address, then the wlan0 sysfs file, then the eth0 sysfs file. Each later
 * source runs only while isInvalidMacAddress still rejects the value. Only when all three fail
 * does getWifiMAC ask WifiManager, and that step needs ACCESS_WIFI_STATE. readStringLine and
 * loadReaderAsString turn a sysfs file into a trimmed string, and every function first checks
 * PatchProxy, returning its value instead whenever it is not the PatchProxyResult class object.
 */
package com.kuaishou.ug.deviceinfo.wifi

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import com.kuaishou.ug.deviceinfo.DeviceInfoManager
import com.kuaishou.ug.deviceinfo.utils.checkPermission
import com.kuaishou.ug.deviceinfo.utils.getHexString
import com.kuaishou.ug.deviceinfo.utils.isInvalidMacAddress
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.net.NetworkInterface
import java.util.Locale

private const val SYS_FILE_WLAN0_ADDRESS = "/sys/class/net/wlan0/address"
private const val SYS_FILE_ETH0_ADDRESS = "/sys/class/net/eth0/address"
private const val WLAN0 = "wlan0"

private const val MAC_SEPARATOR = ":"

// 本文件对应的类，供 PatchProxy 使用
private val macAddressUtilsClass: Class<*> = object {}.javaClass.enclosingClass

/**
 * 主入口：获取Wifi Mac地址
 * WlanHardwareAddress -->  SysFileWlan0Address -->  SysFileEth0Address
 * --> GetWifiManager
 */
@SuppressLint("HardwareIds")
fun getWifiMAC(context: Context): String {
    // The check is an identity test against the PatchProxyResult class itself: any other returned
    // object, even null cast to String, replaces the whole lookup.
    val proxyResult = PatchProxy.applyOneRefs(context, null, macAddressUtilsClass, "1")
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as String
    }
    val wifiMac = try {
        var macAddress = getMacAddress()
        // The WifiManager step runs only after all three local sources gave an invalid value;
        // without the permission the marker "UG_AUTH_FAILED" takes the place of the address and
        // then goes through the same final isInvalidMacAddress check as any other value.
        if (macAddress.isInvalidMacAddress()) {
            if (context.checkPermission("android.permission.ACCESS_WIFI_STATE")) {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                if (wifiManager != null) {
                    // A null connectionInfo leaves macAddress null here rather than keeping the
                    // earlier invalid value.
                    val wifimanagerWifiMac = wifiManager.connectionInfo?.macAddress
                    DeviceInfoManager.logger.info("WifiMac", "WifiManager: $wifimanagerWifiMac")
                    macAddress = wifimanagerWifiMac
                }
            } else {
                macAddress = "UG_AUTH_FAILED"
            }
        }
        macAddress
    } catch (throwable: Exception) {
        // Any exception, including a failed cast of the system service, returns this marker at
        // once and skips the final validity check.
        return "UG_EXCEPTION_HAPPEN"
    }
    return if (wifiMac.isInvalidMacAddress()) {
        "UG_GET_FIELD_EMPTY"
    } else {
        wifiMac!!
    }
}

/**
 * Exceptions are printed and not rethrown, so the caller gets whatever value was assigned last,
 * which may be null or still invalid.
 */
private fun getMacAddress(): String? {
    val proxyResult = PatchProxy.apply(null, macAddressUtilsClass, "2")
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as String?
    }
    var macAddress: String? = null
    try {
        macAddress = getWlanHardwareAddress()
        DeviceInfoManager.logger.info("WifiMac", "hardwareAddress: $macAddress")
        if (macAddress.isInvalidMacAddress()) {
            macAddress = readStringLine(SYS_FILE_WLAN0_ADDRESS)
            DeviceInfoManager.logger.info("WifiMac", "sys_file_wlan0: $macAddress")
        }

        if (macAddress.isInvalidMacAddress()) {
            macAddress = readStringLine(SYS_FILE_ETH0_ADDRESS)
            DeviceInfoManager.logger.info("WifiMac", "sys_file_eth0: $macAddress")
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return macAddress
}

/**
 * 读取 wlan0 网卡的硬件地址
 */
private fun getWlanHardwareAddress(): String? {
    val proxyResult = PatchProxy.apply(null, macAddressUtilsClass, "3")
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as String?
    }
    return try {
        // Safe calls turn a null enumeration, or no interface whose name matches wlan0 ignoring
        // case, into null; the bytes are joined with ":" and upper-cased using the default locale.
        NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { netInterface ->
                WLAN0.equals(netInterface.name, ignoreCase = true)
            }?.let { netInterface ->
                netInterface.hardwareAddress.getHexString(MAC_SEPARATOR)?.uppercase(Locale.getDefault())
            }
    } catch (e: java.lang.Exception) {
        // Returning null here lets getMacAddress go on to the sysfs files.
        e.printStackTrace()
        null
    }
}

private fun readStringLine(filePath: String): String? {
    val proxyResult = PatchProxy.applyOneRefs(filePath, null, macAddressUtilsClass, "4")
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as String?
    }
    var reader: FileReader? = null
    try {
        val file = File(filePath)
        // A missing file returns null without opening a reader.
        if (!file.exists()) {
            return null
        }
        reader = FileReader(filePath)
        // Newlines are removed before trimming, so a file holding "aa:bb:cc:dd:ee:ff\n" yields
        // "aa:bb:cc:dd:ee:ff".
        return loadReaderAsString(reader)
            ?.replace("\n", "")
            ?.trim()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // The finally block closes the reader even after the return above, and runCatching
        // swallows any error from close.
        runCatching { reader?.close() }
    }
    return null
}

private fun loadReaderAsString(reader: Reader): String? {
    val proxyResult = PatchProxy.applyOneRefs(reader, null, macAddressUtilsClass, "5")
    if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as String?
    }
    return try {
        val builder = StringBuilder()
        val buffer = CharArray(4096)
        // read returns -1 at end of stream; only the readLen chars filled in each pass are
        // appended, so leftover chars from an earlier, longer read are never copied.
        var readLen = reader.read(buffer)
        while (readLen >= 0) {
            builder.append(buffer, 0, readLen)
            readLen = reader.read(buffer)
        }
        builder.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        // A read failure gives null, which readStringLine passes on unchanged.
        null
    }
}
