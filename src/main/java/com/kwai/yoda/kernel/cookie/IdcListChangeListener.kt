/*
 * Switch listener that logs every change and copies the secure-host black list or white list into
 * YodaCookie when its switch value changes.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.skywalker.utils.TextUtils
import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

/**
 * The same default list backs both keys whenever a null value arrives.
 */
internal class IdcListChangeListener constructor(
  private val defaultListValue: List<String>
): IKwaiSwitchValueChangeListener<List<String>?> {
  override fun onChanged(key: String, list: List<String>?) {
    if (PatchProxy.applyVoidTwoRefs(key, list, this, IdcListChangeListener::class.java, "1")) {
      return
    }
    YodaLogcat.i("YodaCookie", "idc white list onChanged, key:${key}, value:${list}")
    // Only these two keys are handled, and any other key is logged and then ignored. A null value
    // falls back to the default list, so a removed switch resets the list rather than nulling it.
    if (TextUtils.equals(key, "yoda_cookie_secure_host_black_list")) {
      YodaCookie.cookieSecureBlackList = (list ?: defaultListValue)
    } else if (TextUtils.equals(key, "yoda_cookie_secure_host_white_list")) {
      YodaCookie.cookieSecureWhiteList = (list ?: defaultListValue)
    }
  }
}
