/*
 * Runs plugin install, pre-download and uninstall work for the install service, and reports
 * progress and outcome to each remote caller's listener. Install and pre-download tasks are keyed
 * by a hash of name, version and MD5, and kept in separate maps while they run. Concurrent
 * requests for the same plugin therefore share one task, and each adds its own listener. An entry
 * is removed as soon as its task fails or succeeds, so a later request starts fresh work.
 * Uninstall is never shared: each call starts a new task.
 */
package com.kwai.plugin.dva.install.remote;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.kwai.plugin.dva.Dva;
import com.kwai.plugin.dva.install.contract.PluginInstallServiceContractListener;
import com.kwai.plugin.dva.install.error.ErrorCode;
import com.kwai.plugin.dva.install.error.PluginInstallException;
import com.kwai.plugin.dva.install.remote.download.IDownloader;
import com.kwai.plugin.dva.install.watcher.FileWatcher;
import com.kwai.plugin.dva.log.PluginInstallReporter;
import com.kwai.plugin.dva.util.Logger;
import com.kwai.plugin.dva.util.StringUtils;
import com.kwai.plugin.dva.work.SpStore;
import com.kwai.plugin.dva.work.Task;
import com.kwai.plugin.dva.work.WorkExecutors;

import java.util.HashMap;
import java.util.Map;

public class PluginInstallServiceDelegate {

    /**
     * Set once under the class lock; it is volatile so the double-checked read in getInstance sees
     * a fully built object.
     */
    private static volatile PluginInstallServiceDelegate mInstance;

    /**
     * Running install tasks by task ID; guarded by synchronizing on the map itself.
     */
    private final Map<String, Task<String>> mInstallingTasks = new HashMap<>();

    /**
     * Running pre-download tasks by task ID, kept apart from installs so that a pre-download and
     * an install of the same plugin are separate tasks.
     */
    private final Map<String, Task<String>> mDownloadTasks = new HashMap<>();

    private final Context mContext;

    private final IDownloader mDownloader;

    private final FileWatcher mFileWatcher;

    private final PluginInstallReporter mInstallReporter;

