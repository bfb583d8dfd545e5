/*
 * Fills the introduction panel's header from the entered DetailInfo: the cover image, view count,
 * name, trending and score rows, up to three tags, the episode count and an optional comprehensive
 * tag. onCreate looks up the views once and schedules a one-time layout check for the play-times
 * row. onBind reads everything from mCallerContext.mTubePanelParam.mEnterTemplate and, in
 * full-page mode, adds a scroll listener that shows or hides the caller context's title bar text.
 * onUnbind removes that listener through the observer saved in onBind, so in full-page mode onBind
 * must run before onUnbind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class PanelIntroductionHeaderInfoPresenter extends PanelIntroductionBasePresenter {
    private TextView mComprehensiveTag;

    private ImageView mCoverImageView;

    private FrameLayout mCoverImageViewBg;

    private TextView mEpisodeNameView;

    private TextView mEpisodeScoreTextView;

    private TextView mEpisodeTagsEndTextView;

    private TextView mEpisodeTagsStartTextView;
    private ViewGroup mHeadView;
    private LinearLayout mHotListContainer;
    private TextView mHotListTextView;
    private ImageView mPlayHotIconView;
    private LinearLayout mPlayTimesContainer;
    private TextView mPlayTimesView;
    private ViewTreeObserver mViewTreeObserver;
    // Shows the tube name in the title bar once the episode name has scrolled out of view.
    public ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override // android.view.ViewTreeObserver.OnScrollChangedListener
        public void onScrollChanged() {
            // getLocalVisibleRect overwrites the hit rect and returns false once the name view is
            // entirely outside the visible area, which is when the title bar takes over showing
            // the tube name.
            Rect rect = new Rect();
            PanelIntroductionHeaderInfoPresenter.this.mEpisodeNameView.getHitRect(rect);
            if (!PanelIntroductionHeaderInfoPresenter.this.mEpisodeNameView.getLocalVisibleRect(rect)) {
                if (PanelIntroductionHeaderInfoPresenter.this.mCallerContext.mTitlebarTextView != null) {
                    PanelIntroductionHeaderInfoPresenter.this.mCallerContext.mTitlebarTextView.setText(PanelIntroductionHeaderInfoPresenter.this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.name);
                    PanelIntroductionHeaderInfoPresenter.this.mCallerContext.mTitlebarTextView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            // The title is hidden only when the name is fully visible: with a 60px tall name, a
            // visible rect of 0..60 hides it, while 20..60 (partly scrolled) leaves the title as
            // it was.
            if (rect.top == 0 && rect.bottom == PanelIntroductionHeaderInfoPresenter.this.mEpisodeNameView.getHeight() && PanelIntroductionHeaderInfoPresenter.this.mCallerContext.mTitlebarTextView != null) {
                PanelIntroductionHeaderInfoPresenter.this.mCallerContext.mTitlebarTextView.setVisibility(View.GONE);
            }
        }
    };

    // Centers the play-times row when there is not enough room for the left padding.
    private void checkAndAdjustLayout() {
        int width = this.mPlayTimesContainer.getWidth();
        int width2 = this.mPlayTimesView.getWidth();
        int width3 = this.mPlayHotIconView.getWidth();
        int dip2px = ViewUtils.dip2px(getContext(), 8.0f);
        // Room left is the container width minus the text, the 8dp gap, the icon and 1dp, minus a
        // further 8dp. At density 1, a 100px container with 70px text and a 16px icon gives 100 -
        // 95 - 8 = -3, so the row is centred.
        if ((width - (width2 + dip2px + width3 + ViewUtils.dip2px(getContext(), 1.0f))) - ViewUtils.dip2px(getContext(), 8.0f) < 0) {
            // Gravity 1 is Gravity.CENTER_HORIZONTAL, and the left padding is dropped so the
            // content has the full width.
            this.mPlayTimesContainer.setGravity(1);
            this.mPlayTimesContainer.setPadding(0, 0, 0, 0);
        } else {
            // Gravity 3 is Gravity.LEFT, with the 8dp inset restored as left padding.
            this.mPlayTimesContainer.setGravity(3);
            this.mPlayTimesContainer.setPadding(dip2px, 0, 0, 0);
        }
    }

    /**
     * Joins at most the first three tags with "/": ["a","b","c","d"] gives "a/b/c" and ["a","b"]
     * gives "a/b". A null or empty tag list gives an empty builder.
     */
    private StringBuilder getTagStr(DetailInfo detailInfo) {
        List<String> list = detailInfo.tubeInfo.tagList;
        StringBuilder builder = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size() && i != 3; i++) {
                builder.append(list.get(i));
                // No separator goes after the last joined tag, whose index is min(size, 3) - 1.
                if (i != Math.min(list.size(), 3) - 1) {
                    builder.append("/");
                }
            }
        }
        return builder;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        super.onBind();
        // The header sits 8dp below the previous view in full-page mode and 16dp below it
        // otherwise.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mHeadView.getLayoutParams();
        if (this.mCallerContext.mTubePanelParam.mIsFullPage) {
            marginLayoutParams.topMargin = ViewUtils.dip2px(getContext(), 8.0f);
        } else {
            marginLayoutParams.topMargin = ViewUtils.dip2px(getContext(), 16.0f);
        }
        this.mHeadView.setLayoutParams(marginLayoutParams);
        PanelIntroductionCallerContext panelIntroductionCallerContext = this.mCallerContext;
        DetailInfo detailInfo = panelIntroductionCallerContext.mTubePanelParam.mEnterTemplate;
        // Falls back to coverUrl when thumbnailUrl is empty; the default cover drawable is used
        // both while loading and on error, with 8dp rounded corners applied after the CenterCrop transform.
        Glide.with(panelIntroductionCallerContext.mFragment).load(TextUtils.isEmpty(this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.thumbnailUrl) ? this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.coverUrl : this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.thumbnailUrl).placeholder(ContextCompat.getDrawable(getContext(), R.drawable.default_tube_cover_icon)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f)))).error(ContextCompat.getDrawable(getContext(), R.drawable.default_tube_cover_icon)).into(this.mCoverImageView);
        this.mPlayTimesView.setText(detailInfo.tubeInfo.viewCountDesc);
        this.mEpisodeNameView.setText(detailInfo.tubeInfo.name);
        // The scroll listener is added only in full-page mode. Otherwise mViewTreeObserver stays
        // unset, and onUnbind checks mIsFullPage before touching it.
        if (this.mCallerContext.mTubePanelParam.mIsFullPage) {
            ViewTreeObserver viewTreeObserver = this.mEpisodeNameView.getViewTreeObserver();
            this.mViewTreeObserver = viewTreeObserver;
            viewTreeObserver.addOnScrollChangedListener(this.mOnScrollChangedListener);
        }
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        // The trending row shows only when trending is positive and trendingDesc is non-empty. On
        // the hidden branch only the container is set to GONE, and its parent keeps whatever
        // visibility it had.
        if (tubeInfo.trending <= 0 || TextUtils.isEmpty(tubeInfo.trendingDesc)) {
            this.mHotListContainer.setVisibility(View.GONE);
        } else {
            this.mHotListContainer.setVisibility(View.VISIBLE);
            ((LinearLayout) this.mHotListContainer.getParent()).setVisibility(View.VISIBLE);
            this.mHotListTextView.setText(detailInfo.tubeInfo.trendingDesc);
        }
        TubeInfo tubeInfo2 = detailInfo.tubeInfo;
        // When the score is shown its parent is also made visible. The double is appended as is,
        // so 9.5 follows the label as "9.5".
        if (tubeInfo2.tubeScore > 0.0d) {
            this.mEpisodeScoreTextView.setVisibility(View.VISIBLE);
            ((LinearLayout) this.mEpisodeScoreTextView.getParent()).setVisibility(View.VISIBLE);
            this.mEpisodeScoreTextView.setText("喜爱度评分" + detailInfo.tubeInfo.tubeScore);
        } else {
            this.mEpisodeScoreTextView.setVisibility(View.GONE);
        }
        StringBuilder tagStr = getTagStr(detailInfo);
        this.mEpisodeTagsStartTextView.setText(tagStr);
        // A finished series shows the total with a suffix; an unfinished one adds a prefix,
        // marking the total as the latest episode so far.
        if (detailInfo.tubeInfo.isFinished) {
            this.mEpisodeTagsEndTextView.setText(detailInfo.tubeInfo.totalEpisodeCount + "集");
        } else {
            this.mEpisodeTagsEndTextView.setText("更新至" + detailInfo.tubeInfo.totalEpisodeCount + "集");
        }
        int comprehensiveTagType = detailInfo.tubeInfo.comprehensiveTagType;
        // Only types 101 and 102 show the tag. Any other value hides it and returns early,
        // skipping the background setup.
        if (comprehensiveTagType != 102 && comprehensiveTagType != 101) {
            this.mComprehensiveTag.setVisibility(View.GONE);
            return;
        }
        // Shape 0 is GradientDrawable.RECTANGLE. It gets a semi-transparent black fill and 5dp
        // corners, with the eight radii given as an x/y pair for each corner.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(Color.parseColor("#4D000000"));
        int dip2px = ViewUtils.dip2px(this.mComprehensiveTag.getContext(), 5.0f);
        gradientDrawable.setCornerRadii(new float[]{dip2px, dip2px, dip2px, dip2px, dip2px, dip2px, dip2px, dip2px});
        this.mComprehensiveTag.setVisibility(View.VISIBLE);
        this.mComprehensiveTag.setBackground(gradientDrawable);
        // 102 selects the first label; the only other type that reaches here, 101, selects the
        // second.
        this.mComprehensiveTag.setText(detailInfo.tubeInfo.comprehensiveTagType == 102 ? "免费" : "付费");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The header container and the comprehensive tag are found from the presenter's root; the
        // other views are looked up inside the header.
        this.mHeadView = (ViewGroup) findViewById(R.id.panel_header_info);
        this.mHeadView.setVisibility(View.VISIBLE);
        this.mCoverImageViewBg = (FrameLayout) findViewById(R.id.introduction_episode_cover_bg);
        this.mCoverImageView = (ImageView) this.mHeadView.findViewById(R.id.introduction_episode_cover);
        this.mPlayTimesContainer = (LinearLayout) this.mHeadView.findViewById(R.id.introduction_episode_play_times_container);
        this.mPlayHotIconView = (ImageView) this.mHeadView.findViewById(R.id.introduction_episode_play_hot_icon);
        this.mPlayTimesView = (TextView) this.mHeadView.findViewById(R.id.introduction_episode_play_times);
        this.mEpisodeNameView = (TextView) this.mHeadView.findViewById(R.id.introduction_episode_name);
        this.mEpisodeTagsStartTextView = (TextView) this.mHeadView.findViewById(R.id.episode_introduction_tags_start);
        this.mEpisodeTagsEndTextView = (TextView) this.mHeadView.findViewById(R.id.episode_introduction_tags_end);
        this.mHotListContainer = (LinearLayout) this.mHeadView.findViewById(R.id.hot_list_container);
        this.mHotListTextView = (TextView) this.mHeadView.findViewById(R.id.hot_list_text);
        this.mEpisodeScoreTextView = (TextView) this.mHeadView.findViewById(R.id.episode_score);
        TextView textView = (TextView) findViewById(R.id.tube_comprehensive_tag);
        this.mComprehensiveTag = textView;
        // The listener is registered after a post and removes itself on the first global layout,
        // so checkAndAdjustLayout runs once, when the row's widths have been measured.
        this.mPlayTimesView.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PanelIntroductionHeaderInfoPresenter.this.mPlayTimesView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
                    public void onGlobalLayout() {
                        PanelIntroductionHeaderInfoPresenter.this.mPlayTimesView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        PanelIntroductionHeaderInfoPresenter.this.checkAndAdjustLayout();
                    }
                });
            }
        });
        this.mPlayHotIconView.setImageResource(R.drawable.icon_white_border_hot);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so
        // the saved observer is checked first.
        if (this.mCallerContext.mTubePanelParam.mIsFullPage && this.mViewTreeObserver.isAlive()) {
            this.mViewTreeObserver.removeOnScrollChangedListener(this.mOnScrollChangedListener);
        }
    }
}
