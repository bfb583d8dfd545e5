/*
 * Shows numbered rows and forwards taps and long presses to the builder's list callbacks, storing
 * the touched position as the selected index before each callback. Listeners are attached only for
 * callbacks that are set when a row is created, so a row created while a callback was unset never
 * reports that gesture. Nothing here dismisses the dialog or marks rows as selected.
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
public class ListSimpleAdapter extends RecyclerView.Adapter<KSDialogViewHolder> {

    private KSDialog.Builder mBuilder;

    public ListSimpleAdapter(@NonNull KSDialog.Builder builder) {
        mBuilder = builder;
    }

    @NonNull
    @Override
    public KSDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mBuilder.getListItemLayout(), parent, false);

        final KSDialogViewHolder holder = new KSDialogViewHolder(view);

        if (mBuilder.getListCallback() != null) {
            view.setOnClickListener(v -> {
                // Read at gesture time because holders are recycled across positions.
                int index = holder.getAdapterPosition();
                mBuilder.setSelectedIndex(index);
                mBuilder.getListCallback().onSelection(mBuilder.getDialog(), v, index);
            });
        }
        if (mBuilder.getListLongCallback() != null) {
            view.setOnLongClickListener(v -> {
                int index = holder.getAdapterPosition();
                mBuilder.setSelectedIndex(index);
                mBuilder.getListLongCallback().onSelection(mBuilder.getDialog(), v, index);
                // Returning true consumes the long press, so the same touch does not also deliver
                // a click to the row.
                return true;
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull KSDialogViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id_2.item)).setText(mBuilder.getListItems().get(position));
        ((TextView) holder.itemView.findViewById(R.id_2.index)).setText((position + 1) + ".");
    }

    @Override
    public int getItemCount() {
        return mBuilder.getListItems().size();
    }
}
