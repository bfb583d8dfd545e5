/*
 * Collects the outcomes of a fixed number of prefetch requests and settles a single wrapped
 * promise once all have reported. resolve and every reject overload feed two counters guarded by
 * this object's lock. When successes plus failures reach the total given at construction, the
 * wrapped promise is resolved with the string "true" if nothing failed, or rejected with a fixed
 * message otherwise. For example, with a total of 3, two resolves and one reject produce a
 * rejection on the third call.
 */
package com.kwai.kds.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ResolveHelper;

import org.jetbrains.annotations.NotNull;

public class PromisePrefetch implements Promise {
    /**
     * Counters change only while holding this object's lock, so concurrent callbacks cannot lose
     * an update.
     */
    private int noOfTotalUri = 0;
    private int noOfSuccessUri = 0;
    private int noOfFailedUri = 0;

    private Promise mPromise;

    public PromisePrefetch(int size, Promise promise) {
        this.noOfTotalUri = size;
        this.mPromise = promise;
    }

    /**
     * Runs inside the lock, called by whichever callback brings the count to the total; one
     * failure is enough to reject.
     */
    private void handlePromise() {
        if (noOfFailedUri == 0) {
            mPromise.resolve("true");;
        } else {
            mPromise.reject("image prefetch failed, please check the image uri");
        }
    }

    @Override
    public void reject(String code, String message) {
        // Count as a failed uri instead of recursing into itself
        reject(code, (Throwable) null);
    }

    @Override
    public void resolve(@Nullable @org.jetbrains.annotations.Nullable Object value) {
        synchronized (this) {
            // Pre-increment counts the current callback before the comparison, so the last of N
            // callbacks sees a sum equal to N; later extra calls exceed N and settle nothing.
            if (++noOfSuccessUri + noOfFailedUri == noOfTotalUri) {
                handlePromise();
            }
        }
    }

    @Override
    public void reject(String code, Throwable throwable) {
        synchronized (this) {
            if (++noOfFailedUri + noOfSuccessUri == noOfTotalUri) {
                handlePromise();
            }
        }
    }

    /**
     * This overload and those below drop message and user info and go through reject(String,
     * Throwable), so each counts as exactly one failure.
     */
    @Override
    public void reject(String code, String message, Throwable throwable) {
        reject(code, throwable);
    }

    @Override
    public void reject(Throwable throwable) {
        reject((String) null, throwable);
    }

    @Override
    public void reject(Throwable throwable, WritableMap userInfo) {
        reject((String) null, throwable);
    }

    @Override
    public void reject(String code, @NonNull @NotNull WritableMap userInfo) {
        reject(code, (Throwable) null);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        reject(code, throwable);
    }

    @Override
    public void reject(String code, String message, @NonNull @NotNull WritableMap userInfo) {
        reject(code, (Throwable) null);
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        reject(code, throwable);
    }

    @Override
    public void reject(String code) {
        reject(code, (Throwable) null);
    }

    public void resolveNew(String key, Boolean value) {
        ResolveHelper.handleResolve(this, key, value);
    }
}
