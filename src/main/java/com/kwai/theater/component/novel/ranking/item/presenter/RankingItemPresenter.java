/*
 * Fills one ranking row from its Book on each bind. It loads the cover and a fixed background
 * image through Glide, sets the name, tag and extra info, draws the rank, and sets the row's top
 * margin. Every step branches on ThemeUtils.isNewStyle(). The new style shows a badge image, plus
 * a slanted number for ranks past three; the old style shows a coloured label with two rounded
 * corners. onBind writes to the views found in onInitViews, which only looks up the rank views of
 * the style in effect at that time, so the style must match between the two calls.
 */
package com.kwai.theater.component.novel.ranking.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.novel.home.EntryProvider;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.ranking.item.mvp.RankingItem;
import com.kwai.theater.utility.ViewUtils2;

import java.text.DecimalFormat;

public class RankingItemPresenter extends RankingItem {
    public ImageView backgroundImage;
    public ImageView coverImage;
    public TextView nameText;
    public TextView extInfoText;
    public TextView tagText;
    /**
     * Set only in the old style; rankBadge and rankNumberText are set only in the new style, so
     * the other style's fields stay null.
     */
    public TextView rankLabel;
    public ImageView rankBadge;
    public TextView rankNumberText;

    /**
     * Groups digits with the default locale's separator, so 1234 gives "1,234" and 7 gives "7".
     */
    public static String formatCount(long count) {
        return new DecimalFormat("#,###").format(count);
    }

    @Override
    public void onBind() {
        super.onBind();
        // The cover is loaded below with a center crop followed by rounded corners, 8dp in the new
        // style or 6dp otherwise, and a style-specific placeholder is shown until the image
        // arrives.
        final Book book = this.holder.data;
        ((RequestBuilder) Glide.with(holder.context)
                .load(book.coverUrl)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(
                                ViewUtils2.dip2px(getContext(), ThemeUtils.isNewStyle() ? 8 : 6))))
                .placeholder(ContextCompat.getDrawable(getContext(), ThemeUtils.isNewStyle()
                        ? EntryProvider.coverPlaceholderNew : EntryProvider.coverPlaceholder)))
                .into(coverImage);
        // The background comes from the EntryProvider.coverBackground resource rather than the
        // book. Its inverted ternary still yields 8dp in the new style and 6dp otherwise, so its
        // corners match the cover's.
        Glide.with(holder.context)
                .v(EntryProvider.coverBackground)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(
                                ViewUtils2.dip2px(getContext(), (!ThemeUtils.isNewStyle()) ? 6 : 8))))
                .into(backgroundImage);
        nameText.setText(book.name);
        // A null tag reaches setText as null in both branches; only a non-null tag has its
        // trailing unit removed.
        if (ThemeUtils.isNewStyle()) {
            // the new style shows the score without its trailing unit
            tagText.setText(book.tag != null ? book.tag.replaceAll("分$", "") : book.tag);
        } else {
            tagText.setText(book.tag);
        }
        // Null and empty both set an empty string, so a recycled row never keeps the previous
        // book's extra info.
        extInfoText.setText(!TextUtils.isEmpty(book.extInfoText) ? book.extInfoText : "");
        int rank = book.rank;
        int radiusPx = ViewUtils2.dip2px(getContext(), 4);
        // rounded top-left and bottom-right corners only
        float[] baseRadius = {
                radiusPx, radiusPx, 0, 0, radiusPx, radiusPx, 0, 0
        };
        // A new drawable is built on every bind, so setting its paint colour for this row cannot
        // recolour another row's label. The RectShape is replaced at once by the rounded shape,
        // and the drawable is only used in the old style.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setShape(new RoundRectShape(baseRadius, null, null));

        if (ThemeUtils.isNewStyle()) {
            rankNumberText.setVisibility(View.GONE);
            // Ranks 1, 2 and 3 get their own badge images. Any other value, including 0 or a
            // negative number, gets the default badge with the number drawn over it; for example,
            // rank 12 shows the text "12 ".
            switch (rank) {
                case 1:
                    rankBadge.setBackgroundResource(EntryProvider.rankBadgeFirst);
                    break;
                case 2:
                    rankBadge.setBackgroundResource(EntryProvider.rankBadgeSecond);
                    break;
                case 3:
                    rankBadge.setBackgroundResource(EntryProvider.rankBadgeThird);
                    break;
                default:
                    rankBadge.setBackgroundResource(EntryProvider.rankBadgeDefault);
                    // The number is hidden before the switch and only made visible here, so ranks
                    // 1 to 3 never show a number left over from a recycled row.
                    rankNumberText.setVisibility(View.VISIBLE);
                    rankNumberText.setText(RankingItemPresenter.formatCount(rank) + " ");
                    break;
            }
        } else {
            // In the old style every rank is printed, so rank 1234 reads "1,234"; only the label's
            // background colour depends on the rank.
            rankLabel.setText(formatCount(rank));

            // Each of the top three gets its own solid colour, and every other rank gets a
            // translucent black.
            switch (rank) {
                case 1:
                    shapeDrawable.getPaint().setColor(Color.parseColor("#FF0F41"));
                    rankLabel.setBackground(shapeDrawable);
                    break;
                case 2:
                    shapeDrawable.getPaint().setColor(Color.parseColor("#FF8E28"));
                    rankLabel.setBackground(shapeDrawable);
                    break;
                case 3:
                    shapeDrawable.getPaint().setColor(Color.parseColor("#FEC400"));
                    rankLabel.setBackground(shapeDrawable);
                    break;
                default:
                    shapeDrawable.getPaint().setColor(Color.parseColor("#33000000"));
                    rankLabel.setBackground(shapeDrawable);
                    break;
            }
        }

        // The root view must be a direct RecyclerView child, or this cast throws a
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams =
                (RecyclerView.LayoutParams) getRootView().getLayoutParams();
        // The margin is set for every rank, not only the first, because a recycled row could
        // otherwise keep rank 1's larger gap. In the old style rank 1 gets 24dp and the rest 20dp;
        // in the new style every row gets 16dp.
        if (rank == 1) {
            layoutParams.topMargin = ViewUtils2.dip2px(getContext(), !ThemeUtils.isNewStyle() ? 24 : 16);
        } else {
            layoutParams.topMargin = ViewUtils2.dip2px(getContext(), !ThemeUtils.isNewStyle() ? 20 : 16);
        }
        // Setting the params again makes the view apply the changed margin.
        getRootView().setLayoutParams(layoutParams);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        // Views are looked up once here and reused on every bind; the rank views depend on the
        // style in effect now.
        this.nameText = (TextView) findViewById(NovelHomeIds.bookName);
        this.extInfoText = (TextView) findViewById(NovelHomeIds.extInfo);
        this.tagText = (TextView) findViewById(NovelHomeIds.bookTag);
        this.coverImage = (ImageView) findViewById(NovelHomeIds.cover);
        this.backgroundImage = (ImageView) findViewById(NovelHomeIds.coverBackground);
        if (ThemeUtils.isNewStyle()) {
            this.rankBadge = (ImageView) findViewById(NovelHomeIds.rankBadge);
            this.rankNumberText = (TextView) findViewById(NovelHomeIds.rankNumber);
            // A negative skew slants the rank digits forward like italics.
            this.rankNumberText.getPaint().setTextSkewX(-0.2f);
        } else {
            this.rankLabel = (TextView) findViewById(NovelHomeIds.rankLabel);
        }
    }
}
