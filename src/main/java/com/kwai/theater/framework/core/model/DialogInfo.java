/*
 * Serializable JSON model for a dialog, carrying an id, an amount, a task name and task id, popup
 * details both as a PopupInfo object and as a string, and a login-change flag.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

@KsJson
public class DialogInfo extends JsonModel implements Serializable {

    private static final long serialVersionUID = 110052045574621359L;
    public String id;
    public String amount;
    public String taskName;
    public PopupInfo popupInfo;
    public int taskId;
    public boolean isLoginStatusChanged;
    public String popupInfoStr;
}
