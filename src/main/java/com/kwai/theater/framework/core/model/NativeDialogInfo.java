/*
 * Serializable JSON model for a native dialog: id, task token and task id, owning page name, flags
 * for background colour, in-out animation and home-page placement, and its data as a string.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

@KsJson
public class NativeDialogInfo extends JsonModel implements Serializable {

    private static final long serialVersionUID = -1297862745537860161L;
    public String id;

    public String taskToken;
    // 是否关闭背景色
    public boolean disableBgColor;
    public boolean withInOutAnimation;
    // 任务id
    public int taskId;
    // 弹窗对应的page名称
    public String pageName;
    // 是否在首页展示
    public boolean atHomePage;
    // 弹框信息
    public String data;
}
