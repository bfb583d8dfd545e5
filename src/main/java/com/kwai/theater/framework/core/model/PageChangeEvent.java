package com.kwai.theater.framework.core.model;

/**
 * Posted when a mine sub page (chase or history) enters or leaves its edit mode. While it edits,
 * the mine page hides its tab bar and turns the back press into an event that leaves the edit
 * (posted with cancel set). The target names the list: its module ("tube" or "novel") and its page
 * ("chase" or "history").
 */
public class PageChangeEvent {
    private final boolean editing;
    private final String targetName;
    private final String targetId;
    private final boolean cancel;

    public PageChangeEvent(boolean editing, String targetName, String targetId, boolean cancel) {
        this.editing = editing;
        this.targetName = targetName;
        this.targetId = targetId;
        this.cancel = cancel;
    }

    public boolean isTabHidden() {
        return editing;
    }

    public boolean isInterceptBack() {
        return editing;
    }

    /**
     * Whether the edit is left by the back press.
     */
    public boolean isCancel() {
        return cancel;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getModule() {
        return targetName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPage() {
        return targetId;
    }

    public String getTab() {
        return targetId;
    }
}
