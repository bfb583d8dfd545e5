/*
 * Shows the builder's list items as rows and, on a tap, stores the tapped position as the
 * builder's selected index, reports it through the builder's list callback, then dismisses the
 * builder's dialog. Row count and text are read from the builder on every bind, and the stored
 * index decides which row's item text is drawn selected.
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
public class ListButtonAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {

    private KSDialog.Builder mBuilder;

    public ListButtonAdapter(KSDialog.Builder builder) {
        mBuilder = builder;
    }

    @NonNull
    @Override
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(mBuilder.getListItemLayout(), parent, false);
        final KSDialogViewHolder holder = new KSDialogViewHolder(view);
        // The position is read when the tap happens, not when the holder is created, because a
        // holder is reused for other rows as the list scrolls.
        view.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            KSDialog dialog = mBuilder.getDialog();

            // The index is stored before the callback runs so the callback sees it on the builder,
            // and dismissing comes only after the callback returns.
            mBuilder.setSelectedIndex(index);
            mBuilder.getListCallback().onSelection(dialog, v, index);

            dialog.dismiss(4);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        TextView item = holder.itemView.findViewById(R.id_2.item);
        item.setText(mBuilder.getListItems().get(position));
        item.setSelected(position == mBuilder.getSelectedIndex());
    }

    @Override
    public int getItemCount() {
        return mBuilder.getListItems().size();
    }
}
