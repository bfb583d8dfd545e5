package com.kwai.theater.framework.core.model;

/**
 * Posted on the EventBus when a list of the mine pages enters or leaves edit mode: whether it
 * edits, the page (or the content type, "tube" or "novel", and the sub tab) and whether the mine
 * page asks the editing list to leave edit mode because back was pressed.
 */
public class MineEditEvent {
    private final boolean isEdit;
    public final String pageName;
    public final String subTabName;
    private final boolean isTube;
    public final boolean onBackPress;

    public MineEditEvent(boolean isEdit, String pageName, boolean onBackPress) {
        this.isEdit = isEdit;
        this.pageName = pageName;
        this.subTabName = null;
        this.isTube = false;
        this.onBackPress = onBackPress;
    }

    public MineEditEvent(boolean isEdit, String contentType, String subTabName, boolean onBackPress) {
        this.isEdit = isEdit;
        this.pageName = contentType;
        this.subTabName = subTabName;
        this.isTube = "tube".equals(contentType);
        this.onBackPress = onBackPress;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isTube() {
        return isTube;
    }

    /** The page that edits (or leaves editing). */
    public String getEditPageName() {
        return pageName;
    }

    /** The content type that edits ("tube" or "novel"), in the four-argument form. */
    public String getEditType() {
        return pageName;
    }

    /** The sub tab that edits ("history", "chase"), in the four-argument form. */
    public String getEditPage() {
        return subTabName;
    }

    /** Back was pressed on the mine page while a list edited: the editing list leaves edit mode. */
    public boolean getOnBackPress() {
        return onBackPress;
    }
}
