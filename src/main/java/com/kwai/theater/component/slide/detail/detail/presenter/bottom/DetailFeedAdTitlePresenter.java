/*
 * Fills the bottom title area with the context title and shows it only when that title is
 * non-empty, while keeping it display-only. onCreate must run before onBind, because it resolves
 * the three views from the presenter's root view.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.bottom;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.utility.StringUtil;

public class DetailFeedAdTitlePresenter extends DetailBasePresenter {
    private ImageView mArrowImageView;
    private LinearLayout mAuthorNameContainer;

    /**
     * 剧名
     */
    private TextView mTvAuthorName;


    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();

        final String tubeName = DetailInfoHelper.getContextTitle(mCallerContext.mAdTemplate);
        if (StringUtil.isNullString(tubeName)) {
            mAuthorNameContainer.setVisibility(View.GONE);
        } else {
            mAuthorNameContainer.setVisibility(View.VISIBLE);
            mTvAuthorName.setText(tubeName);
        }

        // These are cleared and hidden on every bind whatever the title. The title is therefore
        // never tappable here, and a reused view drops any earlier listener or arrow.
        mAuthorNameContainer.setOnClickListener(null);
        mArrowImageView.setVisibility(View.GONE);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        mAuthorNameContainer = findViewById(R.id.ksad_bottom_author_name_container);
        mTvAuthorName = findViewById(R.id.ksad_bottom_author_name);
        mArrowImageView = findViewById(R.id.right_arrow);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
