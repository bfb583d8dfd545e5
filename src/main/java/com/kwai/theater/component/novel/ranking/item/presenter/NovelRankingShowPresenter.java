/*
 * Fills one ranking row from its Book: the cover and its frame image through Glide, the name, tag
 * and extra info text, and a rank badge whose color depends on the rank. View lookups happen once
 * in onCreate, and onBind reuses those views for each book the recycled row receives. onBind also
 * sets the row's top margin, giving the first-ranked row more space above it.
 */
package com.kwai.theater.component.novel.ranking.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.ranking.item.mvp.NovelRankingItemBasePresenter;
import com.kwai.theater.utility.ViewUtils;

import java.text.DecimalFormat;

public class NovelRankingShowPresenter extends NovelRankingItemBasePresenter {
    private ImageView mBookCover;
    private ImageView mBookCoverBg;
    private TextView mBookName;
    private TextView mBookDesc;
    private TextView mBookTag;
    private TextView mRankingNumber;
    private ImageView mSerialBg;
    private TextView mSerialTextView;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelRankingShowPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mBookCover = findViewById(R.id.book_cover);
        mBookCoverBg = findViewById(R.id.book_bg);
        mBookName = findViewById(R.id.book_name);
        mBookDesc = findViewById(R.id.book_ext_info_text);
        mBookTag = findViewById(R.id.book_score);
        mRankingNumber = findViewById(R.id.book_rank);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelRankingShowPresenter.class, "2")) {
            return;
        }
        super.onBind();

        // Cover loads are tied to the fragment's lifecycle. The image is center-cropped and then
        // given 6dp rounded corners, with a placeholder drawable shown until it arrives.
        Book book = mCallerContext.mModel;
        ((RequestBuilder) Glide.with(mCallerContext.mFragment).load(book.coverUrl)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 6)))
                ).placeholder(ContextCompat.getDrawable(getContext(), R.drawable.novel_ranking_cover_placeholder))).into(mBookCover);
        // The frame drawable gets the same crop and 6dp corners as the cover, so both images share
        // one corner radius.
        Glide.with(mCallerContext.mFragment).load(R.drawable.bg_ranking_image_corner)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 6)))
                ).into(mBookCoverBg);
        mBookName.setText(book.name);
        mBookTag.setText(book.tag);
        // A null or empty extra info value shows an empty string.
        mBookDesc.setText(TextUtils.isEmpty(book.extInfoText) ? "" : book.extInfoText);
        // Only the top-left and bottom-right corners are rounded
        float[] outerRadius2 = new float[8];
        // RoundRectShape reads the eight values as x,y radius pairs in the order top-left,
        // top-right, bottom-right, bottom-left. Indices 0-1 and 4-5 get the 4dp radius and all
        // others are 0.
        int cornerRadius = ViewUtils.dip2px(getContext(), 4);
        outerRadius2[0] = cornerRadius;
        outerRadius2[1] = cornerRadius;
        outerRadius2[2] = 0;
        outerRadius2[3] = 0;
        outerRadius2[4] = cornerRadius;
        outerRadius2[5] = cornerRadius;
        outerRadius2[6] = 0;
        outerRadius2[7] = 0;
        ShapeDrawable mDrawable1 = new ShapeDrawable(new RectShape());
        mDrawable1.setShape(new RoundRectShape(outerRadius2, null, null));
        int rank = book.rank;
        // The rank is shown with digit grouping; for example, rank 1234 shows as 1,234 in a locale
        // that groups with commas.
        mRankingNumber.setText(formatGold(rank));
        // Ranks 1, 2 and 3 each get their own badge color, and any other rank, including 0 or a
        // negative rank, falls to the default.
        switch (rank) {
            case 1:
                mDrawable1.getPaint().setColor(Color.parseColor("#FF0F41"));
                mRankingNumber.setBackground(mDrawable1);
                break;
            case 2:
                mDrawable1.getPaint().setColor(Color.parseColor("#FF8E28"));
                mRankingNumber.setBackground(mDrawable1);
                break;
            case 3:
                mDrawable1.getPaint().setColor(Color.parseColor("#FEC400"));
                mRankingNumber.setBackground(mDrawable1);
                break;
            default:
                mDrawable1.getPaint().setColor(Color.parseColor("#33000000"));
                mRankingNumber.setBackground(mDrawable1);
                break;
        }

        // The cast requires the root view to be a direct RecyclerView child. The margin is set on
        // every bind because rows are recycled across ranks.
        RecyclerView.LayoutParams tParams = (RecyclerView.LayoutParams) getRootView().getLayoutParams();
        // For example, rank 1 gets a 24dp top margin, while rank 2 and below get 20dp.
        if (rank == 1) {
            tParams.topMargin = ViewUtils.dip2px(getContext(), 24);
        } else {
            tParams.topMargin = ViewUtils.dip2px(getContext(), 20);
        }
        getRootView().setLayoutParams(tParams);
    }

    /**
     * The int rank widens to long here. The pattern "#,###" inserts the default locale's grouping
     * separator every three digits, and 0 formats as "0".
     */
    private static String formatGold(long originNum) {
        Object result = PatchProxy.applyLong(NovelRankingShowPresenter.class, "3", null, originNum);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(originNum);
    }
}
