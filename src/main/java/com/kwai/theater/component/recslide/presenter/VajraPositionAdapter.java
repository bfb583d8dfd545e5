/*
 * Binds a list of DrawSelectTab items to a RecyclerView of icon-and-text cells and reports taps to
 * one optional listener. onCreateViewHolder inflates each cell, and the holder looks up its icon
 * and text views. onBindViewHolder fills them from the item at that position and attaches a click
 * handler that passes the position and item to mOnItemClickListener. HorizontalSpaceItemDecoration
 * adds a fixed gap to the right of every cell but the last.
 */
package com.kwai.theater.component.recslide.presenter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DrawSelectTab;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.widget.textView.KTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VajraPositionAdapter extends RecyclerView.Adapter<VajraPositionAdapter.VajraPositionViewHolder>{

    @Nullable
    private OnItemClickListener mOnItemClickListener;

    @NotNull
    private final List<DrawSelectTab> mItemList;

    // ViewHolder
    public static final class VajraPositionViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        private ImageView mIcon;
        @Nullable
        private KTextView mText;

        public VajraPositionViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            // findViewById returns null when the inflated layout lacks the id, which is why both
            // fields are nullable and checked on bind.
            this.mIcon = (ImageView) view.findViewById(R.id.vajra_position_icon);
            this.mText = (KTextView) view.findViewById(R.id.vajra_position_text);
        }

        @Nullable
        public final ImageView getMIcon() {
            return this.mIcon;
        }

        @Nullable
        public final KTextView getMText() {
            return this.mText;
        }

        public final void setMIcon(@Nullable ImageView imageView) {
            this.mIcon = imageView;
        }

        public final void setMText(@Nullable KTextView kTextView) {
            this.mText = kTextView;
        }
    }

    public VajraPositionAdapter(@NotNull List<? extends DrawSelectTab> list) {
        Intrinsics.checkNotNullParameter(list, "mItemList");
        // The cast only narrows the generic type; the same list object is kept.
        this.mItemList = (List<DrawSelectTab>) list;
    }

    @Override
    public int getItemCount() {

        Object result = PatchProxy.apply(this, VajraPositionAdapter.class, "4");
        // PatchProxy.apply returns PatchProxyResult.class when it supplies no value, so any other
        // result is used as the count.
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        return this.mItemList.size();
    }

    public final void setOnItemClickListener(@NotNull OnItemClickListener onItemClickListener) {

        if (PatchProxy.applyVoidOneRefs(onItemClickListener, this, VajraPositionAdapter.class, "1")) {
            return;
        }

        Intrinsics.checkNotNullParameter(onItemClickListener, "listener");
        this.mOnItemClickListener = onItemClickListener;
    }

    // onVajraItemClick 方法是 VajraPositionPresenter 的方法。
    public interface OnItemClickListener {
        void onItemClick(int position, @NotNull DrawSelectTab drawSelectTab);
    }

    public static final class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spaceBetweenItems;

        public HorizontalSpaceItemDecoration(int spaceBetweenItems) {
            if (PatchProxy.applyVoidInt(VajraPositionAdapter.HorizontalSpaceItemDecoration.class, "1", this, spaceBetweenItems)) {
                return;
            }
            this.spaceBetweenItems = spaceBetweenItems;
        }

        @Override
        public void getItemOffsets(@NotNull Rect rect, @NotNull View view, @NotNull RecyclerView recyclerView, @NotNull RecyclerView.State state) {
            if (PatchProxy.applyVoidFourRefs(rect, view, recyclerView, state, this, VajraPositionAdapter.HorizontalSpaceItemDecoration.class, "2")) {
                return;
            }

            Intrinsics.checkNotNullParameter(rect, "outRect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            Intrinsics.checkNotNullParameter(state, "state");

            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            // Every item except the last gets spaceBetweenItems on its right. With 4 items and a
            // spacing of 8, positions 0 to 2 get right = 8 and position 3 gets none. A view with
            // no adapter position yields -1, which is below the limit and also gets the gap.
            if (childAdapterPosition < state.getItemCount() - 1) {
                rect.right = this.spaceBetweenItems;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull VajraPositionViewHolder vajraPositionViewHolder, int position) {

        if (PatchProxy.applyVoidObjectInt(VajraPositionAdapter.class, "3", this, vajraPositionViewHolder, position)) {
            return;
        }

        Intrinsics.checkNotNullParameter(vajraPositionViewHolder, "holder");
        final DrawSelectTab drawSelectTab = this.mItemList.get(position);

        TextView mText = vajraPositionViewHolder.getMText();
        if (mText != null) {
            mText.setText(drawSelectTab.text);
        }

        ImageView mIcon = vajraPositionViewHolder.getMIcon();
        if (mIcon != null) {
            CharSequence charSequence = drawSelectTab.icon;
            // A null or empty icon string skips the Glide load, leaving the ImageView as it is.
            if (!(charSequence == null || charSequence.length() == 0)) {
                Glide.with(mIcon.getContext()).load(drawSelectTab.icon).into(mIcon);
            }
        }

        // The lambda captures the position and item from this bind, so a tap reports the values of
        // the latest bind of this holder.
        vajraPositionViewHolder.itemView.setOnClickListener(view -> {
            if (PatchProxy.isSupport2(VajraPositionAdapter.class, "5") && PatchProxy.applyVoidFourRefsWithListener(VajraPositionAdapter.this, position, drawSelectTab, view, null, VajraPositionAdapter.class, "5")) {
                return;
            }

            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(drawSelectTab, "$item");

            // The listener is read at tap time, so one set after binding is still used.
            OnItemClickListener onItemClickListener = this.mOnItemClickListener;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, drawSelectTab);
            }

            PatchProxy.onMethodExit(VajraPositionAdapter.class, "5");
        });
    }

    @Override
    @NotNull
    public VajraPositionViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {

        Object result = PatchProxy.applyObjectInt(VajraPositionAdapter.class, "2", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) {
            return (VajraPositionViewHolder) result;
        }

        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because the RecyclerView adds the cell itself; the parent still
        // supplies the layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vajra_position_item_layout, viewGroup, false);

        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new VajraPositionViewHolder(inflate);
    }
}
