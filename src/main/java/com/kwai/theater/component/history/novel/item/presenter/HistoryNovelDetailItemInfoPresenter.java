/*
 * Fills a novel history row with the book's name, rounded cover and formatted last-read time, and
 * marks off-shelf books. Views are found in onCreate and filled in onBind. Every bind sets the tag
 * visibility and the alpha of each view it touches in both branches, so a recycled row keeps no
 * state from its previous book.
 */
package com.kwai.theater.component.history.novel.item.presenter;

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
import com.kwai.theater.component.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.DateUtils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Objects;

public class HistoryNovelDetailItemInfoPresenter extends HistoryNovelDetailItemBasePresenter {
    private TextView mCoverTagText;
    private View mCollectView;
    private TextView mNovelDesc;
    private ImageView mTubeCover;
    private TextView mTubeName;
    private KSRelativeLayout mRootView;

    @Override
    public void onBind() {
        super.onBind();
        // Horizontal padding is 16dp when the page was entered from PROFILE and 12dp otherwise;
        // Objects.equals sends a null enterSource to the 12dp case. Top and bottom padding are
        // kept as they are.
        int dip2px = ViewUtils.dip2px(this.mRootView.getContext(), Objects.equals(this.mCallerContext.mHistoryDetailParam.enterSource, "PROFILE") ? 16.0f : 12.0f);
        this.mRootView.setPadding(dip2px, this.mRootView.getPaddingTop(), dip2px, this.mRootView.getPaddingBottom());
        Book book = this.mCallerContext.mModel;
        // After the title, the cover load is tied to the fragment through Glide. The placeholder
        // and error image are the same loading drawable, and the image is center-cropped, then
        // given corners rounded by 8dp.
        this.mTubeName.setText(book.name);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.mCallerContext.mFragment).load(book.coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg)))
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f))))
                        .error(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg)))
                .into(this.mTubeCover);
        this.mNovelDesc.setText(DateUtils.formatNovelReadTime(this.mCallerContext.mModel.lastReadTime));
        // The tag background is a rectangle with all eight corner radii set to 4dp. It is built on
        // every bind, although only off-shelf books use it.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        int dip2px2 = ViewUtils.dip2px(getContext(), 4.0f);
        float f = dip2px2;
        shapeDrawable.setShape(new RoundRectShape(new float[]{f, f, f, f, f, f, f, f}, null, null));
        // Status 1 is the off-shelf case, the same one the click presenter uses for the removal
        // dialog. The tag is shown, and the cover, title, read time and collect button fade to
        // half opacity.
        if (book.status == 1) {
            this.mCoverTagText.setVisibility(View.VISIBLE);
            // #66000000 is black with alpha 0x66, a translucent backing for the tag text.
            shapeDrawable.getPaint().setColor(Color.parseColor("#66000000"));
            this.mCoverTagText.setBackground(shapeDrawable);
            this.mCoverTagText.setText("已下架");
            this.mCoverTagText.setVisibility(View.VISIBLE);
            this.mTubeCover.setAlpha(0.5f);
            this.mTubeName.setAlpha(0.5f);
            this.mNovelDesc.setAlpha(0.5f);
            this.mCollectView.setAlpha(0.5f);
            return;
        }
        this.mCoverTagText.setVisibility(View.GONE);
        this.mTubeCover.setAlpha(1.0f);
        this.mTubeName.setAlpha(1.0f);
        this.mNovelDesc.setAlpha(1.0f);
        this.mCollectView.setAlpha(1.0f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mRootView = (KSRelativeLayout) findViewById(R.id.ksad_tube_history_item_base);
        this.mTubeName = (TextView) findViewById(R.id.ksad_tube_pannel_history_title_new);
        this.mTubeCover = (ImageView) findViewById(R.id.ksad_tube_history_cover);
        this.mNovelDesc = (TextView) findViewById(R.id.ksad_tube_pannel_history_playcount_new);
        // This is the collection presenter's button; here it is only dimmed or restored.
        this.mCollectView = findViewById(R.id.ksad_tube_history_collection_btn);
        this.mCoverTagText = (TextView) findViewById(R.id.novel_history_tag);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
