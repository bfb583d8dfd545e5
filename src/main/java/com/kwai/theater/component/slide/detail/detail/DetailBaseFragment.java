package com.kwai.theater.component.slide.detail.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.DetailFragmentListener;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * Base of one item page of the slide pager (an episode, a feed ad, a live room). The pager's
 * adapter hands it the pager and the home's helper and puts the item and its index in the
 * arguments ("key_template", "KEY_INDEX_IN_VIEW_PAGER"). Once the subclass has read them in
 * onViewCreated, the caller context is made and the presenter tree (onCreatePresenter()) is built
 * and bound to it. The adapter's page passage (selected, scroll end) and the fragment's life
 * reach the context's AttachChangedListeners and DetailFragmentListeners.
 */
public abstract class DetailBaseFragment extends BaseMVPFragment<DetailCallerContext> {

    public static final String KEY_TEMPLATE = "key_template";
    public static final String KEY_INDEX_IN_VIEW_PAGER = "KEY_INDEX_IN_VIEW_PAGER";

    @Nullable
    public SlidePlayViewPager mViewPager;

    @Nullable
    public HomePageHelper mHomePageHelper;

    private boolean mHasCreated;

    /** The subclasses build their whole tree in onCreatePresenter(). */
    @Override
    public void onCreatePresenter(Presenter presenter) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rebuildPresenterData();
        mHasCreated = true;
    }

    /** The caller context made when the view was created; null before and after the view. */
    @Nullable
    public DetailCallerContext getCallerContext() {
        return mCallerContext;
    }

    /** The item's index in the pager, as the adapter gave it. */
    public int getPosition() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getInt(KEY_INDEX_IN_VIEW_PAGER) : -1;
    }

    /** True once the page's view, context and presenters are made. */
    public boolean hasCreated() {
        return mHasCreated;
    }

    public void becomesAttachedOnPageSelected() {
        if (mCallerContext != null) {
            for (AttachChangedListener listener : mCallerContext.mAttachChangedListeners) {
                listener.becomesAttachedOnPageSelected();
            }
        }
    }

    public void becomesDetachedOnPageSelected() {
        if (mCallerContext != null) {
            for (AttachChangedListener listener : mCallerContext.mAttachChangedListeners) {
                listener.becomesDetachedOnPageSelected();
            }
        }
    }

    public void attachedOnScrollEnd() {
        if (mCallerContext != null) {
            for (AttachChangedListener listener : mCallerContext.mAttachChangedListeners) {
                listener.attachedOnScrollEnd();
            }
        }
    }

    public void detachedOnScrollEnd() {
        if (mCallerContext != null) {
            for (AttachChangedListener listener : mCallerContext.mAttachChangedListeners) {
                listener.detachedOnScrollEnd();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCallerContext != null) {
            for (DetailFragmentListener listener : mCallerContext.mDetailFragmentListeners) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCallerContext != null) {
            for (DetailFragmentListener listener : mCallerContext.mDetailFragmentListeners) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCallerContext != null) {
            for (DetailFragmentListener listener : mCallerContext.mDetailFragmentListeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mCallerContext != null) {
            for (DetailFragmentListener listener : mCallerContext.mDetailFragmentListeners) {
                listener.onDestroyView();
            }
        }
        mHasCreated = false;
        super.onDestroyView();
    }
}
