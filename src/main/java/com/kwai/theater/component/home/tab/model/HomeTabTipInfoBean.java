/*
 * Holds one tab tip entry; HomeTabTipInfo builds a list of these from decrypted JSON and orders it
 * by priority, lowest first.
 */
package com.kwai.theater.component.home.tab.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.component.api.home.HomeTabPageName;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class HomeTabTipInfoBean extends BaseJsonParse {
    public boolean enable;
    public int priority;
    @HomeTabPageName
    public String title;
    public String connerText;
}
