/*
 * Drives the collect button on a novel history row, which adds the book to the bookshelf or
 * removes it through the novel component. onBind styles the button from the Book's inBookshelf
 * flag, hides it in edit mode and installs the click handler. A click logs itself, restyles the
 * button at once and calls delete or add. On reply, the callback toasts, logs the result and
 * clears mIsRequesting, restoring the old style on failure. The presenter never writes inBookshelf
 * itself, so the toasts and result logs read whatever value the Book holds when the callback runs.
 */
package com.kwai.theater.component.history.novel.item.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class HistoryNovelDetailItemCollectionPresenter extends HistoryNovelDetailItemBasePresenter {
    private TextView mCollectedStatusText;
    private ImageView mCollectionImage;
    private LinearLayout mCollectionButton;
    /**
     * Blocks a second collect request while one is pending. It is set before the call and cleared
     * in every callback.
     */
    private boolean mIsRequesting;
    private KSRelativeLayout mItemRoot;

    /**
     * Attached to the row root on bind and detached on unbind; onFirstVisible takes no action.
     */
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
        }


    };


    /**
     * Logs the button click with a type chosen before the request: CANCEL_COLLECT when the book is
     * already in the shelf and COLLECT otherwise. Show-index-plus-one is sent as the raw adapter
     * position, so row 0 logs 0.
     */
    private void handleCollectClickEvent() {
        String build = ConanLogExpParam.obtain()
                .setSource(this.mCallerContext.mHistoryDetailParam.enterSource)
                .build();
        String buttonType = this.mCallerContext.mModel.inBookshelf ? "CANCEL_COLLECT" : "COLLECT";
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mModel)
                .setElementName("NOVEL_COLLECT_BUTTON").setPageName("NOVEL_HISTORY")
                        .setPageParams(build)
                                .setElementParams(ConanLogExpParam.obtain()
                                        .setNovelId(this.mCallerContext.mModel.id)
                                                .setNovelName(this.mCallerContext.mModel.name)
                                                .setShowIndexPlusOne(this.mCallerContext.mCurrentPosition)
                                                .setButtonType(buttonType).build()));
    }

    /**
     * Logs the outcome of a collect request; success true uses status 7 and false uses 8.
     */
    private void handleCollectTaskEvent(boolean success) {
        int status;
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.action2 = "NOVEL_COLLECT_RESULT";
        // The result label reads inBookshelf when the callback runs: it reports COLLECT if the
        // Book is then in the shelf and CANCEL_COLLECT if it is not.
        String build = ConanLogExpParam.obtain()
                .setBookInfo(this.mCallerContext.mModel)
                .setButtonResult(this.mCallerContext.mModel.inBookshelf ? "COLLECT" : "CANCEL_COLLECT").build();
        if (success) {
            status = 7;
        } else {
            status = 8;
        }
        elementPackage.params = build;
        ConanLogReporter.logTaskEvent(this.mCallerContext.mModel, LogEventBuilder.TaskEventBuilder.newBuilder(status, "NOVEL_COLLECT_RESULT").setElementPackage(elementPackage));
    }

    @UiThread
    private void updateButtonStyle(boolean inBookshelf) {
        if (inBookshelf) {
            this.mCollectedStatusText.setText("已收藏");
            this.mCollectedStatusText.setTextColor(Color.parseColor("#FFFFFF"));
            this.mCollectionImage.setVisibility(View.GONE);
            this.mCollectionButton.setBackground(getContext().getResources().getDrawable(R.drawable.ksad_tube_collect_button_bg2));
            return;
        }
        this.mCollectedStatusText.setText("收藏");
        this.mCollectedStatusText.setTextColor(Color.parseColor("#FFFFFF"));
        this.mCollectionImage.setVisibility(View.VISIBLE);
        this.mCollectionButton.setBackground(getContext().getResources().getDrawable(R.drawable.ksad_tube_collect_button_bg));
    }

    @Override
    public void onBind() {
        super.onBind();
        updateButtonStyle(this.mCallerContext.mModel.inBookshelf);
        this.mItemRoot.setViewVisibleListener(this.mVisibleListener);
        // 8 and 0 are View.GONE and View.VISIBLE, so the button is hidden while the list is
        // editing and shown otherwise.
        LinearLayout linearLayout = this.mCollectionButton;
        int i;
        if (this.mCallerContext.mHistoryDetailCallerContext.isEditing) {
            i = 8;
        } else {
            i = 0;
        }
        linearLayout.setVisibility(i);
        // Each bind installs a new ClickProxy handler, which replaces the one left by the previous
        // item on this recycled view.
        this.mCollectionButton.setOnClickListener(new ClickProxy(view -> {
                if (HistoryNovelDetailItemCollectionPresenter.this.mIsRequesting) {
                    return;
                }
                // Without the novel component the click does nothing at all: no log, no restyle,
                // and mIsRequesting stays false.
                NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
                if (component == null) {
                    return;
                }
                HistoryNovelDetailItemCollectionPresenter.this.mIsRequesting = true;
                HistoryNovelDetailItemCollectionPresenter.this.handleCollectClickEvent();
                // Show the toggled state right away; restored on failure
                HistoryNovelDetailItemCollectionPresenter.this.updateButtonStyle(!HistoryNovelDetailItemCollectionPresenter.this.mCallerContext.mModel.inBookshelf);
                // Success callback for removal. The toast shows the collect-success string if the
                // Book still reads as in the shelf and the cancel text if it does not.
                Function1<Integer, Unit> onDeleted = (Integer num) -> {
                    AppToastUtil.showToast(HistoryNovelDetailItemCollectionPresenter.this.getContext(), HistoryNovelDetailItemCollectionPresenter.this.mCallerContext.mModel.inBookshelf ? HistoryNovelDetailItemCollectionPresenter.this.getContext().getString(R.string.collect_success) : "已取消收藏");
                    HistoryNovelDetailItemCollectionPresenter.this.mIsRequesting = false;
                    HistoryNovelDetailItemCollectionPresenter.this.handleCollectTaskEvent(true);
                    return null;
                };
                // Handles success the same way as onDeleted, but for addBooksShelf's two-argument
                // callback; the list and string it receives are not read.
                Function2 onAdded = (Function2<List, String, Unit>) (list, str) -> {
                    AppToastUtil.showToast(HistoryNovelDetailItemCollectionPresenter.this.getContext(), HistoryNovelDetailItemCollectionPresenter.this.mCallerContext.mModel.inBookshelf ? HistoryNovelDetailItemCollectionPresenter.this.getContext().getString(R.string.collect_success) : "已取消收藏");
                    HistoryNovelDetailItemCollectionPresenter.this.mIsRequesting = false;
                    HistoryNovelDetailItemCollectionPresenter.this.handleCollectTaskEvent(true);
                    return null;
                };
                // On failure the toast shows the cancel-failure text if the Book reads as in the
                // shelf and the collect-failure text otherwise. The button then returns to the
                // style of the flag, which this presenter left unchanged.
                Function1<Throwable, Unit> onFailed = (Throwable th) -> {
                    AppToastUtil.showToast(HistoryNovelDetailItemCollectionPresenter.this.getContext(), HistoryNovelDetailItemCollectionPresenter.this.mCallerContext.mModel.inBookshelf ? HistoryNovelDetailItemCollectionPresenter.this.getContext().getString(R.string.collect_cancel_fail) : HistoryNovelDetailItemCollectionPresenter.this.getContext().getString(R.string.collect_fail));
                    HistoryNovelDetailItemCollectionPresenter.this.updateButtonStyle(HistoryNovelDetailItemCollectionPresenter.this.mCallerContext.mModel.inBookshelf);
                    HistoryNovelDetailItemCollectionPresenter.this.handleCollectTaskEvent(false);
                    HistoryNovelDetailItemCollectionPresenter.this.mIsRequesting = false;
                    return null;
                };
                // The shelf APIs take a list, so the single book is wrapped in one.
                List<Book> arrayList = new ArrayList<>();
                arrayList.add(HistoryNovelDetailItemCollectionPresenter.this.mCallerContext.mModel);
                // The choice uses inBookshelf at click time. Example: with inBookshelf false, the
                // button has already switched to the collected style and addBooksShelf is called;
                // on failure it switches back to the uncollected style.
                if (HistoryNovelDetailItemCollectionPresenter.this.mCallerContext.mModel.inBookshelf) {
                    component.deleteBooksShelf(arrayList, onDeleted, onFailed);
                } else {
                    component.addBooksShelf(arrayList, onAdded, onFailed);
                }
        }));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onBind and the click handler use all four views, so they must be found here first.
        this.mItemRoot = (KSRelativeLayout) findViewById(R.id.ksad_tube_history_item_base);
        this.mCollectionButton = (LinearLayout) findViewById(R.id.ksad_tube_history_collection_btn);
        this.mCollectionImage = (ImageView) findViewById(R.id.ksad_tube_history_collection_img);
        this.mCollectedStatusText = (TextView) findViewById(R.id.ksad_tube_history_collection_status);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Clears the listener set in onBind.
        this.mItemRoot.setViewVisibleListener(null);
    }
}
