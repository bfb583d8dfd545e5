/*
 * Forwards every content-change notification to the client's onIdChanged with the id type and key
 * fixed at construction, and ignores the selfChange flag. A null client is logged instead of
 * throwing.
 */
package app.identifier;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {
    public static final String TAG = "VMS_IDLG_SDK_Observer";
    public IdentifierClient client;
    public int idType;
    public String idKey;

    public IdentifierObserver(IdentifierClient identifierClient, int idType, String idKey) {
        // With no Handler, onChange is not posted to a looper and runs on whichever thread
        // delivers the notification.
        super(null);
        this.client = identifierClient;
        this.idType = idType;
        this.idKey = idKey;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean z) {
        IdentifierClient identifierClient = this.client;
        if (identifierClient != null) {
            identifierClient.onIdChanged(this.idType, this.idKey);
        } else {
            Log.e(TAG, "mIdentifierIdClient is null");
        }
    }
}
