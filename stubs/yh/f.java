package yh;

import android.util.Log;

/**
 * Stand-in for the Falcon security SDK's obfuscated log class (yh.f): the proxy shells of
 * com.valreza.falcon.st.itf.pg report through e(String) that they found no delegate.
 */
public final class f {
    private f() {
    }

    public static void e(String msg) {
        Log.e("Falcon", msg);
    }
}
