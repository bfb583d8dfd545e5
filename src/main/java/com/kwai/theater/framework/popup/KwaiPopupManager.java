package com.kwai.theater.framework.popup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.config.IPopupConflictStrategy;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.dialog.KSDialog;

/**
 * The popup manager that the start hands PopupGlobalConfig: it holds the conflict strategies of
 * dialogs and of bubbles, and tells a popup that meets a shown one of its type what to do (the
 * strategy's enqueue action). A popup without a strategy waits.
 */
@API(level = APIAccessLevel.PUBLIC)
public class KwaiPopupManager {
    /** Enqueue actions of {@link IPopupConflictStrategy#getEnqueueAction}. */
    public static final int ACTION_DISCARD = 1;
    public static final int ACTION_ENQUEUE = 2;
    public static final int ACTION_SHOW = 3;

    @Nullable
    private final IPopupConflictStrategy<KSDialog> mDialogStrategy;
    @Nullable
    private final IPopupConflictStrategy<? extends Popup> mBubbleStrategy;

    public KwaiPopupManager(@Nullable IPopupConflictStrategy<KSDialog> dialogStrategy,
            @Nullable IPopupConflictStrategy<? extends Popup> bubbleStrategy) {
        mDialogStrategy = dialogStrategy;
        mBubbleStrategy = bubbleStrategy;
    }

    /** What a popup does while another of its type is shown: show, wait or be dropped. */
    public int getEnqueueAction(@NonNull Popup popup) {
        if (popup instanceof KSDialog && mDialogStrategy != null) {
            return mDialogStrategy.getEnqueueAction((KSDialog) popup, false, false);
        }
        if (popup.getDialogType() == DIALOG_TYPE.BUBBLE && mBubbleStrategy != null) {
            // Only bubbles are made with the BUBBLE type, and the bubble strategy takes them.
            @SuppressWarnings({"unchecked", "rawtypes"})
            int action = ((IPopupConflictStrategy) mBubbleStrategy).getEnqueueAction(popup, false, false);
            return action;
        }
        return ACTION_ENQUEUE;
    }
}
