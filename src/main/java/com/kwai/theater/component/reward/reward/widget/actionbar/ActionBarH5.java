/*
 * Shows an H5 ad bar with a title taken from the ad description and a button label taken from the
 * action text. The constructor inflates the layout and caches the views. bind must run before any
 * click, because handleClick reads adResultData. For adType 2, a click first runs AdConvertHelper
 * with a download helper built in bind. Every click then goes to DownloadHelper2, whose
 * onAdClicked callback tells the ClickListener whether it was a tap.
 */
package com.kwai.theater.component.reward.reward.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.core.ConvertParams;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper2;
import com.kwai.theater.component.reward.RewardIds;
import com.kwai.theater.component.reward.RewardLayoutIds;
import com.kwai.theater.framework.core.response.helper.AdCheckHelper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper2;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.wrapper.ViewInflater;
import com.kwai.theater.widget.ClickCallback;
import com.kwai.theater.widget.ViewClickBinder;

public class ActionBarH5 extends FrameLayout implements ClickCallback {
    public TextView titleView;
    public TextView descView;
    public View tagView;
    public ActionBarH5.ClickListener clickListener;
    /**
     * Created only in bind and only when adType is 2, so in other cases it stays null and is not
     * used.
     */
    public AdDownloadHelper kwaiAdHelper;
    public AdResultData adResultData;
    public AdTemplate adTemplate;

    public ActionBarH5(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * adResultData must be non-null, because its adType is read here and again on each click.
     * titleView gets the ad description and descView gets the action text.
     */
    public void bind(
            AdResultData adResultData,
            @NonNull AdTemplate adTemplate,
            ClickListener clickListener) {
        this.adTemplate = adTemplate;
        this.clickListener = clickListener;
        this.adResultData = adResultData;
        if (adResultData.adType == 2) {
            kwaiAdHelper = new AdDownloadHelper(adResultData.getKwaiAdInfo());
        }
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        titleView.setText(AdInfoHelper2.getAdDescription(adInfo));
        descView.setText(AdInfoHelper2.getActionText(adInfo));
        setClickable(true);
        tagView.setClickable(true);

        // The tag and the whole bar both report to this object, and handleClick tells them apart
        // by view.
        new ViewClickBinder(this.tagView, this);
        new ViewClickBinder(this, this);
    }

    /**
     * All three view fields are set here, and the constructor calls it before bind can use them.
     */
    public final void initView(Context context) {
        ViewInflater.inflate(context, RewardLayoutIds.actionBarH5, this);
        titleView = this.findViewById(RewardIds.h5Title);
        descView = this.findViewById(RewardIds.h5ActionButton);
        tagView = this.findViewById(RewardIds.adTag);

    }

    @Override
    public void onClick(View view) {
        handleClick(view, true);
    }

    /**
     * For adType 2, the convert call runs first with page type 29 and the stored helper. The
     * DownloadHelper2 call after it runs for every ad type, so an adType 2 click triggers both.
     */
    public final void handleClick(final View view, final boolean isClick) {
        if (adResultData.adType == 2) {
            AdConvertHelper.convert(ConvertParams.create(getContext())
                    .setDownloadHandler(kwaiAdHelper)
                    .setPageType(29)
                    .setAdInfo(adResultData.getKwaiAdInfo()));
        }

        // The tag gives actionType 1 and any other view gives 2. No download task is passed here.
        int actionType = (view == tagView ? 1 : 2);
        DownloadHelper2.handleClick(new DownloadHelper2.DownloadParams(view.getContext())
                .setAdTemplate(adTemplate)
                .setActionType(actionType)
                .setAdClickListener(new DownloadHelper2.AdClickListener() {
                    @Override
                    public void onAdClicked() {
                        // isClick is captured from the gesture: true from onClick, false from
                        // onLongClick.
                        if (clickListener != null) {
                            clickListener.onAction(isClick);
                        }
                    }
                }));
    }

    /*
       长按作为下载区域点击上报
        */
    @Override
    public void onLongClick(View v) {
        // The long press is ignored when the template fails AdCheckHelper.isValid, while a tap is
        // handled without this check.
        if (AdCheckHelper.isValid(adTemplate)) {
            handleClick(v, false);
        }
    }

    public interface ClickListener {
        void onAction(boolean isClick);
    }
}
