/*
 * Fills a purchased row with the tube name, a purchased-episode label, a rounded cover image and a
 * tag. onCreate looks up the views once and fixes the two text colours. onBind re-applies the
 * cover container shape and rebinds all content from the current PurchasedInfo, so a reused view
 * never keeps the previous row's data. The cover is loaded through Glide, scoped to the list
 * fragment.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedDetailItemBasePresenter;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class PurchasedDetailItemInfoPresenter extends PurchasedDetailItemBasePresenter {

    private KSRelativeLayout mCoverContainer;
    private TextView mTubeName;
    private TextView mTubePurchasedInfo;
    private ImageView mTubeCover;
    private TextView mComprehensiveTag;

    /**
     * Builds the label from unlockCount, for example unlockCount 5 gives "已购5集". It only reads the
     * model, hence static, and a patched result replaces it entirely.
     */
    private static String formatPurchased(PurchasedInfo tuben) {
        Object result = PatchProxy.applyOneRefs(tuben, null, PurchasedDetailItemInfoPresenter.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return "已购" + tuben.unlockCount + "集";
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemInfoPresenter.class, "1"))
            return;
        super.onCreate();
        mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_purchased_cover_container);
        mTubeName = (TextView) findViewById(R.id.ksad_purchased_name);
        mTubePurchasedInfo = (TextView) findViewById(R.id.ksad_purchased_desc);
        mTubeCover = (ImageView) findViewById(R.id.ksad_purchased_cover);
        mComprehensiveTag = (TextView) findViewById(R.id.tube_comprehensive_tag);
        mTubeName.setTextColor(Color.parseColor("#222222"));
        mTubePurchasedInfo.setTextColor(Color.parseColor("#9C9C9C"));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemInfoPresenter.class, "2"))
            return;
        super.onBind();
        // The container ratio and its 12dp corner radius are set again on every bind rather than
        // once in onCreate.
        mCoverContainer.setRatio(1.32F);
        mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12.0F));
        // The local name shadows the caller-context field style but is simply the model of the row
        // being bound.
        PurchasedInfo mModel = mCallerContext.mModel;
        mTubeName.setText(mModel.name);
        mTubePurchasedInfo.setText(formatPurchased(mModel));
        // An empty coverImgUrls loads the fallback cover drawable instead of the first URL, which
        // means the list itself must be non-null. The loading drawable is shown both while
        // fetching and on error. The image is center-cropped with 8dp rounded corners.
        Glide.with(mCallerContext.mFragment).load(mModel.coverImgUrls.isEmpty() ? ContextCompat.getDrawable(getContext(), R.drawable.ksad_tube_cover_bg)
                        : mModel.coverImgUrls.get(0))
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg))
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0F))))
                .error(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg))
                .into(mTubeCover);
        // Tag text and visibility are delegated to the shared helper, called with the "purchased"
        // scene string.
        TubeTagInfoKt.bindPurchasedInfoTag(mModel, mComprehensiveTag,"purchased");
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PurchasedDetailItemInfoPresenter.class, "4"))
            return;
        super.onUnbind();
    }
}
