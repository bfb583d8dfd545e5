/*
 * Request for the mine page endpoint. The constructor puts a msgParam into the body, with its last
 * read time taken from the stored sys-msg click time, so each new instance sends the value stored
 * at the moment it is created.
 */
package com.kwai.theater.component.mine.request;

import com.kwai.theater.framework.core.model.MsgParam;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class MineRequest extends CommonBaseRequest {

    public MineRequest() {
        putBody("msgParam", (MsgParam.obtain()).setLastReadTime(KvUtils.readSysMsgClickTime()));
    }

    @Override
    public String getUrl() {
        return ApiHost.getMinePage();
    }
}
