/*
 * One coin-consumption record for a tube, with an order number, a buyDate text and flags that mark
 * the item as a list header or footer. Equality is decided by the record's data fields, not by
 * these display fields.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/**
 * 账户余额总表 Bean
 */
@KsJson
public class TubeBeanInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 8217179078397986066L;
    public String tubeId;
    public String name;
    public int buyCount;
    public int orderNo;
    public long consumeCoin;
    public long consumeTime;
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
    public TubeBeanInfo() {
        tubeId = "";
        name = "";
        buyCount = 0;
        orderNo = 0;
        consumeCoin = 0;
        consumeTime = 0;
        isHeader = false;
        isFooter = false;
        buyDate = "";
    }

    /**
     * Compares orderNo, name, buyCount, consumeTime, tubeId and consumeCoin. isHeader, isFooter
     * and buyDate are ignored, so a record marked as footer equals its unmarked copy.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TubeBeanInfo)) {
            return false;
        }

        TubeBeanInfo tubeBeanInfo = (TubeBeanInfo) o;
        return tubeBeanInfo.orderNo == orderNo
                && tubeBeanInfo.name.equals(name)
                && tubeBeanInfo.buyCount == buyCount
                && tubeBeanInfo.consumeTime == consumeTime
                && tubeBeanInfo.tubeId.equals(tubeId)
                && tubeBeanInfo.consumeCoin == consumeCoin;
    }
}
