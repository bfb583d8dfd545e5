/*
 * Fills in the cover, title, watch progress and content tag of a watch-history item each time it
 * is bound. onCreate looks up the views; onBind styles the cover container, sets the text, loads
 * the cover image with Glide, and then decides whether the tag is shown.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class HistoryDetailItemInfoPresenter extends HistoryDetailItemBasePresenter {
    private TextView mComprehensiveTag;
    private KSRelativeLayout mCoverContainer;
    private TubeInfo mTubeInfo;
    private ImageView mTubeCover;
    private TextView mTubeName;
    private TextView mWatchInfo;

    private String getWatchInfo(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, this, HistoryDetailItemInfoPresenter.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // When TubeInfoHelper counts the watched episode as an exciting clip, a fixed label
        // replaces the episode number.
        return TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, tubeInfo) ? "精彩片段" : String.valueOf(tubeInfo.watchEpisodeNum);
    }

    private String getWatchInfoEnd(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, this, HistoryDetailItemInfoPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Appends a fixed suffix to the total count; together with getWatchInfo a tube watched to
        // episode 3 of 20 shows as 3/20 followed by that suffix.
        return tubeInfo.totalEpisodeCount + "集";
    }

    private void setTagView() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemInfoPresenter.class, "3")) {
            return;
        }
        // The tag is bound only on the ALL_HISTORY page, with the label picked by whether
        // tubeContentType is 1; on any other page bindTagInfo2 stays false.
        boolean bindTagInfo2 = "ALL_HISTORY".equals(this.mCallerContext.mFragment.getPage2()) ? TubeTagInfoKt.bindTagInfo2(this.mTubeInfo.tubeContentType == 1 ? "短剧" : "漫剧", this.mComprehensiveTag) : false;
        TextView textView = this.mComprehensiveTag;
        boolean isEditing = this.mCallerContext.mHistoryDetailCallerContext.isEditing;
        int visibility = 8;
        // The tag is VISIBLE only outside edit mode and only when binding reported success; for
        // example, in edit mode it is GONE even on ALL_HISTORY.
        if (!isEditing && bindTagInfo2) {
            visibility = 0;
        }
        textView.setVisibility(visibility);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Ratio and a 12dp corner radius are applied on every bind, matching the rounding used for
        // the cover image below.
        this.mCoverContainer.setRatio(1.32f);
        this.mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12.0f));
        TubeInfo tubeInfo = this.mCallerContext.mModel;
        this.mTubeInfo = tubeInfo;
        this.mTubeName.setText(tubeInfo.name);
        this.mWatchInfo.setVisibility(View.VISIBLE);
        this.mWatchInfo.setText(getWatchInfo(this.mTubeInfo) + "/" + getWatchInfoEnd(this.mTubeInfo));
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.mCallerContext.mFragment).load(TubeInfoHelper.getCoverUrlPick(this.mTubeInfo)).placeholder(this.mTubeCover.getDrawable() == null ? drawable : this.mTubeCover.getDrawable())).error(drawable)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 12.0f)))).into(this.mTubeCover);
        setTagView();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_tube_history_item_root);
        this.mTubeName = (TextView) findViewById(R.id.ksad_tube_pannel_history_title_new);
        this.mTubeCover = (ImageView) findViewById(R.id.ksad_tube_history_cover);
        this.mWatchInfo = (TextView) findViewById(R.id.watch_info);
        this.mComprehensiveTag = (TextView) findViewById(R.id.history_tube_comprehensive_tag);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemInfoPresenter.class, "6")) {
            return;
        }
        super.onUnbind();
    }
}
