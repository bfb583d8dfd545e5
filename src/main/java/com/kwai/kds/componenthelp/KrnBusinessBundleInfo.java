/*
 * Mutable record of a bundle's identity, including id, version, component, scheme and session. The
 * constructor sets every string to empty and the version code to 0, so readers see empty values
 * rather than null unless a caller later assigns null.
 */
package com.kwai.kds.componenthelp;

import com.kwai.robust.PatchProxy;

public class KrnBusinessBundleInfo {

    public String mCurrentBundleId;
    public String mCurrentBundleVersion;
    public int mCurrentBundleVersionCode;
    public String mCurrentComponentName;
    public String mCurrentScheme;
    public String mCurrentSessionId;

    public KrnBusinessBundleInfo() {
        if (PatchProxy.applyVoid(this, KrnBusinessBundleInfo.class, "1")) {
            return;
        }

        mCurrentBundleId = "";
        mCurrentBundleVersion = "";
        mCurrentBundleVersionCode = 0;
        mCurrentComponentName = "";
        mCurrentScheme = "";
        mCurrentSessionId = "";
    }
}
