package com.kuaishou.krn.page;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.krn.delegate.KrnDelegate;
import com.kuaishou.krn.model.LaunchModel;

/**
 * A KRN page as a view that its owner puts into its own layout: load makes the page's delegate,
 * whose root view it holds.
 */
public class KrnReactContainerView extends FrameLayout implements KrnView {
    @Nullable
    private KrnDelegate mKrnDelegate;

    @Nullable
    private Activity mActivity;

    public KrnReactContainerView(@NonNull Context context) {
        super(context);
    }

    public KrnReactContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the page that the launch model names, for the activity that shows this view. */
    public void load(@Nullable Activity activity, @NonNull LaunchModel launchModel) {
        mActivity = activity;
        if (mKrnDelegate != null) {
            mKrnDelegate.onDestroy();
        }
        removeAllViews();
        mKrnDelegate = new KrnDelegate(this, launchModel);
        addView(mKrnDelegate.createView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Nullable
    @Override
    public KrnDelegate getKrnDelegate() {
        return mKrnDelegate;
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return mActivity;
    }
}
