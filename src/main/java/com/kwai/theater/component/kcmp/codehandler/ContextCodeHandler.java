package com.kwai.theater.component.kcmp.codehandler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.kmp.sdk.kcmp.mvvm.BaseCallerContext;
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The handle of one KCMP page that a fragment or activity hosts (KCMPDetailPhotoFragment,
 * KCMPActivity): the page runs while its host is resumed, and stops when it is paused.
 * Stand-in for the KCMP render engine, which is not in the app: bindView puts the page's root view
 * (tagged with the page's name) into the host's container and hands the page's life to the caller
 * context, as the page's container (THKCMPContainer) does; onDestroy takes the view out again.
 */
public class ContextCodeHandler {

    private final Context mContext;
    private final String mPageName;
    private boolean mActive;
    private BaseCallerContext mCallerContext;
    private ViewGroup mContainer;
    private FrameLayout mPageView;

    public ContextCodeHandler(Context context, String pageName) {
        mContext = context;
        mPageName = pageName;
    }

    /**
     * The form the Java callers were compiled against (Kotlin's default-argument constructor): the
     * mask's bit 4 leaves the third argument at its default.
     */
    public ContextCodeHandler(Context context, String pageName, boolean ignored, int mask,
            DefaultConstructorMarker marker) {
        this(context, pageName);
    }

    /** Shows the page in container; pageData is what the page reads besides the caller context. */
    public void bindView(ViewGroup container, BaseCallerContext callerContext, Map<String, ?> pageData) {
        mContainer = container;
        mCallerContext = callerContext;
        callerContext.setLifeStatus(PageLifeStatus.willInit);
        mPageView = new FrameLayout(mContext);
        mPageView.setTag(mPageName);
        container.addView(mPageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        callerContext.setLifeStatus(PageLifeStatus.didInit);
    }

    public void onResume() {
        mActive = true;
        if (mCallerContext != null) {
            mCallerContext.setLifeStatus(PageLifeStatus.didAppear);
        }
    }

    public void onPause() {
        mActive = false;
        if (mCallerContext != null) {
            mCallerContext.setLifeStatus(PageLifeStatus.didDisappear);
        }
    }

    public void onDestroy() {
        mActive = false;
        if (mCallerContext != null) {
            mCallerContext.setLifeStatus(PageLifeStatus.willDestroy);
            mCallerContext.callbackDestroy();
            mCallerContext = null;
        }
        if (mContainer != null && mPageView != null) {
            mContainer.removeView(mPageView);
        }
        mPageView = null;
        mContainer = null;
    }

    /** True between onResume and onPause. */
    public boolean isActive() {
        return mActive;
    }
}
