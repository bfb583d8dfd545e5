/*
 * Serializable JSON model that wraps a single AccountInfo for the incentive account.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

/**
 * 激励账户信息model
 */
@KsJson
public class InspireAccountInfo extends JsonModel implements Serializable {

    private static final long serialVersionUID = 7858584570965278260L;
    /**
     * A new instance starts with its own AccountInfo here, so account is not null until something
     * reassigns it.
     */
    public AccountInfo account = new AccountInfo();
}
