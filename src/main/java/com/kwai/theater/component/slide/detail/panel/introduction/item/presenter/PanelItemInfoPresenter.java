/*
 * Fills the info area of a recommended tube item: cover image, name, a tag and episode-count line,
 * view count, a comprehensive tag, and text colors for the full-page or half-page panel. onCreate
 * looks up the views once and shapes the cover container and tag margin. onBind reads the caller
 * context model on every bind and sets each text, visibility and color it handles in both
 * branches, so values left from an earlier bind are overwritten.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class PanelItemInfoPresenter extends PaneItemBasePresenter {

    // UI
    private ImageView mTubeCover;
    private TextView mTubeName;
    private ImageView mTubePlayHotIcon;

    // 播放量容器
    private View mViewCountContainer;

    // 播放量
    private TextView mTubePlayCount;

    // 标签容器
    private LinearLayout mTubeTagsContainer;

    // 描述
    private TextView mTextDesc;
    private TextView mSplitDot;
    private TextView mTextDescEnd;

    // 综合标签
    private TextView mComprehensiveTag;

    // 圆角容器
    private KSRelativeLayout mCoverContainer;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelItemInfoPresenter.class, "1")) return;
        super.onCreate();
        mCoverContainer = findViewById(R.id.ksad_tube_cover_container);
        // Ratio and a 12dp corner radius are set once here because they do not depend on the bound
        // data.
        mCoverContainer.setRatio(1.33f);
        mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12));

        mTubeName = findViewById(R.id.ksad_tube_name);
        mTubeCover = findViewById(R.id.ksad_tube_cover);
        mTubePlayCount = findViewById(R.id.ksad_tube_play_count);
        mTubeTagsContainer = findViewById(R.id.ksad_tube_tags_container);
        mTextDesc = findViewById(R.id.ksad_tube_desc);
        mSplitDot = findViewById(R.id.ksad_tube_split_dot);
        mTextDescEnd = findViewById(R.id.ksad_tube_desc_end);
        mTubePlayHotIcon = findViewById(R.id.ksad_tube_play_hot_icon);
        mViewCountContainer = findViewById(R.id.ksad_tube_play_count_layout);
        mComprehensiveTag = findViewById(R.id.tube_comprehensive_tag);

        // 标签容器的marginTop减少1dp
        final ViewGroup.LayoutParams layoutParams = mTubeTagsContainer.getLayoutParams();
        // Only margin-aware params are changed; other kinds are set back unchanged. The params
        // object is changed in place, so each onCreate on the same view lowers the margin by
        // another 1dp.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin -= ViewUtils.dip2px(getContext(), 1);
        }
        mTubeTagsContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelItemInfoPresenter.class, "2")) return;
        super.onBind();
        final TubeInfo tubeInfo = mCallerContext.mModel;

        // The thumbnail is preferred; coverUrl is used when thumbnailUrl is null or empty.
        final String cover = TextUtils.isEmpty(tubeInfo.thumbnailUrl) ?
                tubeInfo.coverUrl : tubeInfo.thumbnailUrl;
        // The same placeholder drawable is shown while loading and when loading fails.
        Glide.with(getContext()).load(cover)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.tube_reco_placeholder))
                .error(ContextCompat.getDrawable(getContext(), R.drawable.tube_reco_placeholder))
                .into(mTubeCover);

        mTubeName.setText(tubeInfo.name);

        // With tags, the first tag is shown, then a dot, then the episode count, e.g. "Drama ·
        // 80集". Without tags, only the count goes into the first field and the dot and end fields
        // are cleared.
        if (tubeInfo.tagList != null && tubeInfo.tagList.size() > 0) {
            mTextDesc.setText(tubeInfo.tagList.get(0));
            mSplitDot.setText("·");
            mTextDescEnd.setText(tubeInfo.totalEpisodeCount + "集");
        } else {
            mTextDesc.setText(tubeInfo.totalEpisodeCount + "集");
            mSplitDot.setText("");
            mTextDescEnd.setText("");
        }

        // Both branches set visibility, so a reused view hidden for an earlier item is shown again
        // once a count exists.
        if (TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            mViewCountContainer.setVisibility(View.GONE);
        } else {
            mTubePlayCount.setText(tubeInfo.viewCountDesc);
            mViewCountContainer.setVisibility(View.VISIBLE);
        }

        TubeTagInfoKt.bindTubeTag(tubeInfo, mComprehensiveTag,"rec");

        if (mCallerContext.mIsFullPage) {
            // The full-page panel uses white for the name and white at alpha 0xB3 (about 70%) for
            // the description line; the half-page panel uses dark and mid grey.
            mTubeName.setTextColor(Color.WHITE);
            mTextDesc.setTextColor(Color.parseColor("#B3FFFFFF"));
            mSplitDot.setTextColor(Color.parseColor("#B3FFFFFF"));
            mTextDescEnd.setTextColor(Color.parseColor("#B3FFFFFF"));
        } else {
            mTubeName.setTextColor(Color.parseColor("#222222"));
            mTextDesc.setTextColor(Color.parseColor("#9C9C9C"));
            mSplitDot.setTextColor(Color.parseColor("#9C9C9C"));
            mTextDescEnd.setTextColor(Color.parseColor("#9C9C9C"));
        }
    }
}
