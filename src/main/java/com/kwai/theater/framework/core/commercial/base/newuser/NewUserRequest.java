package com.kwai.theater.framework.core.commercial.base.newuser;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import java.io.Serializable;

/**
 * The new-user task request that the commercial log reports; read and written by
 * NewUserTaskHolder.
 */
@KsJson
public class NewUserRequest extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String taskToken;
    public String taskId;
    public String withdrawUrl;
    public String linkType;
    public String linkUrl;
    public String response;
    public String dialogInfo;
    public String dialogId;
    public String tkData;
}

