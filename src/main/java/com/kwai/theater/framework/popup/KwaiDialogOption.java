package com.kwai.theater.framework.popup;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * How a dialog stands against the others of its activity (DefaultDialogConflictStrategy): its
 * priority in the queue (a lower value comes first) and what it does when another dialog is shown.
 */
@API(level = APIAccessLevel.PUBLIC)
public class KwaiDialogOption {

    /** What a dialog does while another is shown. */
    public enum ShowType {
        /** Shows at once, beside the shown one. */
        SHOW_ANYWAY,
        /** Waits in the queue until the shown one is dismissed. */
        SHOW_OR_ENQUEUE,
        /** Is dropped. */
        SHOW_OR_DISCARD
    }

    /** The first level: the sign-in and privacy dialogs, which show over any other. */
    public static final KwaiDialogOption LV0 = new KwaiDialogOption(0, ShowType.SHOW_ANYWAY);
    public static final KwaiDialogOption LV1 = new KwaiDialogOption(1, ShowType.SHOW_OR_ENQUEUE);
    public static final KwaiDialogOption LOGIN_DIALOG_OPTION = LV0;
    /** A dialog that names no option waits behind the levels above. */
    public static final KwaiDialogOption DEFAULT = new KwaiDialogOption(100, ShowType.SHOW_OR_ENQUEUE);

    public final int priority;
    @NonNull
    public final ShowType showType;

    public KwaiDialogOption(int priority, @NonNull ShowType showType) {
        this.priority = priority;
        this.showType = showType;
    }
}
