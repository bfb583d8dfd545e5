/*
 * Holds a log-upload configuration and a task list, and converts both to and from org.json
 * objects. Parsing the outer object builds a fresh LogConfig from the "config" member and one Task
 * per element of the "tasks" array. Writing puts them back under the same two keys through
 * JsonHelper. Every overridden method first calls PatchProxy; when that call reports it handled
 * the method, the body shown here is skipped and the patched result is returned instead. Both
 * nested classes leave out zero or empty fields when writing, so a field of 0 or "" and an absent
 * key produce the same JSON.
 */
package com.kwad.sdk.core.log.obiwan.upload.retrieve.azeroth;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObiwanConfig extends com.kwad.components.offline.api.core.model.BaseJsonModel<ObiwanConfig> implements Serializable {

    /**
     * Serialized instances are tied to this value; changing it makes data that was serialized
     * earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1392260658538021967L;
    //配置
    public LogConfig config;
    //任务列表
    public List<Task> taskList;

    public ObiwanConfig() {
        if (PatchProxy.applyVoid(this, ObiwanConfig.class, "1")) return;
        // Collections.emptyList() cannot be added to, so an unparsed config has an immutable empty
        // list; parseJson replaces it with a mutable ArrayList.
        taskList = Collections.emptyList();
    }

    public static class LogConfig extends com.kwad.components.offline.api.core.model.BaseJsonModel<LogConfig> implements Serializable {

        private static final long serialVersionUID = 606223385550018261L;

        public int retryCount;
        public int retryDelay;
        public int timeout;
        public int checkInterval;
        public int maxUploadFileSize;

        /**
         * These defaults last only until parseJson runs, which overwrites all five fields.
         */
        public LogConfig() {
            if (PatchProxy.applyVoid(this, LogConfig.class, "1")) return;
            //默认重试3次
            retryCount = 3;
            //默认重试间隔
            retryDelay = 10;
            //默认超时
            timeout = 500;
            //轮询间隔
            checkInterval = 30;
            //上传文件大小上限
            maxUploadFileSize = 50;
        }

        @Override
        public void parseJson(LogConfig logConfig, JSONObject jsonObject) {
            if (PatchProxy.applyVoidTwoRefs(logConfig, jsonObject, this, LogConfig.class, "2")) return;
            if (jsonObject == null) {
                return;
            }
            // optInt returns 0 for a missing or non-numeric key, so it replaces the constructor
            // default: {"timeout":800} leaves timeout at 800 but sets retryCount, retryDelay,
            // checkInterval and maxUploadFileSize to 0.
            logConfig.retryCount = jsonObject.optInt("retryCount");
            logConfig.retryDelay = jsonObject.optInt("retryDelay");
            logConfig.timeout = jsonObject.optInt("timeout");
            logConfig.checkInterval = jsonObject.optInt("checkInterval");
            // Unlike the other keys, this one is snake_case; toJson writes it under the same name,
            // so the two stay symmetric.
            logConfig.maxUploadFileSize = jsonObject.optInt("max_upload_file_size");
        }

        @Override
        public JSONObject toJson(LogConfig logConfig, JSONObject jsonObject) {
            Object applyTwoRefs = PatchProxy.applyTwoRefs(logConfig, jsonObject, this, LogConfig.class, "3");
            if (applyTwoRefs != PatchProxyResult.class) return (JSONObject)applyTwoRefs;
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // A zero field is left out; parsing the output gives 0 back through optInt, so a
            // write-then-read round trip keeps the value.
            if (logConfig.retryCount != 0) {
                com.kwad.components.offline.api.core.utils.JsonHelper.putInt(jsonObject, "retryCount", logConfig.retryCount);
            }
            if (logConfig.retryDelay != 0) {
                com.kwad.components.offline.api.core.utils.JsonHelper.putInt(jsonObject, "retryDelay", logConfig.retryDelay);
            }
            if (logConfig.timeout != 0) {
                com.kwad.components.offline.api.core.utils.JsonHelper.putInt(jsonObject, "timeout", logConfig.timeout);
            }
            if (logConfig.checkInterval != 0) {
                com.kwad.components.offline.api.core.utils.JsonHelper.putInt(jsonObject, "checkInterval", logConfig.checkInterval);
            }
            if (logConfig.maxUploadFileSize != 0) {
                com.kwad.components.offline.api.core.utils.JsonHelper.putInt(jsonObject, "max_upload_file_size", logConfig.maxUploadFileSize);
            }
            return jsonObject;
        }

        @Override
        public JSONObject toJson(LogConfig logConfig) {
            Object applyOneRefs = PatchProxy.applyOneRefs(logConfig, this, LogConfig.class, "4");
            if (applyOneRefs != PatchProxyResult.class) return (JSONObject)applyOneRefs;
            // Passing null makes the two-argument form create a new JSONObject.
            return toJson(logConfig, null);
        }
    }

    public static class Task extends com.kwad.components.offline.api.core.model.BaseJsonModel<Task> implements Serializable {

        private static final long serialVersionUID = 833017300287447456L;

        //任务id
        public String taskId;
        //任务的附加信息
        public String extraInfo;

        @Override
        public void parseJson(Task task, JSONObject jsonObject) {
            if (PatchProxy.applyVoidTwoRefs(task, jsonObject, this, Task.class, "1")) return;
            if (jsonObject == null) {
                return;
            }
            // On Android, optString turns a JSON null into the text "null", so the next check maps
            // an explicit null to "" instead; a missing key already gives "".
            task.taskId = jsonObject.optString("taskId");
            if (jsonObject.opt("taskId") == JSONObject.NULL) {
                task.taskId = "";
            }
            // Same null-to-empty handling as taskId, for the same reason.
            task.extraInfo = jsonObject.optString("extraInfo");
            if (jsonObject.opt("extraInfo") == JSONObject.NULL) {
                task.extraInfo = "";
            }
        }

        @Override
        public JSONObject toJson(Task task, JSONObject jsonObject) {
            Object applyTwoRefs = PatchProxy.applyTwoRefs(task, jsonObject, this, Task.class, "2");
            if (applyTwoRefs != PatchProxyResult.class) return (JSONObject)applyTwoRefs;
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // Null and empty strings are both omitted, which mirrors parseJson mapping absent and
            // null keys to "".
            if (task.taskId != null && !task.taskId.equals("")) {
                com.kwad.components.offline.api.core.utils.JsonHelper.putString(jsonObject, "taskId", task.taskId);
            }
            if (task.extraInfo != null && !task.extraInfo.equals("")) {
                com.kwad.components.offline.api.core.utils.JsonHelper.putString(jsonObject, "extraInfo", task.extraInfo);
            }
            return jsonObject;
        }

        @Override
        public JSONObject toJson(Task task) {
            Object applyOneRefs = PatchProxy.applyOneRefs(task, this, Task.class, "3");
            if (applyOneRefs != PatchProxyResult.class) return (JSONObject)applyOneRefs;
            return toJson(task, null);
        }
    }

    @Override
    public void parseJson(ObiwanConfig obiwanConfig, JSONObject jsonObject) {
        if (PatchProxy.applyVoidTwoRefs(obiwanConfig, jsonObject, this, ObiwanConfig.class, "2")) return;
        if (jsonObject == null) {
            return;
        }
        // A new LogConfig is made on each parse, so values from an earlier parse never carry over;
        // optJSONObject gives null when "config" is absent or is not an object.
        obiwanConfig.config = new LogConfig();
        obiwanConfig.config.parseJson(jsonObject.optJSONObject("config"));
        // Any tasks already in the list are discarded; when "tasks" is missing the result is an
        // empty mutable list rather than null.
        obiwanConfig.taskList = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray("tasks");
        if (optJSONArray != null) {
            // An element that is not an object still adds a Task, because optJSONObject hands null
            // to the parse for it.
            for (int i = 0; i < optJSONArray.length(); i++) {
                Task task = new Task();
                task.parseJson(optJSONArray.optJSONObject(i));
                obiwanConfig.taskList.add(task);
            }
        }
    }

    @Override
    public JSONObject toJson(ObiwanConfig obiwanConfig, JSONObject jsonObject) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(obiwanConfig, jsonObject, this, ObiwanConfig.class, "3");
        if (applyTwoRefs != PatchProxyResult.class) return (JSONObject)applyTwoRefs;
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The nested model and the list are serialized by JsonHelper, which calls each model's own
        // toJson.
        com.kwad.components.offline.api.core.utils.JsonHelper.putJsonModel(jsonObject, "config", obiwanConfig.config);
        com.kwad.components.offline.api.core.utils.JsonHelper.putList(jsonObject, "tasks", obiwanConfig.taskList);
        return jsonObject;
    }

    @Override
    public JSONObject toJson(ObiwanConfig obiwanConfig) {
        Object applyOneRefs = PatchProxy.applyOneRefs(obiwanConfig, this, ObiwanConfig.class, "4");
        if (applyOneRefs != PatchProxyResult.class) return (JSONObject)applyOneRefs;
        return toJson(obiwanConfig, null);
    }
}
