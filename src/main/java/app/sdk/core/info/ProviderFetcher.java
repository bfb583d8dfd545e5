/*
 * Calls a method on a content provider addressed by a URI from pgla.a and reads a status int and a
 * string from the reply Bundle. The string is returned only when the status is 0. Any other
 * status, or any Exception along the way, yields null.
 */
package app.sdk.core.info;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.volcengine.mobsecBiz.matrix.pgla;

public final class ProviderFetcher {
    public final Context context;

    public ProviderFetcher(Context context) {
        this.context = context;
    }

    public final String fetch() {
        Uri parse = Uri.parse((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            Bundle bundle;
            // Above API 17 a ContentProviderClient is acquired explicitly; from API 24 close() is
            // used to free it, and release() on earlier releases.
            if (sdkInt > 17) {
                // When no provider matches the URI, the acquire returns null, and the resulting
                // exception is caught below, giving null.
                ContentProviderClient contentProviderClient = this.context.getContentResolver().acquireContentProviderClient(parse);
                bundle = contentProviderClient.call((String) pgla.a(16777217, 0, 0L, "", new byte[0]), null, null);
                if (sdkInt >= 24) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            } else {
                bundle = this.context.getContentResolver().call(parse, (String) pgla.a(16777217, 0, 0L, "", new byte[0]), null, null);
            }
            // The status lookup defaults to -1, so a Bundle lacking that key counts as a failure.
            if (bundle.getInt((String) pgla.a(16777217, 0, 0L, "", new byte[0]), -1) == 0) {
                return bundle.getString((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
            }
            bundle.getString((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
        } catch (Exception unused) {
        }
        return null;
    }
}
