/*
 * Fills the introduction header: a rounded cover thumbnail, the title, the view count, a trending
 * row, a score, up to three tags, an episode label and an optional free or paid tag. In full-page
 * mode a scroll listener copies the title into view.textView once titleText is fully scrolled out,
 * and hides it again once titleText is fully visible. After onInitViews, a posted call adds a
 * one-shot layout listener that centers or left-aligns infoRow based on the width left over.
 * onInitViews finds the views, onBind fills them and registers the scroll listener, and onUnbind
 * removes that listener.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

public class TubeIntroPresenter2 extends IntroductionPresenter {
    public ImageView arrowIcon;

    public TextView titleText;
    /**
     * Set only on full-page binds, and onUnbind touches it only under the same mIsFullPage check.
     */
    public ViewTreeObserver scrollObserver;
    public ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // getLocalVisibleRect overwrites the rect with the visible part in titleText's
                    // own coordinates and returns false when nothing is visible. The bar is hidden
                    // only for a full view: top 0 and bottom equal to the height. With height 60
                    // and only rows 20 to 60 visible, neither branch changes anything.
                    Rect scrollBounds = new Rect();
                    titleText.getHitRect(scrollBounds);
                    if (titleText.getLocalVisibleRect(scrollBounds)) {
                        if (scrollBounds.top == 0
                                && scrollBounds.bottom == titleText.getHeight()
                                && view.textView != null) {
                            view.textView.setVisibility(View.GONE);
                        }
                    } else {
                        // Title fully off screen: the bar gets the current name each time, so it
                        // stays in sync with the bound entry.
                        if (view.textView != null) {
                            view.textView.setText(view.panelParam.mEnterTemplate.tubeInfo.name);
                            view.textView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
    public ImageView coverImage;
    public LinearLayout infoRow;
    public TextView viewCountText;
    public FrameLayout coverContainer;
    public TextView scoreText;
    public TextView episodeText;
    public TextView trendingText;
    public LinearLayout trendingRow;
    public TextView tagsText;
    public ViewGroup rootView;
    public TextView freeTagText;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        // The top margin is 8dp on a full page and 16dp otherwise. The cast assumes the parent
        // gives margin layout params.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        if (view.panelParam.mIsFullPage) {
            layoutParams.topMargin = ViewUtils2.dp2px(getContext(), 8);
        } else {
            layoutParams.topMargin = ViewUtils2.dp2px(getContext(), 16);
        }
        rootView.setLayoutParams(layoutParams);

        DetailInfo detailInfo = view.panelParam.mEnterTemplate;
        // The thumbnail is preferred, with the cover URL as a fallback when the thumbnail is
        // empty. The image is center-cropped and then given 10dp corners in new style or 8dp
        // otherwise, and the same placeholder drawable also serves as the error image.
        Glide.with(view.introductionPanel)
                .load(
                        TextUtils.isEmpty(view.panelParam.mEnterTemplate.tubeInfo.thumbnailUrl)
                                ? view.panelParam.mEnterTemplate.tubeInfo.coverUrl
                                : view.panelParam.mEnterTemplate.tubeInfo.thumbnailUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), DetailDrawables.coverPlaceholder))
                .apply(
                        new RequestOptions()
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(
                                                ViewUtils2.dp2px(
                                                        getContext(),
                                                        ThemeUtils.isNewStyle() ? 10f : 8f))))
                .error(ContextCompat.getDrawable(getContext(), DetailDrawables.coverPlaceholder))
                .into(coverImage);

        // Only new style sets this background. Otherwise the container keeps whatever the layout
        // gives it.
        if (ThemeUtils.isNewStyle()) {
            coverContainer.setBackground(
                    ContextCompat.getDrawable(getContext(), DetailDrawables.coverContainerBackground));
        }

        viewCountText.setText(detailInfo.tubeInfo.viewCountDesc);

        titleText.setText(detailInfo.tubeInfo.name);

        // The listener is added on each full-page bind and removed in onUnbind.
        if (view.panelParam.mIsFullPage) {
            scrollObserver = titleText.getViewTreeObserver();
            scrollObserver.addOnScrollChangedListener(scrollListener);
        }
        // Same rule as the cover header: a positive trending value and a non-empty description.
        // The else branch hides only the row, not its parent.
        if (detailInfo.tubeInfo.trending > 0 && !TextUtils.isEmpty(detailInfo.tubeInfo.trendingDesc)) {
            trendingRow.setVisibility(View.VISIBLE);
            ((LinearLayout) trendingRow.getParent()).setVisibility(View.VISIBLE);
            trendingText.setText(detailInfo.tubeInfo.trendingDesc);
        } else {
            trendingRow.setVisibility(View.GONE);
        }
        // The double is appended with default formatting, so a score of 9 shows as "9.0".
        if (detailInfo.tubeInfo.tubeScore > 0.0) {
            scoreText.setVisibility(View.VISIBLE);
            ((LinearLayout) scoreText.getParent()).setVisibility(View.VISIBLE);
            scoreText.setText("喜爱度评分" + detailInfo.tubeInfo.tubeScore);
        } else {
            scoreText.setVisibility(View.GONE);
        }

        StringBuilder tagsTextBuilder = buildTagsText(detailInfo);
        tagsText.setText(tagsTextBuilder);
        // Both labels show totalEpisodeCount, so 24 gives 全24集 when finished and 更新至24集 otherwise.
        if (detailInfo.tubeInfo.isFinished) {
            episodeText.setText("全" + detailInfo.tubeInfo.totalEpisodeCount + "集");
        } else {
            episodeText.setText("更新至" + detailInfo.tubeInfo.totalEpisodeCount + "集");
        }

        // free / paid tag
        GradientDrawable freeDrawable;
        // Only types 102 and 101 show the tag, and any other value hides it. The background is
        // black at alpha 0x4D (about 30%), with 6dp corners in new style or 5dp otherwise, and 102
        // and 101 each pick one of the two fixed texts.
        if (detailInfo.tubeInfo.comprehensiveTagType == 102 ||
                detailInfo.tubeInfo.comprehensiveTagType == 101) {
            freeDrawable = new GradientDrawable();
            freeDrawable.setShape(GradientDrawable.RECTANGLE);
            freeDrawable.setColor(Color.parseColor("#4D000000"));

            int radius = ViewUtils2.dp2px(freeTagText.getContext(), ThemeUtils.isNewStyle() ? 6 : 5);
            freeDrawable.setCornerRadii(
                    new float[]{
                            radius, radius, radius, radius, // 四个角同值圆角
                            radius, radius, radius, radius
                    });
            freeTagText.setVisibility(View.VISIBLE);
            freeTagText.setBackground(freeDrawable);
            freeTagText.setText(detailInfo.tubeInfo.comprehensiveTagType == 102 ? "免费" : "付费");
        } else {
            freeTagText.setVisibility(View.GONE);
        }


    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        rootView = (ViewGroup) findViewById(SlideDetailResourceIds.introHeader);
        // The header root is forced visible on every init.
        rootView.setVisibility(View.VISIBLE);
        coverContainer = (FrameLayout) findViewById(SlideDetailResourceIds.coverContainer);
        // Most lookups are scoped to the header root. coverContainer and freeTagText are found
        // through the presenter's own findViewById.
        coverImage = rootView.findViewById(SlideDetailResourceIds.coverImage);
        infoRow = rootView.findViewById(SlideDetailResourceIds.infoRow);
        arrowIcon = rootView.findViewById(SlideDetailResourceIds.arrowIcon);
        viewCountText = rootView.findViewById(SlideDetailResourceIds.viewCountText);
        titleText = rootView.findViewById(SlideDetailResourceIds.titleText);
        tagsText = rootView.findViewById(SlideDetailResourceIds.tagsText);
        episodeText = rootView.findViewById(SlideDetailResourceIds.episodeText);
        trendingRow = rootView.findViewById(SlideDetailResourceIds.trendingRow);
        trendingText = rootView.findViewById(SlideDetailResourceIds.trendingText);
        scoreText = rootView.findViewById(SlideDetailResourceIds.scoreText);
        freeTagText = (TextView) findViewById(SlideDetailResourceIds.freeTagText);

        // Posting defers the listener until the current message has finished, after the views
        // found above exist.
        viewCountText.post(() -> TubeIntroPresenter2.this.addLayoutListener());
        if (ThemeUtils.isNewStyle()) {
            arrowIcon.setImageResource(DetailDrawables.arrowIconNewStyle);
        } else {
            arrowIcon.setImageResource(DetailDrawables.arrowIconDefault);
        }
    }

    /**
     * The listener removes itself on its first callback, so adjustInfoRowLayout runs once with
     * measured widths. Later size changes do not re-run it.
     */
    private void addLayoutListener() {
        viewCountText
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                viewCountText
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                adjustInfoRowLayout();
                            }
                        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Skips the removal when the observer is no longer alive.
        if (view.panelParam.mIsFullPage && scrollObserver.isAlive()) {
            scrollObserver.removeOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * The leftover width is the row width minus the view count, the arrow, an 8dp margin and a 1dp
     * extra. At density 3, a 300px row with 200px of text and a 24px arrow leaves 300 -
     * (200+24+24+3) = 49px. That is not below the 24px threshold, so the row is left-aligned with
     * 24px of padding. With 260px of text the result is -11, so the row is centered with no
     * padding.
     */
    public final void adjustInfoRowLayout() {
        // 获取 infoRow 的总宽度
        int totalWidth = infoRow.getWidth();

        // 获取 viewCountText 和 arrowIcon 的宽度
        int viewCountWidth = viewCountText.getWidth();
        int arrowIconWidth = arrowIcon.getWidth();
        // The same 8dp value serves as the subtracted margin, as the threshold and as the left
        // padding in the left-aligned case.
        int arrowMarginLeft = ViewUtils2.dp2px(getContext(), 8);
        int rightExtraSpace = ViewUtils2.dp2px(getContext(), 1);

        // 计算剩余空间
        int spaceForSegmentedBar = totalWidth - (viewCountWidth + arrowMarginLeft + arrowIconWidth + rightExtraSpace);

        // 如果剩余空间小于 8dp，调整 Gravity 为 CENTER_HORIZONTAL，否则左对齐并加左边距
        if (spaceForSegmentedBar < ViewUtils2.dp2px(getContext(), 8)) {
            infoRow.setGravity(Gravity.CENTER_HORIZONTAL);
            infoRow.setPadding(0, 0, 0, 0);
        } else {
            infoRow.setGravity(Gravity.LEFT);
            infoRow.setPadding(arrowMarginLeft, 0, 0, 0);
        }
    }

    /**
     * Joins at most the first three tags with "/" and leaves no trailing slash. For example,
     * [A,B,C,D] gives "A/B/C", [A,B] gives "A/B", and a null or empty list gives an empty builder.
     * The loop stops at index 3, and index 2 and the last index never get a slash.
     */
    public final StringBuilder buildTagsText(DetailInfo detailInfo) {
        List<String> tagList = detailInfo.tubeInfo.tagList;
        StringBuilder tagsTextBuilder = new StringBuilder();
        if (tagList != null && !tagList.isEmpty()) {
            for (int i = 0; i < tagList.size() && i != 3; i++) {
                tagsTextBuilder.append(tagList.get(i));
                if (i != tagList.size() - 1 && i != 2) {
                    tagsTextBuilder.append("/");
                }
            }
        }
        return tagsTextBuilder;
    }
}
