/*
 * Builds the network request for task details. The constructor stores the whole TaskDetailParam
 * under the taskDetailParam body key. getUrl returns the endpoint from ApiHost unless PatchProxy
 * supplies another.
 */
package com.kwai.theater.component.reward.verify.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.reward.verify.model.TaskDetailParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TaskDetailRequest extends CommonBaseRequest {

    public TaskDetailRequest(TaskDetailParam param) {
        if (!PatchProxy.applyVoidOneRefs(param, this, TaskDetailRequest.class, "1")) {
            putBody("taskDetailParam", param);
        }
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TaskDetailRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getTaskRewardAdRequest();
    }
}
