/*
 * Finds, binds and wraps an eID mobile service as an EidProvider, held in one process-wide
 * instance. linkService first asks a manufacturer wallet provider for some channels, then falls
 * back to checkService. checkService walks a priority-sorted service list, binding one of three
 * AIDL interfaces per entry and blocking on a shared latch until the connection callback fires or
 * the wait fails. tryEngine wraps whichever engine field got set, reads its abilities and, on a
 * match, records the hit in LocalDataStore. The prepare and build methods then turn card or
 * provider data into SignCommand packets, and failures leave a readable text in errorMessage.
 */
package cn.telvotec.mobile.opensdk.veltefen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.auth.AbilitiesHolder;
import cn.telvotec.mobile.opensdk.auth.EidProvider;
import cn.telvotec.mobile.opensdk.auth.impl.EidEngineClient;
import cn.telvotec.mobile.opensdk.auth.impl.EidPayService;
import cn.telvotec.mobile.opensdk.auth.impl.EidRemoteService;
import cn.telvotec.mobile.opensdk.auth.impl.HuaweiEidProvider;
import cn.telvotec.mobile.opensdk.command.SignCommand;
import cn.telvotec.mobile.opensdk.config2.SplEntry;
import cn.telvotec.mobile.opensdk.core.common.ByteUtil;
import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.core.solsalia.SolsaLiaResultCode;
import cn.telvotec.mobile.opensdk.core.solsalia.SolsaliaRouter;
import cn.telvotec.mobile.opensdk.defines.CardInfo2;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;
import cn.telvotec.service.IeIDEngine;
import cn.telvotec.service.defines.TeIDServiceResult;
import cn.telvotec.service.pay.IeIDSignEngine;

import java.util.ArrayList;

/**
 * eID移动服务连接器
 * 提供两大功能：
 * 1.职责一：连接eID移动服务
 * 2.职责二：读取eID移动服务的能力状态
 * 提供的服务：
 * 提供EidProvider类型的实体类。客户端利用这个实体类来进行各种操作
 */
public class ServiceLinker {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile ServiceLinker instance = null;

    /**
     * Always the application context, since the instance lives as long as the process and must not
     * pin an Activity.
     */
    private Context context;

    /**
     * Each engine field is set only by its own connection callback. tryEngine prefers payEngine,
     * then signEngine, then engine, while unlinkService checks them in the reverse order engine,
     * signEngine, payEngine.
     */
    private IeIDSignEngine payEngine = null;
    /**
     * Fully qualified because it is a different interface from the pay-package IeIDSignEngine
     * imported above.
     */
    private cn.telvotec.service.IeIDSignEngine signEngine = null;
    private IeIDEngine engine = null;

    /**
     * Overwritten by each successful getAbilities call and then tested with the SdkUtils ability
     * checks.
     */
    private long abilitiesTag; //通道功能标记
    private EidProvider activeService = null; //可用的eID移动服务
    private String serviceId = ""; //初始化服务id
    /**
     * When true, a service whose abilities show an eID that is not yet usable is still accepted
     * for "auth".
     */
    private boolean createNow = false;

    /**
     * Set from bindWaiter.open() in the connect callbacks and cleared on disconnect and in
     * unlinkService. unlinkService unbinds only while this is true.
     */
    private    boolean    connected  = false;  //连接成功否

    private String errorMessage; //最近发生的错误信息

    /**
     * True only after a provider reported a usable eID for "auth". Reset at the start of every
     * linkService.
     */
    private boolean eidState = false; //eID状态

    /**
     * One latch shared by all three bind methods, so only one bind may be in flight at a time.
     * Each bind calls create, await and release on it.
     */
    private EngineLatch bindWaiter = null;

    /**
     * Cleared at the start of tryEngine and set only when a service is accepted for "auth".
     */
    private String hitChannel = ""; //命中的通道

    /**
     * Reflects the most recent linkService; false until one has run.
     */
    public boolean getEidState() {
        return eidState;
    }

    private ServiceLinker(Context context) {
        // Later getInstance calls ignore their context, so whichever context arrives first only
        // matters through its application context.
        this.context = context.getApplicationContext();
        bindWaiter = new EngineLatch();
    }

