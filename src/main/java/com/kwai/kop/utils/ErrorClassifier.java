/*
 * Sorts a Throwable into error categories. isServiceError is true for either a KxbException or a
 * KskException. isLoginRequired reads each type's own login signal. A null argument fails every
 * instanceof test, so both methods return false for null.
 */
package com.kwai.kop.utils;

import com.kwai.kop.pecan.model.KskException;
import com.kwai.kxb.network.model.NetworkResponse;
import com.kwai.kxb.network.model.ResponseResult;
import com.kwai.kxb.update.log.KxbException;

import org.jetbrains.annotations.Nullable;

public final class ErrorClassifier {
    public static final boolean isServiceError(@Nullable Throwable $this$isServiceError) {
        return $this$isServiceError instanceof KxbException || $this$isServiceError instanceof KskException;
    }
    public static final boolean isLoginRequired(@Nullable Throwable $this$isLoginRequired) {
        NetworkResponse rawResponse;
        ResponseResult result;
        boolean z = false;

        // For a KxbException, the raw response must exist with result code 1 and its parsed result
        // must report login required; a missing response or result gives false.
        if ($this$isLoginRequired instanceof KxbException) {
            KxbException kxbException = (KxbException) $this$isLoginRequired;
            if (((rawResponse = kxbException.getRawResponse()) != null && rawResponse.getResultCode() == 1) && (rawResponse = kxbException.getRawResponse()) != null) {
                result = rawResponse.getResult();
                if ((result != null) && result.isLoginRequired()) {
                    z = true;
                }
                return z;
            }
            return false;
        }
        if ($this$isLoginRequired instanceof KskException) {
            KskException kskException = (KskException) $this$isLoginRequired;

            // For a KskException, code 30000 together with subCode 31000 is the only
            // login-required case; for example 30000 with 31001 returns false.
            if (kskException.getCode() == 30000 && kskException.getSubCode() == 31000) {
                z = true;
            }
        }
        return z;
    }
}
