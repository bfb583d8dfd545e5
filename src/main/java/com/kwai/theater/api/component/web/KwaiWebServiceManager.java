/*
 * Registers one shared object as the host's Yoda web service and carries out its requests. setUp
 * hands the lazily created singleton to HostServiceManager. initService runs the Yoda and bridge
 * setup at most once per process. Login and logout refresh or clear the web cookies.
 * openKwaiWebPage decides whether a request is a merchant page and opens it as a half-height
 * container, a merchant activity, or the general Yoda web activity. Failures in cookie and setup
 * calls are passed to ApiEnv.reportException instead of being thrown.
 */
package com.kwai.theater.api.component.web;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.merchant.MerchantWebViewActivity;
import com.kwai.theater.api.component.merchant.cookie.MerchantCookieSetting;
import com.kwai.theater.api.component.web.bridge.bridgeModule.system.ServerTimestamp;
import com.kwai.theater.api.component.web.page.KwaiYodaWebViewActivity;
import com.kwai.theater.api.component.web.page.KwaiYodaWebViewFragment;
import com.kwai.theater.api.component.web.page.half.HalfContainerController;
import com.kwai.theater.api.component.web.view.CommonKwaiYodaWebView;
import com.kwai.theater.api.component.web.yoda.YodaUtils;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.yoda.ICommonWebView;
import com.kwai.theater.api.host.yoda.IHostYodaService;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.kwai.yoda.kernel.cookie.YodaCookie;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class KwaiWebServiceManager implements IHostYodaService {
  private String TAG;
  /**
   * Becomes true at the start of the first initService call, before any setup step runs.
   */
  private AtomicBoolean mHasInit;

  /**
   * Any exception while clearing cookies is reported and swallowed, so logout and merchant page
   * opening continue.
   */
  private static void forceRemoveAllCookie() {
    if (PatchProxy.applyVoid(null, KwaiWebServiceManager.class, "8")) {
      return;
    }
    try {
      YodaCookie.INSTANCE.removeAllCookies();
    } catch (Throwable e) {
      ApiEnv.reportException(e);
    }
  }

  public static KwaiWebServiceManager getInstance() {
    Object result = PatchProxy.apply(null, KwaiWebServiceManager.class, "3");
    if (result != PatchProxyResult.class) {
      return (KwaiWebServiceManager) result;
    }
    // The Holder class is loaded, and the instance built, only on first access, which the JVM
    // makes thread safe.
    return Holder.sInstance;
  }

  /**
   * Pages hosted by either of these activity types count as merchant pages even when the request
   * does not ask for merchant mode.
   */
  private static boolean isMerchantPage(Activity activity) {
    return (activity instanceof MerchantWebViewActivity)
        || ((activity instanceof ProxyFragmentActivity.LivePlayActivity));
  }

  private void notifyUpdateCookie() {
    if (PatchProxy.applyVoid(this, KwaiWebServiceManager.class, "10")) {
      return;
    }
    try {
      YodaCookie.INSTANCE.notifyUpdateCookie();
    } catch (Throwable e) {
      ApiEnv.reportException(e);
    }
  }

  @InvokeBy(
      invokerClass = HostServiceManager.class,
      methodId = "initHostService"
  )
  public static void setUp() {
    if (PatchProxy.applyVoid(null, KwaiWebServiceManager.class, "2")) {
      return;
    }
    // The @InvokeBy annotation marks HostServiceManager's initHostService as the caller of this
    // registration.
    HostServiceManager.setUpService(IHostYodaService.class, getInstance());
  }

  @Override
  public ICommonWebView createWebView(FragmentActivity fragmentActivity, String str) {
    Object result =
        PatchProxy.applyTwoRefs(fragmentActivity, str, this, KwaiWebServiceManager.class, "11");
    if (result != PatchProxyResult.class) {
      return (ICommonWebView) result;
    }
    return new CommonKwaiYodaWebView(fragmentActivity, str);
  }

  @Override
  public Map<String, String> getMerchantCookie() {
    Object result = PatchProxy.apply(this, KwaiWebServiceManager.class, "9");
    if (result != PatchProxyResult.class) {
      return (Map) result;
    }
    return MerchantCookieSetting.createCookie();
  }

  @Override
  public void initService() {
    if (PatchProxy.applyVoid(this, KwaiWebServiceManager.class, "4")) {
      return;
    }
    // getAndSet lets only the first caller go on, even when calls run concurrently. Because the
    // flag is set before the steps, a step that throws stops the ones after it, and later calls do
    // not retry them.
    if (this.mHasInit.getAndSet(true)) {
      return;
    }
    try {
      // Yoda is initialized against the application first, then the bridge is initialized before
      // its global and long-cost registrations are added.
      YodaUtils.ensureYodaInit(HostServerProvider.getApplication());
      BridgeCenter.ensureInit();
      BridgeCenter.ensureGlobalRegister();
      BridgeCenter.ensureLongCostRegister();
      ServerTimestamp.asyncNtpTime();
    } catch (Throwable e) {
      ApiEnv.reportException(e);
    }
  }

  @Override
  public void notifyLogin() {
    if (PatchProxy.applyVoid(this, KwaiWebServiceManager.class, "6")) {
      return;
    }
    notifyUpdateCookie();
  }

  @Override
  public void notifyLogout() {
    if (PatchProxy.applyVoid(this, KwaiWebServiceManager.class, "7")) {
      return;
    }
    // Cookies are cleared before the update notice, so the notice reflects the emptied cookie
    // store.
    forceRemoveAllCookie();
    notifyUpdateCookie();
  }

  @Override
  public void openKwaiWebPage(FragmentActivity fragmentActivity, YodaWebParam yodaWebParam) {
    if (PatchProxy.applyVoidTwoRefs(
        fragmentActivity,
        yodaWebParam,
        this,
        KwaiWebServiceManager.class,
        "5"
    )) {
      return;
    }
    boolean isMerchantPage =
        isMerchantPage(fragmentActivity) || yodaWebParam.openMerchant;
    // Set on the param before any page is launched; a non-merchant request gets false here.
    yodaWebParam.setUseMerchantConfig(isMerchantPage);
    if (isMerchantPage) {
      // Cookies are wiped only when the request itself asks for merchant mode, not when it merely
      // comes from a merchant host activity.
      if (yodaWebParam.openMerchant) {
        forceRemoveAllCookie();
      }
      if (yodaWebParam.isHalfPage) {
        final HalfContainerController halfContainerController = new HalfContainerController();
        KwaiYodaWebViewFragment fragment = KwaiYodaWebViewFragment.newInstance(yodaWebParam);
        // Registers a callback that dismisses the half container this fragment is shown in, then
        // returns true.
        fragment.setJsIntefaceExternalInterceptor(
            () -> {
                halfContainerController.dismiss();
                return true;
            });
        halfContainerController.showHalfContainer(yodaWebParam.url, fragmentActivity, fragment);
        return;
      }
      // Non-half merchant requests open a full merchant activity.
      MerchantWebViewActivity.launch(fragmentActivity, yodaWebParam);
      return;
    }
    KwaiYodaWebViewActivity.launch(fragmentActivity, yodaWebParam);
  }

  private KwaiWebServiceManager() {
    if (PatchProxy.applyVoid(this, KwaiWebServiceManager.class, "1")) {
      return;
    }
    this.TAG = "YodaServiceManager";
    this.mHasInit = new AtomicBoolean();
  }

  /**
   * Holds the singleton for getInstance.
   */
  public static final class Holder {
    private static final KwaiWebServiceManager sInstance = new KwaiWebServiceManager();

    private Holder() {
    }
  }
}
