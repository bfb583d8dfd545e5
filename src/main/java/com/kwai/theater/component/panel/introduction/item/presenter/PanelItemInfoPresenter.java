/*
 * Fills a recommended series row with its cover, name, description line, view count and tag, then
 * colors the text for the panel mode. onCreate looks up the views and sets the cover container's
 * ratio and corner radius, plus a 1dp upward nudge of the tags container. onBind must come after
 * it, because it writes into those views. Full-page mode uses white text on the assumed dark
 * background; half-page uses dark and grey text.
 */
package com.kwai.theater.component.panel.introduction.item.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.request.b_2;
import com.kwai.theater.component.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.component.panel.introduction.item.mvp.PanelItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeTagInfoKt;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class PanelItemInfoPresenter extends PaneItemBasePresenter {
    private TextView mComprehensiveTag;
    private KSRelativeLayout mCoverContainer;
    private TextView mSplitDot;
    private TextView mTextDesc;
    private TextView mTextDescEnd;
    private ImageView mTubeCover;
    private TextView mTubeName;
    private TextView mTubePlayCount;
    private ImageView mTubePlayHotIcon;
    private LinearLayout mTubeTagsContainer;
    private View mViewCountContainer;

    @Override
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = ((PanelItemCallerContext) this.mCallerContext).mModel;
        // Prefers the thumbnail URL and falls back to the full cover URL when the thumbnail is
        // empty or null.
        b_2 request = Glide.with(getContext()).load(TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl);
        Context context = getContext();
        int placeholderRes = R.drawable.tube_reco_placeholder;
        // cover falls back to the placeholder both while loading and on failure
        ((RequestBuilder) ((RequestBuilder) request.placeholder(ContextCompat.getDrawable(context, placeholderRes))).error(ContextCompat.getDrawable(getContext(), placeholderRes))).into(this.mTubeCover);
        this.mTubeName.setText(tubeInfo.name);
        // With tags, the line reads first tag, dot, episode count, e.g. tags ["Romance"] and 80
        // episodes give "Romance · 80集". Without tags, the count moves into the first text and the
        // other two are cleared, so no stray dot shows.
        if (tubeInfo.tagList != null && tubeInfo.tagList.size() > 0) {
            this.mTextDesc.setText(tubeInfo.tagList.get(0));
            this.mSplitDot.setText("·");
            this.mTextDescEnd.setText(tubeInfo.totalEpisodeCount + "集");
        } else {
            this.mTextDesc.setText(tubeInfo.totalEpisodeCount + "集");
            this.mSplitDot.setText("");
            this.mTextDescEnd.setText("");
        }
        // 8 is View.GONE: the whole view count block is removed when there is no description,
        // rather than left showing an empty count.
        if (TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            this.mViewCountContainer.setVisibility(8);
        } else {
            this.mTubePlayCount.setText(tubeInfo.viewCountDesc);
            this.mViewCountContainer.setVisibility(0);
        }
        TubeTagInfoKt.bindTubeTag(tubeInfo, this.mComprehensiveTag, "rec");
        // -1 is opaque white; the return skips the half-page colors below, so exactly one color
        // set is applied per bind.
        if (((PanelItemCallerContext) this.mCallerContext).mIsFullPage) {
            this.mTubeName.setTextColor(-1);
            this.mTextDesc.setTextColor(Color.parseColor("#B3FFFFFF"));
            this.mSplitDot.setTextColor(Color.parseColor("#B3FFFFFF"));
            this.mTextDescEnd.setTextColor(Color.parseColor("#B3FFFFFF"));
            return;
        }
        this.mTubeName.setTextColor(Color.parseColor("#222222"));
        this.mTextDesc.setTextColor(Color.parseColor("#9C9C9C"));
        this.mSplitDot.setTextColor(Color.parseColor("#9C9C9C"));
        this.mTextDescEnd.setTextColor(Color.parseColor("#9C9C9C"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KSRelativeLayout kSRelativeLayout = (KSRelativeLayout) findViewById(R.id.ksad_tube_cover_container);
        this.mCoverContainer = kSRelativeLayout;
        // Gives the cover container a fixed ratio of 1.33 and 12dp rounded corners once, at
        // creation.
        kSRelativeLayout.setRatio(1.33f);
        this.mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12.0f));
        this.mTubeName = (TextView) findViewById(R.id.ksad_tube_name);
        this.mTubeCover = (ImageView) findViewById(R.id.ksad_tube_cover);
        this.mTubePlayCount = (TextView) findViewById(R.id.ksad_tube_play_count);
        this.mTubeTagsContainer = (LinearLayout) findViewById(R.id.ksad_tube_tags_container);
        this.mTextDesc = (TextView) findViewById(R.id.ksad_tube_desc);
        this.mSplitDot = (TextView) findViewById(R.id.ksad_tube_split_dot);
        this.mTextDescEnd = (TextView) findViewById(R.id.ksad_tube_desc_end);
        this.mTubePlayHotIcon = (ImageView) findViewById(R.id.ksad_tube_play_hot_icon);
        this.mViewCountContainer = findViewById(R.id.ksad_tube_play_count_layout);
        this.mComprehensiveTag = (TextView) findViewById(R.id.tube_comprehensive_tag);
        ViewGroup.LayoutParams layoutParams = this.mTubeTagsContainer.getLayoutParams();
        // Raises the tags row by 1dp only when it has margin params; setLayoutParams then
        // re-applies them so the change takes effect.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin -= ViewUtils.dip2px(getContext(), 1.0f);
        }
        this.mTubeTagsContainer.setLayoutParams(layoutParams);
    }
}
