/*
 * Removes token entries that must not be sent to a given host, either from a mutable parameter map
 * or from a Cookie header string. Every keep-or-drop decision goes through canCarryTokenWithHost.
 * That method asks the tokenControl held by RetrofitManager, and keeps the entry whenever the
 * host, key or value is empty or no control is set.
 */
package com.velbeno.retrofit.token

import com.velbeno.retrofit.RetrofitManager
import com.velbeno.retrofit.RetrofitParams

object TokenUtil {

  fun handleToken(map: MutableMap<String, String>?, host: String?) {
    map?.run {
      this.entries.iterator().apply {
        while (this.hasNext()) {
          val entry = next()
          if (!canCarryTokenWithHost(host, entry.key, entry.value)) {
            // Removing through the iterator lets entries be dropped while iterating without a
            // ConcurrentModificationException.
            this.remove()
          }
        }
      }
    }
  }

  fun isCookie(cooKie: String?): Boolean {
    return "Cookie" == cooKie
  }

  fun rebuildCookie(cookie: String?, host: String?): String? {
    if (cookie.isNullOrEmpty() || host.isNullOrEmpty()) {
      return null
    }
    val map = getCookieMap(cookie)
    map.toMap(LinkedHashMap<String, String>())
      .filter { !canCarryTokenWithHost(host, it.key, it.value) }
      .keys
      .run {
        // Null means nothing was refused, so the caller keeps its original cookie string.
        if (isEmpty()) return null
        forEach {
          map.remove(it)
        }
        return RetrofitParams.toCookieString(map)
      }
  }

  private fun getCookieMap(cookie: String): MutableMap<String, String> {
    return cookie.split(";")
      .map { it.trim() }
      .mapNotNull {
        if (it.contains("=")) {
          // Splitting at the first "=" keeps later ones in the value: "k=a=b" gives key "k" and
          // value "a=b". Repeated names keep the last value.
          return@mapNotNull it.substringBefore("=").trim() to it.substringAfter("=").trim()
        }
        return@mapNotNull null
      }
      .toMap()
      .toMutableMap()
  }

  fun canCarryTokenWithHost(host: String?, key: String?, value: String?): Boolean {
    return if (host.isNullOrEmpty() || key.isNullOrEmpty() || value.isNullOrEmpty()) {
      true
    } else {
      RetrofitManager.getInstance().tokenControl?.canCarryTokenWithHost(host, key, value) ?: true
    }
  }
}
