/*
 * Binds banner entries to image cells. Each cell loads its image with center crop and rounded
 * corners. A click opens the entry's action through the scheme handler and reports a click event
 * tagged with the page name and 1-based position. The page name and corner radius come from the
 * BannerInfo passed to the constructor, and its list becomes the adapter data.
 */
package com.kwai.theater.component.base.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.LayoutIds;
import com.kwai.theater.component.base.ResIds;
import com.kwai.theater.component.base.scheme.SchemeHandler;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.widget.banner.adapter.BaseBannerAdapter;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

public class BannerAdapter extends BaseBannerAdapter<BannerData, BannerAdapter.BannerViewHolder> {
    public final String pageName;
    public final int cornerRadius;

    public BannerAdapter(BannerInfo bannerInfo) {
        super(bannerInfo.a);
        this.pageName = bannerInfo.b;
        this.cornerRadius = bannerInfo.c;
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerData bannerData, int position, int realPosition) {
        // The image view's current drawable is the load placeholder, so a rebound cell keeps
        // showing what it held until the new image arrives.
        Context context = holder.itemView.getContext();
        ((RequestBuilder) Glide.with(context)
                .load(bannerData.imageUrl)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(getCornerRadiusPx(holder.imageView.getContext()))))
                .placeholder(holder.imageView.getDrawable()))
                .into(holder.imageView);
        // A new click listener is set on every bind, so the position and bannerData captured here
        // always belong to the current binding.
        holder.imageView.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                SchemeHandler.handleScheme(bannerData.clickAction);
                // position is 0-based, so the first banner reports index 1.
                reportClick(position + 1);
            }
        });
    }

    /**
     * cornerRadius is in dp, and a value of 0 or less falls back to 12 dp. Example: cornerRadius 8
     * converts 8 dp to pixels, while -1 converts 12 dp.
     */
    public final int getCornerRadiusPx(Context context) {
        if (cornerRadius > 0) {
            return ScreenUtils.dpToPx(context, cornerRadius);
        }
        return ScreenUtils.dpToPx(context, 12.0F);
    }

    /**
     * Sends element name TUBE_BANNER with the index in the element params JSON, the same element
     * name ImageBanner uses for its show events.
     */
    public final void reportClick(int position) {
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName(pageName)
                .setElementName("TUBE_BANNER")
                .setElementParams(ConanParams.create()
                        .setIndex(position)
                        .toJsonString()));
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.BANNER_ITEM, parent, false));
    }

    public static class BannerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ResIds.IMAGE_VIEW);
            KSRelativeLayout container = itemView.findViewById(ResIds.BANNER_LAYOUT);
        }
    }
}
