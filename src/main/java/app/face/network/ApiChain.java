/*
 * Routes each handler event through up to two ApiHandlers held by one process-wide instance: an
 * optional pre-handler, and a delegate chosen between a primary and a fallback handler. For every
 * boolean event except stop, the pre-handler goes first and a true result ends the call; otherwise
 * the delegate's answer is returned, or false when there is no delegate. Stop runs in the other
 * order, and init calls both handlers and returns nothing. The chaining setters configure the
 * shared instance, and any call to setFallbackHandler switches delegation to the fallback for all
 * later events.
 */
package app.face.network;

import android.content.Context;

import com.veldavan.face.network.APICallback;

import java.util.Map;

public class ApiChain implements ApiHandler {
    private static volatile ApiChain instance;
    private ApiHandler preHandler;
    private ApiHandler fallbackHandler;
    private ApiHandler primaryHandler;
    /**
     * Starts true, so getDelegate returns the primary handler; only setFallbackHandler clears it,
     * and no method in this class sets it back to true.
     */
    private boolean usePrimary = true;

    /**
     * Double-checked lazy creation; the instance field is volatile, so a thread that skips the
     * synchronized block still sees a fully built chain.
     */
    public static ApiChain getInstance() {
        if (instance == null) {
            synchronized (ApiChain.class) {
                if (instance == null) {
                    instance = new ApiChain();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onStart(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        // A true from the pre-handler counts as handled, so the delegate is not consulted for that
        // call; every boolean event except onStop follows this pattern.
        if (preHandler != null && preHandler.onStart(context, callback)) {
            return true;
        }
        ApiHandler delegate = getDelegate();
        return delegate != null && delegate.onStart(context, callback);
    }

    @Override
    public boolean onStop(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        // Order is reversed here: the delegate stops first, and the pre-handler runs only when the
        // delegate is absent or returns false. Its result is ignored, so that path returns false.
        ApiHandler delegate = getDelegate();
        if (delegate != null && delegate.onStop(context, callback)) {
            return true;
        }
        if (preHandler != null) {
            preHandler.onStop(context, callback);
        }
        return false;
    }

    @Override
    public boolean onCheck(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        if (preHandler != null && preHandler.onCheck(context, callback)) {
            return true;
        }
        ApiHandler delegate = getDelegate();
        return delegate != null && delegate.onCheck(context, callback);
    }

    @Override
    public boolean onVerify(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        if (preHandler != null && preHandler.onVerify(context, callback)) {
            return true;
        }
        ApiHandler delegate = getDelegate();
        return delegate != null && delegate.onVerify(context, callback);
    }

    @Override
    public boolean onUpload(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        if (preHandler != null && preHandler.onUpload(context, callback)) {
            return true;
        }
        ApiHandler delegate = getDelegate();
        return delegate != null && delegate.onUpload(context, callback);
    }

    @Override
    public boolean onResult(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        if (preHandler != null && preHandler.onResult(context, callback)) {
            return true;
        }
        ApiHandler delegate = getDelegate();
        return delegate != null && delegate.onResult(context, callback);
    }

    @Override
    public boolean onCancel(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        if (preHandler != null && preHandler.onCancel(context, callback)) {
            return true;
        }
        ApiHandler delegate = getDelegate();
        return delegate != null && delegate.onCancel(context, callback);
    }

    @Override
    public boolean onComplete(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        if (preHandler != null && preHandler.onComplete(context, callback)) {
            return true;
        }
        ApiHandler delegate = getDelegate();
        return delegate != null && delegate.onComplete(context, callback);
    }

    @Override
    public void onInit(Context context, Map<String, Object> params) {
        if (preHandler != null) {
            preHandler.onInit(context, params);
        }
        // Picks the same handler getDelegate would, but nothing short-circuits here: a set
        // pre-handler and the selected delegate are both initialised.
        if (usePrimary) {
            if (primaryHandler != null) {
                primaryHandler.onInit(context, params);
            }
        } else if (fallbackHandler != null) {
            fallbackHandler.onInit(context, params);
        }
    }

    @Override
    public boolean onSubmit(Map<String, Object> context, APICallback<Map<String, Object>> callback) {
        if (preHandler != null && preHandler.onSubmit(context, callback)) {
            return true;
        }
        ApiHandler delegate = getDelegate();
        return delegate != null && delegate.onSubmit(context, callback);
    }

    /**
     * Returns null when the selected side has no handler, and each event method treats that as not
     * handled.
     */
    public ApiHandler getDelegate() {
        if (usePrimary) {
            return primaryHandler;
        }
        return fallbackHandler;
    }

    public boolean hasFallback() {
        return fallbackHandler != null;
    }

    public ApiChain setFallbackHandler(ApiHandler fallbackHandler) {
        // The switch to the fallback happens before the duplicate check, so a later call keeps
        // usePrimary false but also keeps the first handler: setting A and then B delegates to A.
        // If the first call passes null, the delegate stays null until a non-null handler is set.
        usePrimary = false;
        if (hasFallback()) {
            return this;
        }
        this.fallbackHandler = fallbackHandler;
        return this;
    }

    public ApiChain setPreHandler(ApiHandler preHandler) {
        // Replaces any earlier pre-handler; passing null removes it, since every event checks for
        // null before calling it.
        this.preHandler = preHandler;
        return this;
    }
}
