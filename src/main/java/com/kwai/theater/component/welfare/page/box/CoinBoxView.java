/*
 * Shows a welfare panel as a popup pinned to the bottom of the screen, with a backdrop that
 * reports taps and touches to a host-supplied ViewListener. The constructors inflate the layout
 * and wire the listeners. show() stores the host's state, resizes the content, builds the
 * presenter and caller context once, then starts visibility tracking and reports the popup as
 * open. hide() reverses the tracking and the popup status, while release() tears down the
 * presenter and the caller context. Every method first offers its call to PatchProxy and skips its
 * own body when a patch handles it.
 */
package com.kwai.theater.component.welfare.page.box;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.component.welfare.page.mvp.WelfareCallerContext;
import com.kwai.theater.component.welfare.page.presenter.WelfareLoadPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.lang.ref.WeakReference;

public class CoinBoxView extends FrameLayout {
    private Presenter mPresenter;
    private int mShowHeight;
    private WelfareCallerContext mWelfareCallerContext;
    private View mWelfareContainer;
    private View mLoadingView;
    private View mCloseView;
    /**
     * Held weakly so the popup does not keep the host activity alive, so getShowActivity() can
     * return null once the activity is collected.
     */
    private WeakReference<Activity> mActivityRef;
    private ViewListener mViewListener;
    private ViewVisibleHelper mViewVisibleHelper;

    /**
     * Both the close button and the backdrop report through this interface, so the host decides
     * what closing means.
     */
    public interface ViewListener {
        void onCloseClick(View view);
        void onTouchHide(View view);
    }

    public CoinBoxView(@NonNull Context context) {
        super(context);
        // A true result means a patch handled construction, so initView() is skipped and the child
        // view fields stay null.
        if (PatchProxy.applyVoidOneRefs(context, this, CoinBoxView.class, "1")) {
            return;
        }
        initView();
    }

