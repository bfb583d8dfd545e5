/*
 * Compares the cookies stored for a URL with the values the front end handed over when cookies
 * were set up, and writes the mismatches into a SessionPageInfoModule. getCookieInfo walks the
 * cookie pairs once. It sorts keys into duplicate, conflicting and modified sets, and lists
 * important keys that never appeared or that native code reports missing. Set cookieSetResult
 * before calling it; while it is null, no key counts as modified and cookieEntryKeys stays null.
 */
package com.kwai.yoda.session.logger.webviewload

import android.net.Uri
import com.kwai.yoda.cookie.CookieParamsHelper
import com.kwai.yoda.kernel.cookie.CookieSetResult
import com.kwai.yoda.kernel.cookie.YodaCookie
import com.kwai.yoda.kernel.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.debug.YodaLogcat

class SessionCookieModule {
  companion object {
    const val TAG = "SessionCookieModule"
  }

  var cookieSetResult: CookieSetResult? = null //仅记录cookie初始化时，前端传回的值。


  fun getCookieInfo(module: SessionPageInfoModule, url: String?) {
    val cookieResult = YodaCookie.getCookiePair(url = url)

    val sLoggedCookies = HashMap<String, String?>()
    val cookieGapKeys: MutableSet<String> = HashSet()
    val cookieDupKeys: MutableSet<String> = HashSet()
    val cookieModifiedKeys: MutableSet<String> = HashSet()

    val leftImportantCookies: MutableList<String> =
        ArrayList(CookieParamsHelper.IMPORTANT_KEYS)
    //leftImportantCookies数组保存了import_cookies,这个方法的目的是看看实际的Cookie的key-vaule和获取却过程中的哪些参数有冲突，有冲突的就放到相应到容器里面去
    for (entryMap in cookieResult) {
      leftImportantCookies.remove(entryMap.first)


      // The first value seen for a key is kept, so later copies are compared with it: pairs
      // (a,1),(a,1),(b,2),(b,3) give dup {a} and gap {b}.
      if (sLoggedCookies.containsKey(entryMap.first)) {
        //拥有重复的Key
        if (entryMap.second == sLoggedCookies[entryMap.first]) {
          //重复key的值相同
          cookieDupKeys.add(entryMap.first) // 保存有重复的key
        } else {
          //重复的key的值也不相同
          cookieGapKeys.add(entryMap.first) // 保存有问题的key
        }
      } else {
        //不存在重复的key
        sLoggedCookies[entryMap.first] = entryMap.second
      }
      if (hasDifferentCookie(
              cookieSetResult,
              entryMap.first,
              entryMap.second
          )
      ) {
        cookieModifiedKeys.add(entryMap.first)
      }
    }

    val cookieEntryKeys = cookieSetResult?.let {
      mutableSetOf<String>().also {
        it.addAll(cookieSetResult!!.commonCookies.keys)
        it.addAll(cookieSetResult!!.httpOnlyCookies.keys)
      }
    } //用户前端第一次下发的参数列表

    val cookieNativeMiss = ArrayList<String>(8) // 有丢失cookie的key数组
    for (item in CookieParamsHelper.IMPORTANT_KEYS) {
      if (CookieParamsHelper.nativeMiss(item)) {
        cookieNativeMiss.add(item)
      }
    }
    module.cookieNativeMiss = cookieNativeMiss
    module.cookieImportantMiss = leftImportantCookies
    module.cookieGapKeys = cookieGapKeys
    module.cookieDupKeys = cookieDupKeys
    module.cookieModifiedKeys = cookieModifiedKeys
    // Every field is overwritten on each call, so results from an earlier URL do not linger.
    module.cookieEntryKeys = cookieEntryKeys
  }

  // 比较本地cookie是否和前端cookie一致
  private fun hasDifferentCookie(
    entrySetCookies: CookieSetResult?,
    key: String,
    value: String
  ): Boolean {
    entrySetCookies ?: return false

    // Undoes URL encoding and turns '+' into a space before comparing, so a stored "a%20b+c"
    // matches a front-end value "a b c".
    val decodeValue = Uri.decode(value).replace('+', ' ')
    var originCookieValue: Map<String, String>? = entrySetCookies.commonCookies.takeIf {
      it.containsKey(key)
    }?.takeIf {
      it[key] != decodeValue
    }
    if (originCookieValue != null) {
      YodaLogcat.w(
          TAG,
          "LogCookieMissed[client]diff_cookie: [$key] : ${originCookieValue[key]} :: $decodeValue"
      )
      //originCookieValue值不为空表示存在不同
      return true
    }
    // Reached only when the common map lacks the key or holds the same value; the httpOnly map is
    // then checked the same way.
    originCookieValue = entrySetCookies.httpOnlyCookies.takeIf {
      it.containsKey(key)
    }?.takeIf {
      it[key] != decodeValue
    }
    if (originCookieValue != null) {
      try {
        // Token-like values are logged as their last six characters at most, and only when the
        // switch allows it; otherwise only the key is logged.
        if (YodaSwitchHelper.printTokenEnable) {
          YodaLogcat.w(
              TAG,
              "LogCookieMissed[client]diff_cookie: [$key] : ${originCookieValue[key]?.takeLast(6)} :: ${decodeValue.takeLast(6)}"
          )
        } else {
          YodaLogcat.w(TAG, "LogCookieMissed[client]diff_cookie:$key")
        }
      } catch (e: Exception) {
        YodaLogcat.i(TAG, "LogCookieMissed httponly fail: ${e.message}")
      }
      return true
    }
    return false
  }
}
