/*
 * One choice inside a preference category, with its id and name, icons and colors for display, and
 * whether it starts out selected.
 */
package com.kwai.theater.component.base.popup.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class UserPreferenceOption extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 2290259177200163602L;
    public String bgColor;
    public String icon;
    public int id;
    public String name;
    public boolean selected;
    public String selectedIcon;
    public String textColor;
}
