/*
 * Keeps the home page's url, tag, id, code and source in static fields, read and written through
 * getters and setters on INSTANCE, and checks whether the current activity is the home activity.
 * Because the fields are static, every caller sees the same values whichever instance it uses. All
 * of them start null, and the setters accept null.
 */
package com.kwai.theater.component.base.popup;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 记录首页的状态
 */
public final class HomePageState {

    @Nullable
    public static String pageUrl;

    @Nullable
    public static String pageTag;

    @Nullable
    public static String pageId;

    @Nullable
    public static Integer pageCode;

    @Nullable
    public static String pageSource;

    @NotNull
    public static final HomePageState INSTANCE = new HomePageState();

    /**
     * 当前页面是否为首页
     */
    public final boolean isOnHomePage() {
        // The current activity comes from LifecycleManager; when there is none, the result is
        // false.
        Activity currentActivity = LifecycleManager.getInstance().getCurrentActivity();
        // The match is by simple class name only, so a class named HomeActivity in another package
        // also counts, while a subclass with a different name does not.
        return currentActivity != null && TextUtils.equals(currentActivity.getClass().getSimpleName(), HomeActivity.class.getSimpleName());
    }

    @Nullable
    public final String getPageUrl() {
        return pageUrl;
    }

    @Nullable
    public final String getPageTag() {
        return pageTag;
    }

    @Nullable
    public final String getPageId() {
        return pageId;
    }

    @Nullable
    public final Integer getPageCode() {
        return pageCode;
    }

    @Nullable
    public final String getPageSource() {
        return pageSource;
    }

    public final void setPageUrl(@Nullable String pageUrl) {
        HomePageState.pageUrl = pageUrl;
    }

    public final void setPageTag(@Nullable String pageTag) {
        HomePageState.pageTag = pageTag;
    }

    public final void setPageId(@Nullable String pageId) {
        HomePageState.pageId = pageId;
    }

    public final void setPageCode(@Nullable Integer pageCode) {
        HomePageState.pageCode = pageCode;
    }

    public final void setPageSource(@Nullable String pageSource) {
        HomePageState.pageSource = pageSource;
    }
}
