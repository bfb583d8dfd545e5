/*
 * Sets up the Robust2 patch manager with a local event reporter and logger, loads any stored
 * patch, asks for a new one, and sends the init event and each patch event as a JSON log through
 * the host's plugin data service. Companion.init must run first: it stores the robust id in the
 * shared static sRobustId, which requestPatch and PatchEventReporter.onEvent read later and which
 * is null before then. PatchEventReporter turns each patch event into JSON and routes it through
 * Companion.reportRobustLog. RobustLogger forwards the patch manager's log calls to the app Logger
 * under a prefixed tag. Each Companion method first offers the call to PatchProxy and returns
 * early when PatchProxy reports the call handled.
 */
package com.kwai.theater.api.component.robust;

import android.content.Context;

import com.google.gson.Gson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.robust2.patchmanager.Dex2oatSwither;
import com.kwai.robust2.patchmanager.IPatchEventCallback;
import com.kwai.robust2.patchmanager.PatchManager;
import com.kwai.robust2.patchmanager.LoggerDefaults;
import com.kwai.robust2.patchmanager.event.Event;
import com.kwai.theater.api.core.util.ApiProcessUtil;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class RobustInitHelper {
    private static final String TAG = "RobustInitModule";
    public static final Companion INSTANCE = new Companion();
    /**
     * Written only by Companion.init, after the patch manager is initialised; it stays null until
     * then, so logs and reports made earlier carry no robust id.
     */
    private static String sRobustId;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Order matters: the patch manager must be initialised before getRobustId is read and
         * before any load or request call. The main process loads the stored patch synchronously,
         * so it is in place when the call returns; other processes load it in the background.
         */
        public final void init(@Nullable Context context) {
            // When PatchProxy reports the call handled, none of the setup below runs and sRobustId
            // keeps its old value.
            if (PatchProxy.applyVoidOneRefs(context, this, Companion.class, "1")) {
                return;
            }
            PatchManager patchManager = PatchManager.get();
            patchManager.init(context, new PatchEventReporter(), new RobustLogger(), (Dex2oatSwither) null);
            RobustInitHelper.sRobustId = PatchManager.get().getRobustId();
            if (ApiProcessUtil.isInMainProcess(context)) {
                PatchManager.get().loadLocalPatch();
            } else {
                PatchManager.get().asyncLoadLocalPatch();
            }
            Logger.i(RobustInitHelper.TAG, "init requestPatch " + RobustInitHelper.sRobustId);
            // Asks for a remote patch only after the stored one has been loaded or its load has
            // started.
            PatchManager.get().requestPatch(null);
            // Builds the init report, for example {"robustId":"<id>","eventName":"init"}, which
            // reportRobustLog then places in its envelope.
            JSONObject json = new JSONObject();
            try {
                json.put("robustId", RobustInitHelper.sRobustId);
                json.put("eventName", "init");
            } catch (JSONException e) {
                // rethrow unchanged without declaring the checked exception
                throw sneakyThrow(e);
            }
            reportRobustLog(json);
        }

        public final void requestPatch() {
            if (PatchProxy.applyVoid(this, Companion.class, "2")) {
                return;
            }
            Logger.i(RobustInitHelper.TAG, "requestPatch " + RobustInitHelper.sRobustId);
            PatchManager.get().requestPatch(null);
        }

        /**
         * Puts message into the msg field of a fixed envelope and hands the whole envelope to the
         * host as one string. If no plugin data service is registered, the report is dropped. Any
         * exception inside the try is logged rather than thrown, so a failed report does not
         * propagate into init or onEvent.
         */
        private final void reportRobustLog(JSONObject message) {
            if (PatchProxy.applyVoidOneRefs(message, this, Companion.class, "3")) {
                return;
            }
            try {
                JSONObject logJson = new JSONObject();
                logJson.put("msg", message);
                logJson.put("category", "ad_client_apm_log");
                logJson.put("rate", "0.01");
                logJson.put("biz", "OTHER");
                logJson.put("sub_biz", "OTHER");
                logJson.put("event_id", "robust_hotfix_report");
                logJson.put("primaryKey", "status");
                logJson.put("type", "EXECUTION_BIZ_TIME");
                IPluginDataService pluginDataService = HostServerProvider.getPluginDataService();
                if (pluginDataService != null) {
                    pluginDataService.reportKRNCommercialLog(logJson.toString());
                }
            } catch (Exception e) {
                Logger.e(RobustInitHelper.TAG, "reportRobustLog error: " + e.getMessage());
            }
        }

        /**
         * T is inferred as an unchecked type at the call site, so init needs no throws clause for
         * JSONException. The RuntimeException return type lets callers write throw, so the
         * compiler treats that branch as ending.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Receives patch manager events and sends each one, with its robust id and report value,
     * through Companion.reportRobustLog. The id passed in by the patch manager goes into the
     * serialized payload, while the outer robustId comes from sRobustId and is null before init.
     */
    public static final class PatchEventReporter implements IPatchEventCallback {
        public static final Companion INSTANCE = new Companion();
        public static final String EVENT_PATCH_PUSH_ILLEGAL_SIGNAL = "Robust2PatchPushIllegalSignal";
        public static final String EVENT_PATCH_PUSH_RECEIVE = "Robust2PatchPushReceive";
        public static final String EVENT_PATCH_PUSH_TRIGGER_FAIL = "Robust2PatchPushTriggerFail";
        public static final String EVENT_PATCH_PUSH_TRIGGER_SUCCESS = "Robust2PatchPushTriggerSuccess";

        public static final class Companion {
            private Companion() {
            }
        }

        @Override
        public void onEvent(@NotNull Event<?> patchEvent, @NotNull String robustId, @NotNull Object... args)
                throws JSONException {
            String exception;
            HashMap<String, Object> map = new HashMap<>();
            map.put("robustId", robustId);
            Map<String, Object> reportValue = patchEvent.toReportValue();
            map.put("ReportValue", reportValue);
            // If Gson fails, the fallback rebuilds the map with top-level Throwable values
            // replaced by their toString text, serializes it with JSONObject instead, and logs the
            // original failure.
            try {
                exception = new Gson().toJson(map);
            } catch (Exception e) {
                HashMap<String, Object> safeMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Throwable) {
                        safeMap.put(key, value.toString());
                    } else {
                        safeMap.put(key, value);
                    }
                }
                exception = new JSONObject(safeMap).toString();
                String format = String.format("onEvent exception:%s,realValue=%s", Arrays.copyOf(new Object[]{patchEvent.getName(), exception}, 2));
                Logger.e("Robust PatchEventReporter", format, e);
            }
            RobustInitHelper.Companion companion = RobustInitHelper.INSTANCE;
            JSONObject json = new JSONObject();
            json.put("robustId", RobustInitHelper.sRobustId);
            json.put("eventName", patchEvent.getName());
            // ReportValue holds the serialized string, so the report nests JSON as text, e.g.
            // "ReportValue":"{\"robustId\":\"…\",\"ReportValue\":{…}}".
            json.put("ReportValue", exception);
            companion.reportRobustLog(json);
            Logger.d("Robust PatchEventReporter", "onEvent -> " + patchEvent.getName() + ": " + exception);
        }
    }

    /**
     * Adapts the patch manager's Logger to the app Logger. Each call prefixes the tag and treats
     * msg as a String.format pattern over args, so a literal percent sign in msg must be written
     * as %% or formatting can throw.
     */
    public static final class RobustLogger implements com.kwai.robust2.patchmanager.Logger {
        public static final Companion INSTANCE = new Companion();

        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns "Robust2." + tag unless PatchProxy supplies a result, which it signals by
             * returning anything other than the PatchProxyResult.class sentinel. For example,
             * "Load" becomes "Robust2.Load".
             */
            private final String newTag(String tag) {
                Object result = PatchProxy.applyOneRefs(tag, this, Companion.class, "1");
                return result != PatchProxyResult.class ? (String) result : "Robust2." + tag;
            }
        }

        @Override
        public void setImpl(com.kwai.robust2.patchmanager.Logger logger) {
            LoggerDefaults.setImpl(this, logger);
        }

        @Override
        public void d(@NotNull String tag, @NotNull String msg, @NotNull Object... args) {
            String newTag = INSTANCE.newTag(tag);
            String format = String.format(msg, Arrays.copyOf(args, args.length));
            Logger.d(newTag, format);
        }

        @Override
        public void e(@NotNull String tag, @NotNull String msg, @NotNull Object... args) {
            String newTag = INSTANCE.newTag(tag);
            String format = String.format(msg, Arrays.copyOf(args, args.length));
            Logger.e(newTag, format);
        }

        @Override
        public void i(@NotNull String tag, @NotNull String msg, @NotNull Object... args) {
            String newTag = INSTANCE.newTag(tag);
            String format = String.format(msg, Arrays.copyOf(args, args.length));
            Logger.i(newTag, format);
        }

        @Override
        public void w(@NotNull String tag, @NotNull String msg, @NotNull Object... args) {
            String newTag = INSTANCE.newTag(tag);
            String format = String.format(msg, Arrays.copyOf(args, args.length));
            Logger.w(newTag, format);
        }

        /**
         * The variants that take a Throwable format msg the same way as the others; the debug and
         * info ones log only the formatted text.
         */
        @Override
        public void d(@NotNull String tag, @NotNull Throwable e, @NotNull String msg, @NotNull Object... args) {
            String newTag = INSTANCE.newTag(tag);
            String format = String.format(msg, Arrays.copyOf(args, args.length));
            Logger.d(newTag, format);
        }

        @Override
        public void e(@NotNull String tag, @NotNull Throwable e, @NotNull String msg, @NotNull Object... args) {
            String newTag = INSTANCE.newTag(tag);
            String format = String.format(msg, Arrays.copyOf(args, args.length));
            Logger.e(newTag, format, e);
        }

        @Override
        public void i(@NotNull String tag, @NotNull Throwable e, @NotNull String msg, @NotNull Object... args) {
            String newTag = INSTANCE.newTag(tag);
            String format = String.format(msg, Arrays.copyOf(args, args.length));
            Logger.i(newTag, format);
        }

        @Override
        public void w(@NotNull String tag, @NotNull Throwable e, @NotNull String msg, @NotNull Object... args) {
            String newTag = INSTANCE.newTag(tag);
            String format = String.format(msg, Arrays.copyOf(args, args.length));
            Logger.e(newTag, format, e);
        }
    }
}
