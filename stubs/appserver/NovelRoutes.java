package appserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part novel's jobs (part of the AppServer stand-in): a book's detail and its
 * chapters for the reader, the ranking page's tabs and boards, the classify page's blocks, the
 * tag page's filter options and books, and the novel tab's home page blocks and its today's-read
 * swap. Computed from the request and the data set's novels, with this class's own small set of
 * tags (each novel is filed under one of them, by its place in the data set) and ranking boards; a
 * chapter's text is made from its book's name and its number.
 * The list answers carry their payload as a JSON string under "data", as the app's lists read it.
 * The reading history (history/add records a book's chapter, percent and time; history/get pages
 * it, the latest first; history/del) and the bookshelf (bookshelf/add, /del, /get the latest added
 * first, /status of the books asked) are kept per running server. The reader's ad strategy is
 * answered with none (ads are a service not rebuilt: the reader shows no ad pages). The reading
 * pendant (pendant/info) answers the stage after the client's last one: read PENDANT_SECONDS for
 * the stage's coins, the coins of the stage just read, and after the last stage the day's task
 * done; the reading event report is taken as it comes.
 */
final class NovelRoutes {
    /** The tags: id, name, gender (1 male, 2 female). */
    private static final Object[][] TAGS = {{101L, "都市", 1}, {102L, "仙侠", 1}, {201L, "言情", 2}, {202L, "悬疑", 2}};
    /** The ranking boards: type, name. Type 1 orders by length, type 2 the newest first. */
    private static final Object[][] BOARDS = {{1, "热读榜"}, {2, "新书榜"}};
    private static final int PARAGRAPHS = 40;
    /** The reading pendant's stages: the coins each pays, after PENDANT_SECONDS of reading. */
    static final int[] PENDANT_COINS = {10, 20, 30};
    private static final int PENDANT_SECONDS = 30;

    /** Read books by id, the latest read last: chapter id, chapter percent, client time. */
    private final Map<String, Object[]> mHistory = new LinkedHashMap<>();
    /** Book ids on the shelf, the latest added last. */
    private final Map<String, Long> mShelf = new LinkedHashMap<>();
    /** How many today's-read swaps were asked: each starts one book further on in the gender's books. */
    private int mMustReadStart;

    private NovelRoutes() {
    }

    static void register(AppServer server) {
        NovelRoutes routes = new NovelRoutes();
        server.register("/rest/e/novel/history/add", request -> routes.historyAdd(server, request));
        server.register("/rest/e/novel/history/get", request -> routes.historyGet(server, request));
        server.register("/rest/e/novel/history/del", request -> routes.historyDel(request));
        server.register("/rest/e/novel/bookshelf/add", request -> routes.shelfAdd(server, request));
        server.register("/rest/e/novel/bookshelf/del", request -> routes.shelfDel(request));
        server.register("/rest/e/novel/bookshelf/get", request -> routes.shelfGet(server, request));
        server.register("/rest/e/novel/bookshelf/status", request -> routes.shelfStatus(server, request));
        server.register("/rest/e/tube/inspire/novel/ad/strategy", request -> withData(new JSONObject()));
        server.register("/rest/e/tube/inspire/novel/pendant/info", NovelRoutes::pendantInfo);
        server.register("/rest/e/tube/inspire/event/report", request -> withData(new JSONObject()));
        server.register("/rest/e/novel/detail", request -> detail(server, request));
        server.register("/rest/e/novel/chapter", request -> chapter(server, request));
        server.register("/rest/e/novel/board/option", request -> boardOption(request));
        server.register("/rest/e/novel/board/list", request -> boardList(server, request));
        server.register("/rest/e/novel/category/home", request -> categoryHome(request));
        server.register("/rest/e/novel/category/option", request -> categoryOption(request));
        server.register("/rest/e/novel/category/search", request -> categorySearch(server, request));
        server.register("/rest/e/novel/home/page", request -> homePage(server, request));
        server.register("/rest/e/novel/home/mustRead", request -> routes.mustRead(server, request));
    }

    /** The request's "bookParam", sent as an object or as its JSON text. */
    private static JSONObject bookParam(AppServer.Request request) throws JSONException {
        return AppServer.param(request, "bookParam");
    }

    private static JSONObject withData(JSONObject data) throws JSONException {
        return AppServer.okData(data);
    }

    private static Object[] tag(long id) {
        for (Object[] tag : TAGS) {
            if ((Long) tag[0] == id) {
                return tag;
            }
        }
        return null;
    }

