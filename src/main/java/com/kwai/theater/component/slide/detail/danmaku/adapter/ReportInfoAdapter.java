/*
 * Shows a list of report reasons as a single-choice list. Each bound row takes its text from its
 * ReportInfo. It is shown bold and selected when its position equals selectedIndex. A tap stores
 * the new index, tells the listener and rebinds every row, so the old choice is cleared.
 */
package com.kwai.theater.component.slide.detail.danmaku.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportInfo;

import java.util.List;

public class ReportInfoAdapter extends RecyclerView.Adapter<ReportInfoAdapter.ReportViewHolder> {
  public final Context context;
  public final List<ReportInfo> reports;
  public OnReportSelectedListener listener;
  /**
   * Position of the chosen row, or -1 while nothing is chosen.
   */
  public int selectedIndex = -1;

  public ReportInfoAdapter(Context context, List<ReportInfo> infoList) {
    this.context = context;
    this.reports = infoList;
  }

  @Override
  @NonNull
  public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Dark mode inflates the wide item layout; any other mode inflates the normal one.
    return new ReportViewHolder(
        LayoutInflater.from(this.context).inflate(
            ThemeUtils.isDarkMode() ? SlideDetailLayouts.REPORT_ITEM_LAYOUT_WIDE
                : SlideDetailLayouts.REPORT_ITEM_LAYOUT, parent, false
        )
    );
  }

  @Override
  public void onBindViewHolder(@NonNull ReportViewHolder holder, @SuppressLint("RecyclerView") int position) {
    holder.titleView.setText(reports.get(position).content);
    // Both branches set every flag, because a recycled holder may still carry the look of a row
    // that was selected before.
    if (position == selectedIndex) {
      holder.titleView.getPaint().setFakeBoldText(true);
      holder.titleView.setSelected(true);
      holder.container.setSelected(true);
    } else {
      holder.titleView.getPaint().setFakeBoldText(false);
      holder.titleView.setSelected(false);
      holder.container.setSelected(false);
    }
    // The position is captured at bind time; it stays correct because every selection change
    // rebinds all rows.
    holder.itemView.setOnClickListener(new SafeClickListener(v -> onItemClicked(position, v)));
  }

  @Override
  public int getItemCount() {
    // A null list shows as empty.
    return reports == null ? 0 : reports.size();
  }

  private void onItemClicked(int index, View view) {
    // Tapping the row that is already chosen does nothing, and a choice can never be cleared back
    // to -1.
    if (selectedIndex != index) {
      selectedIndex = index;
      // The listener hears of the choice before the rows are redrawn.
      if (listener != null) {
        listener.onReportSelected(reports.get(index));
      }

      // Rebinding all rows updates both the old and the new choice, along with every captured
      // position.
      notifyDataSetChanged();
    }
  }

  public void setListener(OnReportSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnReportSelectedListener {
    void onReportSelected(ReportInfo bean);
  }

  public static class ReportViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public LinearLayout container;

    public ReportViewHolder(@NonNull View view) {
      super(view);
      this.titleView = view.findViewById(SlideDetailResourceIds.TITLE);
      this.container = view.findViewById(SlideDetailResourceIds.CONTAINER);
    }
  }
}
