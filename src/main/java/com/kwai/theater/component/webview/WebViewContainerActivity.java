/*
 * Opens a web container page from a WebViewContainerParam. launch registers the proxy mapping and
 * starts the proxy class with the parameter as an intent extra. onCreate reads the parameter back
 * and finishes at once if it is missing or of another type. With a valid parameter, onCreate
 * inflates the layout, puts a fragment built from the parameter into the container, enters
 * immersive mode and applies AndroidBug5497Workaround.
 */
package com.kwai.theater.component.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.utils.AndroidBug5497Workaround;

import java.io.Serializable;

public class WebViewContainerActivity extends BaseKSFragmentActivity {
  public static final String TAG = "WebViewContainerActivity";

  private WebViewContainerParam mParam;

  /**
   * Keeps mParam only when the extra is a WebViewContainerParam; a missing extra or another type
   * leaves it null and returns false.
   */
  private boolean handleIntent() {
    Intent intent = getIntent();
    Serializable serializable = intent.getSerializableExtra("KEY_WEBVIEW_CONTAINER_PARAM");
    if (serializable instanceof WebViewContainerParam) {
      mParam = (WebViewContainerParam) serializable;
    }
    return mParam != null;
  }

  /**
   * Maps the proxy class to this class in SDKProxy; launch calls it first so the mapping exists
   * before the intent is sent.
   */
  @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
  public static void init() {
    SDKProxy.putComponentProxy(
        ProxyFragmentActivity.WebViewContainerActivity.class, WebViewContainerActivity.class);
  }

  public static void launch(@NonNull Context context, @NonNull WebViewContainerParam param) {
    init();
    // The intent targets the proxy class, not this one, and carries the parameter under the same
    // key handleIntent reads.
    Intent intent = new Intent(context, ProxyFragmentActivity.WebViewContainerActivity.class);
    intent.putExtra("KEY_WEBVIEW_CONTAINER_PARAM", param);
    intent.addFlags(268435456);
    context.startActivity(intent);
  }

  /**
   * commitAllowingStateLoss lets the replace go through even after state has been saved, at the
   * cost that the transaction may not be restored.
   */
  private void replaceFragment() {
    WebViewContainerFragment containerFragment = WebViewContainerFragment.newInstance(mParam);
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.ksad_fragment_container, containerFragment)
        .commitAllowingStateLoss();
  }

  private void updateTheme() {
    AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
  }

  @NonNull
  @Override
  public String getPageName() {
    // Returns an empty string instead of null when no parameter was read, which keeps the NonNull
    // contract.
    return mParam != null ? mParam.pageName : "";
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstances) {
    super.onCreate(savedInstances);
    // Finishes without setting a layout when the parameter is absent, so no fragment is built from
    // a null parameter.
    if (!handleIntent()) {
      finish();
    } else {
      setContentView(R.layout.ksad_activity_tube);
      replaceFragment();
      updateTheme();
      // A failure in the workaround is logged and swallowed so the page still opens.
      try {
        AndroidBug5497Workaround.assistActivity(this.getActivity());
      } catch (Exception e) {
        Logger.e(TAG, Log.getStackTraceString(e));
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
