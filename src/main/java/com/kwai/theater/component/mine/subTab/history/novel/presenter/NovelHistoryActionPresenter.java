/*
 * Drives the batch-action bar of the novel history list: one button adds the selected books to the
 * shelf, the other deletes their reading history after a confirmation dialog. An item counts as
 * selected when its mHistorySelectedStatus is 1, rescanned from the page list whenever needed. Two
 * listeners registered on the model at bind keep hasSelection and the bar in step with batch mode
 * and list refreshes. The requesting flag blocks a second request until the current one reports
 * back. A finished collect or delete posts a PageChangeEvent and leaves batch mode.
 */
package com.kwai.theater.component.mine.subTab.history.novel.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.mine.MineDialogButtonIds;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.NovelHistoryPresenter;
import com.kwai.theater.component.mine.subTab.listener.OnRetryListener;
import com.kwai.theater.component.mine.subTab.listener.OnStateListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.BookRequestInfo;
import com.kwai.theater.component.model.request.novel.BrowseRecordParam;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.PageChangeEvent;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.dialog.DialogFactory;
import com.kwai.theater.framework.popup.dialog.PopupDialog;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class NovelHistoryActionPresenter extends NovelHistoryPresenter {
    public View bottomBar;
    public ImageView selectIcon;
    public LinearLayout collectButton;
    public LinearLayout deleteButton;

    /**
     * Only entering batch mode is handled: the selection is cleared and the blocking bar shown
     * until something is picked. Leaving batch mode is ignored here.
     */
    public OnStateListener selectionListener = new OnStateListener() {
        @Override
        public void onStateChanged(boolean enabled) {
            if (!enabled) {
                return;
            }
            NovelHistoryActionPresenter.this.hasSelection = false;
            NovelHistoryActionPresenter.this.updateSelectionUi(NovelHistoryActionPresenter.this.hasSelection);
        }
    };

    /**
     * Recomputes the selection by scanning for any item with status 1, stopping at the first
     * match. For example statuses [0, 1, 0] set hasSelection to true at the second item.
     */
    public OnRetryListener refreshListener = new OnRetryListener() {
        @Override
        public void retry() {
            NovelHistoryActionPresenter.this.hasSelection = false;

            for (Book data : NovelHistoryActionPresenter.this.model.pageList.getItems()) {
                if (data.mHistorySelectedStatus == 1) {
                    NovelHistoryActionPresenter.this.hasSelection = true;
                    break;
                }
            }

            NovelHistoryActionPresenter.this.updateSelectionUi(NovelHistoryActionPresenter.this.hasSelection);
        }
    };

    public boolean hasSelection;
    /**
     * True from the moment a collect or delete request is sent until its success or error callback
     * runs; both click handlers refuse to start while it is set.
     */
    public boolean requesting;

    @Override
    public void onBind() {
        super.onBind();
        // The same listener objects are removed in onUnbind, so the model does not keep calling a
        // presenter that is no longer bound.
        model.mineListeners.add(selectionListener);
        model.mineRefreshListeners.add(refreshListener);

        collectButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click proceeds only with a selection, no request in flight and no rapid repeat
                // tap.
                if (hasSelection && !requesting && !ViewUtils2.isFastDoubleClick()) {
                    List<Book> selectedBooks = collectSelectedBooks();
                    // Returning on an empty list also matters because reportBatchEvent reads the
                    // first element.
                    if (selectedBooks.size() == 0) {
                        return;
                    }

                    // The flag is set only once the component is found, so a missing component
                    // leaves it clear.
                    reportBatchEvent(selectedBooks, true);
                    NovelComponent comp = ComponentManager.getComponent(NovelComponent.class);
                    if (comp == null) {
                        return;
                    }
                    requesting = true;
                    // The callbacks return Unit so they can be passed as Kotlin function values.
                    comp.addBooksToShelf(selectedBooks,
                            (books, resp) -> onCollectSuccess(books, resp),
                            err -> onCollectError(err));
                }
            }

            // Order on success: notify the page, leave batch mode, show a toast, report the
            // result, then clear requesting.
            private Unit onCollectSuccess(List selectedBooks, String resp) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PageChangeEvent(false, "novel", "history", false));
                model.setBatchMode(false);
                ToastUtils.show(getContext(), getContext().getString(MineStrings.collect_success));
                // sendCollectEvent rescans the page list at this moment, so it reports whatever is
                // still marked as selected.
                sendCollectEvent(true);
                requesting = false;
                return null;
            }
            private Unit onCollectError(Throwable err) {
                ToastUtils.show(getContext(), getContext().getString(MineStrings.collect_failed));
                sendCollectEvent(false);
                requesting = false;
                return null;
            }
        }));
        deleteButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guards as the collect button; nothing is sent until the dialog's positive
                // button is pressed.
                if (hasSelection && !requesting && !ViewUtils2.isFastDoubleClick()) {
                    List<Book> selectedBooks = collectSelectedBooks();
                    if (selectedBooks.size() == 0) {
                        return;
                    }

                    NovelComponent comp = ComponentManager.getComponent(NovelComponent.class);
                    if (comp == null) {
                        return;
                    }
                    // The dialog style follows the same theme switch used for the bar's colours.
                    int styleId = ThemeUtils.isNewStyle() ? MineDialogButtonIds.dialog_theme_new : MineDialogButtonIds.dialog_theme;
                    DialogFactory.Builder builder = DialogFactory.BUILDER;
                    PopupBuilder popupBuilder = new PopupBuilder(getActivity(), "clearWatchHistory");
                    // Only the positive button reaches confirmDelete; cancelling or touching
                    // outside leaves the selection and the flags unchanged.
                    DialogFactory factory = builder.create(styleId, popupBuilder).setTitle("要删除阅读历史吗？").setMessage("删除后将无法恢复").setPositiveText("删除").setNegativeText(getContext().getString(MineStrings.cancel)).setPositiveClickListener((dialog, view) -> confirmDelete(selectedBooks, comp, dialog, (View) view));
                    factory.setBackground(new ColorDrawable(Color.parseColor("#80000000"))).setCanceledOnTouchOutside(true).show();
                }
            }

            // Toast, page event and leaving batch mode go through ThreadUtils.runTask, while
            // requesting is cleared right away in this callback.
            private Unit onDeleteSuccess(Integer t) {
                ThreadUtils.runTask(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), "已删除");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PageChangeEvent(false, "novel", "history", false));
                        model.setBatchMode(false);
                    }
                });
                requesting = false;
                return null;
            }
            private Unit onDeleteError(Throwable s) {
                ToastUtils.show(getContext(), getContext().getString(MineStrings.delete_failed));
                requesting = false;
                return null;
            }

            // Runs after confirmation: reports the click with the selected list, sets requesting,
            // then sends that list to the novel component.
            private void confirmDelete(List list, NovelComponent comp, PopupDialog popupDialog, View view) {

                reportBatchEvent(list, false);
                requesting = true;
                List<Long> ids = new ArrayList<>();
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    Book info = (Book) iter.next();
                    ids.add(info.bookId());
                }

                BookParam param = new BookParam();
                param.browseRecordParam = new BrowseRecordParam();
                List<BookRequestInfo> infos = new ArrayList<>();
                Iterator iter2 = ids.iterator();

                while (iter2.hasNext()) {
                    Long id = (Long) iter2.next();
                    BookRequestInfo requestInfo = new BookRequestInfo();
                    requestInfo.setBookId(id);
                    requestInfo.setType(1);
                    infos.add(requestInfo);
                }

                param.browseRecordParam.setRecordList(infos);
                // Both outcomes clear requesting, so the bar accepts new requests again.
                comp.updateBooks(list, (integer) -> onDeleteSuccess(integer), (throwable) -> onDeleteError(throwable));
            }
        }));
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Views are found once here; the hint text view is kept only as a local to set its colour.
        collectButton = (LinearLayout) findViewById(MineIds.batch_collect_button);
        deleteButton = (LinearLayout) findViewById(MineIds.batch_delete_button);
        bottomBar = (View) findViewById(MineIds.batch_action_mask);
        selectIcon = (ImageView) findViewById(MineIds.batch_collect_icon);
        TextView selectHint = (TextView) findViewById(MineIds.batch_collect_text);

        if (ThemeUtils.isNewStyle()) {
            selectIcon.setImageResource(MineDrawables.ic_batch_collect_new);
            selectHint.setTextColor(Color.parseColor("#222222"));
        } else {
            selectHint.setTextColor(Color.parseColor("#FE3666"));
            selectIcon.setImageResource(MineDrawables.ic_batch_collect);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        model.mineListeners.remove(selectionListener);
        model.mineRefreshListeners.remove(refreshListener);
    }

    /**
     * Builds a new list on each call, in page-list order, holding only items whose status is 1;
     * none selected gives an empty list.
     */
    public final List<Book> collectSelectedBooks() {
        List<Book> selected = new ArrayList<Book>();
        Iterator iter = model.pageList.getItems().iterator();
        while (iter.hasNext()) {
            Book d = (Book) iter.next();
            if (d.mHistorySelectedStatus == 1) {
                selected.add(d);
            }
        }
        return selected;
    }

    /**
     * Precondition: the list is not empty, since the click is attached to its first book. ids and
     * names are collected in the same order, so index i in both describes one book.
     */
    public final void reportBatchEvent(List<Book> list, boolean forCollect) {
        List<String> ids = new ArrayList<>();
        for (Book d : list) {
            ids.add(d.id);
        }
        List<String> names = new ArrayList<>();
        for (Book d : list) {
            names.add(d.name);
        }
        // The page parameters read model.tubeParam.enterSource, so tubeParam must be set before a
        // batch click happens.
        ConanReporter.reportClick(ClickMetaData.obtain(list.get(0)).setElementName(forCollect ? "NOVEL_BATCH_COLLECT_NOVEL_BUTTON" : "NOVEL_BATCH_DELETE_NOVEL_BUTTON").setPageName("NOVEL_HISTORY").setPageParams(ConanRequestParams.create().setEnterSource(model.tubeParam.enterSource).toJsonString()).setElementParams(ConanRequestParams.create().setTagNames(ids).setLabelNames2(names).toJsonString()));

    }

    public final void sendCollectEvent(boolean success) {
        // Nothing is reported when the selection is empty, which also keeps the later get(0) in
        // range.
        if (collectSelectedBooks().size() == 0) {
            return;
        }

        List<String> names = new ArrayList<>();
        for (Book d : collectSelectedBooks()) {
            names.add(d.id);
        }
        // Success sends code 7 and failure 8, both under the same NOVEL_COLLECT_RESULT name.
        int eventCode = !success ? 8 : 7;
        ClientEvent.ElementPackage ele = new ClientEvent.ElementPackage();
        ele.action2 = "NOVEL_COLLECT_RESULT";
        ele.params = ConanRequestParams.create().setTagNames(names).setSign("collect").toJsonString();
        ConanReporter.reportTask(collectSelectedBooks().get(0), LogEventBuilder.TaskEventBuilder.newBuilder(eventCode, "NOVEL_COLLECT_RESULT").setElementPackage(ele));

    }

    // The bar stays visible (blocking the batch actions) while nothing is selected
    public final void updateSelectionUi(boolean visible) {
        hasSelection = visible;
        bottomBar.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

}
