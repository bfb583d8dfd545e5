package com.kuaishou.krn.page;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.title.DefaultTopBarConfig;

/**
 * Makes a KRN page's top bar: a title bar styled by the page's {@link DefaultTopBarConfig},
 * titled with the launch model's title, put at the top of the page's root view the first time
 * it is asked for.
 */
public class DefaultKrnTopBarManagerProvider {
    private final Fragment mFragment;
    private final ViewGroup mRootView;
    private final LaunchModel mLaunchModel;
    private final DefaultTopBarConfig mTopBarConfig;
    @Nullable
    private TextView mTopBar;

    public DefaultKrnTopBarManagerProvider(@NonNull Fragment fragment, @NonNull ViewGroup rootView,
            @NonNull LaunchModel launchModel, @NonNull DefaultTopBarConfig topBarConfig) {
        mFragment = fragment;
        mRootView = rootView;
        mLaunchModel = launchModel;
        mTopBarConfig = topBarConfig;
    }

    @NonNull
    public TextView getTopBar() {
        if (mTopBar == null) {
            Context context = mRootView.getContext();
            TextView topBar = new TextView(context);
            topBar.setGravity(Gravity.CENTER);
            topBar.setText(mLaunchModel.getTitle());
            if (mTopBarConfig.getTopBarBackgroundColor() != 0) {
                topBar.setBackgroundColor(context.getColor(mTopBarConfig.getTopBarBackgroundColor()));
            }
            if (mTopBarConfig.getTitleTextColor() != 0) {
                topBar.setTextColor(context.getColor(mTopBarConfig.getTitleTextColor()));
            }
            if (mTopBarConfig.getTitleTextSize() != 0) {
                topBar.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(mTopBarConfig.getTitleTextSize()));
            }
            topBar.setVisibility(View.GONE);
            mRootView.addView(topBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTopBar = topBar;
        }
        return mTopBar;
    }

    @NonNull
    public Fragment getFragment() {
        return mFragment;
    }
}
