/*
 * Calls a series of DeviceInfoManager getters and ignores every result. infoTest starts a thread,
 * and that thread runs infoTest1, which makes the calls.
 */
package com.kuaishou.ug.deviceinfo.test

import com.kuaishou.ug.deviceinfo.DeviceInfoManager

fun infoTest() {
    // The calls run on a new thread, so infoTest returns at once without waiting for them.
    Thread(object : Runnable {
        override fun run() {
            infoTest1()
        }
    }).start()
}

fun infoTest1() {
    // run makes DeviceInfoManager the receiver, so each unqualified call below goes to it.
    DeviceInfoManager.run {
        getManufacturer()
        getBrand()
        getModel()
        getHardware()
        getProduct()
        getDevice()
        getBoard()
        getFingerprint()
        getAndroidVersion()
        getIMEI()
        getIMSI()
        getICCID()
        getPhoneNumber()
        getCarrierName()
        getCpuInfo()
        getScreenWidthPx()
        getScreenHeightPx()
        getUserAgent()
        getAndroidId()
        getSerial()
        // The timestamp is converted to a string, and that string is discarded too.
        getLastBootTimestamp().toString()
        getTotalMemorySize()
        getIpAddress()
        getBlueToothMacAddress()

        getWifiMacAddress()
        getWifiInfo()

        getManufacturerOsInfo()
        isHarmonyOsEnable()
    }
}