    /**
     * 获取单例
     * @param context
     * @return
     */
    public static ServiceLinker getInstance(Context context) {
        // Double-checked locking: the unsynchronized test avoids locking once the instance exists,
        // and the second test stops two racing threads from both constructing one.
        if(instance == null) {
            synchronized (ServiceLinker.class) {
                if (instance == null) {
                    instance = new ServiceLinker(context);
                }
            }
        }

        return instance;
    }


    /**
     * 获取通道功能标记
     * @return
     */
    public long getAbilitiesTag() {
        return abilitiesTag;
    }

    /**
     * 获取可用的eID移动服务
     * @return
     */
    public EidProvider getActiveService() {
        return activeService;
    }

    /**
     * 设置服务id以及是否可提前开通eID
     * @param serviceId
     * @param createNow
     */
    public void setServiceParams(String serviceId, boolean createNow) {
        // Must be called before linkService, which reads both fields. serviceId stays "" and
        // createNow false if it never is.
        this.serviceId = serviceId;
        this.createNow = createNow;
    }

    /**
     * 构建eID初始化指令数据包
     * @return
     */
    public String buildInitPacket() {
        // Every packet built here has the same shape: the marker, one type byte, then an optional
        // payload. This one uses type 1 and has no payload.
        SignCommand sc = new SignCommand();
        sc.appendMarker();
        sc.appendByte(1);
        return sc.build();
    }

    /**
     * 解除可用的eID移动服务
     */
    public void unlinkService() {
        // Holds the same monitor as the ability queries in linkService and the fetch in
        // prepareIdcarrierPacket, so an unbind cannot interleave with those calls.
        synchronized (this) {
            Logger2.log("unlinkeIDService BEGIN connected = " + connected);

            // Because of the else-if chain, one call unbinds at most one connection, the first
            // non-null field in engine, signEngine, payEngine order.
            if (connected) {
                Context context = this.context.getApplicationContext();
                if (this.engine != null) {
                    Logger2.log("unlinkeIDService unbindService - engineConnection");
                    context.unbindService(this.engineConnection);
                    this.engine = null;
                } else if (this.signEngine != null) {
                    Logger2.log("unlinkeIDService unbindService - serviceConnection");
                    context.unbindService(this.serviceConnection);
                    this.signEngine  = null;
                } else if (this.payEngine != null) {
                    Logger2.log("unlinkeIDService unbindService - payServiceConnection");
                    context.unbindService(this.payServiceConnection);
                    this.payEngine = null;
                }

                // Cleared even if no engine field was set, so a second call does nothing.
                connected = false;

                Logger2.log("unlinkeIDService unbindService END");
            } else {
                Logger2.log("unlinkeIDService end connected is false");
            }


        }
    }

    /**
     * Blocks the caller until the callback opens the latch or await gives up. Connection callbacks
     * arrive on the main thread, so calling this from the main thread leaves await to end only by
     * failing.
     */
    private boolean bindEngineService(String pkgName, String className) {
        Logger2.log("bindeIDEngineService - pkgName = " + pkgName);
        Logger2.log("bindeIDEngineService - className = " + className);

        // The latch is prepared before bindService, so a callback that fires immediately finds it
        // ready.
        bindWaiter.create();

        Context context = this.context.getApplicationContext();
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(pkgName, className);
        // BIND_AUTO_CREATE starts the service if needed. A true return only means the request was
        // accepted, so the method still waits for onServiceConnected.
        boolean result = context.bindService(serviceIntent, engineConnection, Context.BIND_AUTO_CREATE);
        if (result) {
            Logger2.log("bindeIDEngineService - block...");
            //阻塞
            if (!bindWaiter.await()) {
                Logger2.log("bindeIDEngineService - timeout");

                // A timed-out bind is unbound here, since a late connect leaves connected false
                // and unlinkService would then skip it.
                bindWaiter.release(); //手动释放
                context.unbindService(engineConnection);
                engine = null;

                String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）失败：连接服务超时";
                Logger2.log(errorInfo);

                setErrorMessage(errorInfo);

                return false;
            } else {
                // The latch is released on every exit path, ready for the next create.
                bindWaiter.release(); //手动释放
            }
            String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）成功";
            Logger2.log("bindeIDEngineService - " + errorInfo);

            // Success clears any error text left by an earlier failed attempt.
            setErrorMessage("");

            return true;
        } else {
            // bindService refused the intent, for example because no matching component exists, so
            // no callback will come and there is nothing to unbind.
            bindWaiter.release(); //手动释放

            String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）失败：bindService return FALSE";
            Logger2.log(errorInfo);

            setErrorMessage(errorInfo);

            return false;
        }
    }

