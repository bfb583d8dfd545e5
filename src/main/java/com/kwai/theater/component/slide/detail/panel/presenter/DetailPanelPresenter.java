/*
 * Fills a detail page's introduction panel from the model's panel parameters. This covers the
 * poster, title, tags, episode count, view count, trending line, score and charge tag. onCreate
 * looks up the views, fixes the poster size and defers aligning the view-count row until after
 * layout. onBind needs those views: it fills them, applies new-style colors when that theme is on,
 * and registers a listener with DetailPanelNotifier, which onUnbind removes. That listener narrows
 * the panel margin once this panel's fragment finishes going from half to full page.
 */
package com.kwai.theater.component.slide.detail.panel.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.mvp.PanelPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

/**
 * 详情面板Presenter
 */
public class DetailPanelPresenter extends PanelPresenter {

    public ImageView posterImage;
    public FrameLayout posterBackground;
    public FrameLayout posterContainer;
    public TextView titleText;
    public TextView tagsText;
    public TextView episodeText;
    public TextView scoreText;

    public LinearLayout trendingLayout;
    public ImageView trendingIcon;
    public TextView trendingText;
    public TextView viewCountText;
    public ImageView arrowIcon;
    public LinearLayout infoRow;

    public ViewGroup rootView;
    public TextView chargeTag;

