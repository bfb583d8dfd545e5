/*
 * Runs the editing controls of the chase detail page: it shows or hides the edit title bar and
 * bottom edit tab, keeps the selected count and select-all label in step with item selection, and
 * flips every item from the select-all button. Editing starts or stops through MineEditEvent posts
 * on EventBus or the finish button, and both paths end in
 * mCallerContext.notifyEditingStatusChanged. The listener this presenter registers there resets
 * each item's selection and placeholder flag, then refreshes the adapter. A page-list observer
 * marks placeholder items on pages that load while editing. All listeners and the EventBus
 * subscription are added in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ViewUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectDetailInfoPresenter extends CollectDetailBasePresenter {
    private FrameLayout mEditTab;
    private FrameLayout mEditTitleBar;
    /**
     * True when the next select-all tap should select everything, false when it should clear. It
     * starts true and is recomputed on every selection change.
     */
    private boolean mToSelectAll;
    private TextView mEditFinishText = null;
    private TextView mSelectAllText = null;
    private TextView mSelectStatusText = null;
    private TextView mSelectNumText = null;
    private TextView mSelectEndText = null;
    private PageListObserver mObserver;
    private ItemSelectionListener mItemSelectionListener;
    private EditingStatusUpdateListener mEditingStatusUpdateListener;

    public CollectDetailInfoPresenter() {
        if (PatchProxy.applyVoid(this, CollectDetailInfoPresenter.class, "1")) {
            return;
        }
        this.mToSelectAll = true;
        this.mObserver = new PageListObserverAdapter() {
            @Override
            public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
                // Only acts while editing. Pages loaded outside edit mode keep the flags the
                // loader gave them.
                if (PatchProxy.applyVoidBooleanBoolean(getClass(), "1", this, firstPageLoad, shouldClearPrePage) || !CollectDetailInfoPresenter.this.mCallerContext.isEditing) {
                    return;
                }
                // Placeholder items in newly loaded pages get the same white-blank flag that
                // updateUIByEditingStatus sets when editing begins.
                for (TubeInfo tubeInfo : CollectDetailInfoPresenter.this.mCallerContext.mPageList.getItems()) {
                    if (tubeInfo.mIsHoldBlank) {
                        tubeInfo.mIsShowHoldWhiteBlank = true;
                    }
                }
            }
        };
        this.mItemSelectionListener = new ItemSelectionListener() {
            @Override
            public void onItemSelectionChanged() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // count comes from getCount, while i counts only selected items that are not
                // placeholders.
                int count = CollectDetailInfoPresenter.this.mCallerContext.mPageList.getCount();
                Iterator it = CollectDetailInfoPresenter.this.mCallerContext.mPageList.getItems().iterator();
                int i = 0;
                while (it.hasNext()) {
                    TubeInfo tubeInfo = (TubeInfo) it.next();
                    if (tubeInfo.mCollectionSelectedStatus == 1 && !tubeInfo.mIsHoldBlank) {
                        i++;
                    }
                }
                // mToSelectAll turns false only once i reaches count. With 5 items all selected,
                // count 5 and i 5 give false and the label "取消全选" (deselect all). With 3 of 5
                // selected it stays true and shows "全选" (select all).
                CollectDetailInfoPresenter.this.mToSelectAll = true ^ (count <= i);
                String selectAllText = CollectDetailInfoPresenter.this.mToSelectAll ? "全选" : "取消全选";
                CollectDetailInfoPresenter.this.mSelectAllText.setText(selectAllText);
                CollectDetailInfoPresenter.this.mSelectAllText.setText(selectAllText);
                // With nothing selected the header reads "选择短剧" and the number and trailing text
                // are hidden. Otherwise it reads "已选择" followed by the count.
                if (i == 0) {
                    CollectDetailInfoPresenter.this.mSelectStatusText.setText("选择短剧");
                    CollectDetailInfoPresenter.this.mSelectNumText.setVisibility(View.GONE);
                    CollectDetailInfoPresenter.this.mSelectEndText.setVisibility(View.GONE);
                    return;
                }
                CollectDetailInfoPresenter.this.mSelectNumText.setVisibility(View.VISIBLE);
                CollectDetailInfoPresenter.this.mSelectEndText.setVisibility(View.VISIBLE);
                String valueOf = String.valueOf(i);
                CollectDetailInfoPresenter.this.mSelectNumText.setText(valueOf);
                CollectDetailInfoPresenter.this.mSelectStatusText.setText("已选择");
            }
        };
        this.mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
            @Override
            public void onEditingStatusUpdate(boolean isEditing) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, isEditing)) {
                    return;
                }
                CollectDetailInfoPresenter.this.updateUIByEditingStatus(isEditing);
            }
        };
    }

    private void updateUI(boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(CollectDetailInfoPresenter.class, "6", this, isEditing)) {
            return;
        }
        // GONE rather than INVISIBLE, so the bars take no layout space outside edit mode.
        int visibility = isEditing ? View.VISIBLE : View.GONE;
        this.mEditTitleBar.setVisibility(visibility);
        this.mEditTab.setVisibility(visibility);
    }

    /**
     * The shared isEditing flag is set first, so the page-list observer sees the new state. Every
     * item's selection is then cleared and its placeholder flag set to isEditing, with one redraw;
     * an empty list skips the redraw. Finally the local bars follow isEditing, and
     * FragmentUINotifier receives the inverse.
     */
    private void updateUIByEditingStatus(boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(CollectDetailInfoPresenter.class, "7", this, isEditing)) {
            return;
        }
        this.mCallerContext.isEditing = isEditing;
        List items = this.mCallerContext.mPageList.getItems();
        if (items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                TubeInfo tubeInfo = (TubeInfo) it.next();
                tubeInfo.mCollectionSelectedStatus = 0;
                tubeInfo.mIsShowHoldWhiteBlank = isEditing;
            }
            this.mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
        }
        updateUI(isEditing);
        FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CollectDetailInfoPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Every registration here has a matching removal in onUnbind.
        EventBus.getDefault().register(this);
        this.mCallerContext.mPageList.registerObserver(this.mObserver);
        this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
        this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
        this.mEditFinishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // Finish leaves edit mode in two ways: it broadcasts a MineEditEvent naming this
                // page, and it notifies the context directly.
                EventBus.getDefault().post(new MineEditEvent(false, CollectDetailInfoPresenter.this.mCallerContext.mDetailParam.pageName, false));
                CollectDetailInfoPresenter.this.mCallerContext.notifyEditingStatusChanged(false);
            }
        });
        this.mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // Sets every item, placeholders included, to 1 or 0 per mToSelectAll and redraws.
                // The label and counter are changed in onItemSelectionChanged, not here.
                List items = CollectDetailInfoPresenter.this.mCallerContext.mPageList.getItems();
                if (items.size() > 0) {
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        ((TubeInfo) it.next()).mCollectionSelectedStatus = CollectDetailInfoPresenter.this.mToSelectAll ? 1 : 0;
                    }
                    CollectDetailInfoPresenter.this.mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, CollectDetailInfoPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.theater_collect_edit_title_bar);
        this.mEditTitleBar = frameLayout;
        // Offsets the edit title bar by the status bar height, converted from pixels to dip, and
        // hides it until editing starts.
        ViewUtils.setMargins(frameLayout, (float) ViewUtils.px2dip(frameLayout.getContext(), ViewUtils.getStatusBarHeight(this.mEditTitleBar.getContext())));
        this.mEditTitleBar.setVisibility(View.GONE);
        this.mEditTab = (FrameLayout) findViewById(R.id.mine_chase_tube_detail_edit_tab);
        this.mEditTab.setVisibility(View.GONE);
        this.mEditFinishText = (TextView) findViewById(R.id.theater_collect_edit_finish);
        this.mSelectAllText = (TextView) findViewById(R.id.theater_collect_select_all_tv);
        this.mSelectStatusText = (TextView) findViewById(R.id.theater_collect_title_select_status);
        this.mSelectNumText = (TextView) findViewById(R.id.theater_collect_title_select_num);
        this.mSelectEndText = (TextView) findViewById(R.id.theater_collect_title_select_status_end);
        ImageView imageView = (ImageView) findViewById(R.id.chase_tube_edit_delete_icon);
        TextView textView = (TextView) findViewById(R.id.chase_tube_edit_delete_tv);
        // Gives the selected-count text, the delete icon and the delete label their colors and
        // image.
        this.mSelectNumText.setTextColor(getContext().getResources().getColor(R.color.text_primary_color));
        imageView.setImageResource(R.drawable.mine_bottom_delete_icon);
        textView.setTextColor(Color.parseColor("#FE3666"));
    }

    /**
     * Delivered on the main thread, so the listeners it triggers can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEditEvent mineEditEvent) {
        if (PatchProxy.applyVoidOneRefs(mineEditEvent, this, CollectDetailInfoPresenter.class, "4")) {
            return;
        }
        // A back press while editing ends edit mode whatever page the event names. Otherwise only
        // events naming this page's pageName change the state, setting it to isEdit().
        if (this.mCallerContext.isEditing && mineEditEvent.getOnBackPress()) {
            this.mCallerContext.notifyEditingStatusChanged(false);
        } else if (mineEditEvent.getEditPageName().equals(this.mCallerContext.mDetailParam.pageName)) {
            this.mCallerContext.notifyEditingStatusChanged(mineEditEvent.isEdit());
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CollectDetailInfoPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        this.mCallerContext.mPageList.unregisterObserver(this.mObserver);
        this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
        this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
    }
}
