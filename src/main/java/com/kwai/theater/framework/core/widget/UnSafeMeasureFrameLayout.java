/*
 * A FrameLayout whose measure pass reports failures with layout context and then lets them
 * continue. onMeasure runs the normal FrameLayout measure, and on any Throwable it calls
 * logMeasureError. That method gathers the resource names of this view, its parent and each child,
 * plus their class names. It packs them with the raw measure specs into a new Throwable wrapping
 * the original and hands it to ServiceProvider.reportSdkCaughtException.
 */
package com.kwai.theater.framework.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.service.ServiceProvider;

public class UnSafeMeasureFrameLayout extends FrameLayout {
    /**
     * Only the XML-inflation constructor exists, so code cannot create this view with a Context
     * alone.
     */
    public UnSafeMeasureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every lookup has a fallback string, and the whole body is guarded, so a failure while
     * building the report is swallowed and cannot replace the measure exception.
     */
    public final void logMeasureError(int widthMeasureSpec, int heightMeasureSpec, Throwable error) {
        try {
            // 1. 收集自身信息
            String selfId = "no_id";
            try {
                // getResourceName throws NotFoundException for View.NO_ID or any id without a
                // resource entry, and the "no_id" fallback then stays.
                selfId = getResources().getResourceName(getId());
            } catch (Resources.NotFoundException e) {
                // ID无效
            }

            // 2. 收集父容器信息
            String parentClass = "no_parent";
            String parentId = "no_parent_id";
            // A root view's parent can be a ViewParent that is not a View, or null; both parent
            // fallbacks are then kept.
            if (getParent() instanceof View) {
                View parent = (View) getParent();
                parentClass = parent.getClass().getName();
                try {
                    parentId = getResources().getResourceName(parent.getId());
                } catch (Resources.NotFoundException e) {
                    // 父容器ID无效
                }
            }

            // 3. 收集所有子View信息
            StringBuilder childrenInfo = new StringBuilder();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // A null child is recorded by its index rather than skipped, so the report still
                // covers the full child count.
                if (child == null) {
                    childrenInfo.append(String.format("Child %d: is null; ", i));
                    continue;
                }

                // 子View ID
                String childId = "no_id";
                try {
                    childId = getResources().getResourceName(child.getId());
                } catch (Resources.NotFoundException e) {
                    // 子View ID无效
                }

                // 子View类型
                String childClass = child.getClass().getName();

                // Each child adds an entry such as "Child 1: id=no_id,
                // class=android.widget.ImageView; ".
                childrenInfo.append(
                        String.format("Child %d: id=%s, class=%s; ",
                                i, childId, childClass)
                );
            }

            // 4. 构建详细日志信息
            String layoutInfo = String.format(
                    "UnSafeMeasureFrameLayout onMeasure error: " +
                            "id=%s, parentClass=%s, parentId=%s, " +
                            "widthMeasureSpec=%d, heightMeasureSpec=%d, " +
                            "childrenInfo=[%s] ",
                    selfId,parentClass, parentId,
                    widthMeasureSpec,
                    heightMeasureSpec,
                    childrenInfo
            );
            // Measure specs appear as raw packed ints: an EXACTLY spec of 1080 prints as
            // 1073741824 + 1080 = 1073742904, which MeasureSpec.getMode and getSize split apart.
            // The original error is both quoted in the message and kept as the cause, so its stack
            // trace survives.
            Throwable newEx = new Throwable("layoutInfo: " + layoutInfo + ",original exception: " +
                    error, error);
            ServiceProvider.reportSdkCaughtException(newEx);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            logMeasureError(widthMeasureSpec, heightMeasureSpec, e);
            // Reporting happens first, then the same Throwable is rethrown, so the measure failure
            // still reaches the caller as it was thrown.
            throw e;
        }
    }
}
