/*
 * Lets the user toggle any number of rows on and off, keeping the chosen positions in the
 * builder's selected-indices list, which this adapter edits in place. Each tap flips that row's
 * index view at once, while bind redraws it from the list so recycled rows stay correct. The
 * builder's multi-choice callback is told only when the builder asks to be called on every change;
 * otherwise the list just accumulates.
 */
package com.kwai.theater.framework.popup.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;

import java.util.Collections;
import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public class ListMultiAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {

    private KSDialog.Builder mBuilder;

    public ListMultiAdapter(@NonNull KSDialog.Builder builder) {
        mBuilder = builder;
    }

    @NonNull
    @Override
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(mBuilder.getListItemLayout(), parent, false);
        final KSDialogViewHolder holder = new KSDialogViewHolder(view);
        view.setOnClickListener(v -> {
            View indexView = v.findViewById(R.id_2.index);
            // Read at tap time because the holder may now show a different row than when it was
            // created.
            int index = holder.getAdapterPosition();
            List<Integer> selectedIndices = mBuilder.getSelectedIndices();

            if (!selectedIndices.contains(index)) {
                // add
                selectedIndices.add(index);
                indexView.setSelected(true);
            } else {
                // remove
                selectedIndices.remove((Integer) index);
                indexView.setSelected(false);
            }
            if (mBuilder.isAlwaysCallMultiChoiceCallback()) {
                // Positions are stored in tap order, so tapping 3 then 1 gives [3, 1]; sorting in
                // place hands the callback [1, 3] and leaves the builder's list sorted as well.
                Collections.sort(selectedIndices);
                mBuilder.getListCallbackMultiChoice().onSelection(mBuilder.getDialog(), selectedIndices);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id_2.item)).setText(mBuilder.getListItems().get(position));
        holder.itemView.findViewById(R.id_2.index).setSelected(mBuilder.getSelectedIndices().contains(position));
    }

    @Override
    public int getItemCount() {
        return mBuilder.getListItems().size();
    }
}
