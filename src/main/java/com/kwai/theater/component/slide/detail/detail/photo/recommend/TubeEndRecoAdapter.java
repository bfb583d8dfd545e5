/*
 * Shows recommended tubes in a RecyclerView after an episode finishes, either as grid cards or as
 * compact side rows. The layout is fixed by the viewType given to the constructor: getItemViewType
 * returns it for every position, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder picks bindGrid or bindSide by holder class. submitList replaces the whole
 * backing list and rebinds every row, and each bound row passes taps to the onItemClick callback
 * with its own item. Most adapter methods begin with a PatchProxy check; when that check reports
 * it handled the call, its result is used and the method body is skipped.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.base.widget.RoundedCornersWithBorder;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 剧集播放完成后的追剧推荐列表适配器（网格 / 侧边列表双布局）
 * viewType 与数据源无关，由创建时确定，不支持运行时切换。
 */
public final class TubeEndRecoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The grid card layout; onCreateViewHolder treats any value other than this one, not only
     * VIEW_TYPE_SIDE, as the side layout.
     */
    public static final int VIEW_TYPE_GRID = 0;
    public static final int VIEW_TYPE_SIDE = 1;

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Fixed for the life of the adapter; showing the other layout needs a new adapter instance.
     */
    private final int viewType;
    @NotNull
    private final List<TubeEndRecoItem> mItems = new ArrayList<>();

    /**
     * Called from a row's click listener with the item that row was last bound to.
     */
    @NotNull
    private final Function1<TubeEndRecoItem, Unit> onItemClick;

    @SuppressWarnings("unchecked")
    public TubeEndRecoAdapter(int viewType, @NotNull Function1<? super TubeEndRecoItem, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.viewType = viewType;
        // The cast drops the wildcard so invoke can take a TubeEndRecoItem; the callback only
        // consumes items, so any function accepting a supertype works here.
        this.onItemClick = (Function1<TubeEndRecoItem, Unit>) onItemClick;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void submitList(@NotNull List<TubeEndRecoItem> items) {
        // When PatchProxy reports it handled the call, the current list is left as it was.
        if (PatchProxy.applyVoidOneRefs(items, this, TubeEndRecoAdapter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(items, "items");
        // Clearing before adding makes this a full replacement, not an append; an empty input
        // empties the adapter.
        mItems.clear();
        mItems.addAll(items);
        // With no diffing, every visible row is rebound after each submit.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A value other than PatchProxyResult.class is used as the count in place of the list
        // size.
        Object result = PatchProxy.apply(this, TubeEndRecoAdapter.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type is returned for every position, so one adapter never mixes grid and side
        // holders; the position is ignored.
        return viewType;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(TubeEndRecoAdapter.class, "3", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (RecyclerView.ViewHolder) result;
        }
        Intrinsics.checkNotNullParameter(parent, "parent");
        // This viewType is the one getItemViewType returned, which is the constructor value.
        if (viewType == VIEW_TYPE_GRID) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.slide_detail_tube_reco_popup_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "v");
            return new GridViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.slide_detail_tube_reco_side_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "v");
            return new SideViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(TubeEndRecoAdapter.class, "4", this, holder, position)) {
            return;
        }
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Positions index straight into mItems, so getItemCount and mItems must stay in step for
        // this lookup to be in range.
        final TubeEndRecoItem item = mItems.get(position);
        // Dispatch is by holder class so each bind method gets a typed holder; a holder of any
        // other class is left unbound.
        if (holder instanceof GridViewHolder) {
            bindGrid((GridViewHolder) holder, item);
        } else if (holder instanceof SideViewHolder) {
            bindSide((SideViewHolder) holder, item);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindGrid(GridViewHolder holder, final TubeEndRecoItem item) {
        if (PatchProxy.applyVoidTwoRefs(holder, item, this, TubeEndRecoAdapter.class, "5")) {
            return;
        }
        // The cover is center-cropped and then rounded with a 12dp corner radius and a 0.5dp
        // border, both converted to pixels for this context; the placeholder drawable shows until
        // the image arrives.
        Glide.with(holder.getCover().getContext())
                .load(item.getCoverUrl())
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCornersWithBorder(
                                ViewUtils.dip2px(holder.getCover().getContext(), 12.0f),
                                ViewUtils.dip2px(holder.getCover().getContext(), 0.5f),
                                Color.parseColor("#0DFFFFFF"))
                        )
                )
                .placeholder(ContextCompat.getDrawable(
                        holder.getCover().getContext(),
                        R.drawable.actor_item_cover_loading_icon))
                .into(holder.getCover());

        List<ComprehensiveTagInfo> comprehensiveTagInfos = item.getComprehensiveTagSceneInfos();
        // Both fallback branches hide the tag view explicitly, because a recycled holder may come
        // from a row that showed a tag.
        if (comprehensiveTagInfos != null) {
            // first tag info of the home page scene
            ComprehensiveTagInfo info = null;
            // Only the first entry whose tagScene equals "homepage" is used; calling equals on the
            // literal also tolerates a null tagScene.
            for (ComprehensiveTagInfo tagInfo : comprehensiveTagInfos) {
                if ("homepage".equals(tagInfo.tagScene)) {
                    info = tagInfo;
                    break;
                }
            }
            // A homepage entry without a salesTag ends the same way as having no homepage entry:
            // the tag is hidden.
            ComprehensiveTagDetail salesTag = info != null ? info.salesTag : null;
            if (salesTag != null) {
                TubeTagInfoKt.bindHomePageTubeTag(salesTag, holder.getTag());
            } else {
                holder.getTag().setVisibility(View.GONE);
            }
        } else {
            holder.getTag().setVisibility(View.GONE);
        }

        holder.getViewCount().setText(item.getViewCountDesc());
        holder.getName().setText(item.getName());
        holder.getClassify().setText(item.getClassifyTag());
        // The episode count gets a fixed suffix, e.g. 30 shows as "30集".
        holder.getNum().setText(item.getTotalEpisodeCount() + "集");

        // The listener is replaced on every bind and captures this bind's item, so a recycled row
        // reports its current item and not an earlier one.
        holder.itemView.setOnClickListener(v -> {
            if (PatchProxy.applyVoidThreeRefsWithListener(this, item, v, null, TubeEndRecoAdapter.class, "7")) {
                return;
            }
            onItemClick.invoke(item);
            PatchProxy.onMethodExit(TubeEndRecoAdapter.class, "7");
        });
    }

    private void bindSide(SideViewHolder holder, final TubeEndRecoItem item) {
        if (PatchProxy.applyVoidTwoRefs(holder, item, this, TubeEndRecoAdapter.class, "6")) {
            return;
        }
        // Same cover pipeline as the grid card but with an 8dp corner radius; the side row binds
        // only the cover and the name.
        Glide.with(holder.getCover().getContext())
                .load(item.getCoverUrl())
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCornersWithBorder(
                                ViewUtils.dip2px(holder.getCover().getContext(), 8.0f),
                                ViewUtils.dip2px(holder.getCover().getContext(), 0.5f),
                                Color.parseColor("#0DFFFFFF"))
                        )
                )
                .placeholder(ContextCompat.getDrawable(
                        holder.getCover().getContext(),
                        R.drawable.actor_item_cover_loading_icon))
                .into(holder.getCover());
        holder.getName().setText(item.getName());
        // Replaced on every bind, like the grid listener, so the tap reports the item bound last.
        holder.itemView.setOnClickListener(v -> {
            if (PatchProxy.applyVoidThreeRefsWithListener(this, item, v, null, TubeEndRecoAdapter.class, "8")) {
                return;
            }
            onItemClick.invoke(item);
            PatchProxy.onMethodExit(TubeEndRecoAdapter.class, "8");
        });
    }

    /**
     * Looks up all six child views once, when the holder is created, so binding does no view
     * lookups; each checkNotNullExpressionValue throws if the inflated layout lacks that id.
     */
    public final class GridViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final ImageView cover;
        @NotNull
        private final TextView tag;
        @NotNull
        private final TextView viewCount;
        @NotNull
        private final TextView name;
        @NotNull
        private final TextView classify;
        @NotNull
        private final TextView num;

        public GridViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            View findViewById = itemView.findViewById(R.id.tube_reco_item_cover);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tube_reco_item_cover)");
            this.cover = (ImageView) findViewById;

            View findViewById2 = itemView.findViewById(R.id.tube_reco_item_tag);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tube_reco_item_tag)");
            this.tag = (TextView) findViewById2;

            View findViewById3 = itemView.findViewById(R.id.tube_reco_item_view_count);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.\u2026ube_reco_item_view_count)");
            this.viewCount = (TextView) findViewById3;

            View findViewById4 = itemView.findViewById(R.id.tube_reco_item_name);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.tube_reco_item_name)");
            this.name = (TextView) findViewById4;

            View findViewById5 = itemView.findViewById(R.id.tube_reco_item_classify);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.\u2026.tube_reco_item_classify)");
            this.classify = (TextView) findViewById5;

            View findViewById6 = itemView.findViewById(R.id.tube_reco_item_num);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.tube_reco_item_num)");
            this.num = (TextView) findViewById6;
        }

        @NotNull
        public final TextView getClassify() {
            return classify;
        }

        @NotNull
        public final ImageView getCover() {
            return cover;
        }

        @NotNull
        public final TextView getName() {
            return name;
        }

        @NotNull
        public final TextView getNum() {
            return num;
        }

        @NotNull
        public final TextView getTag() {
            return tag;
        }

        @NotNull
        public final TextView getViewCount() {
            return viewCount;
        }
    }

    /**
     * Holds only the cover and name of the side layout; a missing id fails here at creation
     * instead of during binding.
     */
    public final class SideViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final ImageView cover;
        @NotNull
        private final TextView name;

        public SideViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            View findViewById = itemView.findViewById(R.id.tube_reco_side_item_cover);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.\u2026ube_reco_side_item_cover)");
            this.cover = (ImageView) findViewById;

            View findViewById2 = itemView.findViewById(R.id.tube_reco_side_item_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.\u2026tube_reco_side_item_name)");
            this.name = (TextView) findViewById2;
        }

        @NotNull
        public final ImageView getCover() {
            return cover;
        }

        @NotNull
        public final TextView getName() {
            return name;
        }
    }

    public static final class Companion {
        /**
         * The marker argument is unused; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
