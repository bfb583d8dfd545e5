package mxwrapper;

import com.dranorix.security.wrapper.IKSecurityBase;

/**
 * Holds the security SDK that MXSec was given, for the modules that reach it through MXSec.
 */
public final class MXWrapper {
    private static final MXWrapper INSTANCE = new MXWrapper();

    private volatile IKSecurityBase wrapper;

    private MXWrapper() {
    }

    public static MXWrapper getInstance() {
        return INSTANCE;
    }

    public void setWrapper(IKSecurityBase wrapper) {
        this.wrapper = wrapper;
    }
}
