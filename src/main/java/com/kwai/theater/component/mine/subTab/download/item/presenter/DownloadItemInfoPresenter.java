package com.kwai.theater.component.mine.subTab.download.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItem;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils2;

public class DownloadItemInfoPresenter extends DownloadBookItem {

    public ImageView coverImage;
    public KSRelativeLayout cardLayout;
    public TextView nameText;
    public TextView countText;
    public TextView statusText;
    public Book book;


    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        // Card height to width ratio 1.33, for example 300 px wide gives about 399 px tall.
        cardLayout.setRatio(1.33F);
        cardLayout.setRadius(ViewUtils2.dp2px(getContext(), 12.0F));
        book = holder.data;
        // The same placeholder is passed to two builder calls and the image gets two transforms,
        // the second rounding corners by 8 dp.
        Glide.with(holder.context).load(book.coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), MineDrawables.novel_cover_placeholder))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), 8.0F))))
                .error(ContextCompat.getDrawable(getContext(), MineDrawables.novel_cover_placeholder))
                .into(coverImage);
        nameText.setText(book.name);
        // Shows the unread chapter count followed by a fixed Chinese suffix, so "5" becomes
        // "5章未读".
        countText.setText(book.unreadChapterCnt + "章未读");
        statusText.setVisibility(View.GONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        coverImage = (ImageView) findView(MineIds.download_cover);
        cardLayout = (KSRelativeLayout) findView(MineIds.download_card);
        nameText = (TextView) findView(MineIds.download_name);
        countText = (TextView) findView(MineIds.download_unread_count);
        statusText = (TextView) findView(MineIds.download_status);
        // Text colours are chosen once at creation, so a theme switch needs the view to be created
        // again.
        if (ThemeUtils.isDarkMode()) {
            nameText.setTextColor(Color.parseColor("#09090B"));
            countText.setTextColor(Color.parseColor("#9895A8"));
        } else {
            nameText.setTextColor(Color.parseColor("#222222"));
            countText.setTextColor(Color.parseColor("#9C9C9C"));
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
