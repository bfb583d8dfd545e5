/*
 * Handles taps on a downloaded-novel card, choosing between toggling its selection and opening it
 * for reading. Edit mode comes from the list model's loading flag: refreshSelectState shows the
 * select icon only while that flag is true, and onClick uses the icon's visibility to decide which
 * branch runs. Selection lives on the Book as mDownloadSelectedStatus, is copied into selectStatus
 * on bind and written back on each toggle. In edit mode, every refresh also asks the list model to
 * notify its refresh listeners.
 */
package com.kwai.theater.component.mine.subTab.download.item.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItem;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.components.ComponentManager;

/**
 * 小说下载卡片点击事件的处理 card & select
 */
public class DownloadItemClickPresenter extends DownloadBookItem implements View.OnClickListener {

    public Book book;
    public ImageView selectIcon;
    public View divider;
    public int selectStatus;

    @Override
    public void onBind() {
        super.onBind();
        // Read the selection from the Book on each bind so a recycled view shows this book's state
        // rather than the previous one's.
        selectStatus = holder.data.mDownloadSelectedStatus;
        book = holder.data;
        // Uses selectIcon and divider looked up in onCreate, so onCreate must have run before the
        // first bind.
        refreshSelectState();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getItemView().setOnClickListener(new SafeClickListener(this));
        selectIcon = (ImageView) findView(MineIds.download_select_icon);
        divider = findView(MineIds.download_item_divider);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * Only the selected icon has a dark-mode variant; the unselected icon is the same in both
     * themes.
     */
    public final int getSelectIconRes() {
        if (ThemeUtils.isDarkMode()) {
            return MineDrawables.ic_download_selected_dark;
        }
        return MineDrawables.ic_download_selected;
    }

    public final void reportClick() {
        // Kind id is the 1-based position and duration is the raw position, so the third row
        // (position 2) reports 3 and 2.
        ConanReporter.reportClick(ClickMetaData.obtain(holder.data)
                .setElementName("NOVEL_PLAY_CARD").setPageName("TUBE_MY_PROFILE")
                .setPageParams(ConanRequestParams.create().toJsonString())
                .setElementParams(ConanRequestParams.create()
                        .setSeriesTitle(holder.data.id)
                        .setEpisodeName(holder.data.name)
                        .setKindId(holder.position + 1)
                        .setDurationSec(holder.position)
                        .setLlsid(holder.data.getLlsid())
                        .setPageSize("DOWNLOAD")
                        .toJsonString()));
    }

    public final void refreshSelectState() {
        // The list model's loading flag acts as the edit-mode switch; when false, the icon and
        // divider are hidden and no refresh is sent.
        if (!holder.presenter.loading) {
            selectIcon.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            selectIcon.setVisibility(View.VISIBLE);
            // Only a status of 1 counts as selected; any other value shows the unselected icon and
            // hides the divider.
            selectIcon.setImageResource(selectStatus == 1 ? getSelectIconRes() : MineDrawables.ic_download_unselected);
            divider.setVisibility(selectStatus == 1 ? View.VISIBLE : View.GONE);
            // Runs on every edit-mode refresh, including the one from onBind, not only after a
            // tap.
            holder.presenter.notifyRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (selectIcon.getVisibility() == View.VISIBLE) {
            //编辑模式
            selectStatus = selectStatus == 1 ? 0 : 1;
            // Writing back to the Book keeps the choice when the row is rebound or scrolled away.
            book.mDownloadSelectedStatus = (selectStatus);
            refreshSelectState();
        } else {
            //进入阅读
            reportClick();
            NovelComponent component = ComponentManager.getComponent(NovelComponent.class);
            // If no novel component is registered, the click is still reported but nothing opens.
            if (component != null) {
                component.openBookById(book.id);
            }
        }
    }
}
