package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The paths of part component-base (part of the AppServer stand-in). ad/preload, the start's
 * question which TK templates to fetch (PreloadRequestManager), names each template of the
 * server's set with its version, md5 and URL; tk/template serves a template's file, a
 * placeholder that names the template and its version (the TK engine is a stand-in).
 * app/preload, which the recommend slide asks for the drama it shows (its "tubeParam": tubeIdList
 * and the episode shown, watchEpisodeNum), answers for each drama of the data set the episode
 * watched (lastWatch) and the one after it (nextWatch), where the drama has one, as feed items.
 */
final class BaseRoutes {
    /** The server's TK templates: id, version code. */
    private static final Object[][] TEMPLATES = {
            {"CommercialXifanWelfarePage", 3},
            {"CommercialXifanDialog", 2},
            {"CommercialXifanEarningsPage", 1},
            {"CommercialXifanWithDrawalPage", 1},
    };

    private BaseRoutes() {
    }

    static void register(AppServer server) {
        server.register("/rest/e/tube/app/ad/preload", request -> preload(server));
        server.register("/rest/e/tube/app/preload", request -> tubePreload(server, request));
        server.register("/tk/template", request -> template(request.query.get("templateId"),
                Integer.parseInt(request.query.getOrDefault("templateVersionCode", "0"))));
    }

    private static JSONObject preload(AppServer server) throws JSONException {
        JSONArray templates = new JSONArray();
        for (Object[] t : TEMPLATES) {
            String id = (String) t[0];
            int version = (Integer) t[1];
            templates.put(new JSONObject()
                    .put("templateId", id)
                    .put("templateVersionCode", version)
                    .put("templateVersion", version + ".0.0")
                    .put("templateMd5", md5(template(id, version).toString()))
                    .put("templateUrl", server.url("/tk/template?templateId=" + id + "&templateVersionCode=" + version)));
        }
        return AppServer.okData(new JSONObject().put("templates", templates));
    }

    private static JSONObject tubePreload(AppServer server, AppServer.Request request) throws JSONException {
        JSONObject param = AppServer.tubeParam(request);
        int watched = Math.max(1, param.optInt("watchEpisodeNum", 1));
        JSONArray infos = new JSONArray();
        for (String tubeId : AppServer.strings(param.optJSONArray("tubeIdList"))) {
            AppServerData.Drama drama = server.data().drama(tubeId);
            if (drama == null) {
                continue;
            }
            int last = Math.min(watched, drama.episodeCount);
            JSONObject info = new JSONObject().put("tubeId", tubeId).put("lastWatch", episode(server, drama, last));
            if (last < drama.episodeCount) {
                info.put("nextWatch", episode(server, drama, last + 1));
            }
            infos.put(info);
        }
        return AppServer.okData(new JSONObject().put("preloadInfos", infos));
    }

    /** An episode as a feed item (a photo: contentType 1), on the feed page that holds it. */
    private static JSONObject episode(AppServer server, AppServerData.Drama drama, int number) throws JSONException {
        return SlideRoutes.episode(server, drama, number, (number - 1) / SlideRoutes.EPISODE_PAGE_SIZE + 1).put("contentType", 1);
    }

    private static JSONObject template(String id, int version) throws JSONException {
        return new JSONObject().put("templateId", id).put("templateVersionCode", version);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
