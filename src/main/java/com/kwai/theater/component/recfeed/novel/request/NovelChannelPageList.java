/*
 * Pages the novel channel feed. Each load builds a request carrying the page cursor and the
 * caller's gender, parses the response into blocks, and flattens those blocks into the rows the
 * list shows. mNextCursor and mGuessBookCursor are state shared across loads: both start at 1,
 * beforeRefresh resets them, and they advance as responses are converted, so pages must be
 * converted in the order they load. Loading stops after a response whose nextCursor is -1, or
 * after any error.
 */
package com.kwai.theater.component.recfeed.novel.request;

import androidx.annotation.NonNull;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.component.recfeed.novel.model.BookBoard;
import com.kwai.theater.component.recfeed.novel.mvp.NovelChannelCallerContext;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelChannelPageList extends DataPageList<BookBlock, NovelChannelResultData> {
    /**
     * Running 1-based position given to each guess-you-like book; it continues across pages until
     * a guess block shows its title or the list refreshes.
     */
    private int mGuessBookCursor;
    /**
     * Page number sent as the request cursor; it is incremented once per handled response and is
     * not taken from the server's nextCursor.
     */
    private int mNextCursor;
    /**
     * Supplies the gender sent with each request and the page list whose items are passed to
     * dedupBookBlockList.
     */
    private NovelChannelCallerContext mCallerContext;

    public NovelChannelPageList(NovelChannelCallerContext callerContext) {
        // When PatchProxy handles the call, the constructor returns early and the fields keep
        // their Java defaults of 0 and null.
        if (PatchProxy.applyVoidOneRefs(callerContext, this, NovelChannelPageList.class, "1")) {
            return;
        }
        mNextCursor = 1;
        mGuessBookCursor = 1;
        this.mCallerContext = callerContext;
    }

    // Converts only the newly loaded blocks; the already loaded list is not consulted.
    private List<BookBlock> dedupBookBlockList(
            long pageSessionId,
            List<BookBlock> originList,
            List<BookBlock> sourceList) {
        if (PatchProxy.isSupport(NovelChannelPageList.class)) {
            Object result = PatchProxy.applyThreeRefs(pageSessionId, originList, sourceList, this, NovelChannelPageList.class, "5");
            if (result != PatchProxyResult.class) {
                return (List) result;
            }
        }

        List<BookBlock> resultList = new ArrayList<>();

        // A response with no blocks, where NovelChannelResultData left mBookBlocks null, yields an
        // empty page rather than an error.
        if (sourceList == null) {
            return resultList;
        }

        // One server block can expand to zero, one or many rows, so results are appended in order
        // rather than mapped one to one.
        for (BookBlock item : sourceList) {
            resultList.addAll(homeBlockConvert(item, pageSessionId));
        }

        return resultList;
    }

    /**
     * Maps one server block to client rows by serverType, sets clientType to the matching
     * NovelViewType value and stamps each book's llsid with the page session id. Types 2 and 4,
     * and any value without a case, return an empty list, so those blocks never appear.
     */
    private List<BookBlock> homeBlockConvert(@NonNull BookBlock item, long pageSessionId) {
        Object result = PatchProxy.applyObjectLong(NovelChannelPageList.class, "6", this, item, pageSessionId);
        if (result != PatchProxyResult.class) {
            return (List) result;
        }

        List<BookBlock> list = new ArrayList<>();
        Iterator iterator1;
        switch(item.serverType) {
            case 1:
                item.clientType = 1;
                // An empty or missing books list drops the whole block.
                if (!CollectionUtils.isEmpty(item.books)) {
                    // Pad the row up to four items with placeholders
                    if (item.books.size() < 4) {
                        // For example, 2 books give variableSize 2, so two placeholders bring the
                        // row to 4; rows of 4 or more are left as they are. The server's list is
                        // changed in place.
                        int variableSize = 4 - item.books.size();

                        for(int i = 0; i < variableSize; ++i) {
                            Book placeholderBook = new Book();
                            placeholderBook.mIsPlaceHolderItem = true;
                            item.books.add(placeholderBook);
                        }
                    }

                    iterator1 = item.books.iterator();

                    while(iterator1.hasNext()) {
                        Book book = (Book)iterator1.next();
                        book.llsid = pageSessionId;
                    }

                    list.add(item);
                }
                break;
            case 2:
            case 4:
            default:
                break;
            case 3:
                item.clientType = 3;
                // Unlike case 1, the block is added even when it has no boards; only the books
                // found inside boards get the session id.
                if (!CollectionUtils.isEmpty(item.boards)) {
                    iterator1 = item.boards.iterator();

                    while(iterator1.hasNext()) {
                        BookBoard board = (BookBoard)iterator1.next();
                        if (!CollectionUtils.isEmpty(board.books)) {
                            Iterator iterator2 = board.books.iterator();

                            while(iterator2.hasNext()) {
                                Book book = (Book)iterator2.next();
                                book.llsid = pageSessionId;
                            }
                        }
                    }
                }

                list.add(item);
                break;
            case 5:
                // The title row restarts numbering at 1, so positions count from the title of the
                // current guess section.
                if (item.showName) {
                    BookBlock titleBlock = new BookBlock();
                    titleBlock.clientType = 5;
                    mGuessBookCursor = 1;
                    list.add(titleBlock);
                }

                if (!CollectionUtils.isEmpty(item.books)) {
                    for(int i = 0; i < item.books.size(); ++i) {
                        BookBlock bookBlock = new BookBlock();
                        Book book = item.books.get(i);
                        // Example: a titled block with 3 books gives pos 1, 2 and 3 and leaves the
                        // cursor at 4; an untitled block on the next page then continues at 4.
                        // Each book becomes its own BOOK_ITEM row.
                        book.pos = mGuessBookCursor++;
                        book.llsid = pageSessionId;
                        bookBlock.clientType = 6;
                        bookBlock.book = book;
                        list.add(bookBlock);
                    }
                }
                break;
            case 6:
                // A tag block is kept whole as a TAG row, and only when it carries tagBlocks.
                if (!CollectionUtils.isEmpty(item.tagBlocks)) {
                    item.clientType = 8;
                    list.add(item);
                }
                break;
        }

        return list;
    }

    @Override
    public void beforeRefresh() {
        if (PatchProxy.applyVoid(this, NovelChannelPageList.class, "2")) {
            return;
        }

        // Resets both cursors after the base refresh, so the next request asks for page 1 and
        // guess numbering restarts.
        super.beforeRefresh();
        mNextCursor = 1;
        mGuessBookCursor = 1;
    }

    @Override
    public Networking<IRequest, NovelChannelResultData> onCreateRequest() {
        Object result = PatchProxy.apply(this, NovelChannelPageList.class, "3");
        if (result != PatchProxyResult.class) {
            return (Networking) result;
        }
        // The request is built when each load starts, so it reads mNextCursor and the caller's
        // gender at that moment.
        return new Networking<IRequest, NovelChannelResultData>() {
            @Override
            @NonNull
            public IRequest createRequest() {
                Object request = PatchProxy.apply(this, getClass(), "2");
                if (request != PatchProxyResult.class) {
                    return (IRequest) request;
                }

                BookParam bookParam = new BookParam();
                bookParam.cursor = mNextCursor;
                bookParam.gender = NovelChannelPageList.this.mCallerContext.mGenderParam.mGender;
                return new NovelChannelRequest(bookParam);
            }

            @Override
            @NonNull
            public NovelChannelResultData parseData(String data) throws JSONException {
                Object patched = PatchProxy.applyOneRefs(data, this, getClass(), "1");
                if (patched != PatchProxyResult.class) {
                    return (NovelChannelResultData) patched;
                }

                // Throws JSONException if the body is not a JSON object; errors inside the data
                // field are caught by NovelChannelResultData.parseJson instead.
                JSONObject jsonObject = new JSONObject(data);
                NovelChannelResultData baseResult = new NovelChannelResultData();
                baseResult.parseJson(jsonObject);
                return baseResult;
            }
        };
    }

    @Override
    public List<BookBlock> getCurrentPageItemsFromResponse(NovelChannelResultData data, boolean isFromCache) {
        Object result = PatchProxy.applyObjectBoolean(NovelChannelPageList.class, "4", this, data, isFromCache);
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        List<BookBlock> blocks = data.mBookBlocks;
        // Incremented before conversion for every handled response, cached ones included, so the
        // next request asks for the following page.
        ++mNextCursor;
        return this.dedupBookBlockList(data.llsid, mCallerContext.mPageList.getOriginItems(), blocks);
    }

    @Override
    public boolean getHasMoreFromSuccess(NovelChannelResultData data) {
        // Only -1 ends paging; a response without nextCursor parses as 0 and still reports more.
        return data.mNextCursor != -1L;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Any error stops further loads.
        return false;
    }
}
