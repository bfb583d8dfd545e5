package wrappers;

import androidx.annotation.NonNull;

import com.dranorix.security.configs.KXGSWrapperResult;

/**
 * The KXGS module of the security SDK: runs one operation of a business on the given data, and
 * tells whether it is enabled and loaded.
 */
public interface KXGSWrapper {
    KXGSWrapperResult invoke(String appId, @NonNull String bizType, @NonNull String operation, int type, byte[] data, int options);

    boolean isEnabled();

    void setLoaded(boolean loaded);

    boolean isLoaded();
}
