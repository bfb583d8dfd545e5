/*
 * Serializable record of the login tips counter, holding a last-shown time in epoch milliseconds
 * and a show count, written and read as JSON by LoginTipsShowCountHelper.
 */
package com.kwai.theater.component.login.guide;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class LoginTipsLocalCountInfo extends BaseJsonParse {
    public long lastShowTimestamp;
    public int showCount;

    public LoginTipsLocalCountInfo() {
        if (PatchProxy.applyVoid(this, LoginTipsLocalCountInfo.class, "1")) {
            return;
        }
        // A timestamp of -1 means the tips were never shown; the helper treats any value that is
        // not positive as "not shown today".
        this.lastShowTimestamp = -1L;
        this.showCount = 0;
    }
}
