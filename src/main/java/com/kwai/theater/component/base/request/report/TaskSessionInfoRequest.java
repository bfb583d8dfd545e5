/*
 * Request for one task session's info: the constructor wraps the session id in a JSON object as
 * taskSessionId and puts that object in the body as inspireTaskSessionInfoParam, and the URL comes
 * from ApiHost.getTaskSessionInfo.
 */
package com.kwai.theater.component.base.request.report;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class TaskSessionInfoRequest extends BaseRequest {
  public TaskSessionInfoRequest(long taskSessionId) {
    JSONObject jsonObject = new JSONObject();
    JsonUtils.putLong(jsonObject, "taskSessionId", taskSessionId);
    putBody("inspireTaskSessionInfoParam", jsonObject);
  }

  @Override
  public String getUrl() {
    return ApiHost.getTaskSessionInfo();
  }
}
