/*
 * Fills a rank item's cover, title, popularity and author from the bound Book. Views are found
 * once in onCreate, and each onBind writes the current model's data into them.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.NovelRankListItemBasePresenter;
import com.kuaishou.novel.read.utils.CommonUtil;
import com.kwai.theater.utility.ViewUtils;

public class NovelRankListItemInfoPresenter extends NovelRankListItemBasePresenter {
    private ImageView mCover;
    private TextView mTitle;
    private TextView mHotTv;
    private TextView mBookAuthor;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelRankListItemInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // All four views come from the item layout and are reused across binds.
        mCover = (ImageView) this.findViewById(R.id.book_cover);
        mTitle = (TextView) this.findViewById(R.id.book_name);
        mHotTv = (TextView) this.findViewById(R.id.book_hot);
        mBookAuthor = (TextView) this.findViewById(R.id.book_author);

    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelRankListItemInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // With no model bound, every view keeps its previous content.
        if (this.mCallerContext.mModel != null) {
            // Loads the cover with a placeholder shown meanwhile, center-cropped and then rounded
            // at 8dp corners. When the URL is empty, no request is made and the cover keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(this.mCallerContext.mModel.coverUrl)) {
                ((RequestBuilder) Glide.with(this.mCover.getContext())
                        .load(this.mCallerContext.mModel.coverUrl)
                        .placeholder(ContextCompat.getDrawable(this.mCover.getContext(), R.drawable.novel_home_rank_item_placeholder)))
                        .apply(new RequestOptions().transform(new CenterCrop(),
                                new RoundedCorners(ViewUtils.dip2px(this.getContext(), 8.0F)))).into(this.mCover);
            }
            // An empty name leaves the previous title in place.
            if (!TextUtils.isEmpty(this.mCallerContext.mModel.name)) {
                this.mTitle.setText(this.mCallerContext.mModel.name);
            }

            // totalClick is turned into display text by CommonUtil's count formatter.
            this.mHotTv.setText(CommonUtil.INSTANCE.formatChineseCount(this.mCallerContext.mModel.totalClick));
            // Set on every bind, unlike the title, so an empty author clears the text.
            this.mBookAuthor.setText(this.mCallerContext.mModel.authorName);
        }

    }
}
