/*
 * Exposes the privacy service to the host as a lazily created singleton. setUp is invoked from
 * HostServiceManager's initHostService, per its InvokeBy annotation, and registers getInstance()
 * under IHostPrivacyService. initService then starts the privacy kit through
 * KwaiPrivacyInitializer. An AtomicBoolean lets that start happen at most once, even across
 * threads. Any failure is logged and reported to the host rather than thrown.
 */
package com.kwai.theater.api.component.privacy;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.privacykit.proxy.generate.DeviceProxy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.privacy.proxy.InetAddressProxy;
import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.privacy.IHostPrivacyService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApiVersion(27)
public class PrivacyServiceManager implements IHostPrivacyService {

    private static final String TAG = "PrivacyServiceManager";
    /**
     * The flag is set before initialization runs, so a failed init is not retried by later
     * initService calls.
     */
    private static final AtomicBoolean sHasInit = new AtomicBoolean();

    @InvokeBy(
            invokerClass = HostServiceManager.class,
            methodId = "initHostService"
    )
    public static void setUp() {
        if (PatchProxy.applyVoid(null, PrivacyServiceManager.class, "1")) {
            return;
        }
        HostServiceManager.setUpService(IHostPrivacyService.class, getInstance());
    }

    public static PrivacyServiceManager getInstance() {
        Object result = PatchProxy.apply(null, PrivacyServiceManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (PrivacyServiceManager) result;
        }
        return Holder.sInstance;
    }

    @Override
    public void initService() {
        if (PatchProxy.applyVoid(this, PrivacyServiceManager.class, "4")) {
            return;
        }
        // getAndSet returns the previous value: the first caller sees false and proceeds, and
        // every later caller sees true and returns.
        if (sHasInit.getAndSet(true)) {
            return;
        }
        try {
            KwaiPrivacyInitializer.INSTANCE.init();
            Logger.d(TAG, "initService success");
        } catch (Throwable throwable) {
            Logger.e(TAG, "initService: ", throwable);
            HostServerProvider.getPluginDataService().logErrorEvent(throwable);
        }
    }

    /**
     * for test inetAddress intercept
     */
    private void testInetAddressIntercept() {
        if (PatchProxy.applyVoid(this, PrivacyServiceManager.class, "3")) {
            return;
        }
        try {
            // Logs the address bytes read through InetAddressProxy for a fixed IPv4 address, then
            // each interface's addresses, once through DeviceProxy and once by calling the
            // interface directly, placing the proxied and direct results side by side in the log.
            byte[] bytes = new byte[]{8, 8, 8, 8};
            InetAddress address = Inet4Address.getByAddress(bytes);
            Logger.d(TAG, "[test] InetAddress#getAddress result: " + Arrays.toString(InetAddressProxy.getAddress(address)));

            // Any exception here, including a failure to list the interfaces, falls to the catch
            // below and is only logged.
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaceList) {
                Logger.d(TAG, "[test] NetworkInterface: " + networkInterface.getName()
                        + " getInetAddresses result: " + Collections.list(DeviceProxy.getInetAddresses(networkInterface, "dqn0lybk/vigbvft/cqk/epoqqogov/rskwcd{/Rskwcd{TgsxjefObpbift")));
            }

            List<NetworkInterface> interfaceList2 = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaceList2) {
                Logger.d(TAG, "[test] NetworkInterface: " + networkInterface.getName()
                        + " getInterfaceAddresses result: " + networkInterface.getInterfaceAddresses());
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "[test] testInetAddressIntercept error: ", throwable);
        }
    }

    /**
     * Holder's static field is built when the class is first used, so the JVM's class
     * initialization yields a single, lazily created instance without locking.
     */
    public static final class Holder {

        private static final PrivacyServiceManager sInstance = new PrivacyServiceManager();

        private Holder() {
        }
    }
}