    /**
     * The downloader, reporter and file watcher are taken from Dva once here and handed to the
     * work objects this delegate starts.
     */
    private PluginInstallServiceDelegate(Context context) {
        mDownloader = Dva.instance().getDownloader();
        mInstallReporter = Dva.instance().getInstallReporter();
        // Holds the application context, so a Service passed to getInstance is not kept alive by
        // the singleton.
        if (context instanceof Application) {
            this.mContext = context;
        } else {
            this.mContext = context.getApplicationContext();
        }
        mFileWatcher = Dva.instance().getFileWatcher();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static PluginInstallServiceDelegate getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PluginInstallServiceDelegate.class) {
                if (mInstance == null) {
                    mInstance = new PluginInstallServiceDelegate(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The key is the MD5 of the plain concatenation: for name "foo", version 3 and md5 "ab", the
     * string "foo3ab" is hashed.
     */
    private String getTaskID(String name, int version, String md5) {
        return StringUtils.md5(name + version + md5);
    }

    public Task<String> getInstallTask(String name, int version, String md5) {
        String key = getTaskID(name, version, md5);
        synchronized (mInstallingTasks) {
            return mInstallingTasks.get(key);
        }
    }

    public void tryInstall(final String name, final int version, final String md5, final String url,
                           final PluginInstallServiceContractListener listener) {
        Task<String> installTask;
        final String key = getTaskID(name, version, md5);
        // Lookup and insert share one lock, so two callers with the same key cannot both start an
        // InnerInstallWork.
        synchronized (mInstallingTasks) {
            installTask = mInstallingTasks.get(key);
            if (installTask == null) {
                Logger.i("PluginInstallService: new install task for " + name);
                installTask = new InnerInstallWork(
                        mContext,
                        name,
                        version,
                        md5,
                        url,
                        mDownloader,
                        mInstallReporter,
                        mFileWatcher
                ).execute(
                        WorkExecutors.getCPU_DISPATCHER(),
                        name
                );
                mInstallingTasks.put(key, installTask);
            } else {
                Logger.i("PluginInstallService: reuse install task for " + name);
            }
        }
        // The listener is added outside the lock, once per call, so each caller, whether new or
        // reusing a task, attaches its own remote listener.
        installTask.addListener(WorkExecutors.current(), new Task.TaskListener<String>() {
            @Override
            public void onStart() {
                SpStore.register(this);
            }

            @Override
            public void onProgress(float progress) {
                try {
                    listener.onProgress(progress);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(@Nullable Exception e) {
                // The entry is dropped before the client is told, so a retry made on failure
                // starts a new task instead of reusing the failed one.
                synchronized (mInstallingTasks) {
                    mInstallingTasks.remove(key);
                }
                Logger.d("inner install task " + name + " failed " + Log.getStackTraceString(e));
                int code;
                String message;
                // A PluginInstallException keeps its own code, and its message is prefixed with
                // "message:" before the stack trace. Any other failure, including null, reports
                // ERROR_CODE_INSTALL_INNER_INSTALL_WORK with just the stack trace.
                if(e instanceof PluginInstallException){
                    code = ((PluginInstallException)e).getCode();
                    message = "message:" + e.getMessage() + "\n" +Log.getStackTraceString(e);
                }
                else {
                    code = ErrorCode.ERROR_CODE_INSTALL_INNER_INSTALL_WORK;
                    message = Log.getStackTraceString(e);
                }
                // A RemoteException here means the client could not be reached; it is printed and
                // dropped, leaving the task result unchanged.
                try {
                    listener.onFail(code, message);
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }

            @Override
            public void onSucceed(@Nullable String s) {
                synchronized (mInstallingTasks) {
                    mInstallingTasks.remove(key);
                }
                try {
                    Logger.d(Thread.currentThread().getName() + " inner install task " + name + " success");
                    listener.onSucceed();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same sharing scheme as tryInstall, but runs InnerPreDownloadWork on the IO
     * dispatcher with only the downloader.
     */
    public void tryPreDownload(final String name, final int version, final String md5, final String url,
                               final PluginInstallServiceContractListener listener) {
        Task<String> downloadTask;
        final String key = getTaskID(name, version, md5);
        synchronized (mDownloadTasks) {
            downloadTask = mDownloadTasks.get(key);
            if (downloadTask == null) {
                Logger.i("PluginInstallService: new download task for " + name);
                downloadTask = new InnerPreDownloadWork(
                        mContext,
                        name,
                        version,
                        md5,
                        url,
                        mDownloader
                ).execute(
                        WorkExecutors.getIO_DISPATCHER(),
                        name
                );
                mDownloadTasks.put(key, downloadTask);
            } else {
                Logger.i("PluginInstallService: reuse download task for " + name);
            }
        }
        // Unlike in tryInstall, this listener is added without an executor.
        downloadTask.addListener(new Task.TaskListener<String>() {
            @Override
            public void onStart() {
                SpStore.register(this);
            }

            @Override
            public void onProgress(float progress) {
                try {
                    listener.onProgress(progress);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(@Nullable Exception e) {
                synchronized (mDownloadTasks) {
                    mDownloadTasks.remove(key);
                }
                Logger.e("inner download task " + name + " failed", e);
                try {
                    // Every pre-download failure reports ERROR_CODE_OTHER_PRE_DOWNLOAD with only
                    // the exception message, which drops any PluginInstallException code.
                    listener.onFail(ErrorCode.ERROR_CODE_OTHER_PRE_DOWNLOAD, e.getMessage());
                } catch (RemoteException re){
                    re.printStackTrace();
                }
            }

            @Override
            public void onSucceed(@Nullable String s) {
                // The entry is removed on success as on failure, so the next pre-download with the
                // same key creates a new task.
                synchronized (mDownloadTasks) {
                    mDownloadTasks.remove(key);
                }
                try {
                    Logger.d("inner download task " + name + " success");
                    listener.onSucceed();
                } catch (RemoteException re){
                    re.printStackTrace();
                }
            }

        });
    }

    /**
     * Not deduplicated: each call runs a new InnerUninstallWork on the IO dispatcher with null
     * input data, and progress is ignored.
     */
    public void uninstall(final String name, int version, final PluginInstallServiceContractListener listener) {
        new InnerUninstallWork(
                mContext,
                name,
                version
        ).execute(WorkExecutors.getIO_DISPATCHER(), null)
                .addListener(new Task.TaskListener<Void>() {
                    @Override
                    public void onStart() {
                        SpStore.register(this);
                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onFailed(@Nullable Exception e) {
                        try {
                            // Failures always report ERROR_CODE_UNINSTALL with the exception
                            // message.
                            listener.onFail(ErrorCode.ERROR_CODE_UNINSTALL, e.getMessage());
                        } catch (RemoteException re){
                            re.printStackTrace();
                        }
                    }

                    @Override
                    public void onSucceed(@Nullable Void aVoid) {
                        try {
                            listener.onSucceed();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
