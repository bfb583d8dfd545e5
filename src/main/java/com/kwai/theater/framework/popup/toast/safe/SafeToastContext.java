/*
 * Wraps the context given to a toast so that the window manager reached through
 * getApplicationContext() catches failures when the toast view is added. Each
 * getApplicationContext call returns a new wrapper. Its getSystemService hands back a
 * WindowManagerWrapper for the window service. That wrapper's addView catches BadTokenException
 * and passes the toast to the listener, if one was set. The other WindowManager calls pass
 * straight through.
 */
package com.kwai.theater.framework.popup.toast.safe;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
final class SafeToastContext extends ContextWrapper {

    public SafeToastContext(@NonNull Context base, @NonNull Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Nullable
    private BadTokenListener badTokenListener;

    @Override
    public Context getApplicationContext() {
        // A new wrapper is built on every call, so code that fetches the window manager through
        // the application context gets the guarded one rather than the raw service.
        return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
    }

    /**
     * Optional; when unset, bad-token failures are caught silently.
     */
    public void setBadTokenListener(@NonNull BadTokenListener badTokenListener) {
        this.badTokenListener = badTokenListener;
    }

    @NonNull
    private Toast toast;

    public final class ApplicationContextWrapper extends ContextWrapper {
        private ApplicationContextWrapper(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            // Any other service name goes to the application context unchanged.
            if (Context.WINDOW_SERVICE.equals(name)) {
                // noinspection ConstantConditions
                return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
            }

            return super.getSystemService(name);
        }
    }

    public final class WindowManagerWrapper implements WindowManager {

        @NonNull
        private final WindowManager base;

        private WindowManagerWrapper(@NonNull WindowManager base) {
            this.base = base;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            try {
                base.addView(view, params);
            } catch (WindowManager.BadTokenException e) {
                // The listener is read when the failure happens, so a listener set after
                // construction still takes effect.
                if (badTokenListener != null) {
                    badTokenListener.onBadTokenCaught(toast);
                }
            } catch (Throwable e) {
                // any other failure while adding the toast view is ignored
            }
        }

        @Override
        public Display getDefaultDisplay() {
            return base.getDefaultDisplay();
        }

        @Override
        public void removeView(View view) {
            // Removal is not guarded, so its exceptions reach the caller.
            base.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            base.removeViewImmediate(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            base.updateViewLayout(view, params);
        }
    }
}
