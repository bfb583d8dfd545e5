/*
 * Fills the header of a detail panel with the entered tube's cover, name, play count, trending
 * text, score, tags, episode count and a badge, all read from
 * mCallerContext.mTubePanelParam.mEnterTemplate. onCreate looks up the views once and fixes the
 * cover size, then waits for the play-count view's next global layout to run checkAndAdjustLayout
 * a single time. onBind fills the views and registers mDetailPanelListener with
 * DetailPanelNotifier, and onUnbind removes it. While registered, the listener narrows the header
 * margin from the 26 that onBind sets to 12 when the half-to-full transition starts for the
 * caller's home fragment. Each method first offers the call to PatchProxy and returns early if
 * PatchProxy handles it.
 */
package com.kwai.theater.component.slide.detail.panel.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.panel.mvp.DetailPageBasePresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

/**
 * View references are only set in onCreate, so onCreate must run before onBind. Each onBind
 * registers the listener and only onUnbind removes it, so binds and unbinds should come in pairs.
 */
public class DetailPageHeaderInfoPresenter extends DetailPageBasePresenter {
    private TextView mComprehensiveTag;
    private FrameLayout mCoverContainer;
    private ImageView mCoverImageView;
    private FrameLayout mCoverImageViewBg;
    private TextView mEpisodeNameView;
    private TextView mEpisodeScoreTextView;
    private TextView mEpisodeTagsEndTextView;
    private TextView mEpisodeTagsStartTextView;
    private ViewGroup mHeadView;
    private LinearLayout mHotListContainer;
    private ImageView mHotListIcon;
    private TextView mHotListTextView;
    private ImageView mPlayHotIconView;
    private LinearLayout mPlayTimesContainer;
    private TextView mPlayTimesView;
    /**
     * Kept in a field so that onUnbind hands DetailPanelNotifier the same instance that onBind
     * registered.
     */
    private DetailPanelListener mDetailPanelListener;

