/*
 * Report message for ad actions, filled through chained setters that each assign one public field
 * and return the same instance. Status takes ActionAdStatus values, and any field left unset keeps
 * its Java default of null or 0.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.action;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class ActionAdInfo extends BaseKCReportMsg {

    /**
     * @see ActionAdStatus
     */
    @Override
    public ActionAdInfo setStatus(int status) {
        // Any int is stored unchecked. Returning ActionAdInfo rather than the base type keeps
        // chained calls on this class.
        this.status = status;
        return this;
    }

    public ActionAdInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ActionAdInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public ActionAdInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public ActionAdInfo setRequestCost(long requestCost) {
        this.requestCost = requestCost;
        return this;
    }

    public ActionAdInfo setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public ActionAdInfo setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ActionAdInfo setTaskActionType(String taskActionType) {
        this.taskActionType = taskActionType;
        return this;
    }

    /**
     * Every field is public, so values written by the setters above can also be read or
     * overwritten directly.
     */
    public String sessionId;

    /**
     * @see ActionAdStatus
     */
    public int status;

    public String posId;
    public int adType;
    public long requestCost;

    // 按钮文案
    public String buttonText;

    // 任务名称
    public String titleText;

    //动作类型
    public String taskActionType;
}
