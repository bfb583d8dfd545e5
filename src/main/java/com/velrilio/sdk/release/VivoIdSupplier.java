/*
 * Reads the OAID from the vivo identifier content provider and hands it to the persister, or
 * clears the persister's availability flag when the lookup fails. Support requires Android P or
 * later and the support system property set to "1".
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.Objects;

public final class VivoIdSupplier implements IdSupplier {

    public final Context context;

    public VivoIdSupplier(Context context) {
        this.context = context;
    }

    @Override public final boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && SystemProps.get("persist.sys.identifierid.supported", "0").equals("1");
    }

    @Override public final void fetchOaid(OaidPersister persister) {
        // With a null context nothing happens, so the persister is neither given an id nor marked
        // unavailable.
        if (context != null) {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            String id;

            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                // A null cursor throws here and reaches the catch below, just like an empty id.
                Objects.requireNonNull(cursor).moveToFirst();
                int columnIndex = cursor.getColumnIndex("value");
                id = cursor.getString(columnIndex);

                if (id == null || id.length() == 0) {
                    throw new OaidException("OAID query failed");
                } else {
                    persister.saveOaid(id);
                }
            } catch (Exception ex) {
                // the query failed: mark the OAID as unavailable
                persister.metadata.available = false;
            }
        }
    }
}
