/*
 * Lazily creates one process-wide instance that starts a ServiceWorker during construction and
 * keeps whatever string the worker reports through its callback. getId prefers the static
 * overrideId. Otherwise it returns the stored result, which stays null until the worker calls
 * back.
 */
package app.sdk.core.info;

import android.content.Context;
import android.os.Build;

import com.volcengine.mobsecBiz.matrix.pgla;

public final class IdProvider {
    public static String overrideId = null;
    public static volatile boolean enabled = true;
    public static volatile IdProvider instance;
    public ServiceWorker worker;
    public String result = null;

    private IdProvider(Context context) {
        try {
            ServiceWorker serviceWorker = new ServiceWorker(new ServiceWorker.ResultCallback() {
                @Override
                public final void onResult(String str) {
                    IdProvider.setResult(IdProvider.this, str);
                }
            });
            this.worker = serviceWorker;
            // The worker starts only while enabled is true and the platform is API 32 or lower;
            // otherwise result stays null and getId returns null unless overrideId is set.
            if (enabled && Build.VERSION.SDK_INT <= 32) {
                serviceWorker.start(context);
            }
        } catch (Throwable unused) {
            pgla.a(16777217, 0, 0L, "", new byte[0]);
        }
    }

    public static IdProvider getInstance(Context context) {
        // Double-checked locking: the volatile instance lets the lock be skipped after the first
        // creation. Only the first caller's Context is ever used.
        if (instance == null) {
            synchronized (IdProvider.class) {
                if (instance == null) {
                    instance = new IdProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs from the worker's callback, on whichever thread the worker invokes it.
     */
    public static void setResult(IdProvider idProvider, String result) {
        idProvider.result = result;
    }

    public final String getId() {
        String str = overrideId;
        return str != null ? str : this.result;
    }
}
