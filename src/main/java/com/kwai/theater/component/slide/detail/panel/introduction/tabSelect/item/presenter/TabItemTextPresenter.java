/*
 * Renders one tab label. onCreate finds the title view and picks colors by theme, and onBind
 * copies the tab's name and selection state from the shared TubeGridItemModel onto that view.
 * onBind relies on onCreate having run first, since it uses titleText and both colors.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeGridItem;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeGridItemModel;
import com.kwai.theater.utility.StringUtils;

/**
 * 选集列表项的文本显示组件
 * 负责显示分集名称并处理选中态的样式变化
 */
public class TabItemTextPresenter extends TubeGridItem {

    public TubeTab selectionTab;
    public TextView titleText; // 分集名称文本
    public Integer selectedColor; // 选中态文字颜色
    public Integer unselectedColor; // 未选中文字颜色

    /**
     * 绑定数据时刷新UI状态
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        selectionTab = ((TubeGridItemModel) callerContext).tab;
        titleText.setText(selectionTab.getTabName());
        titleText.setSelected(selectionTab.isSelected());
        // Selected tabs get fake bold and unselected ones get normal weight, so a rebound view
        // never keeps a stale bold state.
        titleText.getPaint().setFakeBoldText(selectionTab.isSelected());

        // Text color is set only on a full page whose cover URL is non-empty. Otherwise the color
        // from the layout or from an earlier bind stays.
        if (((TubeGridItemModel) callerContext).panelParam.mIsFullPage) {
            if (!StringUtils.isEmpty(((TubeGridItemModel) callerContext).panelParam.mEnterTemplate.tubeInfo.coverUrl)) {
                titleText.setTextColor(selectionTab.isSelected() ? selectedColor : unselectedColor);
            }
        }
    }

    /**
     * 初始化UI组件和颜色配置
     * 根据主题模式动态设置选中/未选中状态的文字颜色
     */
    @Override
    public void onCreate() {
        super.onCreate();
        titleText = (TextView) findViewById(SlideDetailResourceIds.tabTitle);
        // In both themes the selected color is a more opaque white than the unselected one.
        if (ThemeUtils.isNewStyle()) {
            selectedColor = Color.parseColor("#E5FFFFFF");
            unselectedColor = Color.parseColor("#B2FFFFFF");
        } else {
            selectedColor = Color.parseColor("#FFFFFF");
            unselectedColor = Color.parseColor("#B3FFFFFF");
        }
    }
}
