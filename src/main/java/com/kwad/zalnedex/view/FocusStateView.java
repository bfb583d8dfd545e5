/*
 * Tracks whether the window holding this view has focus and reports it as one of three int states.
 * Window focus callbacks store the new state and notify one optional listener. getFocusState reads
 * the live WindowId on API 18 and above, and the stored state below that.
 */
package com.kwad.zalnedex.view;

import android.content.Context;
import android.os.Build;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import widget.BaseView;

public class FocusStateView extends BaseView {
    public static final int STATE_NONE = 0;
    public static final int STATE_UNFOCUSED = 1;
    public static final int STATE_FOCUSED = 2;

    /**
     * Written only by onWindowFocusChanged and read by getFocusState only below API 18; it stays
     * STATE_NONE until the first focus callback.
     */
    private int focusState;
    private FocusChangeListener focusListener;

    public FocusStateView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, FocusStateView.class, "1")) {
            return;
        }
        focusState = STATE_NONE;
    }

    public int getFocusState() {
        Object result = PatchProxy.apply(this, FocusStateView.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // A null WindowId, as before the view is attached, yields STATE_UNFOCUSED, so this branch
        // never returns STATE_NONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return getWindowId() != null && getWindowId().isFocused()
                    ? STATE_FOCUSED : STATE_UNFOCUSED;
        } else {
            // Without WindowId, fall back to the last reported window focus change
            return focusState;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.applyVoidBoolean(FocusStateView.class, "2", this, hasFocus)) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // The state is stored before the listener runs, so a listener that calls getFocusState on
        // older APIs already sees the new value.
        focusState = hasFocus ? STATE_FOCUSED : STATE_UNFOCUSED;
        FocusChangeListener l = focusListener;
        if (l != null) {
            l.onFocusStateChanged(focusState);
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnWindowFocusChangeListener(FocusChangeListener l) {
        this.focusListener = l;
    }

    public interface FocusChangeListener {
        void onFocusStateChanged(int state);
    }

}
