/*
 * Request whose body carries the paging TubeParam under the key "tubeParam" and which is posted to
 * the favorite-list URL from ApiHost.
 */
package com.kwai.theater.component.newmine.chase.request;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class CollectDetailRequest extends CommonBaseRequest {
  public CollectDetailRequest(TubeParam requestParam) {
    putBody("tubeParam", requestParam);
  }

  @Override
  public String getUrl() {
    return ApiHost.getFavoriteListUrl();
  }
}
