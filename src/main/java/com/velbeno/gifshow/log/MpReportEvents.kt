/*
 * Turns the common package returned by reportEvents.buildCommonPackage into a HostCommonPackage.
 * The one method makes a single call for that package, then fills a new target object for each
 * group in turn: identity, app, device, location, network and time. Last, it copies styleType and
 * globalAttr. Apart from the reportEvents reference, nothing is kept between calls, so each call
 * returns a new object.
 */
package com.velbeno.gifshow.log

import com.velbeno.utility.TextUtils

import re.AppPackage2
import re.DevicePackage
import re.HostCommonPackage
import re.IdentityPackage
import re.LocationPackage
import re.NetworkPackage2
import re.TimePackage

class MpReportEvents(reportEvents: ReportEvents) {
    /**
     * The lazy delegate only returns the constructor argument, so every access gives the same
     * ReportEvents reference.
     */
    private val reportEvents by lazy {
        reportEvents
    }

    fun buildHostCommonPackage(): HostCommonPackage {
        val common = HostCommonPackage()
        // Every group below reads from this one result, so all the copied fields come from the
        // same call.
        val clientCommon = reportEvents.buildCommonPackage(false, null, null, true)
        val identityPackage = IdentityPackage()
        // Inside each apply block, bare names such as userId read from the source sub-package,
        // while writes name the target object explicitly.
        clientCommon.identityPackage.apply {
            // userId is the only field converted with toString before it is stored.
            identityPackage.userId = userId.toString()
            identityPackage.deviceId = deviceId
            identityPackage.globalId = globalId
            identityPackage.randomDeviceId = randomDeviceId
            identityPackage.deviceIdTag = deviceIdTag
            // Only oldDeviceId and cloudDeviceIdTag pass through TextUtils.emptyIfNull; the other
            // identity fields are copied as they are.
            identityPackage.oldDeviceId = TextUtils.emptyIfNull(oldDeviceId)
            identityPackage.cloudDeviceIdTag = TextUtils.emptyIfNull(cloudDeviceIdTag)
        }
        common.identityPackage = identityPackage

        val appPackage = AppPackage2()
        clientCommon.appPackage.apply {
            appPackage.product = product
            appPackage.platform = platform
            appPackage.language = language
            appPackage.channel = channel
            appPackage.versionName = versionName
            appPackage.versionCode = versionCode
            appPackage.packageName = packageName
            appPackage.buildType = buildType
            appPackage.abi = abi
        }
        common.appPackage = appPackage

        val devicePackage = DevicePackage()
        clientCommon.devicePackage.apply {
            // Only osVersion and model are copied into the device group.
            devicePackage.osVersion = osVersion
            devicePackage.model = model
        }
        common.devicePackage = devicePackage

        val locationPackage = LocationPackage()
        clientCommon.locationPackage.apply {
            locationPackage.unnormalized = unnormalized
            locationPackage.country = country
            locationPackage.province = province
            locationPackage.city = city
            locationPackage.county = county
            locationPackage.street = street
            locationPackage.latitude = latitude
            locationPackage.longitude = longitude
        }
        common.locationPackage = locationPackage

        val networkPackage = NetworkPackage2()
        clientCommon.networkPackage.apply {
            networkPackage.type = type
            networkPackage.isp = isp
            networkPackage.ip = ip
            networkPackage.dnsServers = dnsServers
            networkPackage.ipv6 = ipv6
        }
        common.networkPackage = networkPackage

        val timePackage = TimePackage()
        clientCommon.timePackage.apply {
            timePackage.syncStatus = syncStatus
            timePackage.timeZone = timeZone
            timePackage.clientTimeDifference = clientTimeDifference
        }
        common.timePackage = timePackage

        // These two values are assigned straight from the source rather than rebuilt field by
        // field like the groups above.
        common.styleType = clientCommon.styleType
        common.globalAttr = clientCommon.globalAttr
        return common
    }
}
