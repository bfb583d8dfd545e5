/*
 * Request whose endpoint comes from NetworkConfig's home request URL; everything else is inherited
 * from BaseRequest.
 */
package com.kwai.theater.component.home.request;

import com.kwai.theater.framework.network.NetworkConfig;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class HomeUrlRequest extends BaseRequest {
  @Override
  public String getUrl() {
    return NetworkConfig.getHomeRequestUrl();
  }
}
