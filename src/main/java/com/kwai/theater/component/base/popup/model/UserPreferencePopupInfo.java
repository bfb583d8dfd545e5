/*
 * Top-level model for the preference popup, holding its list of categories. The constructor starts
 * the list empty, but when the patch proxy takes over construction the list stays null.
 */
package com.kwai.theater.component.base.popup.model;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserPreferencePopupInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -8281913904829129070L;
    public List<UserPreferenceCategory> preferences;

    public UserPreferencePopupInfo() {
        if (PatchProxy.applyVoid(this, UserPreferencePopupInfo.class, "1")) {
            return;
        }
        this.preferences = new ArrayList();
    }
}
