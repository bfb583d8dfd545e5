/*
 * Finds an eID mobile service on the device, binds to it and exposes a backend adapter for it.
 * When SdkUtils.isHuaweiOrHonor accepts the manufacturer and channelTag is "ese" or "all",
 * linkService first asks a built-in backend for its abilities tag. If that gives no hit,
 * checkService walks the SPL entries from SplManager in ascending priority, binding each package's
 * service classes through one shared latch until applyHitService accepts one; a hit is written to
 * LocalDataStore and reflected in adapter, abilitiesTag, eidAvailable and hitChannel.
 * queryServiceStatus instead visits every entry, appends a TeIDStatus per bound service and caches
 * the package for each issuer-and-carrier key, which selectService uses to rebind one service
 * before resolveGuiEnv builds a sign command. configure must run first, and all of this state
 * lives in one process-wide instance.
 */
package cn.telvotec.mobile.opensdk.veltefen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.channel.EidBackend;
import cn.telvotec.mobile.opensdk.api.huawei.EIDServiceImpl;
import cn.telvotec.mobile.opensdk.api.huawei.EidEngineClient;
import cn.telvotec.mobile.opensdk.api.huawei.EidPayService;
import cn.telvotec.mobile.opensdk.api.huawei.HuaweiEidBackend;
import cn.telvotec.mobile.opensdk.command.SignCommand;
import cn.telvotec.mobile.opensdk.config2.SplEntry;
import cn.telvotec.mobile.opensdk.authapi.GuiEnvTypeSelectPolicy;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;
import cn.telvotec.mobile.opensdk.authapi.TeIDStatus;
import cn.telvotec.mobile.opensdk.authapi.TeIDStatusList;
import cn.telvotec.mobile.opensdk.authapi.TeIDType;
import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.service.IeIDEngine;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.IeIDSignEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

// 负责处理与各eID移动服务的交互
public class EidServiceLinker {
    /**
     * Single shared instance; volatile so the double-checked creation in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile EidServiceLinker instance = null;
    private Context appContext = null;
    /**
     * Stub set by payServiceConnection; applyHitService, addStatus and createAdapter prefer it
     * over signEngine and engine when building a backend.
     */
    private IeIDSignEngine payEngine = null;
    /**
     * Stub set by serviceConnection; second in the adapter preference order.
     */
    private cn.telvotec.service.IeIDSignEngine signEngine = null;
    /**
     * Stub set by engineConnection; used for the adapter only when neither sign stub is set.
     */
    private IeIDEngine engine = null;
    /**
     * Backend picked by linkService, checkService, selectService or createAdapter; null means
     * nothing is selected, and resolveGuiEnv requires it to be set.
     */
    private EidBackend adapter = null;
    /**
     * Given to every backend constructor; set by configure, and checkService and addStatus receive
     * it as a parameter instead.
     */
    private String serviceId = "";
    private boolean createNow = false; // eID未开通时是否仍选用该服务
    /**
     * Reaches only the built-in backend's checkAvailable in linkService; every SPL backend is
     * checked with false.
     */
    private boolean forceRefresh = false;
    /**
     * When true, linkService returns right after the built-in check if it succeeds, or fails for
     * "auth"; it is also passed on to loadSpl in checkService.
     */
    private boolean ignoreNonDevice = false;
    private Map<String, String> pkgCache = null; // Key为发行方与标识的组合，value为卡所在pkg
    /**
     * One latch reused by all three bind methods, each calling create, then await, then release,
     * while the connection callbacks open it or release it.
     */
    private EngineLatch waiter = null;
    /**
     * Holds the result of waiter.open() from whichever connection connected last; unlinkService
     * does nothing while it is false.
     */
    private boolean connected = false;
    /**
     * Set to "" after a successful bind or a built sign command; otherwise the latest failure
     * text, which callers read through getErrorMessage.
     */
    private String errorMessage = null;
    /**
     * Set true only when a service reports an eID ability for "auth"; false also covers the
     * createNow case where the service is chosen without an eID.
     */
    private boolean eidAvailable = false;
    private String hitChannel = ""; // 命中服务的SPL记录所在channel名称
    /**
     * Latest tag read successfully while linking; linkService clears it first, and it stays null
     * if no check succeeds.
     */
    private TeIDAbilitiesTag abilitiesTag = null;
    /**
     * Reset to TEID_SUCCESS by configure and checkService; apart from those resets, only failed
     * checks during "auth" write it.
     */
    private long lastResultCode = TeIDServiceResult.TEID_SUCCESS.getIndex();
    /**
     * Written by resolveGuiEnv with the numeric value of the TEE or REE policy; stays at its
     * previous value when the automatic policy meets a card value other than "01", "02" or "03".
     */
    private int guiEnvType = 0;


    /**
     * Keeps only the application context, so the singleton does not hold on to the caller's
     * context, and starts with a fresh latch and an empty package cache.
     */
    private EidServiceLinker(Context context) {
        super();

        appContext = context.getApplicationContext();
        waiter = new EngineLatch();
        pkgCache = new HashMap<String, String>();
    }

    /**
     * The context of the first call builds the instance; contexts passed to later calls are
     * ignored.
     */
    public static EidServiceLinker getInstance(Context context) {
        if (instance == null) {
            synchronized (EidServiceLinker.class) {
                if (instance == null) {
                    instance = new EidServiceLinker(context);
                }
            }
        }

        return instance;
    }

