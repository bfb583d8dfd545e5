/*
 * One selectable option in a preference group: an id, a selected flag, a display name, colours and
 * two icons, all mapped from JSON.
 */
package com.kwai.theater.component.mine.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class PreferenceOption extends BaseJsonParse implements Serializable {

    public int id;
    public boolean selected;
    public String name;
    public String textColor;
    public String bgColor;
    public String icon;
    public String selectedIcon;
}