    public DetailPageHeaderInfoPresenter() {
        if (PatchProxy.applyVoid(this, DetailPageHeaderInfoPresenter.class, "1")) {
            return;
        }
        // Only onHalfToFullStart is overridden; every other panel event falls through to the
        // adapter.
        this.mDetailPanelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onHalfToFullStart(
                    @PanelType int panelType,
                     BaseKSFragment fragment) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, panelType, fragment)) 
                    return;
                // Events with a null fragment, or for any fragment other than the caller's home
                // fragment, leave the margin at the value onBind set.
                if (fragment != null && fragment.equals(DetailPageHeaderInfoPresenter.this.mCallerContext
                                .mHomeFragment)) {
                    ViewUtils.setMargins(DetailPageHeaderInfoPresenter.this.mHeadView, 12.0F);
                }

            }
        };
    }

    // Centers the play-count row when there is not enough room left for its start padding.
    private void checkAndAdjustLayout() {
        if (PatchProxy.applyVoid(this, DetailPageHeaderInfoPresenter.class, "5")) {
            return;
        }
        // These are measured widths, which stay 0 until layout has run; this is why onCreate only
        // calls this from a global-layout callback.
        int containerWidth = this.mPlayTimesContainer.getWidth();
        int playTimesWidth = this.mPlayTimesView.getWidth();
        int hotIconWidth = this.mPlayHotIconView.getWidth();
        int startPadding = ViewUtils.dip2px(this.getContext(), 8.0F);
        int spacing = ViewUtils.dip2px(this.getContext(), 1.0F);
        int minRemaining = ViewUtils.dip2px(this.getContext(), 8.0F);
        // For example, at 2 px per dp: container 200, text 150, padding 16, icon 24 and spacing 2
        // leave 200 - 192 = 8 px, which is below the 16 px minimum, so the first branch is taken.
        if (containerWidth - (playTimesWidth + startPadding + hotIconWidth + spacing) < minRemaining) {
            this.mPlayTimesContainer.setGravity(1);
            // Padding is cleared together with the gravity change, so the centered row gets the
            // full width; the other branch restores the 8 dp start padding.
            this.mPlayTimesContainer.setPadding(0, 0, 0, 0);
        } else {
            this.mPlayTimesContainer.setGravity(3);
            this.mPlayTimesContainer.setPadding(startPadding, 0, 0, 0);
        }

    }

    /**
     * Joins tubeInfo.tagList with "/" and no trailing separator, e.g. ["A","B","C"] gives "A/B/C".
     * A null or empty list gives an empty builder, but info.tubeInfo itself must not be null.
     */
    private StringBuilder getTagStr(DetailInfo info) {
        Object result = PatchProxy
                .applyOneRefs(info, this, DetailPageHeaderInfoPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return (StringBuilder) result;
        }

        List<String> tagList = info.tubeInfo.tagList;
        StringBuilder builder = new StringBuilder();
        if (tagList != null && !tagList.isEmpty()) {
            for (int i = 0; i < tagList.size(); ++i) {
                builder.append(tagList.get(i));
                if (i != tagList.size() - 1) {
                    builder.append("/");
                }
            }
        }

        return builder;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        if (PatchProxy.applyVoid(this, DetailPageHeaderInfoPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Resets the margin on every bind, which undoes the 12 the listener may have applied
        // during an earlier transition.
        ViewUtils.setMargins(this.mHeadView, 26.0F);
        DetailInfo enterTemplate = this.mCallerContext.mTubePanelParam.mEnterTemplate;
        // Uses thumbnailUrl, falling back to coverUrl when the thumbnail is null or empty. The
        // image is center-cropped and then given 8 dp rounded corners.
        Glide
                .with(this.getContext())
                .load(TextUtils.isEmpty(
                        this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.thumbnailUrl)
                        ? this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.coverUrl
                        : this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.thumbnailUrl)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(this.getContext(), 8.0F))))
                .into(this.mCoverImageView);
        this.mPlayTimesView.setText(enterTemplate.tubeInfo.viewCountDesc);
        this.mEpisodeNameView.setText(enterTemplate.tubeInfo.name);
        TubeInfo tubeInfo = enterTemplate.tubeInfo;
        // The hot-list row shows only when trending is positive and trendingDesc is non-empty. The
        // parent is made visible here too, while the else branch hides just the container and
        // leaves the parent's visibility as it was.
        if (tubeInfo.trending > 0 && !TextUtils.isEmpty(tubeInfo.trendingDesc)) {
            this.mHotListContainer.setVisibility(View.VISIBLE);
            ((LinearLayout) this.mHotListContainer.getParent()).setVisibility(View.VISIBLE);
            this.mHotListTextView.setText(enterTemplate.tubeInfo.trendingDesc);
        } else {
            this.mHotListContainer.setVisibility(View.GONE);
        }

        // The score shows only when strictly positive. It is appended as a double, so 8.5 reads
        // "喜爱度评分8.5" and 9 reads "喜爱度评分9.0".
        if (enterTemplate.tubeInfo.tubeScore > 0.0D) {
            this.mEpisodeScoreTextView.setVisibility(View.VISIBLE);
            ((LinearLayout) this.mEpisodeScoreTextView.getParent()).setVisibility(View.VISIBLE);
            TextView scoreView = this.mEpisodeScoreTextView;
            StringBuilder scoreText = new StringBuilder();
            scoreText.append("喜爱度评分");
            scoreText.append(enterTemplate.tubeInfo.tubeScore);
            scoreView.setText(scoreText.toString());
        } else {
            this.mEpisodeScoreTextView.setVisibility(View.GONE);
        }

        StringBuilder tagStr = this.getTagStr(enterTemplate);
        this.mEpisodeTagsStartTextView.setText(tagStr);
        // With totalEpisodeCount 24, a finished tube shows "24集" and an unfinished one shows
        // "更新至24集".
        if (enterTemplate.tubeInfo.isFinished) {
            TextView tagsEndView = this.mEpisodeTagsEndTextView;
            StringBuilder episodeText = new StringBuilder();
            episodeText.append(enterTemplate.tubeInfo.totalEpisodeCount);
            episodeText.append("集");
            tagsEndView.setText(episodeText.toString());
        } else {
            TextView tagsEndView = this.mEpisodeTagsEndTextView;
            StringBuilder episodeText = new StringBuilder();
            episodeText.append("更新至");
            episodeText.append(enterTemplate.tubeInfo.totalEpisodeCount);
            episodeText.append("集");
            tagsEndView.setText(episodeText.toString());
        }

        int comprehensiveTagType = enterTemplate.tubeInfo.comprehensiveTagType;
        // The badge appears only for types 102 and 101, showing "免费" for 102 and "付费" for 101;
        // every other value hides it.
        if (comprehensiveTagType != 102 && comprehensiveTagType != 101) {
            this.mComprehensiveTag.setVisibility(View.GONE);
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setShape(0);
            background.setColor(Color.parseColor("#4D000000"));
            int radius = ViewUtils.dip2px(this.mComprehensiveTag.getContext(), 4.0F);
            // The eight entries are an x and y radius for each of the four corners, all set to the
            // same 4 dp radius.
            background.setCornerRadii(
                    new float[]{(float) radius, (float) radius, (float) radius, (float) radius,
                            (float) radius, (float) radius, (float) radius, (float) radius});
            this.mComprehensiveTag.setVisibility(View.VISIBLE);
            this.mComprehensiveTag.setBackground(background);
            this.mComprehensiveTag.setText(
                    enterTemplate.tubeInfo.comprehensiveTagType == 102 ? "免费" : "付费");
        }

        // Registration happens only after all views are filled, so a transition event never
        // reaches a half-populated header.
        DetailPanelNotifier.getInstance().register(this.mDetailPanelListener);
    }

    @Override
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, DetailPageHeaderInfoPresenter.class, "2")) {
            super.onCreate();
            // The header container comes from the presenter's root view and most child views are
            // looked up inside it; mComprehensiveTag is the exception and is looked up from the
            // root.
            this.mHeadView = (ViewGroup) this.findViewById(R.id.panel_header_info);
            this.mHeadView.setVisibility(View.VISIBLE);
            this.mCoverContainer = (FrameLayout) this.mHeadView
                    .findViewById(R.id.introduction_episode_cover_container);
            this.mCoverImageViewBg = (FrameLayout) this.mHeadView
                    .findViewById(R.id.introduction_episode_cover_bg);
            this.mCoverImageView = (ImageView) this.mHeadView
                    .findViewById(R.id.introduction_episode_cover);
            this.mPlayTimesContainer = (LinearLayout) this.mHeadView
                    .findViewById(R.id.introduction_episode_play_times_container);
            this.mPlayHotIconView = (ImageView) this.mHeadView
                    .findViewById(R.id.introduction_episode_play_hot_icon);
            this.mPlayTimesView = (TextView) this.mHeadView
                    .findViewById(R.id.introduction_episode_play_times);
            this.mEpisodeNameView = (TextView) this.mHeadView
                    .findViewById(R.id.introduction_episode_name);
            this.mEpisodeTagsStartTextView = (TextView) this.mHeadView
                    .findViewById(R.id.episode_introduction_tags_start);
            this.mEpisodeTagsEndTextView = (TextView) this.mHeadView
                    .findViewById(R.id.episode_introduction_tags_end);
            this.mHotListContainer = (LinearLayout) this.mHeadView
                    .findViewById(R.id.hot_list_container);
            this.mHotListIcon = (ImageView) this.mHeadView
                    .findViewById(R.id.hot_list_icon);
            this.mHotListTextView = (TextView) this.mHeadView
                    .findViewById(R.id.hot_list_text);
            this.mEpisodeScoreTextView = (TextView) this.mHeadView
                    .findViewById(R.id.episode_score);
            this.mComprehensiveTag = (TextView) this.findViewById(R.id.tube_comprehensive_tag);
            // Forces the cover container to 72 by 96 dp, whatever the layout file declares.
            ViewGroup.LayoutParams layoutParams = this.mCoverContainer
                    .getLayoutParams();
            layoutParams.height = ViewUtils.dip2px(this.getContext(), 96.0F);
            layoutParams.width = ViewUtils.dip2px(this.getContext(), 72.0F);
            this.mCoverContainer.setLayoutParams(layoutParams);
            // The posted task attaches the observer after the current message finishes. The
            // listener removes itself on its first callback, so checkAndAdjustLayout runs once per
            // onCreate and is not repeated on later layouts.
            this.mPlayTimesView.post(() -> {
                this.mPlayTimesView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (PatchProxy
                                        .applyVoid(this, getClass(),
                                                "1")) {
                                    return;
                                }
                                DetailPageHeaderInfoPresenter.this.mPlayTimesView
                                        .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                DetailPageHeaderInfoPresenter.this.checkAndAdjustLayout();
                            }
                        });
            });
            this.mPlayHotIconView.setImageResource(R.drawable.icon_white_border_hot);
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, DetailPageHeaderInfoPresenter.class, "4")) {
            super.onUnbind();
            // Removes the same listener instance that onBind registered, so later panel
            // transitions no longer change this header's margin.
            DetailPanelNotifier.getInstance().unRegister(this.mDetailPanelListener);
        }

    }
}
