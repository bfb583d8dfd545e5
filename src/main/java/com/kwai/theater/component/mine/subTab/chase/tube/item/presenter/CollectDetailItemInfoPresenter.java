/*
 * Fills one collected-tube row with the tube's cover, name, episode progress, view count and an
 * optional type tag. onCreate looks up the views once, and onBind rewrites every shown field from
 * mCallerContext.mModel, so each bind overwrites what a recycled view last displayed. The cover
 * loads through Glide into a container set to a 1.32 ratio with 12dp rounded corners. Whether the
 * tag shows depends on both the page name in the detail parameters and the editing flag of the
 * page-level context.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.presenter;

import com.kwai.theater.component.mine.ViewIds;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.CollectDetailItemCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class CollectDetailItemInfoPresenter extends CollectDetailItemBasePresenter {
    private ImageView mTubeCover;
    private TextView mName;
    private TextView mTubeUpdateDes;
    private TextView mPlayCount;

    private KSRelativeLayout mCoverContainer;
    private KSRelativeLayout mWhiteBlankContainer;

    private TextView mComprehensiveTag;
    private LinearLayout mPlayInfoContainer;
    private View mPlayInfoBg;
    private TubeInfo mTubeInfo;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, CollectDetailItemInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mName = (TextView) findViewById(ViewIds.ksad_tube_name);
        mTubeUpdateDes = (TextView) findViewById(ViewIds.ksad_tube_desc);
        mTubeCover = (ImageView) findViewById(ViewIds.ksad_tube_cover);
        mPlayCount = (TextView) findViewById(ViewIds.ksad_tube_play_count);
        mCoverContainer = (KSRelativeLayout) findViewById(ViewIds.ksad_tube_cover_container);
        mWhiteBlankContainer = (KSRelativeLayout) findViewById(ViewIds.ksad_tube_white_blank_container);
        mComprehensiveTag = (TextView) findViewById(ViewIds.tube_comprehensive_tag);
        mPlayInfoContainer = (LinearLayout) findViewById(ViewIds.tube_play_info_container);
        mPlayInfoBg = findViewById(ViewIds.tube_play_info_bg);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        if (PatchProxy.applyVoid(this, CollectDetailItemInfoPresenter.class, "2")) {
            return;
        }

        super.onBind();
        mTubeInfo = mCallerContext.mModel;
        // The play-info overlay and its background are hidden on every bind in this list.
        mPlayInfoContainer.setVisibility(View.GONE);
        mPlayInfoBg.setVisibility(View.GONE);
        mCoverContainer.setRatio(1.32f);
        mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12.0f));
        mName.setText(mTubeInfo.name);
        mName.setVisibility(View.VISIBLE);

        // When TubeInfoHelper marks the watched episode as a highlight, a fixed label replaces the
        // watched number; otherwise watchEpisodeNum 3 and totalEpisodeCount 20 give "3/20"
        // followed by the fixed suffix.
        if (TubeInfoHelper.isExcitingEpisode(mTubeInfo.watchEpisodeNum, mTubeInfo)) {
            mTubeUpdateDes.setText(("精彩片段/" + mTubeInfo.totalEpisodeCount + "集"));
        } else {
            mTubeUpdateDes.setText((mTubeInfo.watchEpisodeNum + "/" + mTubeInfo.totalEpisodeCount + "集"));
        }

        mTubeUpdateDes.setVisibility(View.VISIBLE);
        // An empty description clears the earlier text, which on a recycled view may
        // belong to another tube.
        if (!TextUtils.isEmpty(mTubeInfo.viewCountDesc)) {
            mPlayCount.setText(mTubeInfo.viewCountDesc);
        } else {
            mPlayCount.setText("");
        }

        // The image already in the view serves as placeholder, so a recycled row keeps its
        // previous cover until the new one arrives; only an empty view gets this default drawable,
        // which is also shown if the load fails.
        Drawable defCover = ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg);
        ((RequestBuilder) ((RequestBuilder) Glide.with(mCallerContext.mFragment)
                .load(TubeInfoHelper.getCoverUrlPick(mTubeInfo))
                .placeholder(mTubeCover.getDrawable() == null ? defCover : mTubeCover.getDrawable()))
                .error(defCover))
                .into(mTubeCover);
        // The blank filler is hidden and the cover container shown on every bind.
        mWhiteBlankContainer.setVisibility(View.GONE);
        mCoverContainer.setVisibility(View.VISIBLE);
        setTagView();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CollectDetailItemInfoPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }

    private void setTagView() {
        if (PatchProxy.applyVoid(this, CollectDetailItemInfoPresenter.class, "4")) {
            return;
        }
        boolean isTagShow = false;
        // Only the page named ALL_COLLECT asks for a tag, and tubeContentType picks the label: 1
        // gives one label, any other value the other.
        if ("ALL_COLLECT".equals(mCallerContext.mDetailParam.pageName)) {
            isTagShow = TubeTagInfoKt.bindTagInfo2(mTubeInfo.tubeContentType == 1 ? "短剧" : "漫剧", mComprehensiveTag);
        }

        // The tag shows only when bindTagInfo2 reports success and the page is not in editing
        // mode; on other pages isTagShow stays false, so the tag is hidden.
        mComprehensiveTag.setVisibility(mCallerContext.mCollectDetailCallerContext.isEditing || !isTagShow ? View.GONE : View.VISIBLE);
    }
}
