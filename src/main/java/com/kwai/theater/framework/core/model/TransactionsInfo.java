/*
 * One recharge record for a tube, with a buyDate text and flags that mark the item as a list
 * header or footer. Equality is decided by the record's data fields, not by these display fields.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class TransactionsInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -7453391123468016498L;
    public String tubeId;
    public String name;
    public int buyCount;
    public long rechargeAmount;
    public long rechargeTime;
    /**
     * 标定该item 为头部
     */
    public boolean isHeader;
    /**
     * 标定该item 为尾部
     */
    public boolean isFooter;

    public String buyDate;

    /**
     * Strings start empty rather than null, which equals relies on when it calls name.equals and
     * tubeId.equals.
     */
    public TransactionsInfo() {
        this.tubeId = "";
        this.name = "";
        this.buyCount = 0;
        this.rechargeAmount = 0;
        this.rechargeTime = 0;
        this.isHeader = false;
        this.isFooter = false;
        this.buyDate = "";
    }

    /**
     * Compares rechargeTime, name, buyCount, rechargeAmount and tubeId. isHeader, isFooter and
     * buyDate are ignored, so a record marked as header equals its unmarked copy.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TransactionsInfo)) {
            return false;
        }

        TransactionsInfo transactionsInfo = (TransactionsInfo) o;
        return transactionsInfo.rechargeTime == rechargeTime
                && transactionsInfo.name.equals(name)
                && transactionsInfo.buyCount == buyCount
                && transactionsInfo.rechargeAmount == rechargeAmount
                && transactionsInfo.tubeId.equals(tubeId);
    }
}
