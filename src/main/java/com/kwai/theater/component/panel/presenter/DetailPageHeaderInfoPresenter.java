/*
 * Fills the detail panel header with the entered series' cover, play count, name, tags, episode
 * count, trending line, score and an optional tag label. onCreate looks up the views, fixes the
 * cover box at 72x96 dp and schedules a one-time width check of the play-count row. onBind needs
 * mCallerContext from the base class and reads everything from mTubePanelParam.mEnterTemplate. It
 * also registers a panel listener that onUnbind removes. The header margin is set to 26 on each
 * bind and to 12 when a half-to-full start arrives for the home fragment.
 */
package com.kwai.theater.component.panel.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.mvp.DetailPageBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.panel.PanelType;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class DetailPageHeaderInfoPresenter extends DetailPageBasePresenter {
    private ViewGroup mHeadView;
    private FrameLayout mCoverContainer;
    private ImageView mCoverImageView;
    private LinearLayout mPlayTimesContainer;
    private ImageView mPlayHotIconView;
    private TextView mPlayTimesView;
    private TextView mEpisodeNameView;
    private TextView mEpisodeTagsStartTextView;
    private TextView mEpisodeTagsEndTextView;
    private LinearLayout mHotListContainer;
    private TextView mHotListTextView;
    private TextView mEpisodeScoreTextView;
    private TextView mComprehensiveTag;
    /**
     * It reads mCallerContext, so it only acts correctly while bound; events for a null or
     * different fragment leave the margin unchanged.
     */
    private final DetailPanelListener mDetailPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onHalfToFullStart(@PanelType int panelType, BaseKSFragment fragment) {
            if (null != fragment
                    && fragment.equals(mCallerContext.mHomeFragment)) {
                ViewUtils.setMargins(mHeadView, 12F);
            }
        }
    };

    /**
     * Meaningful only after layout, since unmeasured views report width 0. Example: if 8dp and 1dp
     * come to 16px and 2px, a 200px container with a 150px count and a 20px icon needs 188px and
     * leaves 12px, under the 16px threshold, so the row is centred with no padding; a 220px
     * container leaves 32px and keeps left alignment with 16px padding.
     */
    private void checkAndAdjustLayout() {
        // 获取各个视图元素的宽度
        int containerWidth = mPlayTimesContainer.getWidth();
        int playTimesWidth = mPlayTimesView.getWidth();
        int playHotIconWidth = mPlayHotIconView.getWidth();
        int marginBetween = ViewUtils.dip2px(getContext(), 8);
        int iconMarginLeft = ViewUtils.dip2px(getContext(), 1);

        // 计算内容总宽度（包括间距）
        int totalContentWidth = playTimesWidth + marginBetween + playHotIconWidth + iconMarginLeft;

        // 计算剩余空间
        int remainingSpace = containerWidth - totalContentWidth;

        // 剩余空间阈值（8dp）
        int halfMarginThreshold = ViewUtils.dip2px(getContext(), 8);

        // 如果剩余空间不足阈值，则水平居中并将左侧间距设为0
        if (remainingSpace < halfMarginThreshold) {
            mPlayTimesContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            mPlayTimesContainer.setPadding(0, 0, 0, 0);
        } else {
            // 否则左对齐并恢复原有间距
            mPlayTimesContainer.setGravity(Gravity.LEFT);
            mPlayTimesContainer.setPadding(marginBetween, 0, 0, 0);
        }
    }

    /**
     * Joins tags with "/" and no trailing separator, e.g. [A, B, C] gives A/B/C; a null or empty
     * list gives an empty builder, which clears the tags view. tubeInfo must be non-null.
     */
    private StringBuilder getTagStr(CtAdTemplate enterTemplate) {
        List<String> tagList = enterTemplate.tubeInfo.tagList;
        StringBuilder builder = new StringBuilder();
        if (tagList == null || tagList.isEmpty()) {
            return builder;
        } else {
            for (int i = 0; i < tagList.size(); i++) {
                builder.append(tagList.get(i));
                if (i != tagList.size() - 1) {
                    builder.append("/");
                }
            }
            return builder;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        // Reapplied on every bind, undoing the 12 set by the listener during an earlier binding.
        ViewUtils.setMargins(mHeadView, 26F);
        CtAdTemplate enterTemplate = mCallerContext.mTubePanelParam.mEnterTemplate;
        // Uses coverUrl only when thumbnailUrl is null or empty; the crop runs before the 8dp
        // rounding so the corners apply to the cropped image.
        Glide.with(getContext())
                .load(TextUtils.isEmpty(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.thumbnailUrl) ? mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.coverUrl : mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.thumbnailUrl)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8))))
                .into(mCoverImageView);
        mPlayTimesView.setText(enterTemplate.tubeInfo.viewCountDesc);
        mEpisodeNameView.setText(enterTemplate.tubeInfo.name);
        // Shown only when trending is positive and trendingDesc is non-empty. Hiding touches only
        // the container, while showing also sets its parent, which must be a LinearLayout or the
        // cast throws, to VISIBLE.
        if (enterTemplate.tubeInfo.trending <= 0 || TextUtils.isEmpty(enterTemplate.tubeInfo.trendingDesc)) {
            mHotListContainer.setVisibility(View.GONE);
        } else {
            mHotListContainer.setVisibility(View.VISIBLE);
            // 获取 mHotListContainer 的父布局
            LinearLayout parent = (LinearLayout) mHotListContainer.getParent();
            parent.setVisibility(View.VISIBLE);
            mHotListTextView.setText(enterTemplate.tubeInfo.trendingDesc);
        }
        // Zero or a negative score hides the view; otherwise the score is appended directly after
        // the fixed label with no separator, and the parent must also be a LinearLayout.
        if (enterTemplate.tubeInfo.tubeScore > 0) {
            mEpisodeScoreTextView.setVisibility(View.VISIBLE);
            // 获取 mEpisodeScoreTextView 的父布局
            LinearLayout tubeScoreParent = (LinearLayout) mEpisodeScoreTextView.getParent();
            tubeScoreParent.setVisibility(View.VISIBLE);
            mEpisodeScoreTextView.setText("喜爱度评分" + enterTemplate.tubeInfo.tubeScore);
        } else {
            mEpisodeScoreTextView.setVisibility(View.GONE);
        }
        StringBuilder strTag = getTagStr(enterTemplate);
        mEpisodeTagsStartTextView.setText(strTag);
        // Finished series show the total as a complete count, others as an updated-to count; e.g.
        // totalEpisodeCount 80 gives 全80集 or 更新至80集.
        if (enterTemplate.tubeInfo.isFinished) {
            mEpisodeTagsEndTextView.setText("全" + enterTemplate.tubeInfo.totalEpisodeCount + "集");
        } else {
            mEpisodeTagsEndTextView.setText("更新至" + enterTemplate.tubeInfo.totalEpisodeCount + "集");

        }
        // 根据条件设置 mComprehensiveTag 的可见性
        if (enterTemplate.tubeInfo.comprehensiveTagType == 102 || enterTemplate.tubeInfo.comprehensiveTagType == 101) {
            // 动态创建 GradientDrawable
            android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
            gradientDrawable.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            // 设置背景颜色（黑色，透明度0.3）
            gradientDrawable.setColor(android.graphics.Color.parseColor("#4D000000"));
            // 设置圆角（四个角都是4dp）
            // 将dp 转化为 px
            int cornerRadius = ViewUtils.dip2px(mComprehensiveTag.getContext(), 4); // 4dp转换为像素值
            gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, // 上左
                    cornerRadius, cornerRadius, // 上右
                    cornerRadius, cornerRadius, // 下右
                    cornerRadius, cornerRadius // 下左
            });
            // 设置可见性
            mComprehensiveTag.setVisibility(View.VISIBLE);
            mComprehensiveTag.setBackground(gradientDrawable);
            mComprehensiveTag.setText(enterTemplate.tubeInfo.comprehensiveTagType == 102 ? "免费" : "付费");
        } else {
            mComprehensiveTag.setVisibility(View.GONE);
        }
        // Paired with unRegister in onUnbind.
        DetailPanelNotifier.getInstance().register(mDetailPanelListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mComprehensiveTag below is searched from the presenter's root instead of mHeadView, so
        // it need not sit inside the header.
        mHeadView = (ViewGroup) findViewById(R.id.panel_header_info);
        mHeadView.setVisibility(View.VISIBLE);
        mCoverContainer = mHeadView.findViewById(R.id.introduction_episode_cover_container);
        mCoverImageView = mHeadView.findViewById(R.id.introduction_episode_cover);
        mPlayTimesContainer = mHeadView.findViewById(R.id.introduction_episode_play_times_container);
        mPlayHotIconView = mHeadView.findViewById(R.id.introduction_episode_play_hot_icon);
        mPlayTimesView = mHeadView.findViewById(R.id.introduction_episode_play_times);
        mEpisodeNameView = mHeadView.findViewById(R.id.introduction_episode_name);
        mEpisodeTagsStartTextView = mHeadView.findViewById(R.id.episode_introduction_tags_start);
        mEpisodeTagsEndTextView = mHeadView.findViewById(R.id.episode_introduction_tags_end);
        mHotListContainer = mHeadView.findViewById(R.id.hot_list_container);
        mHotListTextView = mHeadView.findViewById(R.id.hot_list_text);
        mEpisodeScoreTextView = mHeadView.findViewById(R.id.episode_score);
        mComprehensiveTag = (TextView) findViewById(R.id.tube_comprehensive_tag);

        // 动态设置封面图容器的大小为 72 x 96
        ViewGroup.LayoutParams layoutParams = mCoverContainer.getLayoutParams();
        layoutParams.height = ViewUtils.dip2px(getContext(), 96);  // 设置高度为 96dp
        layoutParams.width = ViewUtils.dip2px(getContext(), 72);  // 设置宽度为 72dp
        mCoverContainer.setLayoutParams(layoutParams);

        // 添加布局变化监听器
        mPlayTimesView.post(() -> {
            mPlayTimesView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器防止重复调用
                    mPlayTimesView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    checkAndAdjustLayout();
                }
            });
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
    }
}
