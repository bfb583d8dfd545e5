/*
 * Starts a native framework through a JNI bridge and exchanges events with it, decoding each byte
 * reply into a PluginPayload. initialize is gated by global switches and deletes database files
 * named by remote switches. It then calls the native init with a JSON parameter, may fire an entry
 * event, loads ScpConfigHolder and runs reportStart. reportStart sends each configured start event
 * through sendEvent and uploads the outcomes. updateDevice and updateDevice2 each send one fixed
 * protocol and map the JSON reply to a code. The static flags below carry state across calls.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;

import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.alipaysecuritysdk.common.config.ConfigManager;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.exception.ErrorCode;
import com.alipay.alipaysecuritysdk.scp.bridge.ScpJNIBridge;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ScpFramework {

    /**
     * A value of -1 means the entry switch has not been read yet. initialize reads it once and
     * reuses it afterwards.
     */
    public static volatile int entrySwitch = -1;

    /**
     * Set only at the end of a fully successful initialize, and only when the run-once switch is
     * on. An early return or exception leaves it false, so the next call retries.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Becomes true once the entry step has run without an EdgeException. From then on the cached
     * entrySwitch is used without consulting the switch.
     */
    public static AtomicBoolean entryReported = new AtomicBoolean(false);

    /**
     * Returns -1 for a null reply or a JSON name without "ret", and the nonzero kind from the
     * reply header. A ret of 0 returns 0; any other ret returns "err". Any exception returns -2,
     * including a missing "err", since getInt throws JSONException. Example: {"ret":1,"err":12}
     * returns 12.
     */
    public static int updateDevice(String apdid, int priority) {
        try {
            PluginPayload result = ScpFramework.sendEvent("b6afb4e6eabe87db", apdid, null, priority);

            if (result == null) {
                return -1;
            }else if(result.kind != 0){
                MdapReporter.reportScpEvent("sendEvent", "b6afb4e6eabe87db", String.valueOf(result.kind));
                SecLogger.error("SEC_SDK-scp", "device update error: " + String.valueOf(result.kind));
                return result.kind;
            }

            JSONObject jsonObject = new JSONObject(result.name);
            if (!jsonObject.has("ret")) {
                SecLogger.error("SEC_SDK-scp", "device update error, found no result in properties");
                return -1;
            }

            int ret = jsonObject.getInt("ret");
            return ret == 0 ? ret : jsonObject.getInt("err");
        }catch (Exception e){
            MdapReporter.reportScpEvent("sendEvent", "b6afb4e6eabe87db", "device update exception: " + e.getMessage());
            SecLogger.error("SEC_SDK-scp", "device update exception", e);
        }
        return -2;
    }

    /**
     * Same flow and return codes as updateDevice, but with a different protocol key.
     */
    public static int updateDevice2(String apdid, int priority){
        try {
            PluginPayload result = ScpFramework.sendEvent("2be0eda17cce5eda", apdid, null, priority);

            if (result == null) {
                return -1;
            }else if(result.kind != 0){
                MdapReporter.reportScpEvent("sendEvent", "2be0eda17cce5eda", String.valueOf(result.kind));
                SecLogger.error("SEC_SDK-scp", "device update error: " + String.valueOf(result.kind));
                return result.kind;
            }

            JSONObject jsonObject = new JSONObject(result.name);
            if (!jsonObject.has("ret")) {
                SecLogger.error("SEC_SDK-scp", "device update error, found no result in properties");
                return -1;
            }

            int ret = jsonObject.getInt("ret");
            return ret == 0 ? ret : jsonObject.getInt("err");
        }catch (Exception e){
            MdapReporter.reportScpEvent("sendEvent", "2be0eda17cce5eda", "device update exception: " + e.getMessage());
            SecLogger.error("SEC_SDK-scp", "device update exception", e);
        }
        return -2;
    }

    /**
     * Synchronized, so concurrent callers run one at a time. Skipping by switch or a prior success
     * returns 0. A missing context, blocked work dir or failed native init return
     * ErrorCode.build(405), (306) and (407). A caught Throwable returns result, which is 0
     * wherever one can be thrown.
     */
    public static synchronized int initialize() {

        int result = 0;

        // check global switch
        if(!GlobalConfig.getGlobalSwitchBoolean("edge_scp_framework_init", true)){
            return result;
        }

        // With the once switch off, every call repeats the whole sequence, including file cleanup
        // and native init.
        boolean once = GlobalConfig.getGlobalSwitchBoolean("edge_scp_framework_init_once", true);
        if(once && initialized.get()){
            return result;
        }

        String key = "cd3bc28964e3217f";

        try {
            Context context = SdkContext.getInstance().context;
            if (context == null) {
                return ErrorCode.build(405);
            }

            // check storage dir
            String storageDir = SdkUtil.getWorkDirPath();
            if (SdkUtil.isBlocked(storageDir)) {
                return ErrorCode.build(306);
            }

            // check db file
            long totalSize1 = Debug.getNativeHeapAllocatedSize()/(0x100000L);
            long totalSize2 = Debug.getNativeHeapSize()/(0x100000L);
            try {
                String clearSwitch = GlobalConfig.getGlobalSwitch("scp_db_clear_switch");
                // Clearing runs only when the switch value differs from the one saved in
                // preferences, and the value is saved after deleting. Example: "a.db,b.db" deletes
                // storageDir/a.db and b.db once; later inits with the same value skip.
                if (SdkUtil.isNonEmpty(clearSwitch)) {

                    String cached = "";
                    try {
                        SharedPreferences databaseCheckPref = context.getSharedPreferences("PREF_DB_CLEAR_DATA", Context.MODE_PRIVATE);
                        // If preferences can't be read, cached stays "" and any nonempty switch
                        // value triggers clearing.
                        cached = databaseCheckPref.getString("KEY_DB_CLEARED", "");
                    } catch (Exception e) {
                        SecLogger.error("SEC_SDK-store", e);
                    }

                    if (!SdkUtil.isSameValue(clearSwitch, cached)) {
                        String[] clearFileNames = clearSwitch.split(",");
                        if (clearFileNames != null) {
                            for(String clearFileName : clearFileNames){
                                String  DBFile = storageDir + File.separator + clearFileName;
                                // delete
                                if (!SdkUtil.isBlocked(DBFile) && (new File(DBFile)).exists()) {
                                    (new File(DBFile)).delete();
                                }
                            }

                            try {
                                SharedPreferences databaseCheckPref = context.getSharedPreferences("PREF_DB_CLEAR_DATA", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = databaseCheckPref.edit();
                                if(editor != null) {
                                    editor.putString("KEY_DB_CLEARED", clearSwitch);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                SecLogger.error("SEC_SDK-store", e);
                            }
                        }
                    }
                }

                // clear big db file
                String checkSwitch = GlobalConfig.getGlobalSwitch("scp_db_check_switch");
                int maxdbsize = GlobalConfig.getGlobalSwitchInt("edge_storage_max_limit", 204800); // maxlimit is 200M
                // Each comma-separated name is resolved inside storageDir, and a missing file
                // counts as size 0. A limit of 0 or less disables the check. With the default
                // 204800, a file over 209715200 bytes is deleted and reported with its name and
                // size.
                if (SdkUtil.isNonEmpty(checkSwitch)) {
                    String[] checkFileNames = checkSwitch.split(",");
                    if (checkFileNames != null && maxdbsize > 0) {
                        for (String s : checkFileNames) {
                            String checkFile = storageDir + File.separator + s;
                            long dbSize = new File(checkFile).exists() ? new File(checkFile).length() : 0;
                            // maxdbsize * 1024L is long arithmetic, so the limit in bytes is
                            // compared with the long size without overflow.
                            if (dbSize > maxdbsize * 1024L) {
                                (new File(checkFile)).delete();

                                HashMap<String, String> extInfo = new HashMap<String, String>();
                                extInfo.put("fileName", checkFile);
                                extInfo.put("fileSize", ""+dbSize);
                                MdapReporter.uploadUseCase(EventType.UC_STORAGE_CHECK_MONITOR, true, extInfo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Cleanup errors are only logged, so initialization still proceeds to the native
                // init.
                SecLogger.error("SEC_SDK-scp", "delete db file failed", e);
            }
            // load config
            ConfigManager.initConfigData(context);

            // Parameters for the native init include env 0, the work dir, the encoded config
            // source and the asyncInit switch. Type 3 is added only when the timer switch is
            // exactly "1".
            JSONObject initV4Param = new JSONObject();
            initV4Param.put("env", 0);
            initV4Param.put("workDirAbsPath", storageDir);
            String configAsJson = SdkUtil.encodeConfig(SdkUtil.getConfigSource());
            initV4Param.put("config", configAsJson);
            String asyncInit = GlobalConfig.getGlobalSwitch("scp_async_init_switch");
            initV4Param.put("asyncInit", asyncInit);
            if("1".equals(GlobalConfig.getGlobalSwitch("edge_scp_framework_timer"))){
                initV4Param.put("type", 3);
            }

            if("1".equals(GlobalConfig.getGlobalSwitch("edge_scp_framework_multi_worker"))){
                key = "3d10337bc6938740";
            }

            // A nonzero native result is reported under the key actually used and mapped to
            // ErrorCode.build(407). The entry step, config load and reportStart are then skipped.
            result = ScpJNIBridge.scpInitialize(context, key, initV4Param.toString(), null);
            if(result != 0){
                MdapReporter.reportScpEvent("initialize", key, String.valueOf(result));
                return ErrorCode.build(407);
            }

            try{
                int value = 0;
                if(entryReported.get()){
                    value = entrySwitch;
                }else{
                    // The global switch is read only while entrySwitch is still -1, with a default
                    // of 0.
                    if(entrySwitch < 0){
                        entrySwitch = GlobalConfig.getGlobalSwitchInt("edge_scp_entry_switch", 0);
                    }
                    value = entrySwitch;
                }
                // The event fires only for a positive value with its lowest bit set. Values 1 and
                // 3 fire, 2 does not, and 0 or negative never fire.
                if(value > 0 && (value & 1) > 0){
                    EdgeNativeImplBridge.scpInvokeEvent(533853635);
                }

                entryReported.set(true);
            }catch (EdgeException e){
                MdapReporter.reportScpEvent("invokeEvent", String.valueOf(533853635), String.valueOf(e.getErrorCode()));
            }

            // initialize config
            ScpConfigHolder.getInstance().load();
            // report start
            ScpFramework.reportStart();
            // update ref state
            if(once){
                // Set last, so a failure anywhere above leaves the framework eligible for another
                // attempt.
                initialized.set(true);
            }

        }catch (Throwable e){
            MdapReporter.reportScpEvent("initialize", key, e.getMessage());
            String msg = "scp framework initialize exception: " + e.getMessage();
            SecLogger.error("SEC_SDK-scp", msg);
        }

        long totalSize1 = Debug.getNativeHeapAllocatedSize()/(0x100000L);
        long totalSize2 = Debug.getNativeHeapSize()/(0x100000L);

        return result;
    }

    /**
     * Returns without uploading when the config is disabled or has no "start" map. Each key is
     * sent as a protocol with an empty descriptor and its integer as priority. The key records -1
     * for a null reply, the kind when nonzero, or the JSON "result" field. If parsing fails, it
     * records the exception message instead.
     */
    public static void reportStart(){
        // check config
        ScpConfigHolder holder = ScpConfigHolder.getInstance();
        ScpConfigHolder.ScpConfig config = holder.config;
        if(!config.enabled){
            return;
        }
        Map<String, Map<String, Integer>> entries = config.entries;
        if(entries == null || entries.get("start") == null){
            return;
        }

        Map<String, Integer> subEntries = entries.get("start");
        Map<String, String> extData = new HashMap<String, String>();
        for(Map.Entry<String, Integer> entry : subEntries.entrySet()){
            PluginPayload result = ScpFramework.sendEvent(entry.getKey(), "", null, entry.getValue());
            if(result == null){
                String msg = "scp framework start " + entry.getKey() + " error: invalid result";
                SecLogger.error("SEC_SDK-scp", msg);

                extData.put(entry.getKey(), String.valueOf(-1));
                continue;
            }else if(result.kind != 0){
                String msg = "scp framework start "+entry.getKey()+" error: " + String.valueOf(result.kind);
                SecLogger.error("SEC_SDK-scp", msg);

                extData.put(entry.getKey(), String.valueOf(result.kind));
                continue;
            }

            try{
                JSONObject jsonObject = new JSONObject(result.name);
                int code = jsonObject.getInt("result");
                extData.put(entry.getKey(), String.valueOf(code));
            }catch (Exception e){
                extData.put(entry.getKey(), e.getMessage());
            }
        }

        double sampleRate = config.sampleRate;
        // The sampled upload runs while holding the MdapReporter class monitor, so it is
        // serialized with other code locking that class.
        synchronized (MdapReporter.class) {
            MdapService service = MdapReporter.mdapService;
            try {
                MdapReporter.uploadSampledUseCase(EventType.UC_SCP_EVENT_FRAMEWORK_RESULT, sampleRate, extData, "start", "", "");
            } catch (Throwable e) {
                // reporting failures are ignored
            }
        }
    }

    /**
     * Reply layout: bytes 0 to 3 are the kind as a big-endian int, ByteBuffer's default order.
     * When kind is 0 and the reply is over 8 bytes, bytes 4 to 7 give the name length. The name
     * follows in the platform charset, and the rest is content. Example: 12 bytes, kind 0, length
     * 2 gives name from bytes 8 to 9 and content from bytes 10 to 11. A null or sub-4-byte reply
     * returns null.
     */
    public static PluginPayload sendEvent(String protoType, String protoDes, byte[] protoExt, int priority){
        byte[] buffer = ScpJNIBridge.scpSendEvent(protoType, protoDes, null, priority);
        if (buffer == null || 4 > buffer.length) {
            MdapReporter.reportScpEvent("sendEvent", protoType, "invalid result");
            String msg = "send event protocol[" + protoType + "], invalid result";
            SecLogger.error("SEC_SDK-scp", msg);
            return null;
        }

        PluginPayload ret = new PluginPayload();
        int dataSize = 4;

        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, dataSize);
        byteBuffer.asIntBuffer();
        ret.kind = byteBuffer.getInt();

        // A nonzero kind, or a reply of 8 bytes or fewer, returns only the kind, with name and
        // content left unset.
        if (ret.kind == 0 && buffer.length > dataSize * 2) {
            // name
            ByteBuffer byteBuffer2 = ByteBuffer.wrap(buffer, dataSize, dataSize);
            byteBuffer2.asIntBuffer();
            int nameLen = byteBuffer2.getInt();
            // The name is read only when its length is positive and fits inside the buffer.
            if (nameLen > 0 && nameLen + dataSize * 2 <= buffer.length) {
                ret.name = new String(buffer, dataSize * 2, nameLen);
            }

            // content
            if (nameLen + dataSize * 2 < buffer.length) {
                int contentLen = buffer.length - nameLen - dataSize * 2;
                ret.content = new byte[contentLen];
                System.arraycopy(buffer, nameLen + dataSize * 2, ret.content, 0, contentLen);
            }
        }
        return ret;
    }

}
