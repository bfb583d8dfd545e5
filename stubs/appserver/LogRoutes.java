package appserver;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client log's upload paths of part framework-ui-net (part of the AppServer stand-in): each log
 * channel posts a batch of its records (a protobuf body, each record's message as field 1), which
 * the path takes into the data set's clientLogs; the uploader counts any 2xx answer as taken.
 */
final class LogRoutes {
    /** Field 1, length-delimited: one record of the batch. */
    private static final int RECORD_TAG = (1 << 3) | 2;

    private LogRoutes() {
    }

    static void register(AppServer server) {
        for (String path : new String[]{"/rest/tube/log/client/collect", "/rest/tube/log/client/realtime/collect",
                "/rest/tube/log/client/hp/collect", "/rest/tube/log/client/usertrack/collect",
                "/rest/tube/clc/show", "/rest/tube/clc/click2"}) {
            server.register(path, request -> collect(server, request));
        }
    }

    /** Keeps the batch's records under its path; answers how many it took. */
    private static JSONObject collect(AppServer server, AppServer.Request request) throws JSONException {
        List<byte[]> records = new ArrayList<>();
        CodedInputByteBufferNano input = CodedInputByteBufferNano.newInstance(request.raw);
        try {
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                if (tag == RECORD_TAG) {
                    records.add(input.readBytes());
                } else if (!input.skipField(tag)) {
                    break;
                }
            }
        } catch (IOException e) {
            throw new JSONException("not a log batch: " + e.getMessage());
        }
        server.data().clientLogs(request.path).addAll(records);
        return AppServer.ok(new JSONObject().put("count", records.size()));
    }
}
