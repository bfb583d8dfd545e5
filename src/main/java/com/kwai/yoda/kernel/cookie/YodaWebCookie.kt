/*
 * Tracks cookie injection for one web page. It records the current URL, passes it to a lazily
 * built WebCookieGuard, and pushes cookies from YodaCookie to the page's root domain and to
 * resource domains. injectedHost remembers which domains have already received cookies, so
 * repeated resource requests are skipped. setCurrentUrl and each UpdateCookieEvent clear that
 * record, and the event also re-injects the main cookie on the main thread. Subscriptions are
 * collected through autoDispose and released by dispose.
 */
package com.kwai.yoda.kernel.cookie

import android.text.TextUtils

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.yoda.kernel.idc.IDCLoadInfo

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.CopyOnWriteArrayList

open class YodaWebCookie {
  /**
   * The guard is built on first access to cookieGuard through the overridable createCookieGuard,
   * so subclasses can supply their own guard.
   */
  private val cookieGuardDelegate = lazy(object : () -> WebCookieGuard {
    override fun invoke(): WebCookieGuard {
      val result = PatchProxy.apply(this, javaClass, "1")
      if (result != PatchProxyResult::class.java) {
        return result as WebCookieGuard
      }
      return createCookieGuard()
    }
  })
  val cookieGuard: WebCookieGuard
    get() {
      val result = PatchProxy.apply(this, YodaWebCookie::class.java, "1")
      if (result != PatchProxyResult::class.java) {
        return result as WebCookieGuard
      }
      return cookieGuardDelegate.value
    }
  /**
   * Root domains already given cookies for the current page. It is cleared whenever the URL
   * changes or cookies are updated, so the next injection runs again.
   */
  val injectedHost = CopyOnWriteArrayList<String>(mutableListOf())
  /**
   * A disposed CompositeDisposable immediately disposes anything added to it, which is why
   * autoDispose swaps in a fresh one.
   */
  private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

  var url: String? = null
  /**
   * Read once at construction. 0, which is also the fallback when no switch exists, skips any
   * repeated URL. 1 skips a repeat only when no IDC info is involved. Any other value never skips.
   */
  private var cookUrlForbidSame: Int = 0

  init {
    // When the PatchProxy hook intercepts, all of this is skipped: the mode stays 0 and no update
    // subscription is made.
    if (!PatchProxy.applyVoid(this, YodaWebCookie::class.java, "10")) {
      cookUrlForbidSame = Azeroth2.switch?.getIntValue(key = "yoda_cookie_url_forbid_same", defaultValue = 0) ?: 0
      // Each update event clears the injected-domain record and re-injects the main cookie on the
      // main thread. Errors go to CookieErrorLogger.
      autoDispose(YodaCookie.registerUpdateCookieEvent()
          .observeOn(AzerothSchedulers.mainThread())
          .subscribe(
              object : Consumer<UpdateCookieEvent> {
                override fun accept(event: UpdateCookieEvent) {
                  if (PatchProxy.applyVoidOneRefs(event, this, javaClass, "1")) {
                    return
                  }
                  injectedHost.clear()
                  injectMainCookie()
                }
              },
              CookieErrorLogger
          )
      )
    }
  }

  /**
   * Override to supply a custom guard. It runs once per instance, through cookieGuardDelegate.
   */
  open fun createCookieGuard(): WebCookieGuard {
    val result = PatchProxy.apply(this, YodaWebCookie::class.java, "2")
    if (result != PatchProxyResult::class.java) {
      return result as WebCookieGuard
    }
    return WebCookieGuard()
  }

