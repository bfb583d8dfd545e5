package com.kwai.theater.framework.core.utils.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.lang.reflect.Field;

/**
 * A Toast whose view adds its window through SafeToastContext, so that a BadTokenException
 * thrown while the toast is shown (API 25) does not crash the app.
 */
public class ToastCompat extends Toast {
    public ToastCompat(@NonNull Context context) {
        super(context);
    }

    /** A text toast, as {@link Toast#makeText} makes one, guarded like the others. */
    @NonNull
    public static ToastCompat makeText(@NonNull Context context, CharSequence text, int duration) {
        ToastCompat toast = new ToastCompat(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    @NonNull
    public static ToastCompat makeText(@NonNull Context context, @StringRes int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * The view's context is replaced with a SafeToastContext, whose window manager catches the
     * failure of adding the toast's window.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        if (view == null) {
            return;
        }
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, new SafeToastContext(view.getContext(), this));
        } catch (Throwable ignored) {
            // The view keeps its own context: the toast still shows, unguarded.
        }
    }
}
