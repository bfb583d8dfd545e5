/*
 * Describes one request host for logging; callers set requestHost, then updateIpList replaces
 * requestIp with the addresses from a fresh DNS lookup.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.jvm.JvmField

/**
 * @description 网络请求的Host解析到的IP信息
 */
class HostInfoItem {
  /**
   * 记录Host出现的次数
   */
  @JvmField
  @SerializedName("cnt")
  var cnt: Int? = null
  /**
   * Host解析到的IP集合
   */
  @JvmField
  @SerializedName("ip")
  var requestIp: MutableList<String>? = null
  /**
   * Host
   */
  @JvmField
  @SerializedName("host")
  var requestHost: String? = null
  /**
   * Host的请求类型集合，比如http_get, http_post, default等等
   */
  @JvmField
  @SerializedName("type")
  var requestType: MutableSet<String> = LinkedHashSet()
  /**
   * Host是否使用HttpDNS解析
   */
  @JvmField
  @SerializedName("httpdns")
  var httpDNS: String? = null

  init {
    // The LinkedHashSet keeps request types unique and in insertion order; this reassignment is
    // skipped when PatchProxy.applyVoid returns true.
    if (!PatchProxy.applyVoid(this, HostInfoItem::class.java, "2")) {
      requestType = LinkedHashSet()
    }
  }

  @Throws(UnknownHostException::class)
  public fun updateIpList() {
    if (PatchProxy.applyVoid(this, HostInfoItem::class.java, "1")) {
      return
    }
    val ipList = ArrayList<String>()
    // UnknownHostException is thrown before requestIp is assigned, so a failed lookup leaves the
    // previous list in place.
    for (host in InetAddress.getAllByName(requestHost)) {
      ipList.add(host.hostAddress)
    }
    requestIp = ipList
  }
}