    /**
     * Reacts only when the event's fragment is this panel's own fragment, so events for other
     * fragments leave this margin alone. It narrows the margin from the 26 set in onBind to 12.
     */
    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment fragment) {
            if (fragment != null && fragment.equals(model.fragment)) {
                ViewUtils2.setViewMargins(rootView, 12.0F);
            }
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();

        // Each bind resets the margin to 26, undoing a 12 left by an earlier half-to-full change.
        ViewUtils2.setViewMargins(rootView, 26.0F);

        DetailInfo d = model.panelParam.mEnterTemplate;

        // Uses the thumbnail URL, falling back to the cover URL when the thumbnail is empty. The
        // image is center-cropped first and then rounded, with 10dp corners in the new style and
        // 8dp otherwise.
        Glide.with(getContext())
                .load(TextUtils.isEmpty(model.panelParam.mEnterTemplate.tubeInfo.thumbnailUrl) ? model.panelParam.mEnterTemplate.tubeInfo.coverUrl : model.panelParam.mEnterTemplate.tubeInfo.thumbnailUrl)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), ThemeUtils.isNewStyle() ? 10.0F : 8.0F))))
                .into(posterImage);

        viewCountText.setText(d.tubeInfo.viewCountDesc);

        if (ThemeUtils.isNewStyle()) {
            titleText.setTextColor(Color.parseColor("#09090B"));
            trendingIcon.setImageResource(DetailDrawables.trendingIconNewStyle);
            trendingText.setTextColor(Color.parseColor("#FF5656"));
            trendingLayout.setBackground(ContextCompat.getDrawable(getContext(), DetailDrawables.trendingBackgroundNewStyle));
            scoreText.setTextColor(Color.parseColor("#615F73"));
            scoreText.setBackground(ContextCompat.getDrawable(getContext(), DetailDrawables.scoreBackgroundNewStyle));
            posterBackground.setBackground(ContextCompat.getDrawable(getContext(), DetailDrawables.posterBackgroundNewStyle));
        }
        titleText.setText(d.tubeInfo.name);


        // The trending line shows only when the trending value is positive and its text is
        // non-empty. Its parent is made visible here but never hidden in the else branch, so the
        // parent keeps whatever visibility the layout or an earlier bind gave it.
        if (d.tubeInfo.trending > 0 && !TextUtils.isEmpty(d.tubeInfo.trendingDesc)) {
            trendingLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) trendingLayout.getParent()).setVisibility(View.VISIBLE);
            trendingText.setText(d.tubeInfo.trendingDesc);
        } else {
            trendingLayout.setVisibility(View.GONE);
        }

        // The score follows the same rule: it is shown only when positive, with its value appended
        // straight after the label.
        if (d.tubeInfo.tubeScore > 0) {
            scoreText.setVisibility(View.VISIBLE);
            ((LinearLayout) scoreText.getParent()).setVisibility(View.VISIBLE);
            scoreText.setText("喜爱度评分" + d.tubeInfo.tubeScore);
        } else {
            scoreText.setVisibility(View.GONE);
        }

        StringBuilder tags = joinTags(d);
        tagsText.setText(tags);

        // Both branches use totalEpisodeCount. With a count of 80, a finished entry reads 全80集 and
        // an ongoing one reads 更新至80集.
        if (d.tubeInfo.isFinished) {
            episodeText.setText("全" + d.tubeInfo.totalEpisodeCount + "集");
        } else {
            episodeText.setText("更新至" + d.tubeInfo.totalEpisodeCount + "集");
        }
        if (ThemeUtils.isNewStyle()) {
            tagsText.setTextColor(Color.parseColor("#9895A8"));
            episodeText.setTextColor(Color.parseColor("#9895A8"));
        }
        // Only tag types 101 and 102 show the charge tag: 102 as free and 101 as paid, on a
        // translucent black rounded rectangle. Type 0 and every other type hide it.
        if (d.tubeInfo.comprehensiveTagType != 0) {
            if (d.tubeInfo.comprehensiveTagType == 102 || d.tubeInfo.comprehensiveTagType == 101) {
                GradientDrawable shapeDrawable = new GradientDrawable();
                shapeDrawable.setShape(GradientDrawable.RECTANGLE);
                shapeDrawable.setColor(Color.parseColor("#4D000000"));
                int dp4 = ViewUtils2.dp2px(chargeTag.getContext(), ThemeUtils.isNewStyle() ? 6.0F : 4.0F);
                shapeDrawable.setCornerRadii(new float[]{dp4, dp4, dp4, dp4, dp4, dp4, dp4, dp4});
                chargeTag.setVisibility(View.VISIBLE);
                chargeTag.setBackground(shapeDrawable);
                chargeTag.setText(d.tubeInfo.comprehensiveTagType == 102 ? "免费" : "付费");
            } else {
                chargeTag.setVisibility(View.GONE);
            }
        } else {
            chargeTag.setVisibility(View.GONE);
        }

        // Registered on every bind and unregistered in onUnbind, so the two calls stay paired.
        DetailPanelNotifier.getInstance().register(panelListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The panel root is forced visible, and every view except the charge tag is looked up
        // inside it. The charge tag is found from the presenter's own root instead.
        rootView = (ViewGroup) findViewById(SlideDetailResourceIds.introductionPanel);
        rootView.setVisibility(View.VISIBLE);

        posterContainer = rootView.findViewById(SlideDetailResourceIds.posterContainer);
        posterBackground = rootView.findViewById(SlideDetailResourceIds.posterBackground);
        posterImage = rootView.findViewById(SlideDetailResourceIds.posterImage);
        infoRow = rootView.findViewById(SlideDetailResourceIds.viewCountRow);
        arrowIcon = rootView.findViewById(SlideDetailResourceIds.viewCountArrow);
        viewCountText = rootView.findViewById(SlideDetailResourceIds.viewCountText);
        titleText = rootView.findViewById(SlideDetailResourceIds.titleText);
        tagsText = rootView.findViewById(SlideDetailResourceIds.tagsText);
        episodeText = rootView.findViewById(SlideDetailResourceIds.episodeCountText);

        trendingLayout = rootView.findViewById(SlideDetailResourceIds.trendingLayout);
        trendingIcon = rootView.findViewById(SlideDetailResourceIds.trendingIcon);
        trendingText = rootView.findViewById(SlideDetailResourceIds.trendingText);
        scoreText = rootView.findViewById(SlideDetailResourceIds.scoreText);
        chargeTag = (TextView) findViewById(SlideDetailResourceIds.chargeTag);

        // Fixes the poster container at 72dp wide by 96dp high, whatever size the layout gave it.
        ViewGroup.LayoutParams layoutParams = posterContainer.getLayoutParams();
        layoutParams.height = ViewUtils2.dp2px(getContext(), 96.0F);
        layoutParams.width = ViewUtils2.dp2px(getContext(), 72.0F);
        posterContainer.setLayoutParams(layoutParams);

        // Widths are zero before layout, so alignment is posted and then deferred again to the
        // next global layout. There the listener removes itself, so alignment runs only once.
        viewCountText.post(() -> {
            this.alignWhenLaidOut();
        });
        if (ThemeUtils.isNewStyle()) {
            arrowIcon.setImageResource(DetailDrawables.arrowIconNewStyle);
        } else {
            arrowIcon.setImageResource(DetailDrawables.arrowIcon);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        DetailPanelNotifier.getInstance().unRegister(panelListener);
    }

    private void alignWhenLaidOut() {
        viewCountText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewCountText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                alignInfoRow();
            }
        });
    }

    // Centers the row when less than 8dp would be left beside the count text and arrow, else left-aligns it
    public final void alignInfoRow() {
        // Worked example with 8dp as 16px and 1dp as 2px: row 300, count 200 and arrow 20 give a
        // total of 200+16+20+2 = 238 and free space of 62. Since 62 is at least 16, the row is
        // left-aligned with 16px padding. A count of 260 leaves only 2, so the row is centered.
        int parentWidth = infoRow.getWidth();
        int countWidth = viewCountText.getWidth();
        int iconWidth = arrowIcon.getWidth();

        int totalContentWidth = countWidth + ViewUtils2.dp2px(getContext(), 8.0F) + iconWidth + ViewUtils2.dp2px(getContext(), 1.0F);
        int freeSpace = parentWidth - totalContentWidth;

        if (freeSpace < ViewUtils2.dp2px(getContext(), 8.0F)) {
            infoRow.setGravity(Gravity.CENTER_HORIZONTAL);
            infoRow.setPadding(0, 0, 0, 0);
        } else {
            infoRow.setGravity(Gravity.LEFT);
            infoRow.setPadding(ViewUtils2.dp2px(getContext(), 8.0F), 0, 0, 0);
        }
    }

    /**
     * Joins the tags with a slash between neighbours and none at the end, so [A, B, C] gives
     * A/B/C. A null or empty list yields an empty builder, which clears the tags text.
     */
    public final StringBuilder joinTags(DetailInfo d) {
        List<String> tags = d.tubeInfo.tagList;
        StringBuilder sb = new StringBuilder();
        if (tags != null && !tags.isEmpty()) {
            for (int i = 0; i < tags.size(); i++) {
                sb.append(tags.get(i));
                if (i != tags.size() - 1) {
                    sb.append("/");
                }
            }

        }
        return sb;
    }
}
