/*
 * Holds the reward task ad's conversion-scene state in one process-wide instance, so separate
 * screens can write and read the same flags. getInstance() creates the instance lazily with
 * double-checked locking. Setters record events such as the web close dialog appearing or the
 * download task being clicked, and getters report them back. Values persist until a setter
 * overwrites them or clear() resets them. Call clear() before a new task starts, or flags from the
 * previous task will still be read. The download status is an int holding a
 * DownloadTaskClickStatus constant, reduced to a boolean by isDownloadTaskClick().
 */
package com.kwai.theater.component.base.core.taskAd;

import androidx.annotation.IntDef;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RewardTaskAdStatusHelper {

    /**
     * Volatile, so a thread that finds it non-null outside the lock also sees the fully
     * constructed object.
     */
    private static volatile RewardTaskAdStatusHelper mInstance;
    // 转化场web页面"关闭"诱导弹窗是否出现
    private boolean mWebCloseDialogShow;
    // 转化场任务是否完成
    private boolean mConvertTaskFinished;
    // 转化任务是否为下载且点击了下载
    private int mDownloadTaskClickStatus;
    // 转化页web页面是否走了 js 上报点击
    private boolean mWebTaskClick;
    // 转化页面类型
    private int mConvertPageType;
    // web传来的 奖励刷新任务时长
    private int mTaskTime;

    public static RewardTaskAdStatusHelper getInstance() {
        // If PatchProxy returns anything other than the PatchProxyResult.class marker, that object
        // is returned instead of the shared instance.
        Object result = PatchProxy.apply(null, RewardTaskAdStatusHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (RewardTaskAdStatusHelper) result;
        }
        // The outer check avoids locking on every later call. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (RewardTaskAdStatusHelper.class) {
                if (mInstance == null) {
                    mInstance = new RewardTaskAdStatusHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance() is the only way to get an instance.
     */
    private RewardTaskAdStatusHelper() {
    }

    public void clear() {
        mWebCloseDialogShow = false;
        mConvertTaskFinished = false;
        mDownloadTaskClickStatus = DownloadTaskClickStatus.NON_INSTALL;
        mWebTaskClick = false;
        // Sets -1 to mean no page type. A fresh instance holds 0 here until clear() first runs.
        mConvertPageType = -1;
        mTaskTime = 0;
    }

    public boolean isWebCloseDialogShow() {
        return mWebCloseDialogShow;
    }

    public void setWebCloseDialogShow(boolean isShow) {
        mWebCloseDialogShow = isShow;
    }

    public boolean isConvertTaskFinished() {
        return mConvertTaskFinished;
    }

    public void setConvertTaskFinished(boolean isFinished) {
        mConvertTaskFinished = isFinished;
    }

    public void setDownloadTaskClick(int status) {
        mDownloadTaskClickStatus = status;
    }

    /**
     * True only for INSTALLED (1) and HAS_OPEN_APP (3). NON_INSTALL (0) and
     * INSTALLED_AND_UPDATE_TK_CARD (2) give false, so after setDownloadTaskClick(2) this returns
     * false.
     */
    public boolean isDownloadTaskClick() {
        return mDownloadTaskClickStatus == DownloadTaskClickStatus.INSTALLED
                || mDownloadTaskClickStatus == DownloadTaskClickStatus.HAS_OPEN_APP;
    }

    public boolean isWebTaskClick() {
        return mWebTaskClick;
    }

    public void setWebTaskClick(boolean webTaskClick) {
        mWebTaskClick = webTaskClick;
    }

    public int getConvertPageType() {
        return mConvertPageType;
    }

    public void setConvertPageType(int convertPageType) {
        mConvertPageType = convertPageType;
    }

    public int getTaskTime() {
        return mTaskTime;
    }

    public void setTaskTime(int taskTime) {
        mTaskTime = taskTime;
    }

    /**
     * Limits which int constants the status field may hold, checked at source level only. With
     * RetentionPolicy.SOURCE nothing remains at runtime, and setDownloadTaskClick accepts any int.
     */
    @IntDef(flag = true,
            value = {
                    DownloadTaskClickStatus.NON_INSTALL,
                    DownloadTaskClickStatus.INSTALLED,
                    DownloadTaskClickStatus.INSTALLED_AND_UPDATE_TK_CARD,
                    DownloadTaskClickStatus.HAS_OPEN_APP,
            })
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    public @interface DownloadTaskClickStatus {

        /**
         * 未下载未安装
         */
        int NON_INSTALL = 0;

        /**
         * 已安装
         */
        int INSTALLED = 1;

        /**
         * 已安装，且 tk 卡片参与了计时
         */
        int INSTALLED_AND_UPDATE_TK_CARD = 2;

        /**
         * 已打开应用
         */
        int HAS_OPEN_APP = 3;
    }

}
