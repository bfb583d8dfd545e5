/*
 * Shows an ad as a card with a rounded cover image, a title, up to two sub-labels, a bottom line
 * of text, an action button and a close icon. The caller first calls bindData, which stores the ad
 * data and the click listener and fills the views. After that, show makes the bar visible and logs
 * an ad event keyed by the tube id, and release hides the bar and clears its vertical translation.
 * Taps on the close icon and on the card background both reach onClick, which tells them apart. On
 * its first layout the bar scales itself down once if the screen is narrow.
 */
package com.kwai.theater.component.feedAd.actionbar.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.listener.IAdActionBarClickListener;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class AdCardStyleActionBar extends KSLinearLayout implements View.OnClickListener {
    /**
     * Ad info taken from mAdTemplate by bindData. It stays null until bindData runs, and show and
     * onClick read it for their ad logs.
     */
    private KwaiAdInfo mAdInfo;
    private DetailInfo mAdTemplate;
    private KSFrameLayout mBackground;
    private TextView mBottomText;
    private TextView mBtn;
    private ImageView mClose;
    private ImageView mCover;
    private IAdActionBarClickListener mIAdActionBarClickListener;
    private TextView mLeftLabel;
    private TextView mName;
    private TextView mRightLabel;
    /**
     * Becomes true after the first onLayout runs adjustSize, so the scale is applied once per
     * instance and not on every layout pass.
     */
    private boolean mIsAdjusted = false;

    public AdCardStyleActionBar(@NonNull Context context) {
        super(context);
        // Each entry point first offers the call to PatchProxy. When that returns true, the
        // method's own body is skipped, here including initView.
        if (PatchProxy.applyVoidOneRefs(context, this, AdCardStyleActionBar.class, "1")) {
            return;
        }
        initView();
    }

    public AdCardStyleActionBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, AdCardStyleActionBar.class, "3")) {
            return;
        }
        initView();
    }

    public AdCardStyleActionBar(
            @NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(AdCardStyleActionBar.class, "2", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        initView();
    }

    // Scales the bar down on narrow screens (screen width in dp).
    private void adjustSize() {
        if (PatchProxy.applyVoid(this, AdCardStyleActionBar.class, "6")) {
            return;
        }
        // Converts the screen width from pixels to dp. For example, 1080 px at density 3.0 gives
        // 360 dp, which falls in the middle band and scales to 0.86. 1080 px at density 2.75 gives
        // about 393 dp, and the scale is left at 1.
        float density = getContext().getResources().getDisplayMetrics().density;
        float screenWidth = ViewUtils.getScreenWidth(getContext()) / density;
        // Puts the pivot at the bottom-left corner, so the shrunk bar keeps its left and bottom
        // edges in place. The pivot uses the height as it is at this call.
        setPivotX(0.0f);
        setPivotY(getHeight());
        if (screenWidth > 300.0f && screenWidth <= 360.0f) {
            setScaleX(0.86f);
            setScaleY(0.86f);
        } else if (screenWidth <= 300.0f) {
            setScaleX(0.7f);
            setScaleY(0.7f);
        }
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, AdCardStyleActionBar.class, "4")) {
            return;
        }
        // Inflates the card layout into this view. Every findViewById below relies on its ids
        // being present.
        WrapperUtils.inflate(
                getContext(), R.layout.slide_detail_ad_card_style_layout, this, true);
        this.mBackground = (KSFrameLayout)findViewById(R.id.card_style_bottom_bg);
        this.mCover = (ImageView)findViewById(R.id.card_style_cover);
        this.mName = (TextView)findViewById(R.id.card_style_title);
        this.mLeftLabel = (TextView)findViewById(R.id.card_style_left_label);
        this.mRightLabel = (TextView)findViewById(R.id.card_style_right_label);
        this.mBottomText = (TextView)findViewById(R.id.card_style_bottom_text);
        this.mBtn = (TextView)findViewById(R.id.card_style_btn);
        ImageView imageView = (ImageView)findViewById(R.id.card_style_close_btn);
        this.mClose = imageView;
        // Only the close icon and the background get this listener. onClick treats any view other
        // than mClose as a card tap.
        imageView.setOnClickListener(this);
        this.mBackground.setOnClickListener(this);
    }

    public void bindData(DetailInfo detailInfo, IAdActionBarClickListener iAdActionBarClickListener) {
        if (PatchProxy.applyVoidTwoRefs(detailInfo, iAdActionBarClickListener, this, AdCardStyleActionBar.class, "5")) {
            return;
        }
        this.mAdTemplate = detailInfo;
        this.mAdInfo = DetailInfoHelper.getAdInfo2(detailInfo);
        this.mIAdActionBarClickListener = iAdActionBarClickListener;
        // A 12 dp radius, converted to pixels, rounds all four corners of the background.
        float dip2px = ViewUtils.dip2px(getContext(), 12.0f);
        this.mBackground.setRadius(dip2px, dip2px, dip2px, dip2px);
        // Loads the card icon URL into the cover with 6 dp rounded corners. Glide loads
        // asynchronously, so the image may appear after bindData returns.
        Glide.with(getContext())
                .load(AdInfo2Helper.getCardInfoIconUrl(this.mAdInfo))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dip2px(getContext(), 6.0f))))
                .into(this.mCover);
        this.mName.setText(AdInfo2Helper.getCardInfoTitle(this.mAdInfo));
        List<String> cardInfoSubLabels = AdInfo2Helper.getCardInfoSubLabels(this.mAdInfo);
        // With one label, the right label is hidden. With none, both are hidden. A rebind shows
        // again each label that the new data fills, so a reused view does not keep it hidden.
        if (ObjectUtil.isNotEmpty(cardInfoSubLabels)) {
            this.mLeftLabel.setVisibility(View.VISIBLE);
            this.mLeftLabel.setText(cardInfoSubLabels.get(0));
            if (cardInfoSubLabels.size() > 1) {
                this.mRightLabel.setVisibility(View.VISIBLE);
                this.mRightLabel.setText(cardInfoSubLabels.get(1));
            } else {
                this.mRightLabel.setVisibility(GONE);
            }
        } else {
            this.mLeftLabel.setVisibility(View.GONE);
            this.mRightLabel.setVisibility(View.GONE);
        }
        this.mBottomText.setText(AdInfo2Helper.getCardInfoBottomText(this.mAdInfo));
        this.mBtn.setText(AdInfo2Helper.getCardInfoActionbarText(this.mAdInfo));
        // Sets the button's orange drawable background again on every bind.
        TextView textView = this.mBtn;
        textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.button_orange_large_10radius));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, AdCardStyleActionBar.class, "8")) {
            return;
        }
        // A close tap notifies the listener, if there is one, and then logs action type 243 with
        // the tube id. The log is sent even when there is no listener. bindData must have run
        // first, because mAdTemplate.tubeInfo is read.
        if (view == this.mClose) {
            IAdActionBarClickListener iAdActionBarClickListener = this.mIAdActionBarClickListener;
            if (iAdActionBarClickListener != null) {
                iAdActionBarClickListener.onAdCloseClick();
            }
            AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(this.mAdInfo, 243).setExtData(AdLogExpParam.obtain().setSerialId(this.mAdTemplate.tubeInfo.tubeId).build()));
            return;
        }
        // Any other tap, which here means the background, goes to the listener as click type 89
        // and logs nothing in this class.
        IAdActionBarClickListener iAdActionBarClickListener2 = this.mIAdActionBarClickListener;
        if (iAdActionBarClickListener2 != null) {
            iAdActionBarClickListener2.onAdClick(89);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(AdCardStyleActionBar.class) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(changed),
                Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this,
                AdCardStyleActionBar.class, "7")) {
            return;
        }
        // super.onLayout runs first so the children are placed and the height is known before the
        // one-time scale.
        super.onLayout(changed, left, top, right, bottom);
        if (!this.mIsAdjusted) {
            adjustSize();
            this.mIsAdjusted = true;
        }
    }

    public void release() {
        if (PatchProxy.applyVoid(this, AdCardStyleActionBar.class, "10")) {
            return;
        }
        // Hiding the bar and resetting translationY to 0 makes a later show start from the
        // untranslated position. The scale set by adjustSize is kept.
        setVisibility(GONE);
        setTranslationY(0.0f);
    }

    public void show() {
        if (PatchProxy.applyVoid(this, AdCardStyleActionBar.class, "9")) {
            return;
        }
        setVisibility(VISIBLE);
        // Logs action type 241 on every call, so calling show twice logs twice. bindData must have
        // run, because mAdInfo and mAdTemplate.tubeInfo are read.
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(this.mAdInfo, 241).setExtData(AdLogExpParam.obtain().setSerialId(this.mAdTemplate.tubeInfo.tubeId).build()));
    }
}
