/*
 * Static shortcuts that get the shared IdentifierClient for a context and return its id or its
 * support flag.
 */
package app.identifier;

import android.content.Context;

public class IdentifierHelper {

    public static String getIdentifier(Context context) {
        return IdentifierClient.getInstance(context).getId();
    }

    public static boolean isSupported(Context context) {
        return IdentifierClient.getInstance(context).isSupported();
    }
}