    /**
     * Connection used by bindPayService: on connect it stores the pay-interface stub and opens the
     * latch that bindPayService waits on; on disconnect it clears connected and releases the
     * latch.
     */
    private ServiceConnection payServiceConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.log("payServiceConnection - onServiceConnected");

            payEngine = IeIDSignEngine.Stub.asInterface(service);
            connected = waiter.open();
        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger2.log("payServiceConnection - onServiceDisconnected");

            connected = false;
            waiter.release();
        }
    };

    /**
     * Same pattern for bindEidService, storing the sign-interface stub in signEngine.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.log("serviceConnection - onServiceConnected");

            signEngine = cn.telvotec.service.IeIDSignEngine.Stub.asInterface(service);
            connected = waiter.open();
        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger2.log("serviceConnection - onServiceDisconnected");

            connected = false;
            waiter.release();
        }
    };

    /**
     * Same pattern for bindEngineService, storing the engine stub in engine.
     */
    private ServiceConnection engineConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.log("engineConnection - onServiceConnected");

            engine = IeIDEngine.Stub.asInterface(service);
            connected = waiter.open();
        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger2.log("engineConnection - onServiceDisconnected");

            connected = false;
            waiter.release();
        }
    };

    /**
     * Drops every issuer-and-carrier to package mapping; selectService then finds no package and
     * sets adapter to null until queryServiceStatus fills the cache again.
     */
    public void clearCache() {
        pkgCache.clear();
    }

    // 设置连接参数
    public void configure(String serviceId, boolean ignoreNonDevice, boolean createNow, boolean forceRefresh) {
        // Each new configuration starts from a success code so that a failure recorded by an
        // earlier run is not reported for this one.
        this.lastResultCode = TeIDServiceResult.TEID_SUCCESS.getIndex();
        this.serviceId = serviceId;
        this.ignoreNonDevice = ignoreNonDevice;
        this.createNow = createNow;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Binds the engine class in targetPkg and blocks the calling thread on the latch until
     * engineConnection opens it or await gives false. It returns true with an empty error message
     * when connected, or false with a message naming the package when bindService refuses or the
     * wait fails. ServiceConnection callbacks arrive on the main thread by default, so calling
     * this from the main thread would keep the callback from running while await blocks.
     */
    private boolean bindEngineService(String targetPkg, String className) {
        Logger2.log("bindeIDEngineService - pkgName = " + targetPkg);
        Logger2.log("bindeIDEngineService - className = " + className);

        waiter.create();
        Context executionContext = appContext.getApplicationContext();
        Intent bind = new Intent();
        bind.setClassName(targetPkg, className);
        // BIND_AUTO_CREATE starts the remote service if needed; a false return means no binding
        // was made and no callback will come, so the latch is released at once.
        if (executionContext.bindService(bind, engineConnection, Context.BIND_AUTO_CREATE)) {
            Logger2.log("bindeIDEngineService - block...");

            // A false result from await is treated as a timeout. The ServiceConnection is
            // unbound on this path, so a late onServiceConnected cannot leave the engine field set.
            boolean isOpen = waiter.await(); // 等待IeIDEngine
            if (isOpen) {
                waiter.release();
            } else {
                Logger2.log("bindeIDEngineService - timeout");
                waiter.release();
                executionContext.unbindService(engineConnection);
                engine = null;

                String msg = "绑定eID移动服务（所在包名=" + targetPkg + "）失败：连接服务超时";
                Logger2.log(msg);
                setErrorMessage(msg);
                return false;
            }
        } else {
            waiter.release();

            String msg = "绑定eID移动服务（所在包名=" + targetPkg + "）失败：bindService return FALSE";
            Logger2.log(msg);
            setErrorMessage(msg);
            return false;
        }

        Logger2.log("bindeIDEngineService - 绑定eID移动服务（所在包名=" + targetPkg + "）成功");
        setErrorMessage("");
        return true;
    }

    /**
     * Same flow as bindEngineService, but binds the sign-interface class through serviceConnection
     * and clears signEngine on timeout.
     */
    private boolean bindEidService(String targetPkg, String className) {
        Logger2.log("bindeIDService - pkgName = " + targetPkg);
        Logger2.log("bindeIDService - className = " + className);

        waiter.create();
        Context executionContext = appContext.getApplicationContext();
        Intent bind = new Intent();
        bind.setClassName(targetPkg, className);
        if (executionContext.bindService(bind, serviceConnection, Context.BIND_AUTO_CREATE)) {
            Logger2.log("bindeIDService - block...");

            boolean isOpen = waiter.await(); // 等待IeIDSignEngine
            if (isOpen) {
                waiter.release();
            } else {
                Logger2.log("bindeIDService - TIMEOUT");
                waiter.release();
                executionContext.unbindService(serviceConnection);
                signEngine = null;

                String msg = "绑定eID移动服务（所在包名=" + targetPkg + "）失败：连接服务超时";
                Logger2.log(msg);
                setErrorMessage(msg);
                return false;
            }
        } else {
            waiter.release();

            String msg = "绑定eID移动服务（所在包名=" + targetPkg + "）失败：bindService return FALSE";
            Logger2.log(msg);
            setErrorMessage(msg);
            return false;
        }

        Logger2.log("bindeIDService - 绑定eID移动服务（所在包名=" + targetPkg + "）成功");
        setErrorMessage("");
        return true;
    }

    /**
     * Same flow again for the pay-interface class through payServiceConnection; it is only tried
     * for SPL entries whose package string contains the wallet package checked in the walks, and
     * for that exact package in selectService.
     */
    private boolean bindPayService(String targetPkg, String className) {
        Logger2.log("bindPayService - pkgName = " + targetPkg);
        Logger2.log("bindPayService - className = " + className);

        waiter.create();
        Context executionContext = appContext.getApplicationContext();
        Intent bind = new Intent();
        bind.setClassName(targetPkg, className);
        if (executionContext.bindService(bind, payServiceConnection, Context.BIND_AUTO_CREATE)) {
            Logger2.log("bindPayService - block...");

            boolean isOpen = waiter.await(); // 等待IeIDSignEngine
            if (isOpen) {
                waiter.release();
            } else {
                Logger2.log("bindPayService - TIMEOUT");
                waiter.release();
                executionContext.unbindService(payServiceConnection);
                payEngine = null;

                String msg = "绑定eID移动服务（所在包名=" + targetPkg + "）失败：连接服务超时";
                Logger2.log(msg);
                setErrorMessage(msg);
                return false;
            }
        } else {
            waiter.release();

            String msg = "绑定eID移动服务（所在包名=" + targetPkg + "）失败：bindService return FALSE";
            Logger2.log(msg);
            setErrorMessage(msg);
            return false;
        }

        Logger2.log("bindPayService - 绑定eID移动服务（所在包名=" + targetPkg + "）成功");
        setErrorMessage("");
        return true;
    }

    // 连接eID移动服务
    // 参数：
    // 1、channelTag如："all"、"ese"
    // 2、usedFor可取值："auth"、"app_req_code"
    public void linkService(String channelTag, String usedFor) {
        // Returns nothing: the outcome is left in adapter, abilitiesTag, eidAvailable, hitChannel
        // and lastResultCode, which callers read through the getters.
        Logger2.log("linkeIDService - serviceId = \"" + serviceId + "\"");
        Logger2.log("linkeIDService - channelTag = \"" + channelTag + "\"");
        Logger2.log("linkeIDService - usedFor = \"" + usedFor + "\"");
        Logger2.log("linkeIDService - ignoreNonDevice = \"" + ignoreNonDevice + "\"");

        // These fields are cleared first so that results from an earlier call cannot survive a call
        // that selects nothing.
        adapter = null;
        eidAvailable = false;
        hitChannel = "";
        abilitiesTag = null; // 确保每次都清空

        // channelTag and usedFor must be non-null because equals is called on them; a tag other
        // than "ese" or "all" skips the built-in backend and goes straight to the SPL walk.
        String manufacturer = SdkUtils.getManufacturer();
        if (SdkUtils.isHuaweiOrHonor(manufacturer) && // 为华为或为荣耀
            (channelTag.equals("ese") || channelTag.equals("all"))){
            adapter = new HuaweiEidBackend(appContext, serviceId);
            LocalDataStore localDataStore = LocalDataStore.getInstance(appContext);

            // The availability check runs under the instance lock, the same one taken by
            // unlinkService and resolveGuiEnv.
            synchronized(this) {
                TeIDAbilitiesTagResult tagResult = new TeIDAbilitiesTagResult();
                long ret = adapter.checkAvailable(forceRefresh, tagResult);
                if (ret == TeIDServiceResult.TEID_SUCCESS.getIndex()) {
                    abilitiesTag = tagResult.tag;

                    // With ignoreNonDevice a successful check ends the call right after recording
                    // the tag, leaving adapter on the built-in backend without persisting a hit or
                    // setting eidAvailable.
                    if (ignoreNonDevice) {
                        setErrorMessage(adapter.getErrorMessage());
                        return;
                    }
                } else {
                    // A failed check is recorded only for "auth"; for "app_req_code" it is
                    // ignored, abilitiesTag stays null and the SPL walk follows.
                    if (usedFor.equals("auth")) {
                        lastResultCode = ret;

                        if (ignoreNonDevice) {
                            setErrorMessage(adapter.getErrorMessage());
                            return;
                        }
                    }
                }
            }

            Logger2.log("linkeIDService - eIDAbilitiesTag = \"" + abilitiesTag + "\"");

            if (abilitiesTag != null) {
                Logger2.log("linkeIDService - get huawei eIDAbilitiesTag success");

                // For "auth": an eID ability is a hit with eidAvailable true; an unavailable
                // ability with createNow is a hit with eidAvailable false; any other tag, or
                // createNow false, falls through to the SPL walk.
                if (usedFor.equals("auth")) {
                    if (SdkUtils.isEidAbility(abilitiesTag.getIndex())) {
                        hitChannel = "ese";
                        eidAvailable = true;

                        // 都填固定值
                        localDataStore.putString2("SP_HIT_APP_NAME", "huawei");
                        localDataStore.putString2("SP_HIT_PKG_NAME", "com.huawei.wallet");
                        localDataStore.putString2("SP_HIT_SERVICE_NAME", "service in huawei wallet sdk");
                        // Priority -1 is stored because this hit comes from no SPL entry and so
                        // has no entry priority.
                        localDataStore.putInt2("SP_HIT_PRIORITY", -1);
                        localDataStore.putString2("SP_HIT_CHANNEL", hitChannel);
                        localDataStore.putBoolean2("SP_HIT_EID_STATE", eidAvailable);
                        localDataStore.putLong2("SP_HIT_EID_ABILITIES_TAG", abilitiesTag.getIndex());
                        return;
                    } else if (SdkUtils.isUnavailableAbility(abilitiesTag.getIndex()) && createNow) {
                        hitChannel = "ese";
                        eidAvailable = false;

                        // 都填固定值
                        localDataStore.putString2("SP_HIT_APP_NAME", "huawei");
                        localDataStore.putString2("SP_HIT_PKG_NAME", "com.huawei.wallet");
                        localDataStore.putString2("SP_HIT_SERVICE_NAME", "service in huawei wallet sdk");
                        localDataStore.putInt2("SP_HIT_PRIORITY", -1);
                        localDataStore.putString2("SP_HIT_CHANNEL", hitChannel);
                        localDataStore.putBoolean2("SP_HIT_EID_STATE", eidAvailable);
                        localDataStore.putLong2("SP_HIT_EID_ABILITIES_TAG", abilitiesTag.getIndex());
                        return;
                    }
                } else if (usedFor.equals("app_req_code")) {
                    // For "app_req_code" any eID ability keeps the built-in backend as adapter and
                    // skips the SPL walk; nothing is persisted on this path.
                    if (SdkUtils.isAnyEidAbility(abilitiesTag.getIndex())) {
                        return;
                    }
                }
            } else {
                Logger2.log("linkeIDService - get huawei or honor eIDAbilitiesTag failed, will continue check others' services");
            }
        }

        // 华为渠道未命中，按SPL检查其他服务
        boolean selected = checkService(manufacturer, serviceId, channelTag, createNow, usedFor, ignoreNonDevice);
        // selected only says an adapter was built for some bound service, not that applyHitService
        // accepted it; for "auth" eidAvailable carries the outcome.
        if (selected) {
            Logger2.log("linkeIDService - 发现eID移动服务");

            if (usedFor.equals("auth")) {
                if (isEidAvailable()) {
                    Logger2.log("linkeIDService - 有可用的eID");
                } else {
                    Logger2.log("linkeIDService - 无可用的eID");
                }
            }
        } else {
            Logger2.log("linkeIDService - 无可用的eID移动服务");
        }
    }

    public long getLastResultCode() {
        // Success unless a check failed during "auth" since the last configure or checkService
        // reset.
        return lastResultCode;
    }

    public TeIDAbilitiesTag getAbilitiesTag() {
        return abilitiesTag;
    }

    public EidBackend getAdapter() {
        return adapter;
    }

    public boolean isEidAvailable() {
        return eidAvailable;
    }

    public void unlinkService() {
        // Runs under the instance lock and unbinds each connection whose stub is set, clearing the
        // stub, so the preference order in applyHitService and createAdapter only sees stubs from
        // a later bind.
        synchronized(this) {
            Logger2.log("unlinkeIDService BEGIN connected = " + connected);

            // unlinkService is a no-op unless a connection callback has set connected. Every
            // non-null engine is unbound.
            if (!connected) {
                Logger2.log("unlinkeIDService END connected is false");
                return;
            }

            // Unbind from the service
            Context executionContext = appContext.getApplicationContext();
            if (engine != null) {
                Logger2.log("unlinkeIDService unbindService - engineConnection");

                executionContext.unbindService(engineConnection);
                engine = null;
            }
            if (signEngine != null) {
                Logger2.log("unlinkeIDService unbindService - serviceConnection");

                executionContext.unbindService(serviceConnection);
                signEngine = null;
            }
            if (payEngine != null) {
                Logger2.log("unlinkeIDService unbindService - payServiceConnection");

                executionContext.unbindService(payServiceConnection);
                payEngine = null;
            }

            connected = false;
            Logger2.log("unlinkeIDService unbindService END");
        }
    }

    public void setErrorMessage(String errorMessage) {
        // Public, so callers can also set or clear the message between operations.
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static void sortByPriority(ArrayList<SplEntry> list) {
        // Sorts in place by priority strings read as base-10 longs, lowest first; e.g. "10", "2",
        // "7" end up as 2, 7, 10 rather than in string order. Collections.sort is stable, so
        // entries with equal priority keep their SPL order, and a non-numeric priority makes
        // Long.parseLong throw NumberFormatException out of the sort.
        Collections.sort(list, new Comparator<SplEntry>() {
            @Override
            public int compare(SplEntry p1, SplEntry p2) {
                long diff = Long.parseLong(p1.getPriority(), 10) - Long.parseLong(p2.getPriority(), 10);

                // compare must return an int, so only the sign of the long difference is passed
                // on, as 1, -1 or 0.
                if (diff > 0) return 1;
                if (diff < 0) return -1;

                return 0;
            }
        });
    }

    // 处理单个服务
    private boolean applyHitService(String serviceId, String usedFor, boolean createNow, String appName, String pkg, String className, String priority, String channel) {
        // Builds the adapter from the bound stub (pay, then sign, then engine) and reads its tag
        // without forcing a refresh. A hit returns true: for "auth", an eID ability, or an
        // unavailable ability with createNow; for "app_req_code", any eID ability. "auth" hits
        // persist the entry's app name, package, class, priority and channel; "app_req_code" hits
        // persist nothing.
        if (payEngine != null) {
            adapter = new EidPayService(payEngine, serviceId);
        } else if (signEngine != null) {
            adapter = new EIDServiceImpl(signEngine, serviceId);
        } else if (engine != null) {
            adapter = new EidEngineClient(appContext, engine, serviceId);
        }

        if (adapter == null) {
            return false;
        }

        LocalDataStore localDataStore = LocalDataStore.getInstance(appContext);
        TeIDAbilitiesTagResult tagResult = new TeIDAbilitiesTagResult();
        long ret = adapter.checkAvailable(false, tagResult);
        // A failed check is recorded only for "auth"; adapter remains set, so checkService still
        // reports the service as selected.
        if (ret != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            if (usedFor.equals("auth")) {
                eidAvailable = false;
                setErrorMessage(adapter.getErrorMessage());
                lastResultCode = ret;
            }
            return false;
        }

        abilitiesTag = tagResult.tag;

        if (usedFor.equals("auth")) {
            if (SdkUtils.isEidAbility(abilitiesTag.getIndex())) {
                eidAvailable = true;
                hitChannel = channel;

                localDataStore.putString2("SP_HIT_APP_NAME", appName);
                localDataStore.putString2("SP_HIT_PKG_NAME", pkg);
                localDataStore.putString2("SP_HIT_SERVICE_NAME", className);
                // Integer.parseInt needs the priority to fit in an int, a narrower range than the
                // long used when sorting.
                localDataStore.putInt2("SP_HIT_PRIORITY", Integer.parseInt(priority));
                localDataStore.putString2("SP_HIT_CHANNEL", hitChannel);
                localDataStore.putBoolean2("SP_HIT_EID_STATE", eidAvailable);
                localDataStore.putLong2("SP_HIT_EID_ABILITIES_TAG", abilitiesTag.getIndex());
                return true;
            } else if (SdkUtils.isUnavailableAbility(abilitiesTag.getIndex()) && createNow) {
                eidAvailable = false;
                hitChannel = channel;

                localDataStore.putString2("SP_HIT_APP_NAME", appName);
                localDataStore.putString2("SP_HIT_PKG_NAME", pkg);
                localDataStore.putString2("SP_HIT_SERVICE_NAME", className);
                localDataStore.putInt2("SP_HIT_PRIORITY", Integer.parseInt(priority));
                localDataStore.putString2("SP_HIT_CHANNEL", hitChannel);
                localDataStore.putBoolean2("SP_HIT_EID_STATE", eidAvailable);
                localDataStore.putLong2("SP_HIT_EID_ABILITIES_TAG", abilitiesTag.getIndex());
                return true;
            }
        } else if (usedFor.equals("app_req_code")) {
            if (SdkUtils.isAnyEidAbility(abilitiesTag.getIndex())) {
                return true;
            }
        }

        return false;
    }

    public boolean checkService(String manufacturer, String serviceId, String channelTag, boolean createNow, String usedFor, boolean ignoreNonDevice) {
        Logger2.log("checkService - manufacturer = " + manufacturer);
        Logger2.log("checkService - serviceId = " + serviceId);
        Logger2.log("checkService - channelTarget = " + channelTag);
        Logger2.log("checkService - createNow = " + createNow);
        Logger2.log("checkService - usedFor = " + usedFor);

        // realHit stops the entry loop once applyHitService accepts a service, while selected
        // reflects only whether adapter ends up non-null.
        boolean selected = false;
        boolean realHit = false;
        adapter = null;
        lastResultCode = TeIDServiceResult.TEID_SUCCESS.getIndex();

        // 处理SPL
        SplManager splManager = SplManager.getInstance(appContext);
        ArrayList<SplEntry> list = splManager.loadSpl(manufacturer, channelTag, ignoreNonDevice);
        // A null list means the SPL step failed; its error code string is read as a long, code 1
        // gives the parse-error message, 2 the no-usable-eID message, and any other code leaves
        // the message unchanged.
        if (list == null) {
            long errorCode = Long.parseLong(splManager.getErrorCode());
            if (1L == errorCode) {
                setErrorMessage("SPL数据解析出错");
            } else if (2L == errorCode) {
                setErrorMessage("无可用的eID");
            }

            Logger2.log("checkService - handleSPL failed!");
            return false;
        }

        sortByPriority(list); // 按优先级从小到大排序

        for (SplEntry entry : list) {
            if (realHit) {
                break;
            }
            // Releases the bindings left by the previous entry, so its stubs cannot feed the next
            // applyHitService.
            unlinkService();

            String appName = entry.getAppName();
            String pkgs = entry.getPackages();
            // The whole entry is flagged when its package string contains the wallet package name,
            // and then every package in it also gets the third, pay-interface attempt.
            boolean isVivo = pkgs.contains("com.vivo.wallet");
            String channel = entry.getChannel();
            String priority = entry.getPriority();

            // The bar is escaped because split takes a regular expression; "a.x|b.y" gives ["a.x",
            // "b.y"].
            String[] pkgList = pkgs.split("\\|");
            // Interfaces are tried in the order engine, sign, pay; the first successful bind
            // breaks out whether or not applyHitService accepts it, so the rest of the entry's
            // packages are skipped and the walk moves to the next entry.
            for (String pkg : pkgList) {
                // vivo额外尝试pay服务
                if (isVivo) {
                    if (bindEngineService(pkg, "cn.telvotec.service.TeIDEngine")) {
                        realHit = applyHitService(serviceId, usedFor, createNow, appName, pkg, "cn.telvotec.service.TeIDEngine", priority, channel);
                        break;
                    }

                    if (bindEidService(pkg, "cn.telvotec.service.IeIDServiceEngine")) {
                        realHit = applyHitService(serviceId, usedFor, createNow, appName, pkg, "cn.telvotec.service.IeIDServiceEngine", priority, channel);
                        break;
                    }

                    if (bindPayService(pkg, "cn.telvotec.service.pay.IeIDServiceEngine")) {
                        realHit = applyHitService(serviceId, usedFor, createNow, appName, pkg, "cn.telvotec.service.pay.IeIDServiceEngine", priority, channel);
                        break;
                    }
                } else {
                    if (bindEngineService(pkg, "cn.telvotec.service.TeIDEngine")) {
                        realHit = applyHitService(serviceId, usedFor, createNow, appName, pkg, "cn.telvotec.service.TeIDEngine", priority, channel);
                        break;
                    }

                    if (bindEidService(pkg, "cn.telvotec.service.IeIDServiceEngine")) {
                        realHit = applyHitService(serviceId, usedFor, createNow, appName, pkg, "cn.telvotec.service.IeIDServiceEngine", priority, channel);
                        break;
                    }
                }
            }
        }

        if (adapter != null) {
            selected = true;
        }

        return selected;
    }

    public void queryServiceStatus(String channelTag, TeIDStatusList statusList) {
        Logger2.log("linkeIDService_StatusList - serviceId = \"" + serviceId + "\"");
        Logger2.log("linkeIDService_StatusList - channelTag = \"" + channelTag + "\"");

        // The local adapter shadows the field, so querying leaves the selected backend untouched.
        // The built-in status is added whenever the manufacturer matches, whatever channelTag is,
        // and SPL services are appended after it.
        String manufacturer = SdkUtils.getManufacturer();
        if (SdkUtils.isHuaweiOrHonor(manufacturer)) { // 为华为或为荣耀
            EidBackend adapter = new HuaweiEidBackend(appContext, serviceId);

            TeIDStatus status = new TeIDStatus();
            status.seteIDType(TeIDType.TYPE_ESE);
            status.setIssuer(manufacturer);

            TeIDAbilitiesTagResult tagResult = new TeIDAbilitiesTagResult();
            long ret = adapter.checkAvailable(false, tagResult);
            // Success is tested against RC_00 here; on failure the status keeps a null tag and no
            // info.
            if (TeIDResultCode.RC_00.getIndex() == ret) {
                status.seteIDAbilitiesTag(tagResult.tag);

                // eID info is fetched only for an eID ability; if that read fails the status
                // carries a null info.
                if (SdkUtils.isEidAbility(tagResult.tag.getIndex())) {
                    TeIDInfo teidInfo = new TeIDInfo();
                    long ret2 = adapter.getEidInfo(teidInfo);
                    if (TeIDResultCode.RC_00.getIndex() == ret2) {
                        status.seteIDInfo(teidInfo);

                        // The package value is a marker string that selectService recognises to
                        // rebuild the built-in backend without binding.
                        String key = SdkUtils.makeKey(manufacturer, teidInfo.getIdcarrier());
                        pkgCache.put(key, "huawei_wallet");
                    } else {
                        status.seteIDInfo(null);
                    }
                }
            } else {
                Logger2.log("geteIDAbilitiesTag失败 = " + adapter.getErrorMessage());

                status.seteIDAbilitiesTag(null);
            }

            statusList.statusList.add(status);
        }

        checkServiceStatusList(manufacturer, serviceId, channelTag, statusList);
    }

    private boolean addStatus(String serviceId, String issuer, String pkg, TeIDType type, TeIDStatusList statusList) {
        // Builds a temporary backend from the bound stub with the same preference order, appends
        // one status and unbinds. It returns false only when no stub is bound, after unbinding;
        // failed checks still return true and leave a null tag or info in the status.
        EidBackend adapter = null;
        if (payEngine != null) {
            adapter = new EidPayService(payEngine, serviceId);
        } else if (signEngine != null) {
            adapter = new EIDServiceImpl(signEngine, serviceId);
        } else if (engine != null) {
            adapter = new EidEngineClient(appContext, engine, serviceId);
        }

        if (adapter == null) {
            unlinkService();
            Logger2.log("handleIDStatus - eIDAdapter = null");
            return false;
        }

        TeIDStatus status = new TeIDStatus();
        status.seteIDType(type);
        status.setIssuer(issuer);

        TeIDAbilitiesTagResult tagResult = new TeIDAbilitiesTagResult();
        long ret = adapter.checkAvailable(false, tagResult);
        if (TeIDResultCode.RC_00.getIndex() == ret) {
            status.seteIDAbilitiesTag(tagResult.tag);

            if (SdkUtils.isEidAbility(tagResult.tag.getIndex())) {
                TeIDInfo teidInfo = new TeIDInfo();
                long ret2 = adapter.getEidInfo(teidInfo);
                if (TeIDResultCode.RC_00.getIndex() == ret2) {
                    status.seteIDInfo(teidInfo);

                    // The key lets selectService rebind this exact package for a card later; a
                    // repeated issuer-and-carrier key overwrites the package stored before.
                    String key = SdkUtils.makeKey(issuer, teidInfo.getIdcarrier());
                    pkgCache.put(key, pkg);
                } else {
                    status.seteIDInfo(null);
                }
            }
        } else {
            status.seteIDAbilitiesTag(null);
        }

        statusList.statusList.add(status);

        unlinkService();
        return true;
    }

    public void checkServiceStatusList(String manufacturer, String serviceId, String channelTag, TeIDStatusList statusList) {
        // Unlike checkService, it visits every entry and every package and loads the SPL with
        // false so that all states are listed.
        Logger2.log("checkService_StatusList - serviceId = " + serviceId);
        Logger2.log("checkService_StatusList - channelTarget = " + channelTag);

        // 处理SPL
        SplManager splManager = SplManager.getInstance(appContext);
        ArrayList<SplEntry> list = splManager.loadSpl(manufacturer, channelTag, false); // 获取全部的状况
        if (list == null) {
            // Here the raw error code string becomes the message, not the mapped text checkService
            // uses.
            setErrorMessage(splManager.getErrorCode());
            Logger2.log("checkService_StatusList - handleSPL failed!");

            return;
        }

        sortByPriority(list); // 按优先级从小到大排序

        for (SplEntry entry : list) {
            String issuer = entry.getAppName();
            String pkgs = entry.getPackages();
            boolean isVivo = pkgs.contains("com.vivo.wallet");
            // Channel "ese" gives TYPE_ESE; any other channel gives TYPE_SOLSALIA.
            TeIDType type = entry.getChannel().equals("ese") ? TeIDType.TYPE_ESE : TeIDType.TYPE_SOLSALIA;
            String priority = entry.getPriority();

            String[] pkgList = pkgs.split("\\|");
            for (String pkg : pkgList) {
                if (isVivo) {
                    // On the engine interface a bind that addStatus rejects falls through to the
                    // next interface, while a successful sign or pay bind ends the package even if
                    // addStatus returns false; unlinkService between attempts releases any
                    // leftover binding.
                    if (bindEngineService(pkg, "cn.telvotec.service.TeIDEngine") && addStatus(serviceId, issuer, pkg, type, statusList)) {
                        continue;
                    }
                    unlinkService();

                    if (bindEidService(pkg, "cn.telvotec.service.IeIDServiceEngine")) {
                        addStatus(serviceId, issuer, pkg, type, statusList);
                        continue;
                    }
                    unlinkService();

                    if (bindPayService(pkg, "cn.telvotec.service.pay.IeIDServiceEngine")) {
                        addStatus(serviceId, issuer, pkg, type, statusList);
                        continue;
                    }
                    unlinkService();
                } else {
                    if (bindEngineService(pkg, "cn.telvotec.service.TeIDEngine") && addStatus(serviceId, issuer, pkg, type, statusList)) {
                        continue;
                    }
                    unlinkService();

                    if (bindEidService(pkg, "cn.telvotec.service.IeIDServiceEngine")) {
                        addStatus(serviceId, issuer, pkg, type, statusList);
                        continue;
                    }
                    unlinkService();
                }
            }
        }
    }

    public void selectService(String key) {
        // The key must be built as SdkUtils.makeKey(issuer, idcarrier), the form
        // queryServiceStatus and addStatus cache; a missing or empty mapping sets adapter to null.
        String pkg = pkgCache.get(key);
        Logger2.log("findOneService - pkgName = " + pkg);

        if (TextUtils.isEmpty(pkg)) {
            adapter = null;
            return;
        }

        if (pkg.equals("huawei_wallet")) {
            adapter = new HuaweiEidBackend(appContext, serviceId);
            return;
        }

        // This is an exact match, unlike the contains check in the SPL walks; the interfaces are
        // tried in the order engine, sign, pay, and the first one that binds is turned into the
        // adapter by createAdapter.
        if (pkg.equals("com.vivo.wallet")) {
            if (bindEngineService(pkg, "cn.telvotec.service.TeIDEngine")) {
                createAdapter(serviceId);
                return;
            }
            unlinkService();

            if (bindEidService(pkg, "cn.telvotec.service.IeIDServiceEngine")) {
                createAdapter(serviceId);
                return;
            }
            unlinkService();

            if (bindPayService(pkg, "cn.telvotec.service.pay.IeIDServiceEngine")) {
                createAdapter(serviceId);
                return;
            }
            unlinkService();
        } else {
            if (bindEngineService(pkg, "cn.telvotec.service.TeIDEngine")) {
                createAdapter(serviceId);
                return;
            }
            unlinkService();

            if (bindEidService(pkg, "cn.telvotec.service.IeIDServiceEngine")) {
                createAdapter(serviceId);
                return;
            }
            unlinkService();
        }
    }

    public long resolveGuiEnv(String methodName, int commandTag, GuiEnvTypeSelectPolicy policy, StringResult result) {
        // Reads the eID info through the selected adapter under the instance lock. Every failure
        // returns RC_02 with methodName prefixed to the error message; success returns RC_00,
        // fills result.data and updates guiEnvType.
        TeIDInfo info = new TeIDInfo();
        long ret = 0;
        synchronized(this) {
            ret = adapter.getEidInfo(info);
        }
        if (TeIDResultCode.RC_00.getIndex() != ret) {
            setErrorMessage(methodName + "->" + adapter.getErrorMessage() + "(" + ret + ")");

            return TeIDResultCode.RC_02.getIndex();
        }

        String carrierID = info.getIdcarrier();
        Logger2.log("idcarrier = \"" + carrierID + "\"");

        if (TextUtils.isEmpty(carrierID)) {
            setErrorMessage(methodName + "->idcarrier为空");
            return TeIDResultCode.RC_02.getIndex();
        }

        byte[] carrierLabel = null;
        String agreeVersion = info.getAgreeVersion();
        Logger2.log("agreeVersion = \"" + agreeVersion + "\"");
        // A null, "" or "00" agreeVersion takes the second branch and needs carrierID to decode to
        // 8 bytes; any other value needs 122. For example a 16-character hex carrierID decodes to
        // 8 bytes and passes the second branch.
        if (!"".equals(agreeVersion) && !"00".equals(agreeVersion)) {
            // Hex is tried first, so a string that is valid both as hex and as base64 is read as
            // hex.
            if (ByteUtil.isHexString(carrierID)) {
                carrierLabel = ByteUtil.hexToBytes(carrierID);
            } else {
                carrierLabel = ByteUtil.base64Decode(carrierID);
                if (carrierLabel == null) {
                    setErrorMessage(methodName + "->对carrierLabel进行base64解码失败");
                    return TeIDResultCode.RC_02.getIndex();
                }
            }

            Logger2.log("carrierLabel length = " + carrierLabel.length);
            if (carrierLabel.length != 122) {
                setErrorMessage(methodName + "->carrierLabel长度无效");
                return TeIDResultCode.RC_02.getIndex();
            }
        } else {
            if (ByteUtil.isHexString(carrierID)) {
                carrierLabel = ByteUtil.hexToBytes(carrierID);
            } else {
                carrierLabel = ByteUtil.base64Decode(carrierID);
                if (carrierLabel == null) {
                    setErrorMessage(methodName + "->对carrierID进行base64解码失败");
                    return TeIDResultCode.RC_02.getIndex();
                }
            }

            Logger2.log("carrierID length = " + carrierLabel.length);
            if (carrierLabel.length != 8) {
                setErrorMessage(methodName + "->carrierID长度无效");
                return TeIDResultCode.RC_02.getIndex();
            }
        }

        // 选择GUI环境
        String guiEnvTypeChecked = info.getGuiEnvType();
        Logger2.log("guiEnvTypeChecked = \"" + guiEnvTypeChecked + "\"");

        if (TextUtils.isEmpty(guiEnvTypeChecked)) {
            setErrorMessage(methodName + "->TeIDInfo#guiEnvType为空");
            return TeIDResultCode.RC_02.getIndex();
        }

        // Automatic policy follows the card: "01" picks TEE, "02" or "03" picks REE, and any other
        // value keeps guiEnvType as it was while the call still succeeds.
        if (GuiEnvTypeSelectPolicy.TYPE_AUTO == policy) {
            if ("01".equals(guiEnvTypeChecked)) {
                guiEnvType = Integer.parseInt(GuiEnvTypeSelectPolicy.TYPE_TEE.getValue(), 10);
            } else if ("02".equals(guiEnvTypeChecked) || "03".equals(guiEnvTypeChecked)) {
                guiEnvType = Integer.parseInt(GuiEnvTypeSelectPolicy.TYPE_REE.getValue(), 10);
            }
        } else if (GuiEnvTypeSelectPolicy.TYPE_TEE == policy || "01".equals(guiEnvTypeChecked)) {
            guiEnvType = Integer.parseInt(GuiEnvTypeSelectPolicy.TYPE_TEE.getValue(), 10);
        } else if (GuiEnvTypeSelectPolicy.TYPE_REE == policy || "02".equals(guiEnvTypeChecked)) {
            guiEnvType = Integer.parseInt(GuiEnvTypeSelectPolicy.TYPE_REE.getValue(), 10);
        } else {
            setErrorMessage(methodName + "->" + policy + "策略不支持");
            return TeIDResultCode.RC_02.getIndex();
        }

        // Build sign command.
        SignCommand command = new SignCommand().appendMarker().appendByte(commandTag).appendBytes(carrierLabel);
        result.data = command.build();

        setErrorMessage("");

        return TeIDResultCode.RC_00.getIndex();
    }

    public void createAdapter(String serviceId) {
        // Uses the same preference order as applyHitService; with no stub bound, adapter becomes
        // null.
        if (payEngine != null) {
            adapter = new EidPayService(payEngine, serviceId);
        } else if (signEngine != null) {
            adapter = new EIDServiceImpl(signEngine, serviceId);
        } else if (engine != null) {
            adapter = new EidEngineClient(appContext, engine, serviceId);
        } else {
            adapter = null;
        }
    }

    public int getGuiEnvType() {
        // Meaningful only after resolveGuiEnv has succeeded; starts at 0.
        return guiEnvType;
    }

    public String getHitChannel() {
        // Empty when linkService hit nothing, "ese" for a built-in hit, otherwise the channel of
        // the accepted SPL entry.
        return hitChannel;
    }
}
