/*
 * Connects the SDK's RPC service calls to two remote services built from one shared RpcClient: an
 * edge config fetch and a device data report. Each init method builds an RpcConfig from an
 * endpoint and headers, and must run before its matching update method. Otherwise the update skips
 * the call and converts null. Each update converts the request, runs the remote call on an
 * executor, and blocks the caller on a latch until the result arrives or the wait ends. It then
 * converts whatever result has been stored.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc;

import android.content.Context;
import android.util.Log;

import com.alipay.alipaysecuritysdk.api.service.ConfigService;
import com.alipay.alipaysecuritysdk.api.service.RPCService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.modules.x.RpcClientImpl;
import com.alipay.alipaysecuritysdk.modules.x.RpcClient;
import com.alipay.alipaysecuritysdk.modules.x.RpcConfig;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.EdgeConfigRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.EdgeConfigResult;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult;
import com.alipay.alipaysecuritysdk.mpaas.rpc.service.AliyunEdgeConfigService;
import com.alipay.alipaysecuritysdk.mpaas.rpc.service.DeviceDataReportService;
import com.alipay.alipaysecuritysdk.mpaas.rpc.tool.ConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RPCServiceImpl implements RPCService {
    /**
     * Created once, with the Context of whichever init method runs first. Both services are built
     * from it, and later contexts are ignored.
     */
    private RpcClient mRpcClient = null;
    /**
     * rpc服务
     */
    private DeviceDataReportService mDeviceFingerPrintService = null;

    /**
     * 配置rpc服务
     */
    private AliyunEdgeConfigService mEdgeConfigService = null;

    /**
     * 600000 ms is 10 minutes, the wait for a static data report.
     */
    private static final int DATA_UPDATE_TIMEOUT = 600000;
    /**
     * Default wait for a config fetch. It is also used when the configured value is 0.
     */
    private static final int CONFIG_UPDATE_TIMEOUT = 4000;
    /**
     * A single thread, so reports run one at a time in submission order. A report queued behind a
     * slow one uses up its caller's wait while it is still queued.
     */
    private ExecutorService mDFPThreadExecutor = null;

    /**
     * Only execute is called on this pool, so it acts as a plain pool of up to 4 threads running
     * fetches in parallel.
     */
    private ExecutorService mEdgeConfigExecutor = null;


    @Override
    public void initConfigReportService(Context context, String endPoint, Map<String, String> headerInfo) {
        String endpoint = endPoint;
        RpcConfig rpcConfig = new RpcConfig();
        rpcConfig.endpoint = endpoint;
        List<Header> headers = new ArrayList<>();
        if (headerInfo != null) {
            // Each map entry becomes one HTTP header. A null map gives an empty header list.
            for (Map.Entry<String, String> entry : headerInfo.entrySet()) {
                headers.add(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }
        rpcConfig.headers = headers;
        if (mRpcClient == null) {
            mRpcClient = new RpcClientImpl(context);
        }
        // Calling init again replaces the service with one built from the new endpoint and
        // headers. The client and executor from the first call are kept.
        mEdgeConfigService = mRpcClient.create(AliyunEdgeConfigService.class, rpcConfig);
        if (mEdgeConfigExecutor == null) {
            mEdgeConfigExecutor = Executors.newScheduledThreadPool(4);
        }
    }

    @Override
    public void initDataReportService(Context context, String endPoint, Map<String, String> headerInfo) {
        String endpoint = endPoint;
        RpcConfig rpcConfig = new RpcConfig();
        rpcConfig.endpoint = endpoint;
        List<Header> headers = new ArrayList<>();
        if (headerInfo != null) {
            for (Map.Entry<String, String> entry : headerInfo.entrySet()) {
                headers.add(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }
        rpcConfig.headers = headers;
        if (mRpcClient == null) {
            mRpcClient = new RpcClientImpl(context);
        }
        mDeviceFingerPrintService = mRpcClient.create(DeviceDataReportService.class, rpcConfig);
        if (mDFPThreadExecutor == null) {
            mDFPThreadExecutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public DeviceConfigResult updateConfigData(final DeviceConfigRequest request) throws Exception {
        final CountDownLatch updateStaticDataCountDown = new CountDownLatch(1);
        // The request is converted on the caller's thread, even when the service is not
        // initialised.
        final EdgeConfigRequest configRequest = ConvertUtil.convertFrom(request);
        final AtomicReference<EdgeConfigResult> configResultHolder = new AtomicReference<>();
        if (mEdgeConfigService != null) {
            mEdgeConfigExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    EdgeConfigResult configResult;
                    // Catching Throwable means the latch is always counted down, and a failure
                    // becomes a result with success false rather than a lost response.
                    try {
                        configResult = mEdgeConfigService.getEdgeConfig(configRequest);
                    } catch (Throwable e) {
                        configResult = new EdgeConfigResult();
                        configResult.success = false;
                        configResult.resultCode = "update config data error:" + e.getMessage();
                        Log.e("apdid", "", e);
                    }
                    // The result is stored before countDown, so a caller released by the latch
                    // reads it.
                    configResultHolder.set(configResult);
                    updateStaticDataCountDown.countDown();
                }
            });
            // Looked up on every call, so a config refresh changes the timeout for the next fetch.
            ConfigService configService = (ConfigService) ServiceManager.getService(ServiceManager.TYPE_SERVICE_CONFIG);
            int timeout = CONFIG_UPDATE_TIMEOUT;
            if (configService != null) {
                try {
                    String configUpdateTimeout = configService.getConfig("configUpdateTimeout");
                    // A missing or non-numeric value makes parseInt throw, and the timeout stays
                    // at 4000. "2500" gives a 2500 ms wait. A negative value makes await return at
                    // once.
                    timeout = Integer.parseInt(configUpdateTimeout);
                } catch (Exception e) {
                }
                if (timeout == 0) {
                    timeout = CONFIG_UPDATE_TIMEOUT;
                }
            }

            try {
                // If the wait times out, the fetch keeps running in the background.
                // The return below then gives null unless this call's fetch has finished.
                updateStaticDataCountDown.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that catching InterruptedException cleared, so the
                // calling thread can still see it.
                Thread.currentThread().interrupt();
            }
        }

        // When the service was never initialised, no fetch runs and null is converted.
        return ConvertUtil.convertFrom(configResultHolder.get());
    }

    @Override
    public DeviceRpcResponse updateStaticData(final DeviceRpcRequest request) {
        final CountDownLatch updateStaticDataCountDown = new CountDownLatch(1);
        final ReportRequest reportRequest = ConvertUtil.convertFrom(request);
        final AtomicReference<ReportResult> reportResultHolder = new AtomicReference<>();
        if (mDeviceFingerPrintService != null) {
            // A report submitted here waits behind any earlier report still running on the single
            // worker thread.
            mDFPThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ReportResult reportResult;
                    try {
                        reportResult =
                                mDeviceFingerPrintService.reportStaticData(reportRequest);
                    } catch (Throwable e) {
                        reportResult = new ReportResult();
                        reportResult.success = false;
                        reportResult.resultCode = "update static data error:" + e.getMessage();
                        Log.e("apdid", "", e);
                    }
                    reportResultHolder.set(reportResult);
                    updateStaticDataCountDown.countDown();
                }
            });

            try {
                // Waits up to 10 minutes. After a timeout or an interrupt, the result is null
                // unless this call's report has finished.
                updateStaticDataCountDown.await(DATA_UPDATE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        // Reads only this call's result, which the worker thread publishes through the holder.
        return ConvertUtil.convertFrom(reportResultHolder.get());
    }

}
