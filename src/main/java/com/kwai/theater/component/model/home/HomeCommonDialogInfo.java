/*
 * JSON-mapped model for a home-screen popup, holding a picture URL, a conversion URL, a tab name
 * and whether a close button is shown.
 */
package com.kwai.theater.component.model.home;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class HomeCommonDialogInfo extends BaseJsonParse
        implements Serializable {


    private static final long serialVersionUID = 6205076491557485628L;
    public String popupPicUrl;
    public String conversionUrl;
    public String tabName;
    public boolean showCloseBtn;

    public HomeCommonDialogInfo() {
        // If the PatchProxy hook handles construction, the body below is skipped and showCloseBtn
        // keeps Java's default of false.
        if (PatchProxy.applyVoid(this, HomeCommonDialogInfo.class, "1")) {
            return;
        }
        // Defaults to true, so an instance built here shows the close button until the field is
        // set to false.
        this.showCloseBtn = true;
    }
}
