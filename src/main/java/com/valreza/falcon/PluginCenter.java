/*
 * Process-wide singleton that runs a plugin method, chosen by plugin name and method index,
 * through VMEntryManager and reports each outcome. runVMMethod checks its arguments, stores the
 * Context and ClassLoader in shared fields read by the getters, invokes the entry, then logs
 * through DebugLog and InvokeReporter. A failure is reported as JSON and rethrown inside a
 * RuntimeException, so only the argument check surfaces as a KVMException.
 */
package com.valreza.falcon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import monitor.DebugLog;
import monitor.InvokeReporter;

import com.valreza.exception.Common;
import com.valreza.exception.KVMException;
import com.kuaishou.security.xgs.logic.report.Reporter;

import vm.VMEntryManager;

import org.json.JSONObject;

public class PluginCenter {
    /**
     * Volatile so the double-checked locking in instance() hands other threads a fully built
     * object.
     */
    private static volatile PluginCenter pc;
    private Context context;
    private ClassLoader clzloader;

    public static PluginCenter instance() {
        if (pc == null) {
            synchronized (PluginCenter.class) {
                if (pc == null) {
                    pc = new PluginCenter();
                }
            }
        }
        return pc;
    }

    private static boolean isPluginNameEmpty(String pluginName) {
        boolean isEmpty = TextUtils.isEmpty(pluginName);
        return isEmpty;
    }

    public ClassLoader getClzloader() {
        return this.clzloader;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * params must not be null, since its length is logged before any check.
     */
    public Object runVMMethod(Context context, ClassLoader classLoader, String pluginName, int methodIndex, Object[] params) throws KVMException {
        DebugLog.log(new StringBuilder().append("").append(String.format("pn:[%s] mi:%d paramsize:%d", new Object[]{pluginName == null ? "" : pluginName, Integer.valueOf(methodIndex), Integer.valueOf(params.length)})).toString());
        // A null context or loader, or an index such as -1, fails with KJV_ILLEGAL_ARGUMENTS_ERROR
        // before any field changes.
        if (context == null || classLoader == null || methodIndex < 0) {
            DebugLog.log(new StringBuilder().append("").append(String.format("KJV_ILLEGAL_ARGUMENTS_ERROR pn:[%s] mi:%d paramsize:%d", new Object[]{pluginName == null ? "" : pluginName, Integer.valueOf(methodIndex), Integer.valueOf(params.length)})).toString());
            InvokeReporter.reportFailure(null, pluginName, "" + Common.KJV_ILLEGAL_ARGUMENTS_ERROR, methodIndex, params, null, 8);
            throw new KVMException(Common.KJV_ILLEGAL_ARGUMENTS_ERROR);
        }
        // Records the steps reached: success appends "4-->", failure "5-->", and the final report
        // carries it.
        String trace = "1-->" + "2-->";
        //添加Context
        this.context = context;
        // Overwritten on every valid call, so the getters return the most recent caller's values.
        this.clzloader = classLoader;
        Object result = null;
        String summary = "";
        Throwable failure = null;
        try {
            String name = isPluginNameEmpty(pluginName) ? "" : pluginName;
            result = VMEntryManager.getInstance().invoke(name, this.context, methodIndex, params);
            Object[] formatArgs = new Object[4];
            formatArgs[0] = pluginName == null ? "" : pluginName;
            formatArgs[1] = Integer.valueOf(methodIndex);
            formatArgs[2] = Integer.valueOf(params.length);
            formatArgs[3] = result != null ? "obj" : "null";
            summary = String.format("pn:[%s] mi:%d paramsize:%d retO:%s invoke:succ", formatArgs);
            DebugLog.log(new StringBuilder().append("").append(summary).toString());
            trace = trace + "4-->";
        } catch (Throwable t) {
            failure = t;
            JSONObject details = new JSONObject();
            try {
                details.put("", pluginName);
                details.put("", methodIndex);
                details.put("", Log.getStackTraceString(failure));
                details.put("msg", failure.getMessage());
                if (failure instanceof KVMException) {
                    details.put("ecode", ((KVMException) failure).getErrCode());
                    details.put("", ((KVMException) failure).getMessage());
                }
                DebugLog.log(new StringBuilder().append("").append(details.toString()).toString());
                Reporter.report(Reporter.ReportType.ALL, details.toString(), 901);
            } catch (Throwable jsonError) {
                jsonError.printStackTrace();
            }
            trace = trace + "5-->";
            DebugLog.log(new StringBuilder().append("").append(details.toString()).toString());
        }
        // Sent on success and failure; after a failure summary is empty, so only the trace, e.g.
        // "1-->2-->5-->", goes out.
        InvokeReporter.reportResult(null, pluginName, (summary + "") + trace + "", methodIndex, params, null, 9, 903);
        if (failure != null) {
            DebugLog.log(new StringBuilder().append("").append(failure.getMessage()).toString());
            // Even a KVMException from the entry leaves wrapped in an unchecked exception.
            throw new RuntimeException(failure);
        }
        return result;
    }

    public void setClzloader(ClassLoader classLoader) {
        this.clzloader = classLoader;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
