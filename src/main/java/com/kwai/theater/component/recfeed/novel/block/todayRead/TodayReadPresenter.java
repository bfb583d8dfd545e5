/*
 * Drives the "today read" block, a horizontal strip of book cards. onViewCreated builds the
 * adapter, click handler, visibility helper and listener. onBindData then starts the helper and
 * fills the strip from the block model, and onUnbind stops it and cancels any refresh, so
 * onViewCreated must run first. Tapping the "more" row reports a click and requests a fresh batch;
 * a successful response replaces the cards. The `books` list is the single backing list shared
 * with the adapter and the view-type lookup, and is only changed in place by setBooks. A show
 * event is reported the first time the block becomes visible.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.SpaceItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.VisibilityHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelBlockMvp;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelGenderBlock;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemModel;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter.TodayReadCardPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter.TodayReadClickPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter.TodayReadLayoutPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter.TodayReadShowPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.network.NovelTodayReadResultData;
import com.kwai.theater.component.recfeed.novel.block.todayRead.network.TodayReadRequest;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayReadPresenter extends NovelBlockMvp {

    public RecyclerView recyclerView;
    public LinearLayout refreshLayout;
    /**
     * Created with no list; setBooks hands it the `books` field.
     */
    public RecyclerAdapter<Book, TodayReadItemModel> adapter;
    /**
     * Only cleared and refilled, never reassigned, so the adapter and getItemViewType always see
     * the same object.
     */
    public List<Book> books = new ArrayList<>();
    /**
     * Holds the latest refresh request; null before the first tap and after unbind.
     */
    public NetworkRequest2<NetworkRequest, NovelTodayReadResultData> request;

    /**
     * Built in onViewCreated; onBindData starts it and onUnbind stops it.
     */
    public VisibilityHelper visibilityHelper;
    public VisibleListener visibleListener;
    public View headerView;

    // the show event is reported only once per presenter
    public AtomicBoolean showReported = new AtomicBoolean(false);

    @Override
    public void onBindData() {
        super.onBindData();
        // Registering on every bind pairs with the removal in onUnbind, so the listener is not
        // left attached between binds.
        visibilityHelper.start();
        visibilityHelper.addVisibleListener(visibleListener);
        // Without block data the current cards stay as they are.
        if (model.item != null) {
            setBooks(model.item.books);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        ViewGroup.LayoutParams params = getItemView().getLayoutParams();
        // The top margin of 7.5dp (new theme) or 5.5dp is only applied when the params support
        // margins; setLayoutParams is needed for the change to take effect.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = ViewUtils2.dp2px(getContext(), ThemeUtils.isNewTheme() ? 7.5f : 5.5f);
            getItemView().setLayoutParams(params);
        }

        recyclerView = (RecyclerView) findView(FeedResIds.todayReadRecycler);
        refreshLayout = (LinearLayout) findView(FeedResIds.todayReadMore);

        // New-theme styling: 19dp header top padding, a dark title with a thin text stroke, and
        // adjusted list margins.
        if (ThemeUtils.isNewTheme()) {
            headerView = findView(FeedResIds.todayReadHeader);
            headerView.setPadding(headerView.getPaddingLeft(), ViewUtils2.dp2px(headerView.getContext(), 19f), headerView.getPaddingRight(), headerView.getPaddingBottom());
            TextView title = (TextView) findView(FeedResIds.todayReadTitle);
            title.setTextColor(Color.parseColor("#09090B"));
            ViewUtils2.setTextStrokeWidth(title, 0.5f);

            ViewUtils2.setViewMargins(recyclerView, 18.5f, null, 0f);
        }
        // Each card model gets the block's gender param, so all cards share the block's gender
        // setting.
        adapter = new RecyclerAdapter<Book, TodayReadItemModel>(null, recyclerView) {
            @Override
            public TodayReadItemModel createItemModel() {
                TodayReadItemModel card = new TodayReadItemModel();
                card.genderParam = ((NovelGenderBlock) model).genderParam;
                return card;
            }

            // view type 1 is a placeholder card, 0 a regular book card
            @Override
            public int getItemViewType(int position) {
                // Reads from the block's own books list, which the adapter is given, so the type
                // matches the cards currently shown.
                if (TodayReadPresenter.this.books.get(position).mIsPlaceHolderItem) {
                    return 1;
                }
                return 0;
            }

            @Override
            public Presenter createPresenter(int viewType) {
                // Under the old theme, both view types get the layout presenter; only regular
                // cards (type 0) also get the card, click and show presenters, so placeholders
                // bind no book data.
                Presenter presenter = new Presenter();
                if (!ThemeUtils.isNewTheme()) {
                    presenter.add(new TodayReadLayoutPresenter());
                }
                if (viewType == 0) {
                    presenter.add(new TodayReadCardPresenter());
                    presenter.add(new TodayReadClickPresenter());
                    presenter.add(new TodayReadShowPresenter());
                }
                return presenter;
            }

            @Override
            public View onCreateView(ViewGroup parent, int viewType) {
                // Placeholders use their own layout; regular cards pick the new or old card layout
                // by theme.
                if (viewType == 1) {
                    return ViewUtils2.inflateLayout(parent, FeedLayoutIds.todayReadPlaceholder);
                }
                return ViewUtils2.inflateLayout(parent, ThemeUtils.isNewTheme() ? FeedLayoutIds.todayReadCardNew : FeedLayoutIds.todayReadCardOld);
            }
        };

        recyclerView.setAdapter(adapter);
        // Horizontal and not reversed, so the first book is at the left.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        // The third argument is 8dp under the new theme and 12dp otherwise, converted to pixels.
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, 0, ViewUtils2.dp2px(getContext(), ThemeUtils.isNewTheme() ? 8f : 12f));
        recyclerView.addItemDecoration(decoration);


        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshBooks();
            }
        });
        // Its onVisible triggers reportShow, while onInvisible does nothing, so only the visible
        // transition matters.
        visibilityHelper = new VisibilityHelper(getItemView(), 70);
        visibleListener = new VisibleListener() {
            @Override
            public void onVisible() {
                reportShow();
            }

            @Override
            public void onInvisible() {
            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Cancels any pending refresh and clears the field, so a later tap starts from a clean
        // state.
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Mirrors onBindData, stopping the helper and removing the listener added there.
        visibilityHelper.stop();
        visibilityHelper.removeVisibleListener(visibleListener);
    }

    /**
     * Sets the flag before reporting, so repeated visibility callbacks return early. It is not
     * reset in onUnbind, so a rebound presenter does not report again. Refer is the model's gender
     * text.
     */
    public final void reportShow() {
        if (showReported.get()) {
            return;
        }
        showReported.set(true);
        ConanReporter.reportShow(ShowMetaData.obtain()
                .setElementName("NOVEL_CONTENT_MODULE")
                .setPageName("NOVEL_BOOK_MALL")
                .setPageParams(ConanRequestParams.create()
                        .setRefer(model.getGenderText())
                        .toJsonString())
                .setElementParams(ConanRequestParams.create()
                        .setTargetUrl("TODAY_READ")
                        .toJsonString()));
    }

    public final void refreshBooks() {
        // The click is reported before the request is made, so every tap is counted even if
        // loading fails.
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setElementName("NOVEL_CONTENT_MODULE")
                .setPageName("NOVEL_BOOK_MALL")
                .setPageParams(ConanRequestParams.create()
                        .setRefer(model.getGenderText())
                        .toJsonString())
                .setElementParams(ConanRequestParams.create()
                        .setTargetUrl("TODAY_READ")
                        .setTitle("MORE")
                        .setPageSource("\u6362\u4e00\u6362")
                        .toJsonString()));

        // Each tap cancels the previous request before replacing the field, so only the latest
        // one runs.
        if (request != null) {
            request.cancel();
        }
        request = new NetworkRequest2<NetworkRequest, NovelTodayReadResultData>() {
            @NonNull
            @Override
            public NetworkRequest createRequest() {
                // createRequest reads the model when the request is built and asks for 4 books
                // starting at cursor 1, using the block's gender.
                BookParam param = new BookParam();
                param.cursor = 1L;
                param.count = 4;
                param.gender = model.genderParam.mGender;
                return new TodayReadRequest(param);
            }

            @NonNull
            @Override
            public NovelTodayReadResultData parseResponse(String response) throws JSONException {
                // A malformed body throws JSONException out of parseResponse rather than producing
                // partial data.
                JSONObject json = new JSONObject(response);
                NovelTodayReadResultData data = new NovelTodayReadResultData();
                data.parseJson(json);
                return data;
            }
        };
        // Only success is handled here, so a failed request leaves the current cards shown.
        request.request(new NetworkCallback<NetworkRequest, NovelTodayReadResultData>() {
            @Override
            public void onSuccess(@NonNull NetworkRequest request, @NonNull NovelTodayReadResultData result) {
                // The result is applied through ThreadUtils.execute rather than directly inside
                // the callback.
                ThreadUtils.execute(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        setBooks(result.mBooks);
                    }
                });
            }
        });
    }

    /**
     * An empty result is ignored, keeping the current cards. Otherwise the contents are replaced;
     * for example, 4 returned books clear the list, add those 4, and redraw every card.
     * Placeholder entries come through as data and are drawn with the placeholder layout.
     */
    public final void setBooks(List<Book> books) {
        if (CollectionUtils.isEmpty(books)) {
            return;
        }
        // Clearing and refilling, rather than assigning a new list, keeps the object shared with
        // the adapter and getItemViewType the same.
        this.books.clear();
        this.books.addAll(books);
        adapter.setList(this.books);
        // A full data-set change is signalled, since the whole list may differ from before.
        adapter.notifyDataSetChanged();
    }
}
