/*
 * On API 23 and later, returns one of two pgla.a strings depending on whether the active network
 * carries VPN transport. On older releases, or on any Throwable, it returns a third pgla.a string;
 * a missing active network is one such Throwable case.
 */
package app.sdk.core.info;

import android.net.ConnectivityManager;
import android.os.Build;

import com.volcengine.mobsecBiz.matrix.pgla;

public final class NetworkTypeTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) {
        // getActiveNetwork exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getInstance().getContext().getSystemService((String) pgla.a(16777217, 0, 0L, "", new byte[0]));
                // transport 4 is NetworkCapabilities.TRANSPORT_VPN
                return (String) (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4) ? pgla.a(16777217, 0, 0L, "", new byte[0]) : pgla.a(16777217, 0, 0L, "", new byte[0]));
            } catch (Throwable unused) {
            }
        }
        return (String) pgla.a(16777217, 0, 0L, "", new byte[0]);
    }
}
