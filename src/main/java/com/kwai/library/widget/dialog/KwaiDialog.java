/*
 * Extends the platform Dialog so that dismiss, cancel and show listeners are installed by writing
 * prebuilt Messages straight into Dialog's private fields through reflection, and so that touch
 * dispatch failures are logged instead of thrown. Each listener setter first asks PatchProxy
 * whether it handled the call. If not, it builds a Message aimed at Dialog's private listeners
 * handler and stores it through setDialogField. If any reflective step throws, the setter falls
 * back to the public super method with a delegate that holds the listener only through a
 * WeakReference.
 */
package com.kwai.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.kwai.library.widget.widgetutils.logger.WidgetLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class KwaiDialog extends Dialog {

    public KwaiDialog(@NonNull Context context) {
        super(context);
    }

    public KwaiDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public KwaiDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Throws when Dialog's private mCancelAndDismissTaken string is set. If reading that field
     * fails for any reason, the error is swallowed, taken stays null and the check passes.
     */
    private void checkCancelAndDismissTaken() {
        if (PatchProxy.applyVoid(this, KwaiDialog.class, "5")) {
            return;
        }

        String taken = null;
        try {
            taken = (String) getDialogField("mCancelAndDismissTaken");
        } catch (Throwable ignore) {
        }
        if (taken != null) {
            throw new IllegalStateException(
                    "OnDismissListener is already taken by " + taken + " and can not be replaced.");
        }
    }

    /**
     * Reads a field declared in {@link Dialog} by reflection.
     *
     * @param name name of the field in {@link Dialog}
     */
    @Nullable
    private Object getDialogField(@NonNull String name) throws Throwable {
        // Any result other than the PatchProxyResult class marker is returned in place of the
        // reflective read.
        Object result = PatchProxy.applyOneRefs(name, this, KwaiDialog.class, "6");
        if (result != PatchProxyResult.class) {
            return result;
        }

        // A null or empty name yields null without touching reflection.
        if (TextUtils.isEmpty(name)) return null;

        // getDeclaredField sees only fields declared on Dialog itself, not on its superclasses. An
        // unknown name throws NoSuchFieldException to the caller, and the listener setters catch
        // it.
        Field f = Dialog.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(this);
    }

    /**
     * Writes a field declared in {@link Dialog} by reflection.
     *
     * @param name name of the field in {@link Dialog}
     */
    private void setDialogField(@NonNull String name, Object value) throws Throwable {
        if (PatchProxy.applyVoidTwoRefs(name, value, this, KwaiDialog.class, "7")) {
            return;
        }

        // A null or empty name makes this a silent no-op.
        if (TextUtils.isEmpty(name)) return;

        Field f = Dialog.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(this, value);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        Object result = PatchProxy.applyOneRefs(ev, this, KwaiDialog.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // A NullPointerException or IllegalStateException from platform dispatch is printed and
        // logged under the concrete class name, and the event is then reported as consumed. Other
        // exceptions still propagate.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException | IllegalStateException e) {
            e.printStackTrace();
            WidgetLogger.logCustomError(new Exception(getClass().getSimpleName() + " dispatchTouchEvent", e));
        }
        return true;
    }

    @Override
    public void setOnDismissListener(@Nullable final OnDismissListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KwaiDialog.class, "1")) {
            return;
        }
        // Runs before any write, so if it throws IllegalStateException the current dismiss message
        // stays as it was.
        checkCancelAndDismissTaken();
        if (listener != null) {
            try {
                // Get private Handler field: mListenersHandler
                Handler handler = (Handler) getDialogField("mListenersHandler");
                // The Message holds the listener strongly through obj, unlike the weakly
                // referencing fallback delegate.
                Message msg = new Message();
                msg.setTarget(handler);
                msg.what = 0x43;
                msg.obj = listener;
                // Writing mDismissMessage directly bypasses super.setOnDismissListener. A failed
                // handler read or field write is caught below.
                setDialogField("mDismissMessage", msg);
            } catch (Throwable e) {
                // Reflection failed: fall back to a weakly referencing delegate.
                super.setOnDismissListener(new OnDismissListenerDelegate(listener));
            }
        } else {
            // Null clears the listener through the public path, with no reflection.
            super.setOnDismissListener(null);
        }
    }

    @Override
    public void setOnCancelListener(@Nullable final OnCancelListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KwaiDialog.class, "2")) {
            return;
        }
        // Same guard as for dismiss: if the listeners are already taken, this throws before
        // anything changes.
        checkCancelAndDismissTaken();

        if (listener != null) {
            try {
                // Get private Handler field: mListenersHandler
                Handler handler = (Handler) getDialogField("mListenersHandler");
                Message msg = new Message();
                msg.setTarget(handler);
                msg.what = 0x44;
                msg.obj = listener;
                // Same scheme as the dismiss setter, but the target field is mCancelMessage.
                setDialogField("mCancelMessage", msg);
            } catch (Throwable e) {
                // Reflection failed: fall back to a weakly referencing delegate.
                super.setOnCancelListener(new OnCancelListenerDelegate(listener));
            }
        } else {
            super.setOnCancelListener(null);
        }
    }

    @Override
    public void setOnShowListener(@Nullable final OnShowListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KwaiDialog.class, "3")) {
            return;
        }
        // Unlike the dismiss and cancel setters, the show setter skips the taken check.
        if (listener != null) {
            try {
                // Get private Handler field: mListenersHandler
                Handler handler = (Handler) getDialogField("mListenersHandler");
                Message msg = new Message();
                msg.setTarget(handler);
                msg.what = 0x45;
                msg.obj = listener;
                // A reflective failure here falls back to the weak delegate, so the show listener
                // may never fire if nothing else keeps it reachable.
                setDialogField("mShowMessage", msg);
            } catch (Throwable e) {
                // Reflection failed: fall back to a weakly referencing delegate.
                super.setOnShowListener(new OnShowListenerDelegate(listener));
            }
        } else {
            super.setOnShowListener(null);
        }
    }

    /**
     * Forwards onDismiss only while the wrapped listener is still reachable. Once it has been
     * garbage collected, dismiss events are dropped silently.
     */
    public static class OnDismissListenerDelegate implements OnDismissListener {
        private WeakReference<OnDismissListener> mOnDismissListener;

        public OnDismissListenerDelegate(OnDismissListener onDismissListener) {
            if (PatchProxy.applyVoidOneRefs(onDismissListener, this, OnDismissListenerDelegate.class, "1")) {
                return;
            }
            // A null argument still creates a WeakReference whose get() returns null, so onDismiss
            // then does nothing.
            mOnDismissListener = new WeakReference<>(onDismissListener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (PatchProxy.applyVoidOneRefs(dialog, this, OnDismissListenerDelegate.class, "2")) {
                return;
            }
            OnDismissListener listener = mOnDismissListener.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }

    /**
     * Cancel counterpart of the dismiss delegate: it forwards onCancel only while the wrapped
     * listener has not been collected.
     */
    public static class OnCancelListenerDelegate implements OnCancelListener {

        private WeakReference<OnCancelListener> mOnCancelListener;

        public OnCancelListenerDelegate(OnCancelListener onCancelListener) {
            if (PatchProxy.applyVoidOneRefs(onCancelListener, this, OnCancelListenerDelegate.class, "1")) {
                return;
            }
            mOnCancelListener = new WeakReference<>(onCancelListener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (PatchProxy.applyVoidOneRefs(dialog, this, OnCancelListenerDelegate.class, "2")) {
                return;
            }
            // Reads the reference once into a local, so the listener cannot be collected between
            // the null check and the call.
            OnCancelListener listener = mOnCancelListener.get();
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    /**
     * Show counterpart of the other delegates: it forwards onShow only while the wrapped listener
     * is still reachable.
     */
    public static class OnShowListenerDelegate implements OnShowListener {

        private WeakReference<OnShowListener> mOnShowListener;

        public OnShowListenerDelegate(OnShowListener onShowListener) {
            if (PatchProxy.applyVoidOneRefs(onShowListener, this, OnShowListenerDelegate.class, "1")) {
                return;
            }
            mOnShowListener = new WeakReference<>(onShowListener);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (PatchProxy.applyVoidOneRefs(dialog, this, OnShowListenerDelegate.class, "2")) {
                return;
            }
            // As in the other delegates, a collected or null listener turns the callback into a
            // no-op.
            OnShowListener listener = mOnShowListener.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }
}