    /**
     * Same flow as bindEngineService, but through serviceConnection and the signEngine field.
     */
    private boolean bindSignService(String pkgName, String className) {
        Logger2.log("bindeIDService - pkgName = " + pkgName);
        Logger2.log("bindeIDService - className = " + className);

        bindWaiter.create();

        Context context = this.context.getApplicationContext();
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(pkgName, className);
        boolean result = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (result) {
            Logger2.log("bindeIDService - block...");
            //阻塞
            if (!bindWaiter.await()) {
                Logger2.log("bindeIDService - TIMEOUT");

                bindWaiter.release(); //释放
                // Unbinding on timeout keeps a late onServiceConnected from leaving a binding that
                // unlinkService, seeing connected false, would not remove.
                context.unbindService(serviceConnection);
                signEngine = null;

                String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）失败：连接服务超时";
                Logger2.log(errorInfo);

                setErrorMessage(errorInfo);

                return false;
            } else { //释放
                bindWaiter.release(); //釋放
            }
            String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）成功";

            Logger2.log("bindeIDService - " + errorInfo);

            setErrorMessage("");

            return true;
        } else {
            bindWaiter.release(); //釋放

            String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）失败：bindService return FALSE";
            Logger2.log(errorInfo);

            setErrorMessage(errorInfo);

            return false;
        }
    }

    /**
     * Same flow as bindEngineService, but through payServiceConnection and the payEngine field.
     */
    private boolean bindPayService(String pkgName, String className) {
        Logger2.log("bindPayService - pkgName = " + pkgName);
        Logger2.log("bindPayService - className = " + className);

        bindWaiter.create();

        Context context = this.context.getApplicationContext();
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(pkgName, className);
        boolean result = context.bindService(serviceIntent, payServiceConnection, Context.BIND_AUTO_CREATE);
        if (result) {
            Logger2.log("bindPayService - block...");
            //阻塞
            if (!bindWaiter.await()) {
                Logger2.log("bindPayService - TIMEOUT");

                bindWaiter.release(); //釋放
                context.unbindService(payServiceConnection);
                payEngine = null;

                String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）失败：连接服务超时";
                Logger2.log(errorInfo);

                setErrorMessage(errorInfo);

                return false;
            } else { //釋放
                bindWaiter.release();
            }
            String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）成功";

            Logger2.log("bindPayService - " + errorInfo);

            setErrorMessage("");

            return true;
        } else {
            bindWaiter.release(); //釋放

            String errorInfo = "绑定eID移动服务（所在包名=" + pkgName + "）失败：bindService return FALSE";
            Logger2.log(errorInfo);

            setErrorMessage(errorInfo);

            return false;
        }
    }


