package appserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loopback server's own small data set (part of the AppServer stand-in): dramas with their
 * episodes, novels with their chapters, users, and the remote config. Routes compute their answers
 * from it.
 */
public final class AppServerData {

    public static final class Drama {
        public final long id;
        public final String name;
        public final int episodeCount;
        /** The drama's rating, sent as tubeInfo's tubeScore (the intro panel shows it). */
        public final double score;

        Drama(long id, String name, int episodeCount, double score) {
            this.id = id;
            this.name = name;
            this.episodeCount = episodeCount;
            this.score = score;
        }
    }

    public static final class Novel {
        public final String id;
        public final String name;
        public final String author;
        public final int chapterCount;

        Novel(String id, String name, String author, int chapterCount) {
            this.id = id;
            this.name = name;
            this.author = author;
            this.chapterCount = chapterCount;
        }
    }

    public static final class User {
        public final long id;
        public final String name;
        /** The name of the third-party account bound to this user, or null. */
        public final String linkedAccountName;

        User(long id, String name, String linkedAccountName) {
            this.id = id;
            this.name = name;
            this.linkedAccountName = linkedAccountName;
        }
    }

    public final List<Drama> dramas;
    public final List<Novel> novels;
    public final List<User> users;
    /**
     * The home tabs' corner tips (title: the tab's page name, connerText, priority, enable) that
     * inspire/tab/info answers; none unless a test adds one.
     */
    public final JSONArray tabTips = new JSONArray();
    /**
     * The home's popups (id: the popup type, e.g. homeCommon; data: its JSON text; launchType, if
     * set: only for a request with that launch type, 1 a cold start) that app/popup answers; none
     * unless a test adds one.
     */
    public final JSONArray popups = new JSONArray();
    /**
     * The swipe feed's shortcut tabs (text, icon, scheme) that drawFeed's pages carry as
     * drawSelectTabs; none unless a test adds one.
     */
    public final JSONArray drawSelectTabs = new JSONArray();
    /** The stream ids of the live rooms that are on air (live/startPlay answers these). */
    public final List<String> liveRooms = Collections.unmodifiableList(Arrays.asList("live-1", "live-2"));
    /** The config sections that the config answer carries; parts add the keys their jobs read. */
    public final JSONObject config = new JSONObject();
    /** The client log records (each an encoded message) that each upload path took, in order. */
    private final Map<String, List<byte[]>> clientLogs = new ConcurrentHashMap<>();

    AppServerData() {
        List<Drama> d = new ArrayList<>();
        String[] dramaNames = {"归途", "长夜", "山海之间", "晚风", "雾城", "春日信"};
        for (int i = 0; i < dramaNames.length; i++) {
            d.add(new Drama(1001 + i, dramaNames[i], 6 + 4 * i, (95 - 3 * i) / 10.0));
        }
        dramas = Collections.unmodifiableList(d);
        List<Novel> n = new ArrayList<>();
        String[][] novelRows = {{"5001", "星河旧梦", "林川"}, {"5002", "南方小镇", "周禾"}, {"5003", "白塔", "沈一"}, {"5004", "听雨", "许舟"}};
        for (int i = 0; i < novelRows.length; i++) {
            n.add(new Novel(novelRows[i][0], novelRows[i][1], novelRows[i][2], 12 + 8 * i));
        }
        novels = Collections.unmodifiableList(n);
        List<User> u = new ArrayList<>();
        u.add(new User(20001, "观众一", null));
        u.add(new User(20002, "观众二", "观众二的绑定账号"));
        users = Collections.unmodifiableList(u);
        try {
            for (String section : new String[]{"abConfig", "appConfig", "adxConfig", "clientAbConfig", "clientKConfConfig", "clientKSwitchConfig"}) {
                config.put(section, new JSONObject());
            }
            // The crash collector's exclusion filter (ConfigList.theaterCrashFilterConfig): a JSON
            // string of a CrashFilterConfig, here with no stack trace prefixes of its own.
            config.getJSONObject("appConfig").put("theaterCrashFilterConfig", "{\"stacktraceList\":[]}");
            // The home's pages that the server turns on: the novel tab, the drama board and the
            // game sub-tabs, with the game tab's red point shown on up to 5 days.
            config.getJSONObject("appConfig").put("disableNovel", false).put("disableDramaBoard", false)
                    .put("showGameTab", true).put("showGameRedPoint", true).put("gameRedPointMaxShowCount", 5);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<byte[]> clientLogs(String path) {
        return clientLogs.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>());
    }

    /** The drama of an id as a request sends it (text), or null. */
    public Drama drama(String id) {
        try {
            return drama(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Drama drama(long id) {
        for (Drama drama : dramas) {
            if (drama.id == id) {
                return drama;
            }
        }
        return null;
    }

    public Novel novel(String id) {
        for (Novel novel : novels) {
            if (novel.id.equals(id)) {
                return novel;
            }
        }
        return null;
    }

    /**
     * One page of a list: the items from cursor on, at most count of them, with the cursor of the
     * next page ("no_more" past the end).
     */
    public static <T> JSONObject page(List<T> items, String cursor, int count, Mapper<T> mapper) throws JSONException {
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            try {
                from = Math.max(0, Integer.parseInt(cursor));
            } catch (NumberFormatException e) {
                from = items.size();
            }
        }
        int to = Math.min(items.size(), from + Math.max(count, 0));
        JSONArray array = new JSONArray();
        for (int i = from; i < to; i++) {
            array.put(mapper.map(items.get(i)));
        }
        return new JSONObject().put("items", array).put("pcursor", to < items.size() ? String.valueOf(to) : "no_more");
    }

    public interface Mapper<T> {
        JSONObject map(T item) throws JSONException;
    }
}
