/*
 * Collects a page's security findings as Gson-serializable fields: bridge auth and risk-control
 * records created lazily on first request, sets of risky bridge and request names added one at a
 * time, and the result of an XSS check. Callers fill it through the add, get and reCheckXss
 * methods rather than by assigning fields directly.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.yoda.secure.xss.XSSCheckInfo
import com.kwai.yoda.secure.xss.XssManager
import java.util.concurrent.CopyOnWriteArraySet

class SecurityInfo {

    @SerializedName("bridge_break_auth")
    @JvmField
    var bridgeCheckAuth: BridgeCheckAuth? = null

    @SerializedName("risk_control")
    @JvmField
    var riskControl: RiskControl? = null

    @SerializedName("risk_bridge_list")
    @JvmField
    var riskBridgeList: MutableSet<String>? = null

    @SerializedName("risk_request_list")
    @JvmField
    var riskRequestList: MutableSet<String>? = null

    @SerializedName("xss_check")
    @JvmField
    var xssCheckInfo: XSSCheckInfo? = null

    fun addRiskBridge(bridgeName: String?) {
        if (bridgeName.isNullOrEmpty()) {
            return
        }
        // Only the lazy creation of the set is locked; the add happens after the lock, and the
        // copy-on-write set drops repeated names.
        synchronized(this) {
            if (riskBridgeList == null) {
                riskBridgeList = CopyOnWriteArraySet()
            }
        }
        riskBridgeList?.add(bridgeName)
    }

    fun addRiskRequest(requestName: String?) {
        if (requestName.isNullOrEmpty()) {
            return
        }
        if (riskRequestList == null) {
            riskRequestList = CopyOnWriteArraySet()
        }
        riskRequestList?.add(requestName)
    }

    fun getPageBridgeCheckAuth(): BridgeCheckAuth {
        if (bridgeCheckAuth == null) {
            bridgeCheckAuth = BridgeCheckAuth()
        }
        return bridgeCheckAuth!!
    }

    fun getPageRiskControl(): RiskControl {
        if (riskControl == null) {
            riskControl = RiskControl()
        }
        return riskControl!!
    }

    /**
     * Each call replaces any earlier XSS result with whatever XssManager returns for the new text.
     */
    fun reCheckXss(xssText: String?) {
        xssCheckInfo = XssManager.reportXssCheckResult(xssText)
    }
}
