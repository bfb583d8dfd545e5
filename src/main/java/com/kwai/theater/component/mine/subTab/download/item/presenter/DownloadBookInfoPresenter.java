/*
 * Fills a download card's cover, title and unread count, and dims the card while the home screen
 * reports it is not visible. Each bind registers a listener with the shared HomeEventBus and each
 * unbind removes it, so the two calls must stay paired. Views are looked up once in onCreate,
 * which must run before onBind.
 */
package com.kwai.theater.component.mine.subTab.download.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.home.HomeEventBus;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItem;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItemData;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ScreenUtils;

public class DownloadBookInfoPresenter extends DownloadBookItem {

    public Book book;
    public TextView maskView;
    public KSRelativeLayout coverContainer;
    public ImageView coverView;
    public TextView nameView;
    public TextView unreadView;
    public View dimView;

    /**
     * Toggles the dim overlay: it is hidden while the home screen is visible and shown otherwise.
     */
    public final HomeEventBus.HomeVisibilityListener visibilityListener = new HomeEventBus.HomeVisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean isVisible) {
            dimView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        HomeEventBus.getInstance().register(visibilityListener);
        // The container shape is set again on every bind; the radius is 12dp converted to pixels
        // for this screen.
        coverContainer.setRatio(1.33F);
        coverContainer.setRadius(ScreenUtils.dp2px(getContext(), 12.0F));
        book = ((DownloadBookItemData) this.item).data;
        // The cover is loaded from the book's URL through Glide, scoped to the item's host.
        RequestBuilder request = Glide.with(((DownloadBookItemData) this.item).host).load(book.coverUrl);
        // Cover with center crop and rounded corners, and the cover placeholder while loading
        ((RequestBuilder) request.placeholder(ContextCompat.getDrawable(getContext(), MineDrawables.coverPlaceholder)))
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(getContext(), 8.0F))))
                .into(this.coverView);
        this.nameView.setText(book.name);
        // Shows the count followed by the unread suffix, so a count of 5 gives "5章未读".
        this.unreadView.setText(book.unreadChapterCnt + "章未读");
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        int radius = ScreenUtils.dp2px(getContext(), 4.0F);
        float f = radius;
        // The eight values give the x and y radii of the four corners, all equal to 4dp in pixels;
        // passing null for the inset makes it a filled rounded rectangle.
        shapeDrawable.setShape(new RoundRectShape(new float[]{f, f, f, f, f, f, f, f}, null, null));
        // ARGB colour with alpha 0x4D, which is black at about 30 percent opacity.
        shapeDrawable.getPaint().setColor(Color.parseColor("#4D000000"));
        this.maskView.setBackground(shapeDrawable);
        // The mask is styled but left hidden at the end of every bind.
        this.maskView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.coverView = (ImageView) findViewById(MineIds.coverImage);
        this.coverContainer = (KSRelativeLayout) findViewById(MineIds.coverContainer);
        this.nameView = (TextView) findViewById(MineIds.bookName);
        this.unreadView = (TextView) findViewById(MineIds.unreadCount);
        this.maskView = (TextView) findViewById(MineIds.tagView);
        // Fake bold is set once on the paint here rather than per bind, since the view is reused.
        this.maskView.getPaint().setFakeBoldText(true);
        this.dimView = findViewById(MineIds.dimMask);
        // The dim overlay starts hidden until the home visibility listener reports a change.
        this.dimView.setVisibility(View.GONE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removes the listener added in onBind, so an unbound card stops reacting to home
        // visibility.
        HomeEventBus.getInstance().unregister(visibilityListener);
    }
}
