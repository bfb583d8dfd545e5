/*
 * Fills a purchased row. onCreate looks up the cover container, name, count, cover and tag views
 * once and sets the text colours for the current theme. onBind writes the item's name, unlock
 * count, cover image and tag on every bind. Because the colours are only set in onCreate, a theme
 * change reaches newly created rows only.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.TagViewStyler;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.PurchasedItemModel;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils2;

public class PurchasedItemPresenter extends PurchasedItemModel {

    public KSRelativeLayout container;
    public TextView nameView;
    public TextView countView;
    public ImageView coverView;
    public TextView dateView;

    @Override
    public void onBind() {
        super.onBind();

        // The fixed ratio and the 12dp corner radius are reapplied on each bind, with dp converted
        // to pixels for the screen density.
        container.setRatio(1.32F);
        container.setRadius(ViewUtils2.dp2px(getContext(), 12.0F));

        PurchasedInfo purchasedInfo = ((PurchasedItemData) callerContext).data;
        nameView.setText(purchasedInfo.name);
        countView.setText(formatUnlockCount(purchasedInfo));

        // An empty coverImgUrls list loads the bundled empty-cover drawable, and otherwise only
        // the first URL is loaded. The list must not be null, because isEmpty is called on it. The
        // request is tied to the item's fragment.
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(((PurchasedItemData) callerContext).fragment)
                .load(purchasedInfo.coverImgUrls.isEmpty() ?
                        ContextCompat.getDrawable(getContext(), MineDrawables.cover_empty)
                        : purchasedInfo.coverImgUrls.get(0));

        // The same placeholder drawable shows while loading and on error. Center-crop runs before
        // the 8dp rounded corners, so the corners are cut on the cropped image.
        requestBuilder.placeholder(ContextCompat.getDrawable(getContext(), MineDrawables.cover_placeholder))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), 8.0F))))
                .error(ContextCompat.getDrawable(getContext(), MineDrawables.cover_placeholder))
                .into(coverView);

        // The tag text and style for dateView come from the shared styler, keyed by the
        // "purchased" label.
        TagViewStyler.bindPurchasedTag(purchasedInfo, dateView, "purchased");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        container = (KSRelativeLayout) findViewById(MineIds.purchased_cover_container);
        nameView = (TextView) findViewById(MineIds.purchased_name);
        countView = (TextView) findViewById(MineIds.purchased_count);
        coverView = (ImageView) findViewById(MineIds.purchased_cover);
        dateView = (TextView) findViewById(MineIds.purchased_tag);

        // The palette is picked by theme style: one pair of colours for the new style, another for
        // the old.
        if (ThemeUtils.isNewStyle()) {
            nameView.setTextColor(Color.parseColor("#09090B"));
            countView.setTextColor(Color.parseColor("#9895A8"));
        } else {
            nameView.setTextColor(Color.parseColor("#222222"));
            countView.setTextColor(Color.parseColor("#9C9C9C"));
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * Builds the count label from unlockCount. For example, 12 gives "已购12集".
     */
    public static String formatUnlockCount(PurchasedInfo purchasedInfo) {
        return "已购" + purchasedInfo.unlockCount + "集";
    }
}
