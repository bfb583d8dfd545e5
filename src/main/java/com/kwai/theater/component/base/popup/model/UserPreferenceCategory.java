/*
 * Holds one user preference group parsed from JSON: its name and title, the options the user can
 * pick, a column count and a maximum.
 */
package com.kwai.theater.component.base.popup.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class UserPreferenceCategory extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 293013821412737671L;
    public List<UserPreferenceOption> options;
    public int cols;
    public int max;
    public String name;
    public String title;

    public UserPreferenceCategory() {
        if (PatchProxy.applyVoid(this, UserPreferenceCategory.class, "1")) {
            return;
        }
        // The defaults are 3 columns, a maximum of 10 and an empty option list. When the patch
        // proxy handles construction, these fields stay at 0, 0 and null.
        this.cols = 3;
        this.max = 10;
        this.options = new ArrayList();
    }
}
