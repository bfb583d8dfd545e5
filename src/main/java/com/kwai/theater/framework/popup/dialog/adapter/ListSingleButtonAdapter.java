/*
 * Single-choice list that keeps the dialog open: a tap moves the builder's selected index to the
 * tapped row and marks that row's index view, and no callback is called here. Bind marks a row's
 * index view only when its position equals the stored index, so rebinding keeps just one row
 * marked.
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

@API(level = APIAccessLevel.PUBLIC)
public class ListSingleButtonAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {

    private KSDialog.Builder mBuilder;

    public ListSingleButtonAdapter(KSDialog.Builder builder) {
        mBuilder = builder;
    }

    @NonNull
    @Override
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mBuilder.getListItemLayout(), parent, false);
        final KSDialogViewHolder holder = new KSDialogViewHolder(view);
        view.setOnClickListener(v -> {
            View indexView = v.findViewById(R.id_2.index);
            // The tapped row is marked directly rather than rebound, so only the previously
            // selected row needs a refresh.
            indexView.setSelected(true);
            int oldIndex = mBuilder.getSelectedIndex();
            int index = holder.getAdapterPosition();
            mBuilder.setSelectedIndex(index);
            // only update old and this item
            mBuilder.getAdapter().notifyItemChanged(oldIndex);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        TextView itemView = holder.itemView.findViewById(R.id_2.item);
        itemView.setText(mBuilder.getListItems().get(position));
        holder.itemView.findViewById(R.id_2.index).setSelected(position == mBuilder.getSelectedIndex());
    }

    @Override
    public int getItemCount() {
        return mBuilder.getListItems().size();
    }
}
