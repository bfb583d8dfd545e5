/*
 * Pairs a rebuilt URL with the backup host it uses, as returned by getBackupCDNInfo. The
 * no-argument constructor sets both fields to empty strings.
 */
package com.kwai.kds.componenthelp;

import com.kwai.robust.PatchProxy;

public class KrnBackupCDNInfo {

    public String backupURL;
    public String backupCDN;

    public KrnBackupCDNInfo(String backupURL, String backupCDN) {
        if (PatchProxy.applyVoidTwoRefs(backupURL, backupCDN, this, KrnBackupCDNInfo.class, "2")) {
            return;
        }

        this.backupURL = backupURL;
        this.backupCDN = backupCDN;
    }

    public KrnBackupCDNInfo() {
        if (PatchProxy.applyVoid(this, KrnBackupCDNInfo.class, "1")) {
            return;
        }

        this.backupURL = "";
        this.backupCDN = "";
    }
}
