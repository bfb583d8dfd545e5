/*
 * Serializable @KsJson model for an account: display title, exchange rates, available coin amount
 * and a display string for the available amount.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class AccountInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -5617132789034879828L;

    public String title;
    public String exchangeRate;
    public int coinAvailableAmount;
    public String coinExchangeRate;
    public String availableAmountDisplay;
}
