/*
 * Fills a purchased-detail row with the tube's title, purchased-episode count, cover, play count
 * and optional corner tag. onCreate looks up every view once. onBind then rewrites them for the
 * current PurchasedInfo, and each optional element is explicitly shown or hidden so nothing
 * carries over from a previously bound item. The horizontal padding follows the mIsMineBuy flag in
 * the row context's page parameters.
 */
package com.kwai.theater.component.purchased.item.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.widget.tag.TubeItemLeftTopTagDrawable;
import com.kwai.theater.component.purchased.item.mvp.PurchasedDetailItemBasePresenter;
import com.kwai.theater.component.purchased.item.mvp.PurchasedDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.ViewUtils;

public class PurchasedDetailItemInfoPresenter extends PurchasedDetailItemBasePresenter {
    private TextView mComprehensiveTag;
    private TextView mTubeName;
    private ImageView mTubeCover;
    private KSFrameLayout mRootView;
    private TextView mTubePurchasedInfo;
    private TextView mTubePlayCount;
    private View mTubePlayCountContainer;

    /**
     * Builds the unlocked-episode label from unlockCount; for example, 5 gives "已购5集".
     */
    private static String formatPurchased(PurchasedInfo purchasedInfo) {
        return "已购" + purchasedInfo.unlockCount + "集";
    }

    @Override
    public void onBind() {
        super.onBind();
        boolean isMineBuy = mCallerContext.mPurchasedDetailParam.mIsMineBuy;
        // Only left and right padding change; top and bottom keep their layout values. The padding
        // is 16 dp when mIsMineBuy is true and 12 dp otherwise, converted to pixels and truncated
        // to int.
        final float margin = isMineBuy ? 16.0f : 12.0f;
        final float padding = ViewUtils.dip2px(mRootView.getContext(), margin);
        mRootView.setPadding((int) padding, mRootView.getPaddingTop(),
                (int) padding, mRootView.getPaddingBottom());

        PurchasedInfo purchasedInfo = mCallerContext.mModel;
        mTubeName.setText(purchasedInfo.name);
        mTubePurchasedInfo.setText(formatPurchased(purchasedInfo));

        // When there are no cover URLs, a local drawable is loaded in place of a URL. Otherwise
        // only the first URL in the list is used.
        Object coverUrl = purchasedInfo.coverImgUrls.isEmpty() ?
                ContextCompat.getDrawable(getContext(), R.drawable.ksad_tube_cover_bg)
                : purchasedInfo.coverImgUrls.get(0);
        // Loading is tied to the fragment in the row context. The image is center-cropped and then
        // given 8 dp rounded corners. The same loading drawable shows while loading and on error.
        Glide.with(mCallerContext.mFragment)
                .load(coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(
                                        ViewUtils.dip2px(getContext(), 8.0f)
                                )))
                .error(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg))
                .into(mTubeCover);

        // The whole container is hidden, not just the text, so the entire play-count block
        // disappears when there is no count string.
        if (TextUtils.isEmpty(purchasedInfo.viewCountStr)) {
            mTubePlayCountContainer.setVisibility(View.GONE);
        } else {
            mTubePlayCount.setText(purchasedInfo.viewCountStr);
            mTubePlayCountContainer.setVisibility(View.VISIBLE);
        }
        // The tag appears only when both its text and its start color are non-empty; otherwise it
        // is hidden.
        if (!TextUtils.isEmpty(purchasedInfo.comprehensiveTagText)
                && !TextUtils.isEmpty(purchasedInfo.comprehensiveTagStartColor)) {
            mComprehensiveTag.setText(purchasedInfo.comprehensiveTagText);
            mComprehensiveTag.setBackground(
                    new TubeItemLeftTopTagDrawable(getContext(),
                            purchasedInfo.comprehensiveTagStartColor));
            // Adds a shadow with radius 2, horizontal offset 0 and vertical offset 1, in the given
            // ARGB color.
            mComprehensiveTag.setShadowLayer(
                    2, 0, 1, Color.parseColor("#1A000000"));
            mComprehensiveTag.setVisibility(View.VISIBLE);
        } else {
            mComprehensiveTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast requires this view in the item layout to be a KSFrameLayout.
        mRootView = (KSFrameLayout)
                findViewById(R.id.ksad_tube_purchased_item_base);
        mTubeName = findViewById(R.id.ksad_tube_pannel_purchased_title_new);
        mTubePurchasedInfo = findViewById(R.id.ksad_tube_pannel_purchased_info);
        mTubeCover = findViewById(R.id.ksad_tube_purchased_cover);
        mTubePlayCount = findViewById(R.id.ksad_tube_play_count);
        mTubePlayCountContainer = findViewById(R.id.ksad_tube_play_count_layout);
        mComprehensiveTag = findViewById(R.id.tube_comprehensive_tag);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