    public CoinBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, CoinBoxView.class, "2")) {
            return;
        }
        initView();
    }

    public CoinBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(CoinBoxView.class, "3", this, context, attrs, defStyleAttr)) {
            return;
        }
        initView();
    }

    private void bindOnClickListener() {
        if (PatchProxy.applyVoid(this, CoinBoxView.class, "11")) {
            return;
        }
        // The backdrop itself and the close button each report onCloseClick, each through its own
        // DuplicatedClickListener wrapper.
        setOnClickListener(new DuplicatedClickListener(v -> {
            if (mViewListener != null) {
                mViewListener.onCloseClick(v);
            }
        }));
        mCloseView.setOnClickListener(new DuplicatedClickListener(v -> {
            if (mViewListener != null) {
                mViewListener.onCloseClick(v);
            }
        }));
        // Returning true on ACTION_DOWN claims the gesture so that the matching ACTION_UP reaches
        // this listener, which then reports onTouchHide.
        this.setOnTouchListener(new OnTouchListener() {
            public float downY;
            public float upY;
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                Object result = PatchProxy.applyTwoRefs(v, event, this, getClass(), "1");
                // PatchProxyResult.class is the "not handled" sentinel, and any other value is the
                // patch's return value.
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (mViewListener != null) {
                            mViewListener.onTouchHide(v);
                        }
                        return true;
                }
                // Other actions, such as moves and cancels, are not consumed.
                return false;
            }
        });
    }

    private void initPresenter(boolean isFromEpisodeSlide, String openSource) {
        if (PatchProxy.applyVoidBooleanObject(CoinBoxView.class, "5", this, isFromEpisodeSlide, openSource)) {
            return;
        }
        // The presenter is built only on the first show(), so later calls keep the first
        // isFromEpisodeSlide and openSource values.
        if (mPresenter != null) return;
        mPresenter = new Presenter();
        mPresenter.addPresenter(new WelfareLoadPresenter());
        // The context is built before create(this) and bind(), so the bound context already
        // carries the shared ViewVisibleHelper.
        WelfareCallerContext callerContext = onCreateCallerContext(isFromEpisodeSlide, openSource);
        mPresenter.create(this);
        mPresenter.bind(callerContext);
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, CoinBoxView.class, "4")) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.welfare_coinbox_layout, this);
        mWelfareContainer = findViewById(R.id.welfare_root);
        mLoadingView = findViewById(R.id.ksad_page_loading);
        mCloseView = findViewById(R.id.coinbox_close_btn);
        // The same helper is handed to the caller context. show() starts its observation and
        // hide() stops it.
        mViewVisibleHelper = new ViewVisibleHelper(this, 70);
        bindOnClickListener();
    }

    private WelfareCallerContext onCreateCallerContext(boolean isFromEpisodeSlide, String mOpenSource) {
        Object result = PatchProxy.applyBooleanObject(CoinBoxView.class, "6", this, isFromEpisodeSlide, mOpenSource);
        if (result != PatchProxyResult.class) {
            return (WelfareCallerContext) result;
        }
        mWelfareCallerContext = new WelfareCallerContext();
        mWelfareCallerContext.mIsFromHomePage = false;
        mWelfareCallerContext.isFromEpisodeSlide = isFromEpisodeSlide;
        mWelfareCallerContext.mOpenSource = mOpenSource;
        // openSource must be non-null here, or equals() throws, and only the exact string
        // "novelReader" marks the novel source.
        mWelfareCallerContext.isFromNovel = mOpenSource.equals("novelReader");
        mWelfareCallerContext.mViewVisibleHelper = mViewVisibleHelper;
        mWelfareCallerContext.mIsFromCoinBox = true;
        return mWelfareCallerContext;
    }

    private void setHalfScreen(int locationY) {
        if (PatchProxy.applyVoidInt(CoinBoxView.class, "10", this, locationY)) {
            return;
        }
        // locationY is a pixel height, and the close button's top margin is its converted value
        // plus 16, so a conversion result of 300 gives a margin of 316.
        float marginTop = ViewUtils.px2dip(getContext(), locationY) + 16f;
        // One params object, with full width, a height of locationY and bottom gravity, is given
        // to both the container and the loading view, so they overlap exactly.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, locationY);
        params.gravity = Gravity.BOTTOM;
        mCloseView.setVisibility(VISIBLE);
        ViewUtils.setMargins(mCloseView, null, marginTop, null, null);
        mWelfareContainer.setLayoutParams(params);
        mLoadingView.setLayoutParams(params);
    }

    public Activity getShowActivity() {
        Object result = PatchProxy.apply(this, CoinBoxView.class, "12");
        if (result != PatchProxyResult.class) {
            return (Activity) result;
        }
        // The reference is null until show() has run.
        if (mActivityRef != null) {
            return mActivityRef.get();
        }
        return null;
    }

    public void hide() {
        if (PatchProxy.applyVoid(this, CoinBoxView.class, "8")) {
            return;
        }

        // The view stays attached and the presenter stays alive, so a later show() reuses them.
        // Only release() destroys them.
        mViewVisibleHelper.stopObserveViewVisible();
        if (mWelfareCallerContext != null) {
            mWelfareCallerContext.notifyPopupStatus(false);
        }
    }

    public void release() {
        if (PatchProxy.applyVoid(this, CoinBoxView.class, "9")) {
            return;
        }
        // Both fields may be null if show() never ran, so each one is checked.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mWelfareCallerContext != null) {
            mWelfareCallerContext.release();
        }
    }

    public void show(int locationY, boolean isFromEpisodeSlide, String openSource, Activity activity, ViewListener viewListener) {
        // The argument array is boxed only when isSupport reports an active patch.
        if (PatchProxy.isSupport(CoinBoxView.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(locationY), Boolean.valueOf(isFromEpisodeSlide), openSource, activity, viewListener}, this, CoinBoxView.class, "7")) {
            return;
        }
        mViewListener = viewListener;
        mShowHeight = locationY;
        mActivityRef = new WeakReference<>(activity);
        // Layout is sized before the presenter binds, and visibility observation begins only after
        // the binding.
        setHalfScreen(locationY);
        initPresenter(isFromEpisodeSlide, openSource);

        mViewVisibleHelper.startObserveViewVisible();
        // Null here only if a patch replaced context creation, since initPresenter otherwise
        // always sets it.
        if (mWelfareCallerContext != null) {
            mWelfareCallerContext.notifyPopupStatus(true);
        }
    }
}
