/*
 * A withdraw dialog's id and its popup data. data starts as a new PopupInfo, so it is non-null
 * until reassigned, while id starts null.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class WithdrawDialogInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 6624087208933701144L;
    public PopupInfo data = new PopupInfo();
    public String id;
}
