/*
 * Shows a debug screen: a click on the confirm view reads the text field, passes its contents to
 * DebugRelativeInfoCollector.getDebugRelativeInfos, stores the returned list in the adapter's
 * infos field and asks the list to redraw. The adapter turns each entry's getInfoMessage into one
 * padded TextView row, with dividers drawn between rows.
 */
package com.smile.gifmaker.mvps.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.smile.gifmaker.mvps.R;
import com.smile.gifshow.annotation.inject.debug.DebugRelativeInfoCollector;

import java.util.List;

public class DebugRelativeInfoActivity extends Activity {
    public class Adapter extends RecyclerView.Adapter<Adapter.VH> {
        /**
         * Applied in pixels on every side, not scaled for screen density.
         */
        private static final int PADDING = 20;
        public List<DebugRelativeInfoCollector.DebugRelativeInfo> infos;

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            TextView textView = (TextView) holder.itemView;
            // Rows are TextViews built in onCreateViewHolder, so the cast holds.
            textView.setText(infos.get(position).getInfoMessage());
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding(PADDING, PADDING, PADDING, PADDING);
            return new VH(textView);
        }

        @Override
        public int getItemCount() {
            // Null before the first click, so the list starts empty; a null collector result also
            // shows nothing.
            if (infos == null) {
                return 0;
            }
            return infos.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public VH(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    public static void refreshDebugInfos(EditText editText, Adapter adapter, View button) {
        // An empty field sends an empty string; the whole list is replaced, not merged.
        adapter.infos = DebugRelativeInfoCollector.getDebugRelativeInfos(editText.getEditableText().toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the findViewById calls, which search the views this inflates.
        setContentView(R.layout.debug_relative_info_layout);

        EditText editText = findViewById(R.id.editTextId);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewId);
        Adapter adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The lambda captures editText and adapter and reads the text anew on each click.
        findViewById(R.id.confirmButtonId).setOnClickListener(button -> refreshDebugInfos(editText, adapter, button));
    }
}
