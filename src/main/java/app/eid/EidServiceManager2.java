/*
 * Finds, binds and probes eID services for the app, then exposes one chosen adapter and the hit
 * state behind a process-wide singleton. A bind attempt arms the shared EngineGate, calls
 * bindService and blocks until a ServiceConnection callback stores its proxy and opens the gate,
 * or until the wait fails. Services are tried in SPL priority order, and each package falls back
 * from the engine class to the id class and, for one vendor package, to the pay class. Status
 * collection records which package answered for each channel key, so that findServiceForChannel
 * can bind that package again later. linkService and findServiceForChannel read the options that
 * configure stores, so configure should run first.
 */
package app.eid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;
import cn.telvotec.mobile.opensdk.authapi.TeIDType;
import cn.telvotec.service.defines.TeIDServiceResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import adapter.EidAdapter;
import pay.eid.HuaweiEidAdapter;
import pay.eid.IdEidAdapter;
import pay.eid.PayServiceEid;
import pay.eid.TeIdEngine;
import spl.ServiceEntry;
import model.AbilitiesResult;
import model.AbilitiesTagHolder;
import model.DeviceEntry;
import model.DeviceList;
import log.Logger2;
import service.EngineService;
import service.IdService;
import pay.PayRemoteService;

public class EidServiceManager2 {
    private Context context;
    //Spl Hit Eid Service States
    private boolean eidState = false;
    /**
     * Hit channel type, set to the matched SPL entry's type or to "ese" on the built-in vendor
     * path.
     */
    private String channel = "";
    /**
     * Single gate shared by all three bind methods and connection callbacks, so only one bind can
     * be in flight at a time.
     */
    private EngineGate waiter;
    /**
     * Last error text: empty after a successful bind, otherwise the bind, SPL or adapter error.
     */
    private String message;

    //支付服务
    private PayRemoteService payService = null;
    //集成服务方服务
    private IdService idService = null;
    //Engine服务
    private EngineService engineService = null;
    //当前选择的适配器
    private EidAdapter eidAdapter = null;
    /**
     * Service id passed to every adapter built from fields, set only through configure.
     */
    private String serviceId = "";
    /**
     * When true, a service that reports "not yet opened" still counts as a hit and is recorded.
     */
    private boolean createNow = false;
    /**
     * Passed to the built-in vendor adapter's availability check in linkService only.
     */
    private boolean forceRefresh = false;
    /**
     * Passed to the SPL parse in findEidService, and in linkService it ends the built-in vendor
     * path early.
     */
    private boolean ignoreNonDevice = false;
    //bind service status
    private boolean connected = false;
    /**
     * Abilities tag from the most recent successful availability check, or null after linkService
     * resets it.
     */
    private TeIDAbilitiesTag abilitiesTag = null;
    /**
     * Starts at success and is reset by configure and findEidService; only an "auth" failure
     * overwrites it.
     */
    private long errorCode = TeIDServiceResult.TEID_SUCCESS.getIndex();
    private int retryCount = 0;
    /**
     * Maps a key built by EidUtils.makeKey(channel, tag value) to the package that answered,
     * despite the field's name; filled during status collection and emptied by clearChannels.
     */
    private Map<String, String> channelByPackage;


    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile EidServiceManager2 instance;
    private EidServiceManager2(Context context) {
        // Keeps the application context so the singleton does not hold on to a shorter-lived
        // Activity context.
        this.context = context.getApplicationContext();
        waiter = new EngineGate();
        channelByPackage = new HashMap<>();
    }

