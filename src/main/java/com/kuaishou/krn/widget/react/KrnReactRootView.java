package com.kuaishou.krn.widget.react;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactRootView;
import com.kuaishou.krn.context.KrnViewTagManager;
import com.kuaishou.krn.delegate.KrnDelegate;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kwai.performance.fluency.page.monitor.hybrid.model.ThreadStage;

import java.util.Collections;
import java.util.List;

import va.LcpDetector;

/**
 * The React root view of one KRN page: React Native's root view that knows the delegate that
 * loads it and the business bundle it shows.
 */
public class KrnReactRootView extends ReactRootView {
    @Nullable
    private final KrnDelegate mKrnDelegate;

    @Nullable
    private String mBundleId;

    /** The React instance's id that the root's markers carry. */
    private int mUniqueId;

    /** A root that runs a business bundle's component ahead of its page (no page owns it). */
    private boolean mIsPreload;

    /** The page's first and largest paints, from this root's layouts and draws. */
    private final LcpDetector mLcpDetector = new LcpDetector();

    /** When the root was first attached to a window (wall clock ms; 0: not yet). */
    private long mFirstOnAttachTime;

    /** The page's load stages by thread, for the app's page load monitor. */
    private List<ThreadStage> mKrnThreadStages = Collections.emptyList();

    public KrnReactRootView(@NonNull Context context, @NonNull KrnDelegate krnDelegate) {
        super(context);
        mKrnDelegate = krnDelegate;
    }

    /** A preloaded root, which no page's delegate owns. */
    public KrnReactRootView(@NonNull Context context) {
        super(context);
        mKrnDelegate = null;
    }

    @Nullable
    public KrnDelegate getKrnDelegate() {
        return mKrnDelegate;
    }

    @Nullable
    public String getBundleId() {
        return mBundleId;
    }

    public void setBundleId(@Nullable String bundleId) {
        mBundleId = bundleId;
    }

    public int getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(int uniqueId) {
        mUniqueId = uniqueId;
    }

    public boolean isPreload() {
        return mIsPreload;
    }

    public void setPreload(boolean preload) {
        mIsPreload = preload;
    }

    public LcpDetector getLcpDetector() {
        return mLcpDetector;
    }

    public long getFirstOnAttachTime() {
        return mFirstOnAttachTime;
    }

    public void setKrnThreadStages(List<ThreadStage> threadStages) {
        mKrnThreadStages = threadStages;
    }

    /** React Native tags the root as it attaches it to an instance; the page's context is then found by that tag. */
    @Override
    public void setRootViewTag(int rootViewTag) {
        super.setRootViewTag(rootViewTag);
        if (mKrnDelegate != null) {
            KrnViewTagManager.INSTANCE.put(rootViewTag, mKrnDelegate.getKrnContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFirstOnAttachTime == 0) {
            mFirstOnAttachTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the FMP detector's readers (switch enableFmpDetector) use the paints.
        if (ExpConfigKt.getEnableFmpDetector()) {
            mLcpDetector.onLayout(contentArea(this, new Rect(0, 0, getWidth(), getHeight())), System.currentTimeMillis());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (ExpConfigKt.getEnableFmpDetector()) {
            mLcpDetector.onDraw(contentArea(this, new Rect(0, 0, getWidth(), getHeight())), System.currentTimeMillis());
        }
    }

    /** The area (px²) of the visible views without children under group, within bounds (group's coordinates). */
    private static long contentArea(ViewGroup group, Rect bounds) {
        long area = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || child.getWidth() <= 0 || child.getHeight() <= 0) {
                continue;
            }
            Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (!rect.intersect(bounds)) {
                continue;
            }
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                rect.offset(-child.getLeft(), -child.getTop());
                area += contentArea((ViewGroup) child, rect);
            } else {
                area += (long) rect.width() * rect.height();
            }
        }
        return area;
    }
}
