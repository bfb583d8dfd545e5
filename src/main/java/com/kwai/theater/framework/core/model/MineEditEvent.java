package com.kwai.theater.framework.core.model;

/**
 * Posted on the EventBus when a list of the mine pages enters or leaves edit mode: whether it
 * edits, the page (or the content type, "tube" or "novel", and the sub tab) and whether the list
 * has data.
 */
public class MineEditEvent {
    private final boolean isEdit;
    public final String pageName;
    public final String subTabName;
    private final boolean isTube;
    public final boolean hasData;

    public MineEditEvent(boolean isEdit, String pageName, boolean hasData) {
        this.isEdit = isEdit;
        this.pageName = pageName;
        this.subTabName = null;
        this.isTube = false;
        this.hasData = hasData;
    }

    public MineEditEvent(boolean isEdit, String contentType, String subTabName, boolean hasData) {
        this.isEdit = isEdit;
        this.pageName = contentType;
        this.subTabName = subTabName;
        this.isTube = "tube".equals(contentType);
        this.hasData = hasData;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isTube() {
        return isTube;
    }
}
