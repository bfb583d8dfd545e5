/*
 * Lazily created singleton that starts the privacy-gated SDK pieces and then tells registered
 * listeners. init sets up SdkVersion, then FrameworkCore, and only then queues the listener
 * callbacks. The listener list is static and shared, so listeners should be added before init to
 * get onPrivacyReady.
 */
package com.kwai.theater.component.base.privacy;

import android.content.Context;

import com.kwai.theater.framework.core.FrameworkCore;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrivacyManager {
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while the callback loop iterates,
     * without a ConcurrentModificationException.
     */
    public static final List<PrivacyListener> listeners = new CopyOnWriteArrayList<>();
    public static volatile PrivacyManager instance;

    /**
     * 获取对象
     */
    public static PrivacyManager getInstance() {
        // Double-checked locking, which relies on instance being volatile so a half-built object
        // is never seen.
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否允许启动
     */
    public boolean isPrivacyAllowed() {
        // The answer depends on SdkVersion state, so it is meaningful only after initCore has run.
        return SdkVersion.isAllowed();
    }

    public void init(Context context) {
        initCore(context);
        FrameworkCore.init();
        // Callbacks go through ThreadUtils.execute, not inline, and only after both init steps.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (PrivacyListener privacyListener : listeners) {
                    privacyListener.onPrivacyReady();
                }
            }
        });
    }

    public final void initCore(final Context context) {
        SdkVersion.init(context);
    }

    public void addListener(PrivacyListener privacyListener) {
        listeners.add(privacyListener);
    }

    public void removeListener(PrivacyListener privacyListener) {
        listeners.remove(privacyListener);
    }

    public interface PrivacyListener {
        void onPrivacyReady();
    }
}
