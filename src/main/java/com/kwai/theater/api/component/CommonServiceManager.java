/*
 * Serves as the host's IHostCommonService: setUp registers it with HostServiceManager as one
 * shared instance. Its lookups map framework activities and fragments to the delegates held by the
 * proxy base classes, and return null for anything that is not a proxy type. It also registers the
 * dynamic-install receiver on the application and opens a development QR-code screen by class
 * name.
 */
package com.kwai.theater.api.component;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.activity.BaseProxyActivity;
import com.kwai.theater.api.core.activity.BaseProxyFragmentActivity;
import com.kwai.theater.api.core.activity.IActivityProxy;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.base.ProxyDialogFragment;
import com.kwai.theater.api.core.fragment.base.ProxyFragment;
import com.kwai.theater.api.host.common.IHostCommonService;
import com.kwai.theater.api.loader.DynamicInstallReceiver;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class CommonServiceManager implements IHostCommonService {
    private static final AtomicBoolean sHasInit = new AtomicBoolean();

    /**
     * Holder idiom: the JVM creates the instance on first access to sInstance, and class
     * initialization makes that happen once even under concurrent calls.
     */
    public static final class Holder {
        private static final CommonServiceManager sInstance = new CommonServiceManager();

        private Holder() {
        }
    }

    private static CommonServiceManager getInstance() {
        // As in the lookups below, a non-sentinel PatchProxy result is returned instead of the
        // normal body.
        Object applyResult = PatchProxy.apply(null, CommonServiceManager.class, "2");
        if (applyResult != PatchProxyResult.class) {
            return ((CommonServiceManager) applyResult);
        }
        return Holder.sInstance;
    }

    /**
     * The annotation names HostServiceManager and its initHostService method as the caller.
     */
    @InvokeBy(
            invokerClass = HostServiceManager.class,
            methodId = "initHostService"
    )
    public static void setUp() {
        if (PatchProxy.applyVoid(null, CommonServiceManager.class, "1")) {
            return;
        }
        // Registers the singleton for the IHostCommonService interface.
        HostServiceManager.setUpService(IHostCommonService.class, getInstance());
    }

    @Override
    public void initService() {
    }

    @Nullable
    @Override
    public IFragmentActivityProxy getFragmentActivityProxy(FragmentActivity fragmentActivity) {
        Object applyResult = PatchProxy.applyOneRefs(fragmentActivity, this, CommonServiceManager.class, "4");
        if (applyResult != PatchProxyResult.class) {
            return ((IFragmentActivityProxy) applyResult);
        }
        // Only BaseProxyFragmentActivity carries a delegate here; a plain FragmentActivity yields
        // null.
        if (fragmentActivity instanceof BaseProxyFragmentActivity) {
            return ((BaseProxyFragmentActivity) fragmentActivity).getDelegate();
        }
        return null;
    }

    @Nullable
    @Override
    public KSFragment getFragmentProxy(Fragment fragment) {
        Object applyResult = PatchProxy.applyOneRefs(fragment, this, CommonServiceManager.class, "3");
        if (applyResult != PatchProxyResult.class) {
            return ((KSFragment) applyResult);
        }
        // ProxyFragment is tested before ProxyDialogFragment, and each returns its current
        // delegate; other fragments give null.
        if (fragment instanceof ProxyFragment) {
            return ((ProxyFragment) fragment).getCurDelegate();
        }
        if (fragment instanceof ProxyDialogFragment) {
            return ((ProxyDialogFragment) fragment).getCurDelegate();
        }
        return null;
    }

    @Nullable
    @Override
    public IActivityProxy getActivityProxy(Activity activity) {
        Object applyResult = PatchProxy.applyOneRefs(activity, this, CommonServiceManager.class, "5");
        if (applyResult != PatchProxyResult.class) {
            return ((IActivityProxy) applyResult);
        }
        // The fragment-activity test comes first, so an activity matching both goes through
        // getFragmentActivityProxy and its own patch check; the IFragmentActivityProxy it returns
        // is usable as an IActivityProxy.
        if (activity instanceof BaseProxyFragmentActivity) {
            return getFragmentActivityProxy((BaseProxyFragmentActivity) activity);
        } else if (activity instanceof BaseProxyActivity) {
            return ((BaseProxyActivity) activity).getDelegate();
        }
        return null;
    }

    @Override
    public void registerDyListener() {
        if (PatchProxy.applyVoid(this, CommonServiceManager.class, "6")) {
            return;
        }
        // The receiver is registered on the Application from HostServerProvider, not on the
        // calling context.
        DynamicInstallReceiver.registerToApp(HostServerProvider.getApplication());
    }

    @Override
    public void launchDevelopQRCode(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, CommonServiceManager.class, "7")) {
            return;
        }
        Intent intent = new Intent();
        // setClassName with a Context resolves the class in that context's own package; if no such
        // activity is declared, startActivity throws ActivityNotFoundException.
        intent.setClassName(activity, "com.kwai.theater.api.develop.DevelopQRCodeActivity");
        activity.startActivity(intent);
    }
}