    /**
     * Static accessors take the instance explicitly, so the anonymous ServiceConnections can reach
     * the outer fields through them.
     */
    public static  EngineGate getWaiter(EidServiceManager2 instance){
        return  instance.waiter;
    }
    /**
     * Only the first caller's context is used; later calls ignore their argument and return the
     * same instance.
     */
    public static EidServiceManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (EidServiceManager2.class) {
                if (instance == null) {
                    instance = new EidServiceManager2(context);
                }
            }
        }
        return instance;
    }

    public static  EngineService setEngineService(EidServiceManager2 instance, EngineService engineService){
        instance.engineService = engineService;
        return instance.engineService;
    }

    public static IdService setIdService(EidServiceManager2 instance, IdService idService){
        instance.idService = idService;
        return instance.idService;
    }

    public static PayRemoteService setPayService(EidServiceManager2 instance, PayRemoteService payService){
        instance.payService = payService;
        return instance.payService;
    }

    /**
     * Sorts in place, ascending by numeric priority; Long.parseLong throws NumberFormatException
     * on any non-numeric priority.
     */
    public static void sortByPriority(ArrayList<ServiceEntry> serviceList) {
        Collections.sort(serviceList, new Comparator<ServiceEntry>() {
            @Override
            public int compare(ServiceEntry culpritInfo1, ServiceEntry culpritInfo2) {
                long firstPriority = Long.parseLong(culpritInfo1.getPriority(),10);
                long secondPriority = Long.parseLong(culpritInfo2.getPriority(),10);

                // The difference is reduced to -1/0/1, so "3" sorts before "10" (3-10=-7 gives
                // -1), unlike a string comparison.
                long priority = firstPriority - secondPriority;
                if (priority > 0) {
                    return 1;
                } else if (priority < 0) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Stores and returns the flag; the callbacks pass the gate's open() result, so connected
     * mirrors whatever open reports.
     */
    public static boolean setConnected(EidServiceManager2 instance, boolean bConnect){
        instance.connected = bConnect;
        return instance.connected;
    }


    /**
     * Each connection stores its proxy and opens the gate on connect; on disconnect it clears
     * connected and releases the gate, but the stored proxy stays set.
     */
    private ServiceConnection payServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.a("payServiceConnection - onServiceConnected");
            // Wraps the raw binder in the pay proxy; createEngineAdapter and friends check this
            // field only after engine and id.
            setPayService(EidServiceManager2.this,PayRemoteService.PayServiceProxyFactory.asInterface(service));
            setConnected(EidServiceManager2.this,getWaiter(EidServiceManager2.this).open());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.a("payServiceConnection - onServiceDisconnected");
            setConnected(EidServiceManager2.this,false);
            getWaiter(EidServiceManager2.this).release();
        }
    };
    /**
     * Same pattern as the pay connection, but it fills idService, which ranks second in adapter
     * choice.
     */
    private ServiceConnection idServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.a("serviceConnection - onServiceConnected");
            setIdService(EidServiceManager2.this,IdService.SecondaryServiceProxyFactory.asInterface(service));
            setConnected(EidServiceManager2.this,getWaiter(EidServiceManager2.this).open());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.a("serviceConnection - onServiceDisconnected");
            setConnected(EidServiceManager2.this,false);
            getWaiter(EidServiceManager2.this).release();
        }
    };

    /**
     * Fills engineService, which wins adapter choice whenever it is non-null.
     */
    private ServiceConnection engineServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger2.a("engineConnection - onServiceConnected");
            setEngineService(EidServiceManager2.this,EngineService.EngineServiceProxyFactory.asInterface(service));
            setConnected(EidServiceManager2.this,getWaiter(EidServiceManager2.this).open());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.a("engineConnection - onServiceDisconnected");
            setConnected(EidServiceManager2.this,false);
            getWaiter(EidServiceManager2.this).release();
        }
    };

    /**
     * Blocks the caller until the engine class connects or the gate wait fails; its connection
     * callbacks run on the main thread, so call it from a worker thread. Returns true only when
     * the gate reports a connection.
     */
    public final boolean bindEidEngine(String packageName, String className) {
        Logger2.a("bindeIDEngineService - pkgName = " + packageName);
        Logger2.a("bindeIDEngineService - className = " + className);

        // Arms the gate before bindService, so a callback that arrives quickly still finds it
        // ready to open.
        waiter.create();

        Context botContext = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // A false return means the system found no matching service or binding was refused; no
        // callback will follow.
        if (botContext.bindService(intent, engineServiceConnection, Context.BIND_AUTO_CREATE)) {
            Logger2.a("bindeIDEngineService - block...");
            // A false result from awaitEngine is treated as a timeout: the gate is released and
            // the binding is undone so a late connect cannot leave a stray proxy bound.
            if (!waiter.awaitEngine()) {
                Logger2.a("bindeIDEngineService - timeout");
                waiter.release();
                botContext.unbindService(engineServiceConnection);
                String message = "绑定eID移动服务（所在包名=" + packageName + "）失败：连接服务超时";
                Logger2.a(message);
                setErrorMessage(message);
                return false;
            } else {
                waiter.release();
                Logger2.a("bindeIDEngineService - 绑定eID移动服务（所在包名=" + packageName + "）成功");
                // An empty message after success lets callers tell a good bind from one that set
                // error text.
                setErrorMessage("");
                return true;
            }
        } else {
            waiter.release();
            String message = "绑定eID移动服务（所在包名=" + packageName + "）失败：bindService return FALSE";
            Logger2.a(message);
            setErrorMessage(message);
            return false;
        }

    }

    /**
     * Same blocking bind as bindEidEngine, but through idServiceConnection, so success fills
     * idService.
     */
    public final boolean bindEidService(String packageName, String className) {
        Logger2.a("bindeIDService - pkgName = " + packageName);
        Logger2.a("bindeIDService - className = " + className);

        waiter.create();

        Context botContext = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        if (botContext.bindService(intent, idServiceConnection, Context.BIND_AUTO_CREATE)) {
            Logger2.a("bindeIDService - block...");
            if (!waiter.awaitEngine()) {
                Logger2.a("bindeIDService - TIMEOUT");
                waiter.release();
                botContext.unbindService(idServiceConnection);
                String message = "绑定eID移动服务（所在包名=" + packageName + "）失败：连接服务超时";
                Logger2.a(message);
                setErrorMessage(message);
                return false;
            } else {
                waiter.release();
                Logger2.a("bindeIDService - 绑定eID移动服务（所在包名=" + packageName + "）成功");
                setErrorMessage("");
                return true;
            }
        } else {
            waiter.release();
            String message = "绑定eID移动服务（所在包名=" + packageName + "）失败：bindService return FALSE";
            Logger2.a(message);
            setErrorMessage(message);
            return false;
        }

    }

    /**
     * Same blocking bind again, through payServiceConnection, so success fills payService.
     */
    public final boolean bindPayService(String packageName, String className) {
        Logger2.a("bindPayService - pkgName = " + packageName);
        Logger2.a("bindPayService - className = " + className);

        waiter.create();

        Context botContext = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        if (botContext.bindService(intent, payServiceConnection, Context.BIND_AUTO_CREATE)) {
            Logger2.a("bindPayService - block...");
            if (!waiter.awaitEngine()) {
                Logger2.a("bindPayService - TIMEOUT");
                waiter.release();
                botContext.unbindService(payServiceConnection);
                String message = "绑定eID移动服务（所在包名=" + packageName + "）失败：连接服务超时";
                Logger2.a(message);
                setErrorMessage(message);
                return false;
            } else {
                waiter.release();
                Logger2.a("bindPayService - 绑定eID移动服务（所在包名=" + packageName + "）成功");
                setErrorMessage("");
                return true;
            }
        } else {
            waiter.release();
            String message = "绑定eID移动服务（所在包名=" + packageName + "）失败：bindService return FALSE";
            Logger2.a(message);
            setErrorMessage(message);
            return false;
        }

    }

    /**
     * Locks on this and unbinds at most one connection per call: the first non-null proxy in the
     * order engine, id, pay.
     */
    public void unbindEidService(){
        synchronized (this) {
            Logger2.a("unlinkeIDService BEGIN connected = " + connected);
            // When connected is false nothing is unbound, even if a proxy field is still set.
            if (connected) {
                Context botContext = context.getApplicationContext();
                if (engineService != null) {
                    Logger2.a("unlinkeIDService unbindService - engineConnection");
                    botContext.unbindService(engineServiceConnection);
                    engineService = null;
                } else if (idService != null) {
                    Logger2.a("unlinkeIDService unbindService - serviceConnection");
                    botContext.unbindService(idServiceConnection);
                    idService = null;
                } else if (payService != null) {
                    Logger2.a("unlinkeIDService unbindService - payServiceConnection");
                    botContext.unbindService(payServiceConnection);
                    payService = null;
                }
                // Cleared whichever branch ran, including when all three proxies were already
                // null.
                connected = false;
                Logger2.a("unlinkeIDService unbindService END");
            } else {
                Logger2.a("unlinkeIDService END connected is false");
            }
        }
    }

    public void setErrorMessage(String message){
        this.message = message;
    }

    public String getErrorMessage(){
        return this.message;
    }

    /**
     * Adapter choice order is engine, then id, then pay. It must match what unbindEidService
     * clears, or a stale proxy from an earlier bind would win over the one just bound.
     */
    public void createEngineAdapter(String serviceId){
        // With nothing bound the adapter ends up null.
        if(engineService != null){
            eidAdapter = new TeIdEngine(context, engineService, serviceId);
        } else if (idService != null) {
            eidAdapter = new IdEidAdapter(idService, serviceId);
        }else if (payService != null) {
            eidAdapter = new PayServiceEid(payService, serviceId);
        }else {
            eidAdapter = null;
        }
    }

    public void findServiceForChannel(String selChannel){
        // The key must be one built by makeKey during collectAbilitiesStatus; a channel never
        // collected, or one cleared by clearChannels, yields null here.
        String pkgName = channelByPackage.get(selChannel);
        Logger2.a("findOneService - pkgName = " + pkgName);
        // Covers both a missing key and an empty stored package: the adapter is cleared and
        // nothing is bound.
        if( TextUtils.isEmpty(pkgName) ){
            eidAdapter = null;
            return ;
        }

        // This literal is the marker stored for the built-in vendor wallet; it needs no bind
        // because the adapter talks to the vendor SDK directly.
        if(pkgName.equals("huawei_wallet")){
            eidAdapter = new HuaweiEidAdapter(context, serviceId);
        } else {
            // This vendor package gets a third fallback to the pay service class; every other
            // package stops after the id-service class.
            if(pkgName.equals("com.vivo.wallet")) {
                if (bindEidEngine(pkgName, "cn.telvotec.service.TeIDEngine")) {
                    createEngineAdapter(serviceId);
                } else {
                    // Each failed tier unbinds before the next bind, so stale proxies do not take
                    // part in createEngineAdapter's choice.
                    unbindEidService();
                    if (bindEidService(pkgName, "cn.telvotec.service.IeIDServiceEngine")) {
                        createEngineAdapter(serviceId);
                    } else {
                        unbindEidService();
                        if (bindPayService(pkgName, "cn.telvotec.service.pay.IeIDServiceEngine")) {
                            createEngineAdapter(serviceId);
                        } else {
                            unbindEidService();
                        }
                    }
                }
            }else {
                if (bindEidEngine(pkgName, "cn.telvotec.service.TeIDEngine")) {
                    createEngineAdapter(serviceId);
                } else {
                    unbindEidService();
                    if (bindEidService(pkgName, "cn.telvotec.service.IeIDServiceEngine")) {
                        createEngineAdapter(serviceId);
                    } else {
                        unbindEidService();
                    }
                }
            }
        }
    }

    //获取Service的状态列表
    public  void collectAbilitiesStatus(String channelTag, DeviceList statusCollector){
        // Reads the configured serviceId field, so configure must run first; built-in vendor
        // results go into the collector before any SPL service result.
        Logger2.a("linkeIDService_StatusList - serviceId = \"" + serviceId + "\"");
        Logger2.a("linkeIDService_StatusList - channelTag = \"" + channelTag + "\"");

        //check service of phone vendor
        String phoneVendor = EidUtils.getManufacturer();
        // The built-in vendor adapter is probed only on devices EidUtils treats as this vendor.
        if( EidUtils.isHonorDevice(phoneVendor) ){
            EidAdapter he = new HuaweiEidAdapter(context, serviceId);
            DeviceEntry entry = new DeviceEntry();
            entry.setType(TeIDType.TYPE_ESE);
            entry.setChannel(phoneVendor);
            AbilitiesResult abResult = new AbilitiesResult();
            // False means the cached abilities may be used rather than forcing a refresh.
            long result = he.isEidAvailable(false, abResult);
            if (TeIDResultCode.RC_00.getIndex() == result) {
                entry.setAbilities(abResult.abilitiesTag);
                // Info is read and the channel key stored only when the tag says an eID is usable;
                // otherwise the entry keeps the abilities and no holder.
                if (EidUtils.isEidAvailable(abResult.abilitiesTag.getIndex())) {
                    AbilitiesTagHolder holder = new AbilitiesTagHolder();
                    long invokeResult  = he.getEidInfo(holder);
                    if (TeIDResultCode.RC_00.getIndex() == invokeResult ) {
                        entry.setTagHolder(holder);
                        // The manufacturer string stands in for the channel, so
                        // findServiceForChannel(makeKey(vendor, tag)) routes back to the built-in
                        // adapter.
                        String key = EidUtils.makeKey(phoneVendor,holder.getTagValue());
                        channelByPackage.put(key,"huawei_wallet");
                    }else {
                        entry.setTagHolder(null);
                    }
                }
            } else {
                Logger2.a("geteIDAbilitiesTag失败 = " + he.getLastError());
                entry.setAbilities(null);

            }

            // Added for every probe, with null abilities when the check failed, so the collector
            // shows the device even without a usable eID.
            statusCollector.items.add(entry);

        }
        //check service of phone vendor and for others
        collectServiceStatus(phoneVendor,serviceId,channelTag,statusCollector);
    }

    /**
     * Unlike findEidService it probes every package of every entry instead of stopping at the
     * first hit, and the serviceId parameter shadows the field.
     */
    public void collectServiceStatus(String phoneVendor,String serviceId, String channelTag,DeviceList statusCollector){
        Logger2.a("checkService_StatusList - serviceId = " + serviceId);
        Logger2.a("checkService_StatusList - channelTarget = " + channelTag);

        SplRepository spl = SplRepository.getInstance(context);
        // False here means non-device services are never skipped during status collection.
        ArrayList<ServiceEntry> arr = spl.handleSpl(phoneVendor, channelTag, false);
        if (arr == null) {
            String splStatus = spl.getStatus();
            // The raw SPL status string becomes the error message, unlike findEidService, which
            // maps it to text.
            setErrorMessage(splStatus);
            Logger2.a("checkService_StatusList - handleSPL failed!");
            return;
        }

        sortByPriority(arr);
        for (int i = 0; i < arr.size(); i++) {
            ServiceEntry item = arr.get(i);
            String channel = item.getChannel();
            String packages = item.getPackageNames();
            // Checked on the whole '|' joined list, so every package in an entry that lists the
            // vendor wallet gets the three-tier fallback.
            boolean phoneVendorService = packages.contains("com.vivo.wallet");
            String type = item.getType();
            TeIDType ese = TeIDType.TYPE_ESE;
            // Any type other than "ese" is treated as TYPE_SOLSALIA.
            if( !type.equals("ese") ){
                ese = TeIDType.TYPE_SOLSALIA;
            }
            String priority = item.getPriority();

            // The split takes a regex, so the bar is escaped; "a|b" gives two packages probed in
            // turn.
            String[] pkgs = packages.split("\\|");
            for (int j = 0; j < pkgs.length; j++) {
                String packageName = pkgs[j];
                if( phoneVendorService ){
                    if(bindEidEngine(packageName,"cn.telvotec.service.TeIDEngine")){
                        // handleIdStatus returns false only when no proxy was set, and in that
                        // case it has already unbound; the extra unbind covers state left behind.
                        if( !handleIdStatus(serviceId,channel,packageName,ese,statusCollector )) {
                            //handleIDStatus失败，尝试接入IeIDServiceEngine
                            unbindEidService();
                            if (bindEidService(packageName, "cn.telvotec.service.IeIDServiceEngine")) {
                                handleIdStatus(serviceId,channel,packageName,ese,statusCollector );
                            } else {
                                unbindEidService();
                                //尝试pay服务
                                if (bindPayService(packageName, "cn.telvotec.service.pay.IeIDServiceEngine")) {
                                    handleIdStatus(serviceId,channel,packageName,ese,statusCollector );
                                } else {
                                    unbindEidService();
                                }
                            }
                        }
                    } else {
                        //尝试接入IeIDServiceEngine
                        unbindEidService();
                        if (bindEidService(packageName, "cn.telvotec.service.IeIDServiceEngine")) {
                            handleIdStatus(serviceId,channel,packageName,ese,statusCollector );
                        } else {
                            //尝试pay服务
                            unbindEidService();
                            if (bindPayService(packageName, "cn.telvotec.service.pay.IeIDServiceEngine")) {
                                handleIdStatus(serviceId,channel,packageName,ese,statusCollector );
                            } else {
                                unbindEidService();
                            }
                        }
                    }
                }else {
                    // Non-vendor entries stop after the id-service class, so a pay-only service is
                    // never probed for them.
                    if(bindEidEngine(packageName,"cn.telvotec.service.TeIDEngine")){
                        if( !handleIdStatus(serviceId,channel,packageName,ese,statusCollector )) {
                            //handleIDStatus失败，尝试接入IeIDServiceEngine
                            unbindEidService();
                            if (bindEidService(packageName, "cn.telvotec.service.IeIDServiceEngine")) {
                                handleIdStatus(serviceId,channel,packageName,ese,statusCollector );
                            }else
                                unbindEidService();
                        }
                    } else {
                        //尝试接入IeIDServiceEngine
                        unbindEidService();
                        if (bindEidService(packageName, "cn.telvotec.service.IeIDServiceEngine")) {
                            handleIdStatus(serviceId,channel,packageName,ese,statusCollector );
                        } else {
                            unbindEidService();
                        }
                    }
                }

            }
        }
    }

    /**
     * Uses a local adapter, so the eidAdapter field is left as it was; it returns false only when
     * no proxy is bound, otherwise true even if the availability check failed.
     */
    public final boolean handleIdStatus(String serviceId,String channel,String packageName,TeIDType ese,DeviceList status){
        // Engine, then id, then pay, the same order used by createEngineAdapter.
        EidAdapter eidAdapter = null;
        if(engineService!=null){
            eidAdapter = new TeIdEngine(context,engineService,serviceId);
        }else if(idService!=null){
            eidAdapter = new IdEidAdapter(idService, serviceId);
        }else if(payService!= null){
            eidAdapter = new PayServiceEid(payService,serviceId);
        }

        if(eidAdapter == null){
            unbindEidService();
            Logger2.a("handleIDStatus - eIDAdapter = null");
            return false;
        }
        DeviceEntry entry = new DeviceEntry();
        entry.setType(ese);
        entry.setChannel(channel);
        AbilitiesResult abResult = new AbilitiesResult();
        // Whatever the result, this entry is added and the service unbound below.
        long result = eidAdapter.isEidAvailable(false, abResult);
        if (TeIDResultCode.RC_00.getIndex() == result) {
            entry.setAbilities(abResult.abilitiesTag);
            if(EidUtils.isEidAvailable(abResult.abilitiesTag.getIndex()) ) {
                AbilitiesTagHolder holder = new AbilitiesTagHolder();
                long invokeResult = eidAdapter.getEidInfo(holder);
                if (TeIDResultCode.RC_00.getIndex() == invokeResult) {
                    entry.setTagHolder(holder);
                    // Example: channel X with tag value T maps makeKey(X, T) to this package, so
                    // findServiceForChannel can rebind the same package later.
                    String key = EidUtils.makeKey(channel,holder.getTagValue());
                    channelByPackage.put(key,packageName);
                }else{
                    entry.setTagHolder(null);
                }
            }

        } else {
            entry.setAbilities(null);
        }
        status.items.add(entry);
        // Unbinds after every probe, so the next package starts with no stored proxy under
        // unbindEidService's order.
        unbindEidService();
        return true;
    }

    //根据当前设置，判断当前服务或模式是否可用
    public boolean findEidService(String phoneVendor,String serviceId, String channelTag,
                                          boolean createNow,String usedFor,boolean ignoreNonDevice) {

        // Returns whether a service was hit; on success eidAdapter holds the hit adapter and its
        // service stays bound.
        Logger2.a("checkService - manufacturer = " + phoneVendor);
        Logger2.a("checkService - serviceId = " + serviceId);
        Logger2.a("checkService - channelTarget = " + channelTag);
        Logger2.a("checkService - createNow = " + createNow);
        Logger2.a("checkService - usedFor = " + usedFor);
        boolean bFindService = false;
        // Both reset here, so a failure from a previous search cannot leak into this one.
        eidAdapter = null;
        errorCode = TeIDServiceResult.TEID_SUCCESS.getIndex();

        SplRepository spl = SplRepository.getInstance(context);
        ArrayList<ServiceEntry> arr = spl.handleSpl(phoneVendor, channelTag, ignoreNonDevice);
        if (arr == null) {
            String splStatus = spl.getStatus();
            // The SPL status must be numeric or parseLong throws; 1 and 2 get a message, and any
            // other value leaves the previous message in place.
            long status = Long.parseLong(splStatus, 10);
            if (1L == status) {
                setErrorMessage("SPL数据解析出错");
            } else if (2L == status) {
                setErrorMessage("无可用的eID");
            }
            Logger2.a("checkService - handleSPL failed!");
            return false;
        }
        sortByPriority(arr);

        for (int i = 0; i < arr.size(); i++) {
            // Checked at the top of the next pass, so the hit's binding and adapter are not undone
            // below.
            if( bFindService )
                break;
            // A service bound for a lower-priority miss is released before the next entry is
            // tried.
            if (eidAdapter != null) {
                unbindEidService();
                eidAdapter = null;
            }

            ServiceEntry item = arr.get(i);
            String channel = item.getChannel();
            String packages = item.getPackageNames();
            // Same whole-list check as in collectServiceStatus: the marker in any package turns on
            // the pay-class fallback for all of them.
            boolean phoneVendorService = packages.contains("com.vivo.wallet");
            String type = item.getType();
            String priority = item.getPriority();

            String[] pkgs = packages.split("\\|");
            //stop at the first package of this entry whose service could be bound
            for (int j = 0; j < pkgs.length; j++) {
                String pkgName = pkgs[j];
                if( phoneVendorService ) {
                    // The first successful bind ends this entry even when tryHitService rejects
                    // it; the outer loop then moves to the next entry.
                    if (bindEidEngine(pkgName, "cn.telvotec.service.TeIDEngine")) {
                        bFindService = tryHitService(serviceId,usedFor,createNow,channel,pkgName,"cn.telvotec.service.TeIDEngine",priority,type);
                        break;
                    } else {
                        //尝试接入IeIDServiceEngine
                        if (bindEidService(pkgName, "cn.telvotec.service.IeIDServiceEngine")) {
                            bFindService = tryHitService(serviceId,usedFor,createNow,channel,pkgName,"cn.telvotec.service.IeIDServiceEngine",priority,type);
                            break;
                        } else {
                            if (bindPayService(pkgName, "cn.telvotec.service.pay.IeIDServiceEngine")) {
                                bFindService = tryHitService(serviceId,usedFor,createNow,channel,pkgName,"cn.telvotec.service.pay.IeIDServiceEngine",priority,type);
                                break;
                            }
                        }
                    }
                }else {
                    if (bindEidEngine(pkgName, "cn.telvotec.service.TeIDEngine")){
                        bFindService = tryHitService(serviceId,usedFor,createNow,channel,pkgName,"cn.telvotec.service.TeIDEngine",priority,type);
                        break;
                    } else {
                        if (bindEidService(pkgName, "cn.telvotec.service.IeIDServiceEngine")) {
                            bFindService = tryHitService(serviceId,usedFor,createNow,channel,pkgName,"cn.telvotec.service.IeIDServiceEngine",priority,type);
                            break;
                        }
                    }
                }
            }
        }

        // tryHitService sets eidAdapter whenever a proxy existed, so the result is also true when
        // the last bound service was not a hit.
        if( eidAdapter != null )
            bFindService = true;

        return bFindService;
    }

    /**
     * Sets the eidAdapter field from the bound proxy, and records a hit in LocalDataStore only
     * when usedFor is "auth"; app receives the SPL channel name.
     */
    public final boolean tryHitService(String serviceId,String usedFor,boolean createNow,String app,String pkgName,String className,String priority,String type){
        if(engineService!=null){
            eidAdapter = new TeIdEngine(context,engineService,serviceId);
        }else if(idService!=null){
            eidAdapter = new IdEidAdapter(idService, serviceId);
        }else if(payService!= null){
            eidAdapter = new PayServiceEid(payService,serviceId);
        }

        // No proxy bound: nothing changes and no error is recorded.
        if( eidAdapter == null ) {
            return false;
        }
        LocalDataStore app_preferences = LocalDataStore.getInstance(context);
        AbilitiesResult abResult = new AbilitiesResult();
        long result = eidAdapter.isEidAvailable(false,abResult);
        // Failures change the hit state only for "auth"; for "app_req_code" the error is dropped
        // and false is returned.
        if ( result != TeIDServiceResult.TEID_SUCCESS.getIndex()) {//TEID_FAILED
            if (usedFor.equals("auth")) {
                eidState = false;
                setErrorMessage(eidAdapter.getLastError());
                errorCode = result;
            }
        }else {
            // Stored before the usedFor check, so getAbilitiesTag reflects the last successful
            // check for any usedFor.
            abilitiesTag = abResult.abilitiesTag;
            if (usedFor.equals("auth")) {
                if (EidUtils.isEidAvailable(abilitiesTag.getIndex())) {
                    eidState = true;
                    channel = type;

                    // These keys record which app, package, class, priority and channel matched,
                    // along with the eID state and tag.
                    app_preferences.putString2( "SP_HIT_APP_NAME", app);
                    app_preferences.putString2( "SP_HIT_PKG_NAME", pkgName);
                    app_preferences.putString2( "SP_HIT_SERVICE_NAME", className);
                    // Integer.parseInt throws if the SPL priority is not an int, even though the
                    // sort accepted any long.
                    app_preferences.putInt2( "SP_HIT_PRIORITY", Integer.parseInt(priority));
                    app_preferences.putString2( "SP_HIT_CHANNEL", type);

                    app_preferences.putBoolean2( "SP_HIT_EID_STATE", eidState);
                    app_preferences.putLong2( "SP_HIT_EID_ABILITIES_TAG", abilitiesTag.getIndex());
                    return true;
                } else if (EidUtils.isNotAvailable(abilitiesTag.getIndex()) && createNow) {
                    //状态：有服务，可开通
                    eidState = false;
                    channel = type;
                    // Same record as an available hit, but with eidState false, so callers can
                    // offer to open the eID.
                    app_preferences.putString2( "SP_HIT_APP_NAME", app);
                    app_preferences.putString2( "SP_HIT_PKG_NAME", pkgName);
                    app_preferences.putString2( "SP_HIT_SERVICE_NAME", className);
                    app_preferences.putInt2( "SP_HIT_PRIORITY", Integer.parseInt(priority));
                    app_preferences.putString2( "SP_HIT_CHANNEL", type);

                    app_preferences.putBoolean2( "SP_HIT_EID_STATE", eidState);
                    app_preferences.putLong2( "SP_HIT_EID_ABILITIES_TAG", abilitiesTag.getIndex());
                    return true;
                }
            } else if (usedFor.equals("app_req_code")) {
                // "app_req_code" only asks whether any eID is usable; nothing is recorded and
                // eidState is untouched.
                if (EidUtils.isAnyEidAvailable(abilitiesTag.getIndex())) {
                    //状态：服务可用
                    return true;
                }
            }
        }
        // Reached when the check failed, the tag matched no accepted state, or usedFor is neither
        // "auth" nor "app_req_code".
        return false;
    }


    /**
     * Only stores options and resets errorCode; nothing is bound here.
     */
    public void configure(String serviceId, boolean ignoreNonDevice,boolean createNow,boolean forceRefresh) {
        this.errorCode = TeIDServiceResult.TEID_SUCCESS.getIndex();
        this.serviceId = serviceId;
        this.ignoreNonDevice = ignoreNonDevice;
        this.createNow = createNow;
        this.forceRefresh = forceRefresh;
    }

    public void linkService(String channelTag, String usedFor) {

        // channelTag and usedFor must be non-null, since equals is called on both.
        Logger2.a("linkeIDService - serviceId = \"" + serviceId + "\"");
        Logger2.a("linkeIDService - channelTag = \"" + channelTag + "\"");
        Logger2.a("linkeIDService - usedFor = \"" + usedFor + "\"");
        Logger2.a("linkeIDService - ignoreNonDevice = \"" + ignoreNonDevice + "\"");

        // Cleared first, so a run that falls through to the SPL search cannot report the previous
        // adapter or tag.
        eidAdapter = null;
        abilitiesTag = null;

        //check service of phone vendor
        String phoneVendor = EidUtils.getManufacturer();
        // The built-in vendor path runs only for an "ese" or "all" request on devices EidUtils
        // accepts.
        if (EidUtils.isHonorDevice(phoneVendor) && (channelTag.equals("ese") || channelTag.equals("all"))) {
            eidAdapter = new HuaweiEidAdapter(context, serviceId);
            LocalDataStore app_preferences = LocalDataStore.getInstance(context);
            // The availability check runs under the same lock that unbindEidService uses.
            synchronized (this) {
                AbilitiesResult abResult = new AbilitiesResult();
                long result = eidAdapter.isEidAvailable(forceRefresh, abResult);
                if (result == TeIDServiceResult.TEID_SUCCESS.getIndex()) {
                    abilitiesTag = abResult.abilitiesTag;
                    // With ignoreNonDevice the built-in result is final: it returns with the
                    // vendor adapter set and skips the SPL search.
                    if (ignoreNonDevice) {
                        setErrorMessage(eidAdapter.getLastError());
                        return ;
                    }
                } else {
                    // The error code is kept only for "auth"; otherwise a failed check falls
                    // through to the SPL search.
                    if (usedFor.equals("auth")) {
                        errorCode = result;
                        if (ignoreNonDevice) {
                            setErrorMessage(eidAdapter.getLastError());
                            return ;
                        }
                    }
                }
            }
            Logger2.a("linkeIDService - eIDAbilitiesTag = \"" + abilitiesTag + "\"");
            // A null tag means the built-in check failed, and the SPL services are searched next.
            if (null != abilitiesTag) {
                Logger2.a("linkeIDService - get huawei eIDAbilitiesTag success");
                if (usedFor.equals("auth")) {
                    if (EidUtils.isEidAvailable(abilitiesTag.getIndex())) {
                        channel = "ese";
                        eidState = true;
                        app_preferences.putString2( "SP_HIT_APP_NAME", "huawei");
                        app_preferences.putString2( "SP_HIT_PKG_NAME", "com.huawei.wallet");
                        app_preferences.putString2( "SP_HIT_SERVICE_NAME", "service in huawei wallet sdk");
                        // Priority -1 marks the built-in hit, below any SPL priority that sorts as
                        // non-negative.
                        app_preferences.putInt2( "SP_HIT_PRIORITY", -1);
                        app_preferences.putString2( "SP_HIT_CHANNEL", channel);

                        app_preferences.putBoolean2( "SP_HIT_EID_STATE", eidState);
                        app_preferences.putLong2( "SP_HIT_EID_ABILITIES_TAG", abilitiesTag.getIndex());
                        return ;
                    } else if (EidUtils.isNotAvailable(abilitiesTag.getIndex()) && createNow) {
                        channel = "ese";
                        eidState = false;
                        app_preferences.putString2( "SP_HIT_APP_NAME", "huawei");
                        app_preferences.putString2( "SP_HIT_PKG_NAME", "com.huawei.wallet");
                        app_preferences.putString2( "SP_HIT_SERVICE_NAME", "service in huawei wallet sdk");
                        app_preferences.putInt2( "SP_HIT_PRIORITY", -1);
                        app_preferences.putString2( "SP_HIT_CHANNEL", channel);

                        app_preferences.putBoolean2( "SP_HIT_EID_STATE", eidState);
                        app_preferences.putLong2( "SP_HIT_EID_ABILITIES_TAG", abilitiesTag.getIndex());
                        return ;
                    }
                } else if (usedFor.equals("app_req_code")) {
                    if (EidUtils.isAnyEidAvailable(abilitiesTag.getIndex())) {
                        // Any usable eID ends the search; nothing is recorded for this purpose.
                        return ;
                    }
                }
            } else {
                //if eIDAbilitiesTag == nil then also check others service:
                Logger2.a("linkeIDService - get huawei or honor eIDAbilitiesTag failed, will continue check others' services");
            }
        }

        //如果没有找到自己的厂商的eID，或还想继续寻找，则从SPL中解析服务，并逐步寻找
        if (findEidService(phoneVendor,serviceId,channelTag,createNow,usedFor,ignoreNonDevice)) {
            // findEidService clears eidAdapter first, so a built-in adapter set above is lost once
            // the search runs.
            Logger2.a("linkeIDService - 发现eID移动服务");
            if (usedFor.equals("auth")) {
                // isEidAvailable reports eidState, which only an "auth" hit sets to true.
                if (isEidAvailable()) {
                    Logger2.a("linkeIDService - 有可用的eID");
                } else {
                    Logger2.a("linkeIDService - 无可用的eID");
                }
            }
        } else {
            Logger2.a("linkeIDService - 无可用的eID移动服务");
        }
    }

    /**
     * Success unless an "auth" availability check failed since the last configure or
     * findEidService.
     */
    public long getErrorCode(){
        return  errorCode;
    }

    public TeIDAbilitiesTag getAbilitiesTag(){
        return abilitiesTag;
    }

    /**
     * Null when no service was hit or bound; the adapter's service stays bound until
     * unbindEidService.
     */
    public EidAdapter getEngineAdapter(){
        return this.eidAdapter;
    }

    public boolean isEidAvailable() {
        return this.eidState;
    }

    /**
     * Channel keys gathered by earlier status collection are dropped, and findServiceForChannel
     * finds no package until they are collected again.
     */
    public void clearChannels() {
        channelByPackage.clear();
    }
}
