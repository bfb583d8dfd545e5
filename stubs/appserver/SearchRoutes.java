package appserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part mine-login-search's search (part of the AppServer stand-in): the dramas of the
 * data set whose name holds the searched word, as the result list (search/result, pcursor counting
 * pages from 1, pcount items each; a row's title is the name with the word's characters marked);
 * a tag's landing page (search/hot/tagLandingPage) lists them for the tag's name, or for the tags
 * picked in its filter (landingPageTagSelectInfos), and offers the filter's tags (the data set has
 * no tags: a drama's name stands for one); the words suggested for a typed one (search/relate:
 * the names that hold it, its characters marked); the search bar's preset hint words (search/preset:
 * the names not among the request's searched words, in the data set's order).
 */
final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/search/result", request -> result(server, request, "searchContent"));
        server.register("/rest/e/tube/app/search/hot/tagLandingPage", request -> tagLandingPage(server, request));
        server.register("/rest/e/tube/app/search/relate", request -> relate(server, request));
        server.register("/rest/e/tube/app/search/preset", request -> preset(server, request));
    }

    private static JSONObject searchParam(AppServer.Request request) {
        JSONObject param = request.body.optJSONObject("searchParam");
        return param == null ? new JSONObject() : param;
    }

    private static List<AppServerData.Drama> matching(AppServer server, String word) {
        List<AppServerData.Drama> found = new ArrayList<>();
        if (word.isEmpty()) {
            return found;
        }
        for (AppServerData.Drama drama : server.data().dramas) {
            if (drama.name.contains(word)) {
                found.add(drama);
            }
        }
        return found;
    }

    /** The positions of the word's characters in the name it was found in. */
    private static JSONArray marked(String name, String word) {
        JSONArray marked = new JSONArray();
        for (int at = name.indexOf(word), k = 0; k < word.length(); k++) {
            marked.put(at + k);
        }
        return marked;
    }

    private static JSONObject relate(AppServer server, AppServer.Request request) throws JSONException {
        String word = searchParam(request).optString("searchContent").trim();
        JSONArray relateList = new JSONArray();
        for (AppServerData.Drama drama : matching(server, word)) {
            relateList.put(new JSONObject().put("title", drama.name).put("titleRelateIndex", marked(drama.name, word)));
        }
        return AppServer.okData(new JSONObject().put("relateList", relateList));
    }

    private static JSONObject preset(AppServer server, AppServer.Request request) throws JSONException {
        JSONArray history = searchParam(request).optJSONArray("historyQueryList");
        Set<String> searched = new HashSet<>();
        for (int i = 0; history != null && i < history.length(); i++) {
            searched.add(history.optString(i));
        }
        JSONArray presetTextList = new JSONArray();
        for (AppServerData.Drama drama : server.data().dramas) {
            if (!searched.contains(drama.name)) {
                presetTextList.put(drama.name);
            }
        }
        return AppServer.okData(new JSONObject().put("presetTextList", presetTextList));
    }

    /** The landing page: the dramas of the picked tags (else of the page's tag) and the filter's tags. */
    private static JSONObject tagLandingPage(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = searchParam(request);
        JSONObject picked = param.optJSONObject("landingPageTagSelectInfos");
        JSONArray pickedTags = picked == null ? null : picked.optJSONArray("tagInfoList");
        JSONObject data;
        if (pickedTags == null || pickedTags.length() == 0) {
            String tag = param.optString("searchTagName").trim();
            data = page(param, matching(server, tag), tag);
        } else {
            List<AppServerData.Drama> found = new ArrayList<>();
            for (int i = 0; i < pickedTags.length(); i++) {
                found.addAll(matching(server, pickedTags.getJSONObject(i).optString("name")));
            }
            data = page(param, found, ""); // nothing marked
        }
        JSONArray tags = new JSONArray();
        for (AppServerData.Drama drama : server.data().dramas) {
            tags.put(new JSONObject().put("id", drama.id).put("name", drama.name));
        }
        data.put("landingPageTagSelectInfos", new JSONObject().put("id", 1).put("selectName", "标签").put("tagInfoList", tags));
        return AppServer.okData(data);
    }

    private static JSONObject result(AppServer server, AppServer.Request request, String wordKey) throws JSONException {
        JSONObject param = searchParam(request);
        String word = param.optString(wordKey).trim();
        return AppServer.okData(page(param, matching(server, word), word));
    }

    private static JSONObject page(JSONObject param, List<AppServerData.Drama> found, String word) throws JSONException {
        int count = Math.max(1, param.optInt("pcount", 15));
        int page = Math.max(1, param.optInt("pcursor", 1));
        int from = Math.min(found.size(), (page - 1) * count);
        int to = Math.min(found.size(), from + count);
        JSONArray results = new JSONArray();
        for (int i = from; i < to; i++) {
            AppServerData.Drama drama = found.get(i);
            String tubeId = String.valueOf(drama.id);
            // The row's title is the name with the searched word's characters marked.
            results.put(new JSONObject()
                    .put("contentType", 0)
                    .put("relateInfo", new JSONObject().put("title", drama.name).put("titleRelateIndex", marked(drama.name, word)))
                    .put("tubeInfo", AppServer.tubeInfo(drama))
                    .put("photoInfo", new JSONObject()
                            .put("tubeEpisode", new JSONObject()
                                    .put("tubeId", tubeId)
                                    .put("episodeNumber", 1)
                                    .put("episodePhotoId", tubeId + "01"))));
        }
        JSONObject data = new JSONObject()
                .put("hasMore", to < found.size())
                .put("showType", 1)
                .put("resultList", results);
        return data;
    }
}
