/*
 * Shows the season or range tabs above the episode grid as a horizontal list of titles. It bolds
 * and selects the one tab marked selected. A tap does not change selection here; it only reports
 * the position through TabSelectHub. Selection changes only when selectTab is called, which marks
 * one tab and redraws the whole list.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.tab;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.listener.TabSelectHub;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
  /**
   * The list is held by reference, and selectTab writes selection flags straight into these tab
   * objects.
   */
  public final List<TubeTab> tabs;

  public TabAdapter(List<TubeTab> tabs) {
    this.tabs = tabs;
  }

  public void onTabClick(int position) {
    TabSelectHub.INSTANCE.notifyTabSelected(position);
  }

  @Override
  public void onBindViewHolder(@NonNull TabViewHolder holder, @SuppressLint("RecyclerView") final int position) {
    String title = tabs.get(position).getTabName();
    holder.titleView.setText(title);
    // One flag drives both the selected visual state and the fake-bold title, so they cannot
    // disagree.
    boolean isSelected = tabs.get(position).isSelected();
    holder.titleView.setSelected(isSelected);
    holder.titleView.getPaint().setFakeBoldText(isSelected);
    // The click reports the position captured at this bind. selectTab's full refresh rebinds every
    // row, so the captured positions are renewed.
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onTabClick(position);
          }
        });
  }

  @NonNull
  @Override
  public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(
                ThemeUtils.isAlternateTheme() ? SlideDetailLayouts.grid_selection_tab_item_alt
                    : SlideDetailLayouts.grid_selection_tab_item,
                parent,
                false);
    return new TabViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return tabs.size();
  }

  public void selectTab(int position) {
    // Exactly one tab ends up selected when position is in range. A position outside 0..size−1
    // clears them all.
    for (int i = 0; i < tabs.size(); i++) {
      if (position == i) {
        tabs.get(i).setSelected(true);
      } else {
        tabs.get(i).setSelected(false);
      }
    }
    notifyDataSetChanged();
  }

  public static class TabViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public TabViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(SlideDetailResourceIds.tab_title);
    }
  }
}