    /**
     * All three connections follow one pattern: on connect, store the Stub proxy, then set
     * connected from opening the latch, which wakes the blocked bind method.
     */
    private ServiceConnection payServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.log("payServiceConnection - onServiceConnected");
            payEngine = IeIDSignEngine.Stub.asInterface(service);
            connected = bindWaiter.open();
        }

        // Releasing here also unblocks a bind that is still waiting. payEngine itself is left as
        // it is.
        public void onServiceDisconnected(ComponentName className) {
            Logger2.log("payServiceConnection - onServiceDisconnected");
            connected = false;
            bindWaiter.release();
        }
    };

    /**
     * Fills signEngine for bindSignService and otherwise behaves like payServiceConnection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.log("serviceConnection - onServiceConnected");
            signEngine = cn.telvotec.service.IeIDSignEngine.Stub.asInterface(service);
            connected = bindWaiter.open();
        }

        public void onServiceDisconnected(ComponentName className) {
            Logger2.log("serviceConnection - onServiceDisconnected");
            connected = false;
            bindWaiter.release();
        }
    };

    /**
     * Fills engine for bindEngineService and otherwise behaves like payServiceConnection.
     */
    private ServiceConnection engineConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.log("engineConnection - onServiceConnected");
            engine = IeIDEngine.Stub.asInterface(service);
            connected = bindWaiter.open();
        }

        public void onServiceDisconnected(ComponentName className) {
            Logger2.log("engineConnection - onServiceDisconnected");
            connected = false;
            bindWaiter.release();
        }
    };


    /**
     * 连接eID移动服务（华为设备优先使用钱包内置服务）
     * @param channelTag
     * @param usedFor 用途（取值：auth、app_req_code）
     */
    public void linkService(String channelTag, String usedFor) {
        Logger2.log("linkeIDService - serviceId = \"" + serviceId + "\"");
        Logger2.log("linkeIDService - channelTag = \"" + channelTag + "\"");
        Logger2.log("linkeIDService - usedFor = \"" + usedFor + "\"");

        String manufacturer = SdkUtils.getManufacturer();
        // Reset first, so a search that finds nothing leaves neither a stale provider nor a stale
        // eID state.
        activeService = null;
        eidState = false;
        // Huawei devices asking for the "ese" or "all" channel try the wallet provider first; if
        // it reports neither a usable eID nor a creatable one, control falls through to the
        // generic SPL search below, which clears activeService before it binds.
        if (SdkUtils.isHuawei(manufacturer) && (channelTag.equals("ese") || channelTag.equals("all"))) {
            activeService = new HuaweiEidProvider(context, serviceId);
            LocalDataStore dataStore = LocalDataStore.getInstance(context);
            // Synchronized like unlinkService, so the wallet ability query does not run while a
            // binding is being torn down.
            synchronized (this) {
                AbilitiesHolder abilities = new AbilitiesHolder();
                // Only a TEID_SUCCESS result is used. On any other result the branch is skipped
                // and the list search below runs.
                if (activeService.getAbilities(abilities) == TeIDServiceResult.TEID_SUCCESS.getIndex()) {
                    abilitiesTag = abilities.abilities.getIndex();
                    // For "auth" the wallet is kept either when its eID is usable, or when it is
                    // not yet usable but createNow allows opening it in advance.
                    if (usedFor.equals("auth")) {
                        if (SdkUtils.isEidAbility(abilitiesTag)) {
                            hitChannel = "ese";
                            eidState = true;

                            dataStore.putString2("SP_HIT_APP_NAME", "huawei");
                            dataStore.putString2("SP_HIT_PKG_NAME", "com.huawei.wallet");
                            dataStore.putString2("SP_HIT_SERVICE_NAME", "service in huawei wallet sdk");
                            // Priority -1 marks this hit, as it does not come from a list entry
                            // with a priority of its own.
                            dataStore.putInt2("SP_HIT_PRIORITY", -1);
                            dataStore.putString2("SP_HIT_CHANNEL", hitChannel);
                            dataStore.putBoolean2("SP_HIT_EID_STATE", eidState);
                            dataStore.putLong2("SP_HIT_EID_ABILITIES_TAG", abilitiesTag);
                            return;
                        }
                        // Stored like the usable case, except that eidState stays false, so
                        // linkService's caller sees a service without a usable eID.
                        if (SdkUtils.isUnavailableAbility(abilitiesTag) && createNow) {
                            hitChannel = "ese";
                            eidState = false;

                            dataStore.putString2("SP_HIT_APP_NAME", "huawei");
                            dataStore.putString2("SP_HIT_PKG_NAME", "com.huawei.wallet");
                            dataStore.putString2("SP_HIT_SERVICE_NAME", "service in huawei wallet sdk");
                            dataStore.putInt2("SP_HIT_PRIORITY", -1);
                            dataStore.putString2("SP_HIT_CHANNEL", hitChannel);
                            dataStore.putBoolean2("SP_HIT_EID_STATE", eidState);
                            dataStore.putLong2("SP_HIT_EID_ABILITIES_TAG", abilitiesTag);
                            return;
                        }
                    } else if (usedFor.equals("app_req_code") && SdkUtils.isAnyEidAbility(abilitiesTag)) {
                        // For "app_req_code" the wallet provider is kept as activeService with no
                        // store writes and no hitChannel, as any eID ability suffices.
                        return;
                    }
                }
            }
        }

        // Reached also on Huawei when the wallet had no fitting ability; checkService drops the
        // wallet provider then, so it reports true only for a service that it bound.
        if (checkService(manufacturer, serviceId, channelTag, createNow, usedFor)) {
            // eidState is checked only for "auth". For "app_req_code", finding a provider is
            // enough, and the error text is left as the bind methods set it.
            Logger2.log("linkeIDService - 发现eID移动服务");
            if (usedFor.equals("auth")) {
                if (getEidState()) {
                    Logger2.log("linkeIDService - 可以用来进行eID认证。");
                    setErrorMessage("");
                } else {
                    Logger2.log("linkeIDService - 无法用来进行eID认证。");
                    setErrorMessage("无可用的eID");
                }
            }
        } else {
            Logger2.log("linkeIDService - 无可用的eID移动服务");
        }
    }


    /**
     * 连接可用的eID移动服务
     * @param manufacturer
     * @param serviceId
     * @param usedFor 用途（取值：auth、app_req_code）
     * @return
     */
    public boolean checkService(String manufacturer,
                                 String serviceId,
                                 String channelTarget,
                                 boolean createNow,
                                 String usedFor) {
        // Stays false when the list cannot be loaded. Otherwise the result is recomputed from
        // activeService after the loop.
        boolean result = false;

        Logger2.log("checkService - manufacturer = " + manufacturer);
        Logger2.log("checkService - serviceId = " + serviceId);
        Logger2.log("checkService - channelTarget = " + channelTarget);
        Logger2.log("checkService - createNow = " + createNow);
        Logger2.log("checkService - usedFor = " + usedFor);

        // Cleared so that a provider left by linkService's wallet attempt cannot count as found
        // here.
        activeService = null;

        EidServiceLinker.getInstance(context);
        SplManager splManager = SplManager.getInstance(context);
        //获取SPL
        ArrayList<SplEntry> splList = splManager.loadSpl(manufacturer, channelTarget, false);
        // A null list means loading failed. An empty list simply skips the loop, leaving
        // activeService null.
        if (splList == null) {
            Logger2.log("checkService - handleSPL failed!");

            return result;
        }

        // Entries are then tried in priority order, and the first one tryEngine accepts ends the
        // search.
        EidServiceLinker.sortByPriority(splList);

        //进行连接
        boolean stop = false;
        // stop comes from tryEngine, so an entry whose bind worked but whose abilities did not fit
        // lets the search go on to the next entry.
        for (SplEntry entry : splList) {

            if (stop) {
                break;
            }
            // Drops the binding kept open from the previous entry before a new bind uses the
            // shared latch.
            unlinkService(); //解绑服务

            String appName = entry.getAppName();
            String pkgNames = entry.getPkgNames();
            // This flag picks the longer interface order below, which also tries the pay
            // interface.
            boolean useVivoInterface = pkgNames.contains("com.vivo.wallet");

            String channel = entry.getChannel();
            String priority = entry.getPriority();
            // Package names are separated by "|". For example "a.x|b.y" gives two packages, and
            // b.y is tried only if no interface binds for a.x.
            String[] pkgNameArr = pkgNames.split("\\|");
            //绑定成功即尝试该服务，并不再尝试同一条目的其他包名
            for (String pkgName : pkgNameArr) {

                // Flagged entries try the engine, sign and pay interfaces in that order, while
                // other entries try only engine and sign, each bind on the same package name.
                if (useVivoInterface) {
                    if (bindEngineService(pkgName, "cn.telvotec.service.TeIDEngine")) {
                        stop = tryEngine(serviceId, usedFor, createNow, appName, pkgName, "cn.telvotec.service.TeIDEngine", priority, channel);
                        // After the first successful bind the inner loop ends even if tryEngine
                        // rejects that service, so remaining package names of the same entry are
                        // skipped; the binding stays open until the next entry is tried.
                        break;
                    }
                    // Resets state between interface attempts on the same package, so the next
                    // bind starts with no connection marked.
                    unlinkService(); //解绑服务

                    if (bindSignService(pkgName, "cn.telvotec.service.IeIDServiceEngine")) {
                        stop = tryEngine(serviceId, usedFor, createNow, appName, pkgName, "cn.telvotec.service.IeIDServiceEngine", priority, channel);
                        break;
                    }
                    unlinkService(); //解绑服务

                    if (bindPayService(pkgName, "cn.telvotec.service.pay.IeIDServiceEngine")) {
                        stop = tryEngine(serviceId, usedFor, createNow, appName, pkgName, "cn.telvotec.service.pay.IeIDServiceEngine", priority, channel);
                        break;
                    }
                    unlinkService(); //解绑服务

                } else {

                    if (bindEngineService(pkgName, "cn.telvotec.service.TeIDEngine")) {
                        stop = tryEngine(serviceId, usedFor, createNow, appName, pkgName, "cn.telvotec.service.TeIDEngine", priority, channel);
                        break;
                    }
                    unlinkService(); //解绑服务

                    if (bindSignService(pkgName, "cn.telvotec.service.IeIDServiceEngine")) {
                        stop = tryEngine(serviceId, usedFor, createNow, appName, pkgName, "cn.telvotec.service.IeIDServiceEngine", priority, channel);
                        break;
                    }
                    unlinkService(); //解绑服务
                }
            }
        }

        // Determined by activeService alone, which tryEngine sets for any bound service before its
        // abilities are checked.
        result = (null != activeService);

        return result;
    }

    /**
     * 设置发生的错误的信息
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        // Also called with "" on success paths, so an empty string means the last operation found
        // no error.
        this.errorMessage = errorMessage;
    }

    /**
     * Builds the provider from the first non-null engine field (pay, then sign, then engine) and
     * decides by its abilities whether this service is used. The return value becomes
     * checkService's stop flag.
     */
    private boolean tryEngine(String serviceId,
                              String usedFor,
                              boolean createNow,
                              String appName,
                              String pkgName,
                              String serviceName,
                              String priority,
                              String channel) {
        boolean result = false;

        //构建实例
        if (payEngine != null) { //支持pay接口
            activeService = new EidPayService(payEngine, serviceId);
        } else {
            if (signEngine != null) { //支持自定义签名接口
                activeService = new EidRemoteService(signEngine, serviceId);
            } else if (engine != null) {
                activeService = new EidEngineClient(engine, serviceId);
            }
        }

        // No engine field was set, so there is nothing to query and the entry is rejected.
        if (null == activeService) {
            return result;
        }

        LocalDataStore dataStore = LocalDataStore.getInstance(context);

        // Cleared per attempt, so hitChannel names a channel only after this service has been
        // accepted.
        hitChannel = "";

        //获取能力
        AbilitiesHolder abilities = new AbilitiesHolder();
        // If getAbilities fails, result stays false but activeService still holds the wrapper
        // built above.
        if (activeService.getAbilities(abilities) == TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            abilitiesTag = abilities.abilities.getIndex();

            if (usedFor.equals("auth")) { //用于eID认证时，仅识别是否有eID、以及是否可用

                // A usable eID is accepted whatever createNow is, and the full hit record is
                // written for later reads.
                if (SdkUtils.isEidAbility(abilitiesTag)) {
                    result = true;

                    hitChannel = channel;

                    eidState = true;

                    //存储第三方eID服务信息到共享数据
                    dataStore.putString2("SP_HIT_APP_NAME", appName);
                    dataStore.putString2("SP_HIT_PKG_NAME", pkgName);
                    dataStore.putString2("SP_HIT_SERVICE_NAME", serviceName);
                    // priority arrives as a string from the list entry. A non-numeric value makes
                    // Integer.parseInt throw NumberFormatException, which leaves checkService.
                    dataStore.putInt2("SP_HIT_PRIORITY", Integer.parseInt(priority));
                    dataStore.putString2("SP_HIT_CHANNEL", channel);
                    dataStore.putBoolean2("SP_HIT_EID_STATE", eidState);

                    dataStore.putLong2("SP_HIT_EID_ABILITIES_TAG", abilitiesTag);

                } else if (SdkUtils.isUnavailableAbility(abilitiesTag)) {
                    // Differs from the usable case only in eidState being false. Without createNow
                    // such a service is rejected.
                    if (createNow == true) { //可提前开通的eID
                        result = true;
                        hitChannel = channel;
                        eidState = false;

                        //存储第三方eID服务信息到共享数据
                        dataStore.putString2("SP_HIT_APP_NAME", appName);
                        dataStore.putString2("SP_HIT_PKG_NAME", pkgName);
                        dataStore.putString2("SP_HIT_SERVICE_NAME", serviceName);
                        dataStore.putInt2("SP_HIT_PRIORITY", Integer.parseInt(priority));
                        dataStore.putString2("SP_HIT_CHANNEL", channel);
                        dataStore.putBoolean2("SP_HIT_EID_STATE", eidState);

                        dataStore.putLong2("SP_HIT_EID_ABILITIES_TAG", abilitiesTag);
                    }
                }
            } else if (usedFor.equals("app_req_code")) {
                //仅识别是否有eID，无论是否可用
                if (SdkUtils.isAnyEidAbility(abilitiesTag)) {
                    result = true;
                }
            }


        }

        return result;
    }

    /**
     * 准备OMA数据包
     * @param msgData2
     * @param signServiceId
     * @return
     */
    public long prepareOmaPacket(StringResult msgData2, String signServiceId) {
        // Starts as RC_02 and becomes RC_00 only after the card info has been read. The packet
        // itself is returned through msgData2.data.
        long result = TeIDResultCode.RC_02.getIndex();

        SolsaliaRouter solsaliaRouter = SolsaliaRouter.getInstance(context);

        long startMillis = System.currentTimeMillis();
        CardInfo2 cardInfo = new CardInfo2();
        // Goes through SolsaliaRouter rather than activeService, so this works without a linked
        // provider.
        long ldwResult = solsaliaRouter.readCardInfo(cardInfo); //获取自定义标识
        if (SolsaLiaResultCode.RC_00
                .getIndex() != ldwResult) {
            String errorInfo = solsaliaRouter.getErrorMessage();
            String logInfo = "读取eID载体自定义标识失败：" + errorInfo;

            Logger2.log(logInfo);

            TeIDResultCode code = TeIDResultCode.RC_02;
            result = code
                    .getIndex();
            // The router's own error text goes into errorMessage, tagged with signServiceId as the
            // channel.
            buildErrorMessage(result, errorInfo, signServiceId);
        } else {
            // The elapsed time is logged only on success. It measures just the card read.
            long elapseMills = System.currentTimeMillis() - startMillis;
            Logger2.log("[ELAPSE MILLIS] prepareOmaPacket[" + signServiceId + "] - getSolsaLiaInfo = " + elapseMills + " ms ");
            result = TeIDResultCode.RC_00.getIndex();

            String dataStr = cardInfo.idcarrier; //取自定义标识字段
            Logger2.log("prepareOmaPacket - idcarrier base64 = \"" + dataStr + "\"");
            // The card identifier is base64 here, unlike prepareIdcarrierPacket, which also
            // accepts hex; a failed decode is reported as RC_02.
            byte[] dataArr = ByteUtil.base64Decode(dataStr); //解码
            // Result had already been set to RC_00, so it is set back to RC_02 before returning
            // without touching msgData2.
            if (dataArr == null) {
                result = TeIDResultCode.RC_02.getIndex();
                buildErrorMessage(result, "对idcarrier进行base64解码失败", signServiceId);

                return result;
            }

            SignCommand signCmd = new SignCommand();
            signCmd.appendMarker();
            // Type byte 3, followed by the decoded carrier bytes.
            signCmd.appendByte(3);
            signCmd.appendBytes(dataArr);

            msgData2.data = signCmd.build();

            setErrorMessage("");
        }

        return result;
    }

    /**
     * 准备eID特征信息包
     * @param msgData2
     * @return
     */
    public long prepareIdcarrierPacket(StringResult msgData2) {
        // Needs a provider from an earlier successful linkService, since activeService is used
        // without a null check.
        long result = TeIDResultCode.RC_02.getIndex();


        TeIDInfo eidInfo = new TeIDInfo();
        long ldwResult;
        synchronized (this) {
            // Synchronized like unlinkService, so the fetch cannot overlap an unbind of the
            // service behind the provider.
            ldwResult = activeService.fetchEidInfo(eidInfo);
        }
        if (TeIDResultCode.RC_00
                .getIndex() != ldwResult) {
            TeIDResultCode code = TeIDResultCode.RC_02;
            result = code
                    .getIndex();
            // Example: a provider message "busy" with code 5 is stored with the meaning of RC_02
            // followed by "(ESE->busy(5))".
            buildErrorMessage(result, activeService.getMessage() + "(" + ldwResult + ")", "ESE");
        } else {
            result = TeIDResultCode.RC_00.getIndex();
            String idcarrierStr = eidInfo.getIdcarrier();
            Logger2.log("idcarrier base64 = \"" + idcarrierStr + "\"");

            byte[] idcarrierData = null;
            // Hex is tried first, so a string of only hex digits is read as hex even if it is also
            // valid base64. For example "0A1B" gives the two bytes 0x0A and 0x1B.
            if (ByteUtil.isHex(idcarrierStr)) { //十六进制编码
                idcarrierData = ByteUtil.hexToBytes(idcarrierStr);
            } else { //base64编码
                byte[] decodeData = ByteUtil.base64Decode(idcarrierStr); //解码
                if (decodeData == null) {
                    TeIDResultCode code = TeIDResultCode.RC_02;
                    result = code
                            .getIndex();
                    buildErrorMessage(result, "对idcarrier进行base64解码失败", "ESE");

                    return result;
                }

                idcarrierData = decodeData;
            }

            SignCommand signCmd = new SignCommand();
            signCmd.appendMarker();
            // Type byte 4 marks the carrier-feature packet, as opposed to type 3 for the OMA
            // packet built from card info.
            signCmd.appendByte(4);
            signCmd.appendBytes(idcarrierData);

            msgData2.data = signCmd.build();

            setErrorMessage("");
        }

        return result;
    }


    /**
     * 准备短信下行指令包
     * @return
     */
    public String prepareSmsPacket(String mobileNo) {

        // Type byte 2, with the number appended through appendHex rather than as text bytes.
        Logger2.log("prepareSmsPacket - mobileNo = \"" + mobileNo + "\"");
        SignCommand signCmd = new SignCommand();
        signCmd.appendMarker();
        signCmd.appendByte(2);
        signCmd.appendHex(mobileNo);

        return signCmd.build();
    }


    /**
     * 获取最近的错误信息
     * @return
     */
    public String getErrorMessage() {
        // Holds whatever setErrorMessage or buildErrorMessage wrote last, and is null before
        // either has run.
        return errorMessage;
    }



    /**
     * Combines the meaning of the result code with optional detail and overwrites errorMessage
     * with it. With meaning "M": detail "x" and channel "ESE" give "M(ESE->x)", detail "x" with an
     * empty channel gives "M(x)", and an empty detail gives just "M".
     */
    private String buildErrorMessage(
            long resultCode,
            String errorMessage,
            String channel)
    {
        //获取公用消息
        TeIDResultCode saoResultCode = TeIDResultCode.getEnum(
                resultCode);

        //组装消息
        String finalErrorMessage =
                saoResultCode.getMeaning(); //状态码含义
        if (TextUtils.isEmpty(errorMessage)) {
            finalErrorMessage += ""; //后面不置冒号
        } else {
            if (TextUtils.isEmpty(channel)) {
                finalErrorMessage += "(" + errorMessage + ")";
            } else {
                finalErrorMessage += "(" + channel + "->" + errorMessage + ")";
            }
        }

        this.errorMessage = finalErrorMessage;

        return finalErrorMessage;
    }
}
