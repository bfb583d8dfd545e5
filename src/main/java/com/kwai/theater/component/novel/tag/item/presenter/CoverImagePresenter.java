/*
 * Fills a row's two cover images with Glide on bind. One view always gets the default cover
 * resource, and the other gets the book's cover URL. Both requests apply the same center-crop and
 * rounded-corner transform, so the default and the real cover share one shape.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.novel.home.EntryProvider;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.tag.item.mvp.BookTagItemBase;
import com.kwai.theater.utility.ViewUtils2;

public final class CoverImagePresenter extends BookTagItemBase {

    @Override
    public void onBind() {
        super.onBind();

        ImageView image = (ImageView) findViewById(NovelHomeIds.coverViewId);
        ImageView placeholder = (ImageView) findViewById(NovelHomeIds.placeholderViewId);

        // The placeholder view shows the default cover resource with the same rounding as the real cover
        Glide.with(item.context).load(ThemeUtils.isTabletLayout() ? EntryProvider.placeholderTablet : EntryProvider.placeholderPhone).apply(new RequestOptions().transform(new com.kwad.sdk.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), ThemeUtils.isTabletLayout() ? 12f : 8f)))).placeholder(ContextCompat.getDrawable(getContext(), ThemeUtils.isTabletLayout() ? EntryProvider.placeholderTablet : EntryProvider.placeholderPhone)).into(placeholder);

        // A null book or cover URL loads an empty string, so the placeholder drawable passed to placeholder()
        // is what shows instead.
        Glide.with(item.context).load(item.data == null || item.data.coverUrl == null ? "" : item.data.coverUrl).apply(new RequestOptions().transform(new com.kwad.sdk.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), ThemeUtils.isTabletLayout()? 12f:8f)))).placeholder(ContextCompat.getDrawable(getContext(), ThemeUtils.isTabletLayout() ? EntryProvider.placeholderTablet : EntryProvider.placeholderPhone)).into(image);
    }
}
