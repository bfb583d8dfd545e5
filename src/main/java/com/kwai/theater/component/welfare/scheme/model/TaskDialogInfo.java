/*
 * Serializable JSON model of the text shown in a task dialog: a title and tip, full and short
 * action descriptions, unit, value and time tip. It also holds a numeric value size and an
 * auto-dismiss time.
 */
package com.kwai.theater.component.welfare.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class TaskDialogInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 184660426276171288L;

    public String title;

    public String titleTip;

    public String taskActionDesc;

    public String miniTaskActionDesc;

    public String taskUnit;

    public String taskValue;

    public String taskTimeTip;

    public int taskValueSize;

    public long autoDismissTime;
}
