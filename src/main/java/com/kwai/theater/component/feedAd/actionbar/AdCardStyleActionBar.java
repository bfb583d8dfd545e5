/*
 * An ad card bar with a rounded cover, a title, up to two tags, a description and a colored
 * button. bindData fills these from the ad info, while show and hide toggle visibility, with show
 * also logging exposure. Clicks go to the ActionListener: close calls onClose and logs, and the
 * card container reports onAdClick. On its first layout the bar scales itself down on narrow
 * screens, pivoting at its bottom-left corner.
 */
package com.kwai.theater.component.feedAd.actionbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.base.ui.e_2;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwad.sdk.utils.o_2;
import com.kwad.sdk.utils.w_2;
import com.kwai.theater.component.feedAd.FeedAdIds;
import com.kwai.theater.component.feedAd.FeedAdLayouts;
import com.kwai.theater.component.feedAd.listener.ActionListener;
import com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.response.helper.AdModelHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResponseHelper;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.wrapper.ViewWrapper;

import java.util.List;

public class AdCardStyleActionBar extends KSLinearLayout implements View.OnClickListener {
    public CtAdTemplate adTemplate;
    public KwaiAdInfo adInfo;
    public KSFrameLayout cardContainer;
    public ImageView coverImage;
    public TextView titleText;
    public TextView firstTagView;
    public TextView secondTagView;
    public TextView infoTextView;
    public TextView buttonText;
    public ImageView closeButton;
    public ActionListener listener;

    /**
     * Set after the first layout so updateScale runs only once; later size changes keep the first
     * scale and pivot.
     */
    public boolean hasLaidOut = false;

    public AdCardStyleActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only the close button and the card container get click listeners, and both route to onClick.
     */
    public final void initViews() {
        ViewWrapper.inflate(getContext(), FeedAdLayouts.cardStyleActionBar, this, true);

        cardContainer = findViewById(FeedAdIds.cardActionBarContainer);
        coverImage = findViewById(FeedAdIds.cardActionBarCover);
        titleText = findViewById(FeedAdIds.cardActionBarTitle);
        firstTagView = findViewById(FeedAdIds.cardActionBarFirstTag);
        secondTagView = findViewById(FeedAdIds.cardActionBarSecondTag);
        infoTextView = findViewById(FeedAdIds.cardActionBarDesc);
        buttonText = findViewById(FeedAdIds.cardActionBarButton);

        closeButton = findViewById(FeedAdIds.cardActionBarClose);
        closeButton.setOnClickListener(this);
        cardContainer.setOnClickListener(this);
    }

    /**
     * Also clears translationY, so a later show starts from the laid-out position.
     */
    public void hide() {
        setVisibility(View.GONE);
        setTranslationY(0f);
    }

    /**
     * Logs event position 241 with the tube id on every call; bindData must have run first.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        int position = 241;
        com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder adLogEventBuilder = com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder
                .create(adInfo, position)
                .setClientParams(AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build());
        com.kwai.theater.component.model.ad.adlog.AdLogReporter.report(adLogEventBuilder);
    }

    /**
     * Each call builds a new button drawable, so one ad's color never carries over to the next.
     * The listener may be null, in which case clicks only log or do nothing.
     */
    public void bindData(CtAdTemplate ad, ActionListener listener) {
        adTemplate = ad;
        adInfo = AdModelHelper.getAdInfo(adTemplate);
        this.listener = listener;
        float dp = e_2.j(getContext(), 8.0f);
        cardContainer.setRadius(dp, dp, dp, dp);
        Glide.with(getContext())
                .load(AdResponseHelper.getCardCoverUrl(adInfo))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(e_2.j(getContext(), 6.0f))))
                .into(coverImage);
        titleText.setText(AdResponseHelper.getCardTitle(adInfo));
        List<String> labelList = AdResponseHelper.getCardTags(adInfo);
        // First tag shows only for a non-empty list, second only when there are at least two;
        // views hidden here are shown again on a later bind that has tags for them.
        if (o_2.c(labelList)) {
            firstTagView.setText(labelList.get(0));
            firstTagView.setVisibility(View.VISIBLE);
            if (labelList.size() > 1) {
                secondTagView.setText(labelList.get(1));
                secondTagView.setVisibility(View.VISIBLE);
            } else {
                secondTagView.setVisibility(View.GONE);
            }
        } else {
            firstTagView.setVisibility(View.GONE);
            secondTagView.setVisibility(View.GONE);
        }

        infoTextView.setText(AdResponseHelper.getCardDescription(adInfo));
        buttonText.setText(AdResponseHelper.getCardButtonText(adInfo));
        int mainColor = w_2.e(AdResponseHelper.getCardButtonColor(adInfo), "#FE3666");
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(mainColor);
        backgroundDrawable.setCornerRadius(e_2.j(getContext(), 18.0f));
        buttonText.setBackground(backgroundDrawable);
    }

    /**
     * Scaling waits for layout because updateScale pivots at getHeight, which is zero before the
     * view has been laid out.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!hasLaidOut) {
            updateScale();
            hasLaidOut = true;
        }
    }

    /**
     * Divides e_2.y of the context by density and compares the result with two bands: above 300 up
     * to 360 scales to 0.86, 300 or less scales to 0.7, and above 360 leaves the scale untouched.
     * Example: 1080 over density 3 gives 360, so the scale is 0.86; 900 over 3 gives 300, so the
     * scale is 0.7.
     */
    public final void updateScale() {
        float density = getContext().getResources().getDisplayMetrics().density;
        float screenWidthDp = e_2.y(getContext()) / density;

        setPivotX(0);
        setPivotY(getHeight());

        if (screenWidthDp > 300 && screenWidthDp <= 360) {
            setScaleX(0.86f);
            setScaleY(0.86f);
        } else if (screenWidthDp <= 300) {
            setScaleX(0.7f);
            setScaleY(0.7f);
        }
    }

    /**
     * Close calls onClose when a listener is set but logs position 243 either way. Any other
     * click, which here can only come from the card container, reports onAdClick(89).
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            if (listener != null) {
                listener.onClose();
            }
            int position = 243;
            com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder adLogEventBuilder2 = com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder
                    .create(adInfo, position)
                    .setClientParams(AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build());
            com.kwai.theater.component.model.ad.adlog.AdLogReporter.report(adLogEventBuilder2);
        } else {
            if (listener != null) {
                listener.onAdClick(89);
            }
        }
    }
}
