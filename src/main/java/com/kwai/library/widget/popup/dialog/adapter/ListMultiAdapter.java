/*
 * Adapter for a multi-choice list whose selection is kept in the builder's list of selected
 * indices, the same list the callback receives. A row click toggles its position in that list and
 * flips the selected state of the row's index view. Binding sets that state from list membership,
 * so recycled rows show the right state. The multi-choice callback runs on a click only when the
 * builder's always-call flag is set.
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

import java.util.Collections;
import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public class ListMultiAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {
    private KSDialog.Builder mBuilder;

    public ListMultiAdapter(@NonNull KSDialog.Builder builder) {
        if (PatchProxy.applyVoidOneRefs(builder, this, ListMultiAdapter.class, "1")) {
            return;
        }
        mBuilder = builder;
    }

    @Override
    @NonNull
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(ListMultiAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (KSDialogViewHolder) result;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(mBuilder.getListItemLayout(), parent, false);

        KSDialogViewHolder holder = new KSDialogViewHolder(itemView);
        itemView.setOnClickListener(view -> {
            View index = view.findViewById(R.id.index);

            int position = holder.getAdapterPosition();
            // The builder's list is changed in place, so it must be mutable, and every holder of
            // it sees the change.
            List<Integer> indices = mBuilder.getSelectedIndices();
            if (!indices.contains(position)) {
                indices.add(position);
                index.setSelected(true);
            } else {
                // Integer.valueOf makes remove match by value: from [0, 2, 5], removing position 2
                // gives [0, 5], whereas remove(2) would drop the element at index 2, the 5.
                indices.remove(Integer.valueOf(position));
                index.setSelected(false);
            }
            // With the flag off, no callback runs and the list keeps click order. With it on, the
            // shared list is sorted in place first: clicks on 3 then 1 give [3, 1], which becomes
            // [1, 3].
            if (mBuilder.isAlwaysCallMultiChoiceCallback()) {
                // always re-order item indices
                Collections.sort(indices);
                mBuilder.getListCallbackMultiChoice().onSelection(mBuilder.getDialog(), indices);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(ListMultiAdapter.class, "3", this, holder, position)) {
            return;
        }
        TextView step = holder.itemView.findViewById(R.id.item);

        step.setText(mBuilder.getListItems().get(position));

        // contains boxes position, so membership is checked by value.
        boolean stepSelected = mBuilder.getSelectedIndices().contains(position);
        holder.itemView.findViewById(R.id.index).setSelected(stepSelected);
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, ListMultiAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mBuilder.getListItems().size();
    }
}
