package com.kwai.theater.framework.popup.dialog.callback;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * The view of a centred dialog (KSCenterDialog.applyStyle): the layout inflated in the dialog
 * style's theme, so the style gives the texts and buttons their look. The button arrangement is
 * kept for the adjust styles; the layout is the same for both.
 */
@API(level = APIAccessLevel.PUBLIC)
public class CenterSimpleStyleViewState implements PopupInterface.OnViewStateCallback {

    /** A single button, or one or two whose number the texts decide. */
    public enum ButtonType {
        SINGLE,
        UNEXACT
    }

    @StyleRes
    private final int mStyleResId;
    @LayoutRes
    private final int mLayoutId;
    @NonNull
    private final ButtonType mButtonType;

    public CenterSimpleStyleViewState(@StyleRes int styleResId, @LayoutRes int layoutId,
            @NonNull ButtonType buttonType) {
        mStyleResId = styleResId;
        mLayoutId = layoutId;
        mButtonType = buttonType;
    }

    @NonNull
    public ButtonType getButtonType() {
        return mButtonType;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull Popup popup, @NonNull LayoutInflater inflater,
            @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater themed = mStyleResId == 0 ? inflater
                : inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), mStyleResId));
        return themed.inflate(mLayoutId, container, false);
    }
}
