/*
 * Holds a switch flag and the URL of the page it opens, mapped from JSON and serializable with a
 * fixed version id.
 */
package com.kwai.theater.component.mine.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class UserHomeShopOrderSetting extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -5118437828160601475L;

    public boolean userHomeShopOrderSwitch;

    /**
     * h5打开地址
     */
    public String userHomeShopOrderUrl;
}
