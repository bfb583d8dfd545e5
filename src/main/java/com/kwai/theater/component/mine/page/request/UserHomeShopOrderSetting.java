/*
 * Carries the shop order switch and its URL from the mine page response; MineResultData fills it
 * from the userHomeShopOrderSetting object.
 */
package com.kwai.theater.component.mine.page.request;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class UserHomeShopOrderSetting extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -5118437828160601475L;

    public boolean userHomeShopOrderSwitch;
    public String userHomeShopOrderUrl;
}
