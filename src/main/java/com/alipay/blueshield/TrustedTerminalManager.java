/*
 * Process-wide entry point to the trusted modules. getInstance runs a staged bring-up once and
 * creates the singleton only when every stage returns 0: a native command, ScpFramework, the
 * security image with the auth code, then NativeHelper with the context, each stage running only
 * if the previous one returned 0. A failed bring-up leaves mInstance null, so the next getInstance
 * call runs it again. getModule maps an interface class to its implementation through clazzMap,
 * creates and initializes it lazily under a lock, and caches it in moduleMap so later calls get
 * the same instance.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.api.service.LogService;
import com.alipay.alipaysecuritysdk.modules.core.ComponentManager;
import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.ScpFramework;
import com.alipay.alipaysecuritysdk.modules.core.SdkContext;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;
import com.alipay.softtee.NativeHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class TrustedTerminalManager {
	/**
	 * Volatile so the unlocked first check in getInstance sees a fully built instance.
	 */
	private static volatile TrustedTerminalManager mInstance;
	private final Context mContext;

	private final ConcurrentHashMap<Class<?>, ITrustedModule> moduleMap = new ConcurrentHashMap<Class<?>, ITrustedModule>();
	private final Set<String> initedAuthCodeSets = new CopyOnWriteArraySet<String>();
	/**
	 * Interface to implementation pairs, filled by the constructor before mInstance is assigned;
	 * getModule only reads it.
	 */
	private static final Map<Class<?>, Class<?>> clazzMap = new HashMap<Class<?>, Class<?>>();
	private static final Object LOCK = new Object();
	/**
	 * Auth code passed to the call that first succeeded; null until then.
	 */
	private static String initedAuthoCode = null;

	
	/**
	 * Once the instance exists, later context and authoCode arguments are ignored. While bring-up
	 * fails, this returns null and each call repeats the whole bring-up.
	 */
	public static TrustedTerminalManager getInstance(Context context,String authoCode) {
		if (mInstance == null) {
			synchronized (TrustedTerminalManager.class) {
				if (mInstance == null && initialize(context,authoCode) == 0) {
					mInstance = new TrustedTerminalManager(context);
					initedAuthoCode = authoCode;
				} 
			}
		}
		return mInstance;
	}

	public static String getInitedAuthoCode(){
		return initedAuthoCode;
	}
	
	public String getVersion() {
		return "";
	}
	private static int initialize(Context context, String authoCode) {
		int result = 0;
		long initstart = System.currentTimeMillis();
		// An already ready SDK context is kept, so the first context set there wins.
		if(!SdkContext.getInstance().isContextReady()){
			SdkContext.getInstance().context = context;
		}
		try{
			EdgeNativeImplBridge.scpInvokeEvent(533853635);
		}catch (EdgeException edgeException) {
			result = edgeException.getErrorCode();

		}
		LogService logger = SecLogger.logger;
		logger.e("SEC_SDK-ttm","TTM init Command: "+result);
		if(result == 0){
			result = ScpFramework.initialize();
			logger.e("SEC_SDK-ttm", "TTM init SCP:" + result);

			if (result == 0) {
				result = EdgeNativeImplBridge.initSI(context, authoCode);
				logger.e("SEC_SDK-ttm","TTM init security image:"+result);
				if (result == 0) {
					ComponentManager mComponentManager = ComponentManager.getInstance();
					// A null context fails the last stage with code 1 instead of passing null to
					// NativeHelper.
					if (context == null) {
						result = 1;
					}else{
						mComponentManager.context = context;
						result = NativeHelper.init(context);
					}
					logger.e("SEC_SDK-ttm","TTM init Soft tee: "+result);

				}
			}
		}
		long end = System.currentTimeMillis();
		// The code is wrapped in a TrustedException so the log line carries a stack trace.
		if(result != 0){
			logger.e("SEC_SDK-ttm","TTM init fail:",new TrustedException(result));
		}

		// Failures are always reported; successes only when sampled.
		if(TrustedTerminalUtils.shouldSample(result)){
			String rdsErrorMessage = String.valueOf(result);
			HashMap<String,String> rdsExtraInfo = new HashMap<String, String>();
			rdsExtraInfo.put("cost",String.valueOf(end-initstart));
			rdsExtraInfo.put("error",String.valueOf(result));
			MdapReporter.reportRdsTtmInfo("TrustedTerminalManager","initialize",rdsErrorMessage,rdsExtraInfo);
		}

		return result;
	}
	private TrustedTerminalManager(Context context) {
		mContext = context;
		clazzMap.put(IEvelopeCryptoModule.class, EvelopeCryptoModule.class);
		clazzMap.put(ISafeOtpModule.class, SafeOtpModule.class);
		clazzMap.put(IDynamicCryptoModule.class, DynamicCryptoModule.class);
		clazzMap.put(ITrustedSignatureModule.class, TrustedSignatureModule.class);
		clazzMap.put(IStaticCryptoModule.class, StaticCryptoModule.class);
		clazzMap.put(ISafeSignatureModule.class, SafeSignatureModule.class);
		clazzMap.put(IStaticStoreModule.class, StaticStoreModule.class);
		clazzMap.put(IModelProtectModule.class, ModelProtectModule.class);
		clazzMap.put(ITrustedEngineModule.class, TrustedEngineModule.class);
		clazzMap.put(IDeviceColorModule.class, DeviceColorModule.class);


	}
	
	/**
	 * The parameter is the interface class to look up. Failures return null after a log line: 101
	 * for a null class, 102 for an unregistered one, 103 or 104 when the implementation cannot be
	 * created, or the module's own nonzero initialize result. Implementations need an accessible
	 * no-argument constructor.
	 */
	public ITrustedModule getModule(Class<?> context) {
		ITrustedModule ibase = null;
		ITrustedModule tmpModuleBase = null;
		int result = 0;
		
		// The do-while(false) lets each break jump straight to the shared logging below.
		do {
			if (context == null) {
				result = 101;
				break;
			}
			tmpModuleBase = moduleMap.get(context);
			if (tmpModuleBase != null) {
				ibase = tmpModuleBase;
				break;
			}
			Class<?> mClass = clazzMap.get(context);
			if (mClass == null) {
				result = 102;
				break;
			}
			// Checks again under LOCK so two threads that both missed the cache do not both create
			// the module; one lock serves every module type.
			synchronized (LOCK) {
				tmpModuleBase = moduleMap.get(context);
				if (tmpModuleBase != null) {
					ibase = tmpModuleBase;
					break;
				}
				try {
					LogService logger = SecLogger.logger;
					logger.e("SEC_SDK-ttm","TTM init new instance:"+context.toString());

					ibase = (ITrustedModule) mClass.newInstance();
					logger.e("SEC_SDK-ttm","TTM init instance:"+context.toString());

					result = ibase.initialize(mContext);
					// A module that fails to initialize is not cached, so the next call tries
					// again with a new instance.
					if (result != 0) {
						ibase = null;
						break;
					}
					moduleMap.put(context, ibase);
					logger.e("SEC_SDK-ttm","TTM init build instance success:"+context.toString());

				} catch (InstantiationException e) {
					result = 103;
					break;
				} catch (IllegalAccessException e) {
					result = 104;
					break;
				}
			}
		} while (false);

		if (result != 0) {
			LogService logger = SecLogger.logger;
			logger.e("SEC_SDK-ttm","Get module fail:" + result);
		} else {
			String cName = context.getName();
		}

		return ibase;
	}
	

}
