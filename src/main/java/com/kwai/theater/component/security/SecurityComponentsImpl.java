/*
 * Passes signature and security-value requests straight to the host security service fetched from
 * ServiceProvider on every call. init starts the host Azeroth service and then the host security
 * service, then registers a privacy listener so the host is told once the user agrees. atlasSig4
 * is the only method with its own logic: a version check.
 */
package com.kwai.theater.component.security;

import android.content.Context;

import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.security.IHostSecurityService;
import com.kwai.theater.component.api.security.SecurityComponent;
import com.kwai.theater.component.base.privacy.PrivacyManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class SecurityComponentsImpl extends DefaultComponents implements SecurityComponent {
  public static void notifyPrivacyAgreed() {
    ServiceProvider.get(IHostSecurityService.class).onPrivacyAgree();
  }

  @Override
  public String atlasSig3(String data) {
    return ServiceProvider.get(IHostSecurityService.class).atlasSig3(data);
  }

  @Override
  public String atlasSig4(String base64Url, String kwsign) {
    // Below SDK version code 16 an empty string is returned and the host is never called, so
    // callers must treat "" as "no signature".
    return SdkVersion.versionCode < 16 ? "" : ServiceProvider.get(IHostSecurityService.class).getSigFalconWrapper(base64Url, kwsign);
  }

  @Override
  public String getSecurityValue(int requestId) throws Exception {
    return ServiceProvider.get(IHostSecurityService.class).getSecurityValue(requestId);
  }

  @Override
  public Class<SecurityComponent> getComponentsType() {
    return SecurityComponent.class;
  }

  @Override
  public void init(Context context) {
    try {
      ServiceProvider.get(IHostAzerothService.class).initService();
      ServiceProvider.get(IHostSecurityService.class).initService();
      // The listener relays privacy agreement to the host through notifyPrivacyAgreed.
      PrivacyManager.getInstance().addListener(SecurityComponentsImpl::notifyPrivacyAgreed);
    } catch (Throwable th) {
      // Any throwable is logged and swallowed, so a failure starting the Azeroth service also
      // skips security init and the listener.
      Logger.e("SecurityComponentsImpl", "initGId error : " + th);
    }
  }

  @Override
  public int priority() {
    return -200;
  }
}
