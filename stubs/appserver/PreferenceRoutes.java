package appserver;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paths of part mine-login-search's viewing preferences (part of the AppServer stand-in): the
 * preference groups with the user's picks marked (user/preference/query), and saving the picks
 * (user/preference/save, its "userPreferenceParam" body: one entry a group, with the ids picked).
 * A save replaces the picks of the groups it names.
 */
final class PreferenceRoutes {
    /** The groups: name, title, the most picks allowed, and the options (id, name). */
    private static final Object[][] GROUPS = {
            {"theme", "题材", 10, new Object[][]{{1, "都市"}, {2, "古装"}, {3, "悬疑"}}},
            {"style", "风格", 1, new Object[][]{{11, "甜宠"}, {12, "虐恋"}}},
    };

    private PreferenceRoutes() {
    }

    static void register(AppServer server) {
        Set<Integer> picked = new HashSet<>();
        server.register("/rest/e/tube/app/user/preference/query", request -> {
            JSONArray items = new JSONArray();
            synchronized (picked) {
                for (Object[] group : GROUPS) {
                    JSONArray options = new JSONArray();
                    for (Object[] option : (Object[][]) group[3]) {
                        options.put(new JSONObject().put("id", option[0]).put("name", option[1])
                                .put("selected", picked.contains((Integer) option[0]))
                                .put("textColor", "#FF7600").put("bgColor", "#FFF1E5"));
                    }
                    items.put(new JSONObject().put("name", group[0]).put("title", group[1])
                            .put("max", group[2]).put("cols", 3).put("options", options));
                }
            }
            JSONObject data = new JSONObject().put("userPreferenceItems", items);
            return AppServer.okData(data);
        });
        server.register("/rest/e/tube/app/user/preference/save", request -> {
            JSONArray params = params(request.body.opt("userPreferenceParam"));
            synchronized (picked) {
                for (int i = 0; i < params.length(); i++) {
                    JSONObject param = params.getJSONObject(i);
                    for (Object[] group : GROUPS) {
                        if (group[0].equals(param.optString("name"))) {
                            for (Object[] option : (Object[][]) group[3]) {
                                picked.remove((Integer) option[0]);
                            }
                        }
                    }
                    JSONArray selected = param.optJSONArray("selected");
                    for (int j = 0; selected != null && j < selected.length(); j++) {
                        picked.add(selected.getInt(j));
                    }
                }
            }
            return AppServer.ok(null);
        });
    }

    private static JSONArray params(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return new JSONArray(value == null ? "[]" : value.toString());
    }
}
