/*
 * Forwards every INetworkExpose call to a delegate, with a PatchProxy check in front of each one.
 * Value-returning methods first call PatchProxy and return its result whenever that result is not
 * the PatchProxyResult.class sentinel. Void methods stop when the PatchProxy call returns true.
 * Otherwise each call goes to mNetworkExpose, which setNetworkExpose must install first; it starts
 * null and is not checked. getInstance hands out the one instance that the nested holder creates
 * the first time it is accessed.
 */
package com.kwai.framework.network.expose;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.retrofit.downgrade.DowngradeConfig;
import com.velbeno.networking.HttpLogExporter;
import com.velbeno.router.RouterExpose;

import java.util.Map;

import okhttp3.Request;

public class NetworkExporter implements INetworkExpose {

    /**
     * The delegate for all forwarded calls. It stays null until setNetworkExpose runs, so a
     * forwarded method called before then throws NullPointerException unless PatchProxy supplies
     * the result.
     */
    private INetworkExpose mNetworkExpose;

    /**
     * The holder idiom leaves initialization to the JVM, so the instance is created once, on first
     * access, without explicit locking.
     */
    public static NetworkExporter getInstance() {
        Object result = PatchProxy.apply(null, NetworkExporter.class, "17");
        if (result != PatchProxyResult.class) {
            return (NetworkExporter) result;
        }

        return NetworkExporterHolder.mExporter;
    }

    @Override
    public boolean enableFailoverDns() {
        // A boxed Boolean result from PatchProxy is unboxed for the return, so a null there would
        // throw.
        Object result = PatchProxy.apply(this, NetworkExporter.class, "14");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        return mNetworkExpose.enableFailoverDns();
    }

    @Override
    public boolean enableHttpDns() {
        Object result = PatchProxy.apply(this, NetworkExporter.class, "15");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mNetworkExpose.enableHttpDns();

    }

    @Override
    public boolean enableOptimalDns() {
        Object result = PatchProxy.apply(this, NetworkExporter.class, "13");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        return mNetworkExpose.enableOptimalDns();

    }

    @Override
    public boolean forceHttpsToHttp() {

        Object result = PatchProxy.apply(this, NetworkExporter.class, "12");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mNetworkExpose.forceHttpsToHttp();

    }

    @Override
    public Context getContext() {
        Object result = PatchProxy.apply(this, NetworkExporter.class, "2");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }

        return mNetworkExpose.getContext();
    }

    @Override
    @Nullable
    public String getBucket() {
        Object result = PatchProxy.apply(this, NetworkExporter.class, "8");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return mNetworkExpose.getBucket();
    }

    @Override
    public DowngradeConfig getFeedDowngradeConfig() {
        Object result = PatchProxy.apply(this, NetworkExporter.class, "5");
        if (result != PatchProxyResult.class) {
            return (DowngradeConfig) result;
        }
        return mNetworkExpose.getFeedDowngradeConfig();
    }

    @Override
    public int getIpHostMapRawId() {
        Object result = PatchProxy.apply(this, NetworkExporter.class, "16");
        if (result != PatchProxyResult.class) {
            // The result is cast through Number rather than Integer, so any boxed numeric type is
            // accepted and narrowed with intValue().
            return ((Number) result).intValue();
        }
        return mNetworkExpose.getIpHostMapRawId();
    }

    @Override
    public void setFeedDowngradeConfig(DowngradeConfig config) {
        // For void methods, true from PatchProxy means the call was already handled and the
        // delegate is skipped.
        if (PatchProxy.applyVoidOneRefs(config, this, NetworkExporter.class, "6")) {
            return;
        }

        mNetworkExpose.setFeedDowngradeConfig(config);
    }

    @Override
    public Object getField(Object instance, String name) {
        Object result = PatchProxy.applyTwoRefs(instance, name, this, NetworkExporter.class, "3");
        if (result != PatchProxyResult.class) {
            return result;
        }

        return mNetworkExpose.getField(instance, name);
    }

    @Override
    public void setField(Object instance, String name, Object object) {
        if (PatchProxy.applyVoidThreeRefs(instance, name, object, this, NetworkExporter.class, "4")) {
            return;
        }
        mNetworkExpose.setField(instance, name, object);
    }

    @Override
    public String getDowngradeUrl() {
        Object result = PatchProxy.apply(this, NetworkExporter.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return mNetworkExpose.getDowngradeUrl();
    }

    @Override
    public void logStatEvent(ClientStat.StatPackage statPackage) {
        if (PatchProxy.applyVoidOneRefs(statPackage, this, NetworkExporter.class, "10")) {
            return;
        }
        mNetworkExpose.logStatEvent(statPackage);
    }

    @Override
    public void logCustomEvent(String key, String value) {

        if (PatchProxy.applyVoidTwoRefs(key, value, this, NetworkExporter.class, "11")) {
            return;
        }
        mNetworkExpose.logCustomEvent(key, value);
    }

    @Override
    public Map<String, String> getExtralParameter(String apiErrorCode) {
        // The argument is the interface's key parameter under another name and reaches the
        // delegate unchanged. The cast to Map<String, String> is unchecked.
        Object result = PatchProxy.applyOneRefs(apiErrorCode, this, NetworkExporter.class, "7");
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }
        return mNetworkExpose.getExtralParameter(apiErrorCode);
    }

    @Override
    public void reportCatchException(String channel, Request request, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(channel, request, throwable, this, NetworkExporter.class, "18")) {
            return;
        }

        mNetworkExpose.reportCatchException(channel, request, throwable);
    }

    /**
     * Installs the delegate. Each call replaces it and registers a fresh HTTP log exposer again.
     */
    public void setNetworkExpose(INetworkExpose networkExpose) {
        if (PatchProxy.applyVoidOneRefs(networkExpose, this, NetworkExporter.class, "1")) {
            return;
        }

        mNetworkExpose = networkExpose;

        // The lambda queries RouterExpose on each invocation, so the exporter sees the current
        // availability and not a value captured here.
        HttpLogExporter.getInstance().setHttpLogExpose(() -> RouterExpose.INSTANCE.isAegonAvailable());
    }

    /**
     * Public for access, but its private constructor means only this static field is ever used.
     */
    public static class NetworkExporterHolder {
        private static NetworkExporter mExporter = new NetworkExporter();

        private NetworkExporterHolder() {

        }
    }
}
