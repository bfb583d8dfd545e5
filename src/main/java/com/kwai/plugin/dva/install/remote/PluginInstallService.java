/*
 * A bound Android service that exposes plugin install, pre-download and uninstall through an AIDL
 * binder, so other processes can drive the work. Each binder call goes through a private method to
 * the process-wide PluginInstallServiceDelegate. The delegate owns the task bookkeeping and
 * reports back through the caller's contract listener. The delegate is fetched in onCreate, which
 * the system runs before any client can bind, so the stub never sees it unset.
 */
package com.kwai.plugin.dva.install.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.kwai.plugin.dva.install.contract.PluginInstallServiceContract;
import com.kwai.plugin.dva.install.contract.PluginInstallServiceContractListener;

public class PluginInstallService extends Service {

    private PluginInstallServiceDelegate mInstallDelegate;

    /**
     * Binder methods run on binder threads, so several clients can call in at once; the delegate
     * guards its task maps itself.
     */
    private PluginInstallServiceContract.Stub mBinder = new PluginInstallServiceContract.Stub() {

        @Override
        public void startInstall(String name, int version, String md5, String url,
                                 PluginInstallServiceContractListener listener) throws RemoteException {
            tryInstall(name, version, md5, url, listener);
        }

        @Override
        public void preDownload(String name, int version, String md5, String url,
                                PluginInstallServiceContractListener listener) throws RemoteException {
            tryPreDownload(name, version, md5, url, listener);
        }

        @Override
        public void startUninstall(String name, int version, PluginInstallServiceContractListener listener)
                throws RemoteException {
            uninstall(name, version, listener);
        }
    };

    private void tryInstall(String name, int version, String md5, String url, PluginInstallServiceContractListener listener) {
        mInstallDelegate.tryInstall(name, version, md5, url, listener);
    }

    private void tryPreDownload(String name, int version, String md5, String url, PluginInstallServiceContractListener listener) {
        mInstallDelegate.tryPreDownload(name, version, md5, url, listener);
    }

    private void uninstall(String name, int version, PluginInstallServiceContractListener listener) {
        mInstallDelegate.uninstall(name, version, listener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance keeps only the first context it receives, so the delegate outlives this
        // service instance.
        mInstallDelegate = PluginInstallServiceDelegate.getInstance(this);
    }
}
