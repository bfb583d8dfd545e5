/*
 * Shows search history as bubbles in a RecyclerView and switches between a folded browse mode and
 * an expanded edit mode. updateContentView stores the incoming list, then setEditorStatus stamps
 * each item's edit flag and position and calls shrinkHisView or expandHisView. Those copy the
 * list, may append a trailing SearchHisData, set the layout manager's line limit and hand the copy
 * to the adapter through notifyHisList. The adapter calls back into onItemClick, onItemShow and
 * the tip handlers, and each user action is passed on to the IHisViewClickListener when one is
 * set. mHisList and mIsEditStatus hold the state these methods share.
 */
package com.kwai.theater.component.search.base.searchHis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHis.item.model.SearchHisData;
import com.kwai.theater.component.search.base.searchHis.model.IHisView;
import com.kwai.theater.component.search.base.searchHis.model.IHisViewClickListener;
import com.kwai.theater.component.search.base.searchHis.mvp.SearchHistoryCallerContext;
import com.kwai.theater.component.search.base.searchHis.widget.BubbleHistoryAdapter;
import com.kwai.theater.component.search.base.searchHis.widget.BubbleHistoryLayoutManager;
import com.kwai.theater.component.search.base.searchHis.widget.SearchHisItemDecoration;
import com.kwai.theater.component.search.base.searchHis.widget.TubeHistoryDeleteAllConfirmDialog;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.search.ISearchHisData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHisView extends LinearLayout implements IHisView {
    public BubbleHistoryAdapter mBubbleHistoryAdapter;
    public TubeHistoryDeleteAllConfirmDialog mDeleteAllConfirmDialog;
    public ImageView mDeleteAction;
    public TextView mConfirm;
    public TextView mClear;
    public LinearLayout mEditLayout;
    public RecyclerView mRecyclerView;
    public SearchHistoryCallerContext mSearchHistoryCallerContext;
    /**
     * Holds the caller's list object as given to updateContentView, not a copy, so removals in
     * onItemClick change that same list.
     */
    public List<ISearchHisData> mHisList;
    public IHisViewClickListener mHisAction;
    /**
     * Starts false, so the first non-forced call to setEditorStatus(false, ...) changes nothing.
     */
    private boolean mIsEditStatus;
    @Nullable
    private BubbleHistoryLayoutManager mLayoutManager;
    /**
     * Line limit used when folded; it defaults to 2 and can be replaced through updateHisFoldLine.
     */
    public int mMaxLine;
    /**
     * Defaults to 20 and is only stored, by withItemMaxCharacterCount.
     */
    public int mMaxCount;

    @Override
    public void updateTitleView(String title) {
    }

    public SearchHisView(Context context) {
        this(context, (AttributeSet)null);
    }

    public SearchHisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchHisView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // When the PatchProxy call reports that it handled the constructor, the defaults and
        // initView are skipped and the child views stay null.
        if (PatchProxy.isSupport(SearchHisView.class)
                && PatchProxy.applyVoidFourRefs(context, attrs, defStyleAttr, defStyleRes, this, SearchHisView.class, "1")) {
            return;
        }
        this.mMaxLine = 2;
        this.mMaxCount = 20;
        this.initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, SearchHisView.class, "2")) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.search_his_layout, this, true);
        this.mDeleteAction = (ImageView)this.findViewById(R.id.tv_delete_action);
        this.mConfirm = (TextView)this.findViewById(R.id.tv_complete);
        this.mClear = (TextView)this.findViewById(R.id.tv_delete_all);
        this.mEditLayout = (LinearLayout)this.findViewById(R.id.ll_edit_layout);
        this.mRecyclerView = (RecyclerView)this.findViewById(R.id.rv_content);
        // Enters edit mode without forcing, so a repeat tap while already editing leaves the views
        // alone but still notifies the listener.
        this.mDeleteAction.setOnClickListener((v) -> {
            this.setEditorStatus(true, false);
            if (this.mHisAction != null) {
                this.mHisAction.onDeleteClick();
            }

        });
        // Taps for which ViewUtils.isFastClick reports true are dropped, so a quick double tap
        // cannot open two dialogs.
        this.mClear.setOnClickListener((v) -> {
            if (!ViewUtils.isFastClick()) {
                this.hideSoftKeyboard();
                // The dialog is built on the activity ActivityContext reports as current. The
                // positive button only forwards onDeleteAllClick, and the view does not clear
                // mHisList itself.
                KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(ActivityContext.getInstance().getCurrentActivity(), "cancelCollect")).setTitleText("要删除全部搜索记录吗？").setContentText("删除后将无法恢复").setPositiveText("删除").setNegativeText(this.getContext().getString(R.string.dialog_collect_remove_cancel)).onPositive((dialog, which) -> {
                    if (this.mHisAction != null) {
                        this.mHisAction.onDeleteAllClick();
                    }

                }).setCanceledOnTouchOutside(true).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).show();
            }
        });
        // Leaves edit mode, which refolds the list through shrinkHisView before the listener hears
        // onComplete.
        this.mConfirm.setOnClickListener((v) -> {
            this.setEditorStatus(false, false);
            if (this.mHisAction != null) {
                this.mHisAction.onComplete();
            }

        });
        // Kept in a field because shrinkHisView and expandHisView change its line limit and
        // overflow setting on each mode switch.
        this.mLayoutManager = new BubbleHistoryLayoutManager();
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mRecyclerView.addItemDecoration(new SearchHisItemDecoration());
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        this.mRecyclerView.setNestedScrollingEnabled(false);
        this.mSearchHistoryCallerContext = new SearchHistoryCallerContext();
        this.mSearchHistoryCallerContext.mPageList = this.createPageList();
        this.mBubbleHistoryAdapter = new BubbleHistoryAdapter(new SearchHistoryCallerContext(), this.mRecyclerView, 2, this);
        this.mRecyclerView.setAdapter(this.mBubbleHistoryAdapter);
    }

    private PageList<?, ISearchHisData> createPageList() {
        return null;
    }

    @Override
    public SearchHisView withHisListener(IHisViewClickListener listener) {
        this.mHisAction = listener;
        return this;
    }

    public IHisView withItemMaxCharacterCount(int maxCount) {
        this.mMaxCount = maxCount;
        return this;
    }

    private void shrinkHisView(@Nullable List<ISearchHisData> dataList) {
        if (PatchProxy.applyVoidOneRefs(dataList, this, SearchHisView.class, "5")) {
            return;
        }
        // A null or empty list returns early, so the adapter keeps whatever it last showed.
        if (dataList != null && dataList.size() != 0) {
            List<ISearchHisData> processedList = new ArrayList(dataList);
            // Copies the list first so the trailing SearchHisData(true) item is never added to
            // mHisList itself; three history items become four adapter items.
            processedList.add(new SearchHisData(true));
            if (this.mLayoutManager != null) {
                // Folded mode caps the layout at mMaxLine lines with overflow recycling off, the
                // reverse of expandHisView.
                this.mLayoutManager.setRecycleOverflow(false);
                this.mLayoutManager.setMaxLines(this.mMaxLine);
            }

            this.notifyHisList(processedList);
        }
    }

    private void expandHisView(@Nullable List<ISearchHisData> dataList, boolean showCheckbox) {
        if (PatchProxy.applyVoidObjectBoolean(SearchHisView.class, "6", this, dataList, showCheckbox)) {
            return;
        }
        if (dataList != null && dataList.size() != 0) {
            List<ISearchHisData> processedList = new ArrayList(dataList);
            // The trailing SearchHisData(false) item is added only when showCheckbox is true:
            // onTopTipClick passes true, edit mode passes false.
            if (showCheckbox) {
                processedList.add(new SearchHisData(false));
            }

            if (this.mLayoutManager != null) {
                this.mLayoutManager.setRecycleOverflow(true);
                // Passes -1 in place of mMaxLine, with overflow recycling on, so the expanded
                // layout is not held to the folded line count.
                this.mLayoutManager.setMaxLines(-1);
            }

            this.notifyHisList(processedList);
        }
    }

    @Override
    public void updateContentView(List<ISearchHisData> data) {
        if (PatchProxy.applyVoidOneRefs(data, this, SearchHisView.class, "4")) {
            return;
        }
        // Null or empty input is ignored, so the old list and mode stay as they were.
        if (data != null && data.size() != 0) {
            int size = data.size();

            for(int i = 0; i < size; ++i) {
                if (this.mHisList != null) {
                    // Carries each item's isShowed flag over from an earlier item with the same
                    // keyword. If several earlier items match, the last match wins.
                    for(int j = 0; j < this.mHisList.size(); ++j) {
                        if (data.get(i).getKeyword().equals(this.mHisList.get(j).getKeyword())) {
                            data.get(i).setShowed(this.mHisList.get(j).isShowed());
                        }
                    }
                }
            }

            // Stores the caller's list only after the flags are copied, since the loop above reads
            // the previous mHisList.
            this.mHisList = data;
            // Forcing the update always returns to folded, non-edit mode and refreshes the
            // adapter, even when the view was already out of edit mode.
            this.setEditorStatus(false, true);
        }
    }

    public void setEditorStatus(boolean isEdit, boolean forceUpdate) {
        if (PatchProxy.applyVoidBooleanBoolean(SearchHisView.class, "7", this, isEdit, forceUpdate)) {
            return;
        }
        // Skips all work when the mode is unchanged, unless forceUpdate asks for a refresh of the
        // same mode.
        if (this.mIsEditStatus != isEdit || forceUpdate) {
            // Runs before mIsEditStatus is stored, so items carry the new edit flag by the time
            // shrinkHisView or expandHisView rebuilds the adapter list.
            this.setHisListStatus(isEdit);
            this.mIsEditStatus = isEdit;
            if (isEdit) {
                // Edit mode hides the delete icon and shows
                // the complete/clear-all bar, and the reverse outside it.
                this.mDeleteAction.setVisibility(View.GONE);
                this.mEditLayout.setVisibility(View.VISIBLE);
                this.expandHisView(this.mHisList, false);
            } else {
                this.mDeleteAction.setVisibility(View.VISIBLE);
                this.mEditLayout.setVisibility(View.GONE);
                this.shrinkHisView(this.mHisList);
            }

        }
    }

    @Override
    public void updateHisFoldLine(int line) {
        // Only stores the value; it takes effect the next time shrinkHisView runs.
        this.mMaxLine = line;
    }

    private void setHisListStatus(boolean isEdit) {
        if (PatchProxy.applyVoidBoolean(SearchHisView.class, "12", this, isEdit)) {
            return;
        }
        if (this.mHisList != null && this.mHisList.size() != 0) {
            Iterator<ISearchHisData> iterator = this.mHisList.iterator();

            while(iterator.hasNext()) {
                ISearchHisData data = iterator.next();
                data.setIsEditStatus(isEdit);
            }

            // Positions are 1-based and renumbered on every mode switch, so a list of three gets
            // 1, 2 and 3.
            for(int i = 0; i < this.mHisList.size(); ++i) {
                this.mHisList.get(i).setPosition(i + 1);
            }

        }
    }

    @Override
    public void onBottomTipClick() {
        if (PatchProxy.applyVoid(this, SearchHisView.class, "9")) {
            return;
        }
        // Folds the list without changing mIsEditStatus or the edit bar.
        this.shrinkHisView(this.mHisList);
        if (this.mHisAction != null) {
            this.mHisAction.onBottomTipClick();
        }

    }

    @Override
    public void onTopTipClick() {
        if (PatchProxy.applyVoid(this, SearchHisView.class, "8")) {
            return;
        }
        // Expands with the trailing item added but leaves mIsEditStatus false, so item taps here
        // do not delete.
        this.expandHisView(this.mHisList, true);
        if (this.mHisAction != null) {
            this.mHisAction.onTopTipClick();
        }

    }

    private void notifyHisList(List<ISearchHisData> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, SearchHisView.class, "13")) {
            return;
        }
        // setList gets a fresh copy from shrinkHisView and expandHisView but mHisList itself from
        // onItemClick.
        if (this.mBubbleHistoryAdapter != null) {
            this.mBubbleHistoryAdapter.setList(list);
            this.mBubbleHistoryAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(ISearchHisData item) {
        if (PatchProxy.applyVoidOneRefs(item, this, SearchHisView.class, "10")) {
            return;
        }
        // In edit mode a tap deletes the item, matched by equals, from mHisList. The refresh then
        // shows mHisList with no trailing item and the layout limits unchanged.
        if (this.mIsEditStatus) {
            if (this.mHisList != null && this.mHisList.size() > 0) {
                this.mHisList.remove(item);
            }

            this.notifyHisList(this.mHisList);
        }

        // The listener hears every tap, in edit mode after the removal, so it can tell a delete
        // from a search by the mode.
        if (this.mHisAction != null) {
            this.mHisAction.onItemClick(item);
        }

    }

    @Override
    public void onItemShow(ISearchHisData item) {
        if (PatchProxy.applyVoidOneRefs(item, this, SearchHisView.class, "11")) {
            return;
        }
        // Only items whose getHisDataType is 0 are reported, so other item types never reach
        // onItemShow.
        if (this.mHisAction != null && item.getHisDataType() == 0) {
            this.mHisAction.onItemShow(item);
        }

    }

    private void hideSoftKeyboard() {
        if (PatchProxy.applyVoid(this, SearchHisView.class, "3")) {
            return;
        }
        // Any Throwable, such as a missing window token or service, is reported instead of thrown,
        // so the clear-all dialog still opens.
        try {
            ((InputMethodManager)this.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.getWindowToken(), 2);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }

    }
}
