/*
 * Shows the builder's list items as a single-choice list. Each row's label comes from the
 * builder's item list, and its R.id.index view is marked selected when the row position equals the
 * builder's selected index. The builder is the shared state. A click writes the row's adapter
 * position into it as the new selected index, then asks the builder's adapter to redraw the
 * previously selected row, so that row's indicator is cleared on rebind. The item count is the
 * size of the builder's list.
 */
package com.kwai.library.widget.popup.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class ListSingleButtonAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {
    /**
     * Supplies the row layout, the items, the selected index and the adapter to notify. Every
     * method reads it, so it must be set before the adapter is used.
     */
    private KSDialog.Builder mBuilder;

    public ListSingleButtonAdapter(KSDialog.Builder builder) {
        if (PatchProxy.applyVoidOneRefs(builder, this, ListSingleButtonAdapter.class, "1")) {
            return;
        }
        mBuilder = builder;
    }

    @NonNull
    @Override
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than the PatchProxyResult.class marker is returned as the holder, and
        // the inflation below is skipped.
        Object result = PatchProxy.applyObjectInt(ListSingleButtonAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (KSDialogViewHolder) result;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mBuilder.getListItemLayout(), parent, false);
        KSDialogViewHolder viewHolder = new KSDialogViewHolder(itemView);
        // The listener is set once per holder, so it reads the position at click time through
        // getAdapterPosition rather than a position captured at bind. While a holder is pending
        // layout that call yields RecyclerView.NO_POSITION (-1), which would be stored as is.
        itemView.setOnClickListener((view -> {
            // 更新单选按钮
            view.findViewById(R.id.index).setSelected(true);

            // 更新builder中的selectedIndex
            int lastIndex = mBuilder.getSelectedIndex();
            mBuilder.setSelectedIndex(viewHolder.getAdapterPosition());

            // Only the old row is refreshed, because the clicked row's indicator was set directly
            // above. Example: index 2 is selected and row 5 is tapped. The index becomes 5, row 2
            // rebinds, and 2 != 5 clears it. Tapping the selected row again rebinds that row,
            // which stays selected.
            mBuilder.getAdapter().notifyItemChanged(lastIndex);
        }));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(ListSingleButtonAdapter.class, "3", this, holder, position)) {
            return;
        }

        TextView itemLable = holder.itemView.findViewById(R.id.item);
        itemLable.setText(mBuilder.getListItems().get(position));
        View index = holder.itemView.findViewById(R.id.index);
        // Recomputed on every bind so a recycled view never keeps another row's selected state.
        index.setSelected(position == mBuilder.getSelectedIndex());
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, ListSingleButtonAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mBuilder.getListItems().size();
    }
}
