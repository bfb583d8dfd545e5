package com.kwai.theater.component.base.core.webview.jshandler;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.TaskStatusJsonHolder}: a
 * task's status as a page reads it (written from its holder's fields).
 */
@KsJson
public class TaskStatusInfo extends BaseJsonParse {
    public int taskStatus;
}
