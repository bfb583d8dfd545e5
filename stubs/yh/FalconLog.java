package yh;

import android.util.Log;

/**
 * Stand-in for the Falcon security SDK's obfuscated log class: the proxy shells of
 * com.valreza.falcon.st.itf.pg report through e(String) that they found no delegate.
 */
public final class FalconLog {
    private FalconLog() {
    }

    public static void e(String msg) {
        Log.e("Falcon", msg);
    }
}
