/*
 * Fills one purchased-item card. onBindView looks up the card, title, count, cover and tag views,
 * and onBind then writes the PurchasedInfo from model.data into them, so onBindView must have run
 * before onBind. The card gets a fixed 1.32 ratio and a 12dp corner radius. The cover is loaded
 * through Glide with center-crop and 8dp rounded corners, and the tag view is passed to
 * ComprehensiveTagHelper.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedItemModel;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.response.helper.ComprehensiveTagHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ScreenUtils;

public class PurchasedItemCoverPresenter
    extends PurchasedItemModel {
    public ImageView coverView;
    public KSRelativeLayout cardView;
    public TextView titleView;
    public TextView countView;
    public TextView dateView;

    @Override
    public void onBind() {
        super.onBind();
        // The ratio and radius are set again on every bind, so a recycled card gets the same shape
        // no matter what it showed before.
        cardView.setRatio(1.32f);
        cardView.setRadius(ScreenUtils.dip2px(getContext(), 12));
        // Precondition: model.data and its coverImgUrls list must be non-null, because both are
        // used below without checks.
        PurchasedInfo info = model.data;
        titleView.setText(info.name);
        countView.setText(buildUnlockText(info));

        // falls back to a default drawable when the item has no cover url
        Glide.with(model.fragment)
                .load(info.coverImgUrls.isEmpty()
                        ? ContextCompat.getDrawable(getContext(),
                        MineDrawables.purchased_cover_default) : info.coverImgUrls.get(0))
                .placeholder(ContextCompat.getDrawable(getContext(), MineDrawables.purchased_cover_placeholder))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(ScreenUtils.dip2px(getContext(), 8))))
                .into(coverView);

        // The tag view is handed over with the "purchased" key; the text or visibility it ends up
        // with is decided inside ComprehensiveTagHelper.
        ComprehensiveTagHelper.showTag(info, dateView, "purchased");
    }

    @Override
    public void onBindView() {
        super.onBindView();
        cardView = (KSRelativeLayout) findView(MineIds.purchased_item_card);
        titleView = (TextView) findView(MineIds.purchased_item_title);
        countView = (TextView) findView(MineIds.purchased_item_count);
        coverView = (ImageView) findView(MineIds.purchased_item_cover);
        dateView = (TextView) findView(MineIds.purchased_item_tag);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * Builds the unlock-count label. For example, unlockCount 5 gives "已购5集".
     */
    public static String buildUnlockText(PurchasedInfo info) {
        return "已购" + info.unlockCount + "集";
    }
}
