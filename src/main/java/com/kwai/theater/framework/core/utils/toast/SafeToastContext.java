/*
 * Wraps a toast's context so that window adds made through its application context never throw.
 * getApplicationContext returns a wrapper whose "window" service is a WindowManagerWrapper. That
 * wrapper's addView catches WindowManager.BadTokenException and reports the owning toast to the
 * optional BadTokenListener. It also swallows any other Throwable. All other WindowManager calls
 * go straight to the real manager.
 */
package com.kwai.theater.framework.core.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class SafeToastContext extends ContextWrapper {
    @Nullable
    private BadTokenListener badTokenListener;
    @NonNull
    private Toast toast;

    public SafeToastContext(@NonNull Context context, @NonNull Toast toast) {
        super(context);
        this.toast = toast;
    }

    public Context getApplicationContext() {
        // A new wrapper is created on each call. Every wrapper reads the listener and toast of
        // this enclosing instance.
        return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
    }

    public void setBadTokenListener(@NonNull BadTokenListener badTokenListener) {
        this.badTokenListener = badTokenListener;
    }

    public final class ApplicationContextWrapper extends ContextWrapper {
        private ApplicationContextWrapper(@NonNull Context base) {
            super(base);
        }

        public Object getSystemService(@NonNull String name) {
            // Only the "window" service is replaced; every other name goes to the base context
            // unchanged.
            if ("window".equals(name)) {
                return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }

    public final class WindowManagerWrapper implements WindowManager {
        @NonNull
        private final WindowManager base;

        private WindowManagerWrapper(@NonNull WindowManager windowManager) {
            base = windowManager;
        }

        public void addView(View view, ViewGroup.LayoutParams layoutParams) {
            try {
                base.addView(view, layoutParams);
            } catch (BadTokenException e) {
                if (badTokenListener != null) {
                    badTokenListener.onBadTokenCaught(toast);
                }
            } catch (Throwable ignored) {
            }
        }

        public Display getDefaultDisplay() {
            return base.getDefaultDisplay();
        }

        /**
         * Removal and layout updates are passed through without a guard, so their exceptions reach
         * the caller.
         */
        public void removeView(View view) {
            base.removeView(view);
        }

        public void removeViewImmediate(View view) {
            base.removeViewImmediate(view);
        }

        public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
            base.updateViewLayout(view, layoutParams);
        }

        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            base.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        public Region getCurrentImeTouchRegion() {
            return base.getCurrentImeTouchRegion();
        }
    }
}