  /**
   * Example: in mode 1, a second call with the same URL and null info returns early only if the
   * guard also holds no IDC info. Otherwise the guard is refreshed with the new info.
   */
  fun setCurrentUrl(url: String, info: IDCLoadInfo?) {
    if (PatchProxy.applyVoidTwoRefs(url, info, this, YodaWebCookie::class.java, "3")) {
      return
    }
    // 0: ignore any repeated url; 1: ignore a repeated url only when no IDC info is involved
    when (cookUrlForbidSame) {
      0 -> if (TextUtils.equals(this.url, url)) {
        YodaLogcat.i("setCurrentUrl, url same:${url}")
        return
      }
      1 -> if (TextUtils.equals(this.url, url) && info == null && cookieGuard.getIDCLoadInfo() == null) {
        YodaLogcat.i("setCurrentUrl, url same:${url}, not idc")
        return
      }
    }
    // A new URL invalidates earlier injections, so the record is cleared before the guard takes
    // the URL.
    this.url = url
    injectedHost.clear()
    cookieGuard.setCurrentUrl(url, info)
  }

  fun clearInjectedHost() {
    if (PatchProxy.applyVoid(this, YodaWebCookie::class.java, "4")) {
      return
    }
    injectedHost.clear()
  }

  /**
   * Returns an empty result, without touching injectedHost, when the guard yields no root host. It
   * does not check injectedHost first, so each call asks YodaCookie to set cookies again.
   */
  open fun injectMainCookie(): CookieSetResult {
    val patchResult = PatchProxy.apply(this, YodaWebCookie::class.java, "5")
    if (patchResult != PatchProxyResult::class.java) {
      return patchResult as CookieSetResult
    }
    val mainRootDomain = cookieGuard.getCookieRootHost()
    if (mainRootDomain.isNullOrEmpty()) {
      YodaLogcat.w("The main root domain for cookie is null or empty${cookieGuard.getCurrentUrl()}")
      return CookieSetResult(
          emptyMap<String, String>(),
          emptyMap<String, String>()
      )
    }

    val result: CookieSetResult = YodaCookie.getCookieAndSetToHost(mainRootDomain, false)
    // Recorded after the call, so a later injectResourceCookie for the same root domain is
    // skipped.
    injectedHost.add(mainRootDomain)
    return result
  }

  open fun injectResourceCookie(url: String?) {
    if (PatchProxy.applyVoidOneRefs(url, this, YodaWebCookie::class.java, "6")) {
      return
    }
    // The root domain comes from the resource URL alone, with no IDC info.
    val resourceRootDomain = YodaCookie.getCookieHost(url, null)
    if (resourceRootDomain.isNullOrEmpty()) {
      YodaLogcat.w("The resource root domain for cookie is null or empty")
      return
    }
    // Example: after injectMainCookie has recorded a root domain, each resource under that domain
    // returns here until setCurrentUrl or an update event clears the record.
    if (injectedHost.contains(resourceRootDomain)) {
      YodaLogcat.i("The resource root domain has injected cookie, skip this time.")
      return
    }

    YodaCookie.getCookieAndSetToHost(resourceRootDomain, false)
    injectedHost.add(resourceRootDomain)
  }

  open fun isUrlCookieEnable(): Boolean {
    val result = PatchProxy.apply(this, YodaWebCookie::class.java, "7")
    if (result != PatchProxyResult::class.java) {
      return result as Boolean
    }
    return cookieGuard.isUrlCookieEnable
  }

  fun autoDispose(disposable: Disposable?) {
    if (PatchProxy.applyVoidOneRefs(disposable, this, YodaWebCookie::class.java, "9")) {
      return
    }
    // Null disposables are ignored.
    disposable ?: return
    if (mCompositeDisposable.isDisposed) {
      mCompositeDisposable = CompositeDisposable()
    }
    mCompositeDisposable.add(disposable)
  }

  /**
   * Disposes every tracked subscription, including the update subscription made in init. A later
   * autoDispose starts a new container, but the update subscription is not recreated.
   */
  fun dispose() {
    if (PatchProxy.applyVoid(this, YodaWebCookie::class.java, "8")) {
      return
    }
    if (!mCompositeDisposable.isDisposed) mCompositeDisposable.dispose()
  }
}
