/*
 * Serializable JSON model holding separate coin and cash AccountInfo records, both created at
 * construction so neither is null on a new instance.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

@KsJson
public class InspireAccountInfoV2 extends JsonModel implements Serializable {

    private static final long serialVersionUID = -1993163493934205892L;
    // 金币账户
    public AccountInfo coinAccount = new AccountInfo();
    // 现金账户
    public AccountInfo cashAccount = new AccountInfo();
}