    private static Object[] tagOf(AppServer server, AppServerData.Novel novel) {
        return TAGS[server.data().novels.indexOf(novel) % TAGS.length];
    }

    private static JSONObject tagJson(Object[] tag) throws JSONException {
        return new JSONObject().put("id", tag[0]).put("name", tag[1]);
    }

    private static long chapterId(AppServerData.Novel novel, int number) {
        return Long.parseLong(novel.id) * 1000 + number;
    }

    private static String chapterName(int number) {
        return "第" + number + "章";
    }

    private static String chapterText(AppServerData.Novel novel, int number) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= PARAGRAPHS; i++) {
            text.append("《").append(novel.name).append("》").append(chapterName(number)).append("第").append(i)
                    .append("段，").append(novel.author).append("写下的故事在这里继续。\n");
        }
        return text.toString();
    }

    private static JSONObject bookJson(AppServer server, AppServerData.Novel novel) throws JSONException {
        Object[] tag = tagOf(server, novel);
        // Its rating and readers: the data set's earlier books rate and read more.
        int place = server.data().novels.indexOf(novel);
        return new JSONObject().put("bookId", novel.id).put("bookName", novel.name).put("authorName", novel.author)
                .put("rating", (96 - 3 * place) / 10.0).put("totalClick", 52000L - 9000L * place)
                .put("totalChapterNum", novel.chapterCount).put("totalWords", novel.chapterCount * 2000L)
                .put("categoryId", String.valueOf(tag[0])).put("categoryName", tag[1])
                .put("description", novel.author + "的" + tag[1] + "小说，共" + novel.chapterCount + "章")
                .put("extInfoText", novel.author + " · " + tag[1]).put("extTag", (96 - 3 * place) / 10.0 + "分")
                // Its last chapter came two hours before the answer.
                .put("lastUpdateChapterId", chapterId(novel, novel.chapterCount))
                .put("updateTime", System.currentTimeMillis() - 2 * 3600_000L)
                .put("tagList", new JSONArray().put(tagJson(tag)));
    }

    private static JSONObject chapterContent(AppServerData.Novel novel, int number) throws JSONException {
        return new JSONObject().put("chapterId", chapterId(novel, number)).put("content", chapterText(novel, number));
    }

    /** The chapter number of a chapter id of the book, or 0 if the id is not one of its chapters. */
    private static int chapterNumber(AppServerData.Novel novel, long chapterId) {
        long number = chapterId - Long.parseLong(novel.id) * 1000;
        return number >= 1 && number <= novel.chapterCount ? (int) number : 0;
    }

    /** The book, its chapters in one volume, the read progress (the client's chapter, else the first) and that chapter's text. */
    private static JSONObject detail(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject reader = bookParam(request).optJSONObject("readerParam");
        AppServerData.Novel novel = reader == null ? null : server.data().novel(reader.optString("bookId"));
        if (novel == null) {
            return AppServer.fail(-1, "no such book");
        }
        JSONArray chapters = new JSONArray();
        for (int number = 1; number <= novel.chapterCount; number++) {
            chapters.put(new JSONObject().put("chapterId", chapterId(novel, number)).put("chapterName", chapterName(number)));
        }
        int at = Math.max(1, chapterNumber(novel, reader.optLong("clientChapterId")));
        JSONObject progress = new JSONObject().put("bookId", novel.id).put("chapterId", chapterId(novel, at))
                .put("chapterPercent", at == 1 ? 0 : reader.optDouble("clientChapterPercent", 0));
        JSONObject data = new JSONObject().put("bookInfo", bookJson(server, novel)).put("readProgress", progress)
                .put("contents", new JSONArray().put(new JSONObject().put("volumeId", 1).put("volumeName", "正文").put("chapters", chapters)))
                .put("chapterDetails", new JSONArray().put(chapterContent(novel, at)));
        return withData(data);
    }

    private static JSONObject chapter(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject reader = bookParam(request).optJSONObject("readerParam");
        AppServerData.Novel novel = reader == null ? null : server.data().novel(reader.optString("bookId"));
        int number = novel == null ? 0 : chapterNumber(novel, reader.optLong("chapterId"));
        if (number == 0) {
            return AppServer.fail(-1, "no such chapter");
        }
        return withData(chapterContent(novel, number));
    }

    /** The ranking page's tabs: the gender's tags as categories, and the boards. */
    private static JSONObject boardOption(AppServer.Request request) throws JSONException {
        JSONArray categories = genderTags(bookParam(request).optInt("gender", 1));
        JSONArray boards = new JSONArray();
        for (Object[] board : BOARDS) {
            boards.put(new JSONObject().put("type", board[0]).put("boardName", board[1]));
        }
        return withData(new JSONObject().put("category", categories).put("board", boards));
    }

    /** One page of a board: the category's novels in the board's order. */
    private static JSONObject boardList(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = bookParam(request);
        JSONObject board = param.optJSONObject("boardParam");
        long categoryId = board == null ? 0 : board.optLong("categoryId");
        int type = board == null ? 1 : board.optInt("boardType", 1);
        List<AppServerData.Novel> books = novelsTagged(server, tag -> (Long) tag[0] == categoryId);
        books.sort(boardOrder(type));
        return withData(bookPage(server, books, param, null));
    }

    /** The books from the request's cursor on, at most its count, with the next cursor (-1 at the end). */
    private static JSONObject bookPage(AppServer server, List<AppServerData.Novel> books, JSONObject param, String title) throws JSONException {
        JSONObject page = books(param, books.size(), ranked(server, books));
        return title == null ? page : page.put("title", title);
    }

    private interface BookAt {
        JSONObject json(int index) throws JSONException;
    }

    /** The books at the param's cursor on, at most its count (20 if none), with the next cursor (-1 at the end). */
    private static JSONObject books(JSONObject param, int size, BookAt book) throws JSONException {
        int from = (int) Math.max(0, param.optLong("cursor"));
        int count = param.optInt("count") > 0 ? param.optInt("count") : 20;
        int to = Math.min(size, from + count);
        JSONArray array = new JSONArray();
        for (int i = from; i < to; i++) {
            array.put(book.json(i));
        }
        return new JSONObject().put("books", array).put("nextCursor", to < size ? to : -1);
    }

    /** The classify page of a gender: one block listing its tags. */
    private static JSONObject categoryHome(AppServer.Request request) throws JSONException {
        JSONArray tags = genderTags(bookParam(request).optInt("gender", 1));
        JSONObject block = new JSONObject().put("name", "全部").put("text", "全部分类").put("type", 2).put("tags", tags);
        return withData(new JSONObject().put("blocks", new JSONArray().put(block)));
    }

    /** A tag page's filters: the tag's name and the other tags of its gender (the only filter its search reads). */
    private static JSONObject categoryOption(AppServer.Request request) throws JSONException {
        JSONObject tagParam = bookParam(request).optJSONObject("tagParam");
        Object[] tag = tag(tagParam == null ? 0 : tagParam.optLong("tagId"));
        if (tag == null) {
            return AppServer.fail(-1, "no such tag");
        }
        JSONArray related = genderTags((Integer) tag[2]);
        return withData(new JSONObject().put("name", tag[1]).put("filterMaxCount", related.length())
                .put("filterToast", "最多选择" + related.length() + "个标签").put("tags", related));
    }

    /** The books of the tag (or of any of its related tags), one page, titled by the tag. */
    private static JSONObject categorySearch(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = bookParam(request);
        JSONObject tagParam = param.optJSONObject("tagParam");
        Object[] tag = tag(tagParam == null ? 0 : tagParam.optLong("tagId"));
        if (tag == null) {
            return AppServer.fail(-1, "no such tag");
        }
        List<Long> wanted = new ArrayList<>();
        wanted.add((Long) tag[0]);
        JSONArray related = tagParam.optJSONArray("relatedTagIds");
        for (int i = 0; related != null && i < related.length(); i++) {
            wanted.add(related.getLong(i));
        }
        return withData(bookPage(server, novelsTagged(server, filed -> wanted.contains((Long) filed[0])), param, (String) tag[1]));
    }

    /** The novels filed under a tag that matches, in the data set's order. */
    private static List<AppServerData.Novel> novelsTagged(AppServer server, Predicate<Object[]> matches) {
        List<AppServerData.Novel> books = new ArrayList<>();
        for (AppServerData.Novel novel : server.data().novels) {
            if (matches.test(tagOf(server, novel))) {
                books.add(novel);
            }
        }
        return books;
    }

    /** The novels filed under the gender's tags, in the data set's order. */
    private static List<AppServerData.Novel> genderBooks(AppServer server, int gender) {
        return novelsTagged(server, tag -> (Integer) tag[2] == gender);
    }

    /** The gender's tags. */
    private static JSONArray genderTags(int gender) throws JSONException {
        JSONArray tags = new JSONArray();
        for (Object[] tag : TAGS) {
            if ((Integer) tag[2] == gender) {
                tags.put(tagJson(tag));
            }
        }
        return tags;
    }

    /** The book at an index of the list, with its rank there (from 1). */
    private static BookAt ranked(AppServer server, List<AppServerData.Novel> books) {
        return i -> bookJson(server, books.get(i)).put("rank", i + 1);
    }

    private static JSONArray booksJson(AppServer server, List<AppServerData.Novel> books) throws JSONException {
        JSONArray array = new JSONArray();
        BookAt book = ranked(server, books);
        for (int i = 0; i < books.size(); i++) {
            array.put(book.json(i));
        }
        return array;
    }

    /**
     * The novel tab's page of a gender, the blocks its channel list renders: today's read (type 1)
     * of the gender's books, the ranking boards (type 3) over them, the gender's tags (type 6) and
     * guess-you-like (type 5), the gender's books with the newest first.
     */
    private static JSONObject homePage(AppServer server, AppServer.Request request) throws JSONException {
        int gender = bookParam(request).optInt("gender", 1);
        List<AppServerData.Novel> books = genderBooks(server, gender);
        JSONObject today = new JSONObject().put("type", 1).put("id", "home" + gender).put("name", "精选").put("showName", true)
                .put("books", booksJson(server, books));
        JSONArray boards = new JSONArray();
        for (Object[] board : BOARDS) {
            List<AppServerData.Novel> ordered = new ArrayList<>(books);
            ordered.sort(boardOrder((Integer) board[0]));
            boards.put(new JSONObject().put("type", board[0]).put("name", board[1]).put("books", booksJson(server, ordered)));
        }
        JSONObject rank = new JSONObject().put("type", 3).put("id", "rank" + gender).put("name", "排行榜").put("boards", boards);
        JSONArray tags = genderTags(gender);
        for (int i = 0; i < tags.length(); i++) {
            tags.getJSONObject(i).put("color", "#EFFAF2");
        }
        JSONObject tag = new JSONObject().put("type", 6).put("id", "tag" + gender).put("name", "全部分类").put("tagBlocks", tags);
        List<AppServerData.Novel> guessed = new ArrayList<>(books);
        guessed.sort(boardOrder(2));
        JSONObject guess = new JSONObject().put("type", 5).put("id", "guess" + gender).put("name", "猜你喜欢").put("showName", true)
                .put("isLast", true).put("books", booksJson(server, guessed));
        return withData(new JSONObject().put("blocks", new JSONArray().put(today).put(rank).put(tag).put(guess)).put("nextCursor", -1));
    }

    /** A board's order: type 2 the newest first, else the longest first. */
    private static Comparator<AppServerData.Novel> boardOrder(int type) {
        return type == 2 ? Comparator.comparing((AppServerData.Novel n) -> Long.parseLong(n.id)).reversed()
                : Comparator.comparingInt((AppServerData.Novel n) -> n.chapterCount).reversed();
    }

    /** Today's read swapped ("换一换"): the gender's books from one on past the last call's first, round, at most the count. */
    private synchronized JSONObject mustRead(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = bookParam(request);
        List<AppServerData.Novel> books = genderBooks(server, param.optInt("gender", 1));
        int count = Math.min(books.size(), param.optInt("count") > 0 ? param.optInt("count") : 4);
        List<AppServerData.Novel> page = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            page.add(books.get((mMustReadStart + 1 + i) % books.size()));
        }
        mMustReadStart++;
        return withData(new JSONObject().put("books", booksJson(server, page)));
    }

    /** The records of a param ("browseRecordParam" or "bookShelfParam") of the request's bookParam. */
    private static JSONArray records(AppServer.Request request, String param) throws JSONException {
        JSONObject object = bookParam(request).optJSONObject(param);
        JSONArray list = object == null ? null : object.optJSONArray("recordList");
        return list == null ? new JSONArray() : list;
    }

    /** A book as the history and the shelf list it: its own fields, where it was read, whether it is on the shelf. */
    private JSONObject readBookJson(AppServer server, AppServerData.Novel novel) throws JSONException {
        JSONObject book = bookJson(server, novel).put("inBookShelf", mShelf.containsKey(novel.id));
        Object[] read = mHistory.get(novel.id);
        if (read != null) {
            book.put("lastReadChapterId", read[0]).put("lastReadChapterPercent", read[1]).put("lastReadTime", read[2])
                    .put("lastReadChapterName", chapterName(chapterNumber(novel, (Long) read[0])));
        }
        return book;
    }

    /** One page of the ids, the latest first, from the param's cursor, at most its count (20 if none), with the next cursor (-1 at the end). */
    private JSONObject latestFirst(AppServer server, List<String> oldestFirst, AppServer.Request request) throws JSONException {
        List<String> ids = new ArrayList<>(oldestFirst);
        Collections.reverse(ids);
        return withData(books(bookParam(request), ids.size(), i -> readBookJson(server, server.data().novel(ids.get(i))))
                .put("totalCount", ids.size()));
    }

    private synchronized JSONObject historyAdd(AppServer server, AppServer.Request request) throws JSONException {
        JSONArray records = records(request, "browseRecordParam");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            AppServerData.Novel novel = server.data().novel(record.optString("bookId"));
            if (novel == null) {
                return AppServer.fail(-1, "no such book");
            }
            long chapterId = record.optLong("chapterId");
            if (chapterNumber(novel, chapterId) == 0) {
                return AppServer.fail(-1, "no such chapter");
            }
            mHistory.remove(novel.id);
            mHistory.put(novel.id, new Object[]{chapterId, record.optDouble("chapterPercent", 0),
                    record.optLong("clientTime", System.currentTimeMillis())});
        }
        return withData(new JSONObject());
    }

    private synchronized JSONObject historyGet(AppServer server, AppServer.Request request) throws JSONException {
        return latestFirst(server, new ArrayList<>(mHistory.keySet()), request);
    }

    private synchronized JSONObject historyDel(AppServer.Request request) throws JSONException {
        JSONArray records = records(request, "browseRecordParam");
        for (int i = 0; i < records.length(); i++) {
            mHistory.remove(records.getJSONObject(i).optString("bookId"));
        }
        return withData(new JSONObject());
    }

    private synchronized JSONObject shelfAdd(AppServer server, AppServer.Request request) throws JSONException {
        JSONArray records = records(request, "bookShelfParam");
        for (int i = 0; i < records.length(); i++) {
            AppServerData.Novel novel = server.data().novel(records.getJSONObject(i).optString("bookId"));
            if (novel == null) {
                return AppServer.fail(-1, "no such book");
            }
            mShelf.remove(novel.id);
            mShelf.put(novel.id, System.currentTimeMillis());
        }
        return withData(new JSONObject());
    }

    private synchronized JSONObject shelfDel(AppServer.Request request) throws JSONException {
        JSONArray records = records(request, "bookShelfParam");
        for (int i = 0; i < records.length(); i++) {
            mShelf.remove(records.getJSONObject(i).optString("bookId"));
        }
        return withData(new JSONObject());
    }

    private synchronized JSONObject shelfGet(AppServer server, AppServer.Request request) throws JSONException {
        return latestFirst(server, new ArrayList<>(mShelf.keySet()), request);
    }

    /** The books asked for (the data set's among them), each with whether it is on the shelf. */
    private synchronized JSONObject shelfStatus(AppServer server, AppServer.Request request) throws JSONException {
        JSONArray records = records(request, "bookShelfParam");
        JSONArray books = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            AppServerData.Novel novel = server.data().novel(records.getJSONObject(i).optString("bookId"));
            if (novel != null) {
                books.put(readBookJson(server, novel));
            }
        }
        return withData(new JSONObject().put("books", books).put("totalCount", books.length()).put("nextCursor", -1));
    }

    private static JSONObject title(String text) throws JSONException {
        return new JSONObject().put("text", text).put("fontSize", 12);
    }

    /** The stage after the request's lastStage (-1 before the first), and the coins of the stage it finished. */
    private static JSONObject pendantInfo(AppServer.Request request) throws JSONException {
        int last = Math.max(-1, Math.min(AppServer.param(request, "inspireNovelPendantParam").optInt("lastStage", -1), PENDANT_COINS.length - 1));
        int stage = last + 1;
        JSONObject data = new JSONObject().put("stage", stage).put("cd", PENDANT_SECONDS)
                .put("amount", last >= 0 ? PENDANT_COINS[last] : 0);
        if (stage < PENDANT_COINS.length) {
            data.put("cdStatus", 0).put("taskStatus", 0).put("titles", new JSONArray()
                    .put(title("读" + PENDANT_SECONDS + "秒")).put(title("得" + PENDANT_COINS[stage] + "金币")));
        } else {
            data.put("cdStatus", 1).put("taskStatus", 1).put("titles", new JSONArray().put(title("今日已领完")));
        }
        return withData(data);
    }
}
