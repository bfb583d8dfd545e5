package wrappers;

import androidx.annotation.NonNull;

import com.dranorix.security.configs.KSTEWrapperResult;

/**
 * The KSTE module of the security SDK: runs one operation of a business on the given data.
 */
public interface KSTEWrapper {
    KSTEWrapperResult invoke(String appId, @NonNull String bizType, @NonNull String operation, int type, byte[] data, int options);
}
