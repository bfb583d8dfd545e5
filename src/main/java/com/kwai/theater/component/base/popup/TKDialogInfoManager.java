/*
 * Holds static state for the TK popup at the front of a first-in, first-out queue. addDialogInfo
 * appends to the queue and removeFirstDialogInfo drops its head, and both then call
 * showFirstDialogInfo. That method copies the head's id, data, pageName, taskId and taskToken into
 * the cur* fields and HomePageState, or sets them all to null when there is no head. The setters
 * overwrite the cur* fields only until the next add or remove refreshes them.
 */
package com.kwai.theater.component.base.popup;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.NativeDialogInfo;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TKDialogInfoManager {

    /**
     * All state is static, so every caller sees the same current dialog through INSTANCE.
     */
    @Nullable
    private static String curDialogId;

    @Nullable
    private static String curDialogInfo;

    @Nullable
    private static String curHomePage;

    @Nullable
    private static Integer taskId;

    @Nullable
    private static String taskToken;

    /** The TK popups shown, in show order: each shown one is added, each closed one removes the first. */
    private static final LinkedList<NativeDialogInfo> dialogInfoList = new LinkedList<>();

    @NotNull
    public static final TKDialogInfoManager INSTANCE = new TKDialogInfoManager();

    private TKDialogInfoManager() {
    }

    /**
     * Compares simple class names, so any activity class named HomeActivity matches. It returns
     * false when there is no current activity.
     */
    public final boolean atHomeActivity() {
        Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        return currentOptimizeActivity != null && TextUtils.equals(currentOptimizeActivity.getClass().getSimpleName(), HomeActivity.class.getSimpleName());
    }

    @Nullable
    public final String getCurDialogId() {
        return curDialogId;
    }

    @Nullable
    public final String getCurDialogInfo() {
        return curDialogInfo;
    }

    @Nullable
    public final String getCurHomePage() {
        return curHomePage;
    }

    @Nullable
    public final Integer getTaskId() {
        return taskId;
    }

    @Nullable
    public final String getTaskToken() {
        return taskToken;
    }

    /**
     * The setters change only these fields and not HomePageState, and the next queue change
     * overwrites them.
     */
    public final void setCurDialogId(@Nullable String str) {
        curDialogId = str;
    }

    public final void setCurDialogInfo(@Nullable String str) {
        curDialogInfo = str;
    }

    public final void setCurHomePage(@Nullable String str) {
        curHomePage = str;
    }

    public final void setTaskId(@Nullable Integer num) {
        taskId = num;
    }

    public final void setTaskToken(@Nullable String str) {
        taskToken = str;
    }

    public final void addDialogInfo(@Nullable NativeDialogInfo dialogInfo) {
        // LinkedList accepts null here. A null at the head makes showFirstDialogInfo clear every
        // field as if the queue were empty.
        dialogInfoList.add(dialogInfo);
        showFirstDialogInfo();
    }

    public final void removeFirstDialogInfo() {
        // The guard avoids the NoSuchElementException that removeFirst throws on an empty list.
        // Removing from an empty queue just resets everything to null.
        if (!dialogInfoList.isEmpty()) {
            dialogInfoList.removeFirst();
        }
        showFirstDialogInfo();
    }

    /** The first popup's info is what its card reads (GetNativeDialogInfoBridge answers HomePageState). */
    private static void showFirstDialogInfo() {
        NativeDialogInfo first = dialogInfoList.peekFirst();
        curDialogId = first == null ? null : first.id;
        curDialogInfo = first == null ? null : first.data;
        curHomePage = first == null ? null : first.pageName;
        taskId = first == null ? null : first.taskId;
        taskToken = first == null ? null : first.taskToken;
        // HomePageState receives the same five values under its own names: id as pageUrl, data as
        // pageTag, pageName as pageId, taskId as pageCode and taskToken as pageSource.
        HomePageState.INSTANCE.setPageUrl(first == null ? null : first.id);
        HomePageState.INSTANCE.setPageTag(first == null ? null : first.data);
        HomePageState.INSTANCE.setPageId(first == null ? null : first.pageName);
        HomePageState.INSTANCE.setPageCode(first == null ? null : first.taskId);
        HomePageState.INSTANCE.setPageSource(first == null ? null : first.taskToken);
    }
}
