/*
 * Callback for when a view-tree update task is queued and when it completes.
 */
package com.kwai.kcmp.core.render.android;

public interface IKuiklyRenderViewTreeUpdateListener {
    /**
     * 树更新任务进队列
     */
    void onUpdateViewTreeEnqueued();

    /**
     * 树更新任务执行完成
     */
    void onUpdateViewTreeFinish();
}
