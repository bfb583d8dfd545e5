/*
 * Shows the bubble builder's item list in a RecyclerView. onCreateViewHolder inflates the
 * builder's list-item layout and, if a list callback is set, attaches a click listener that
 * reports the clicked position. onBindViewHolder takes the item at the position and fills in its
 * icon and text, hiding either view when its data is absent. Text colour follows the builder's UI
 * mode. The builder is read on every call, so item count, layout and callback always come from its
 * current state.
 */
package com.kwai.theater.framework.popup.bubble.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.bubble.Bubble;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;

@API(level = APIAccessLevel.PUBLIC)
public class BubbleSimpleAdapter extends RecyclerView.Adapter<BubbleViewHolder> {

    /**
     * Item list, layout, UI mode, list callback and owning bubble are all fetched from this
     * builder when each method runs.
     */
    private Bubble.Builder mBuilder;

    public BubbleSimpleAdapter(final Bubble.Builder builder) {
        // Every method starts with a PatchProxy check; a true result means the call was handled
        // there and the body below is skipped.
        if (PatchProxy.applyVoidOneRefs(builder, this, BubbleSimpleAdapter.class, "1")) {
            return;
        }
        mBuilder = builder;
    }

    private void bindIcon(BubbleViewHolder holder, BubbleInterface.BubbleItem item) {
        if (PatchProxy.applyVoidTwoRefs(holder, item, this, BubbleSimpleAdapter.class, "5")) {
            return;
        }
        // If the inflated layout has no icon view, the icon step is skipped.
        ImageView icon = holder.itemView.findViewById(R.ResourceIds.icon);
        if (icon == null) {
            return;
        }
        // Holders are reused across positions, so both branches set visibility explicitly;
        // otherwise a row hidden for a null icon would stay hidden after rebinding.
        if (item.mIcon == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(item.mIcon);
            icon.setVisibility(View.VISIBLE);
        }
    }

    private void bindText(BubbleViewHolder holder, BubbleInterface.BubbleItem item) {
        if (PatchProxy.applyVoidTwoRefs(holder, item, this, BubbleSimpleAdapter.class, "4")) {
            return;
        }
        TextView itemText = holder.itemView.findViewById(R.ResourceIds.item);
        if (itemText == null) {
            return;
        }
        // The colour is applied before the empty check, so even a hidden text view carries the
        // mode's colour.
        changeTextColor(itemText);

        // Null and "" both count as no text, e.g. an item with text "" gets a GONE text view.
        if (item.mText == null || item.mText.length() == 0) {
            itemText.setVisibility(View.GONE);
        } else {
            itemText.setText(item.mText);
            itemText.setVisibility(View.VISIBLE);
        }
    }

    private void changeTextColor(final TextView itemText) {
        if (PatchProxy.applyVoidOneRefs(itemText, this, BubbleSimpleAdapter.class, "7")) {
            return;
        }
        // Only BLACK and WHITE set a colour; any other mode leaves the text view's current colour.
        if (mBuilder.getUiMode() == BubbleInterface.UiMode.BLACK) {
            itemText.setTextColor(
                    itemText.getContext().getResources().getColor(R.color.bubble_black_text_color));
        } else if (mBuilder.getUiMode() == BubbleInterface.UiMode.WHITE) {
            itemText.setTextColor(
                    itemText.getContext().getResources().getColor(R.color.bubble_white_text_color));
        }
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, BubbleSimpleAdapter.class, "6");
        // PatchProxyResult.class marks that no patch result was produced; any other value is taken
        // as the count.
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mBuilder.getBubbleItems().size();
    }

    @Override
    public void onBindViewHolder(@NonNull BubbleViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(BubbleSimpleAdapter.class, "3", this, holder, position)) {
            return;
        }
        // The cast assumes every element of the builder's list is a BubbleItem; position must lie
        // within that list.
        BubbleInterface.BubbleItem item = (BubbleInterface.BubbleItem) mBuilder.getBubbleItems().get(position);
        bindIcon(holder, item);
        bindText(holder, item);
    }

    @Override
    @NonNull
    public BubbleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(BubbleSimpleAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (BubbleViewHolder) result;
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(mBuilder.getListItemLayout(), parent, false);
        BubbleViewHolder holder = new BubbleViewHolder(v);
        // The callback is checked only once, at creation, so holders created while it was null
        // never get a click listener.
        if (mBuilder.getListCallback() != null) {
            v.setOnClickListener(view -> {
                // The position is read at click time, so it reflects where the holder is now;
                // RecyclerView returns NO_POSITION (-1) for a holder that is being removed.
                int n = holder.getAdapterPosition();
                mBuilder.getListCallback().onSelection(mBuilder.getBubble(), view, n);
            });
        }

        return holder;
    }

}
