/*
 * Keeps a process-wide registry of download tasks, keyed by integer id, plus a map from URL to id,
 * and forwards pause, resume, cancel, progress and listener calls to the task found by id. Call
 * init first: it stores the context and configures the shared downloader through ReaderState.
 * Single starts either submit a new task or resume the one already registered under the same id.
 * Starts also swap the shared downloader's connection creator by URL, using the Http1 variant for
 * one host and the default afterwards. A connectivity receiver resumes tasks that stopped because
 * Wi‑Fi was required once Wi‑Fi becomes active.
 */
package com.kwai.theater.framework.download.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.framework.filedownloader.AuthSessionManager;
import com.kwad.framework.filedownloader.ReaderState;
import com.kwad.framework.filedownloader.download.BitcodeUpdater;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.kwad.framework.filedownloader.services.FileDownloadConfig;
import com.liulishuo.filedownloader.util.FileDownloadHelper.ConnectionCreator;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SDKStoryUtils;
import com.kwai.theater.framework.download.core.download.DownloadStatusManager;
import com.kwai.theater.framework.download.core.download.notification.AdDownloadNotificationPerformer;
import com.kwai.theater.framework.download.wrapper.FileDownloadListenerWrapper;
import com.kwai.theater.utility.FileUtils;
import com.kwai.theater.utility.Md5Util;
import com.kwai.theater.utility.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    /**
     * Passed to every config built here, so init and both protocol switches apply the same thread
     * count.
     */
    private static final int MAX_NETWORK_THREAD_COUNT = Integer.MAX_VALUE;
    private static final String ALI_GAME_URL = "downali.game.uc.cn";

    private Context mContext;
    /**
     * Concurrent maps let the Wi‑Fi receiver iterate while tasks are added or removed without a
     * ConcurrentModificationException. This map and mTaskUrlMap are filled together in initialize
     * and start and cleared together in clearDownloadTaskMap.
     */
    private Map<Integer, DownloadTask> mTaskMap;
    private Map<String, Integer> mTaskUrlMap;
    private DownloadNotificationPerformer mNotificationPerformer;
    private DownloadListener mGlobalDownloadListener;
    private WifiMonitorReceiver mWifiMonitorReceiver;

    /**
     * Set once the Http1 creator is installed; start and batch start read it to reinstall the
     * default creator. Nothing here sets it back to false, so every later non-matching start
     * rebuilds the config again.
     */
    private boolean mHasHttp1ProtocalUsed;

    public DownloadManager() {
        mTaskMap = new ConcurrentHashMap<>();
        mTaskUrlMap = new ConcurrentHashMap<>();
        mHasHttp1ProtocalUsed = false;
    }

    /**
     * The JVM creates INSTANCE when this holder class is first loaded, which happens on the first
     * getInstance call, so the singleton is built lazily and exactly once.
     */
    public static final class HolderClass {
        private static final DownloadManager INSTANCE = new DownloadManager();

        private HolderClass() {}
    }

    public static DownloadManager getInstance() {
        return HolderClass.INSTANCE;
    }

    /**
     * An unknown id is ignored silently, so listeners can only be attached after initialize or
     * start has registered the task. A null array and null entries are skipped, and each listener
     * is stamped with the id before it is attached.
     */
    public void addListener(int downloadId, DownloadListener... listeners) {
        DownloadTask downloadTask = mTaskMap.get(downloadId);
        if (downloadTask == null) {
            return;
        }

        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.setId(downloadId);
                    downloadTask.addListener(listener);
                }
            }
        }
    }

    /**
     * The listed statuses count as busy and force false. Any other task allows quitting only if
     * its status changed more than two minutes ago. An empty map gives false. Example: with A busy
     * and B settled three minutes ago, visiting A then B gives true, but visiting B then A gives
     * false. ConcurrentHashMap has no fixed iteration order.
     */
    public boolean canQuit() {
        // The result is decided by the last non-null task in the map
        boolean canQuit = false;
        for (Map.Entry<Integer, DownloadTask> entry : mTaskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                continue;
            }
            int status = task.getStatus();
            if (status == -2
                    || status == 1
                    || status == 2
                    || status == 3
                    || status == 5
                    || status == 6
                    || status == 10
                    || status == 11) {
                canQuit = false;
                continue;
            }
            // 120 * 1000L is 120000 ms. Math.abs means a timestamp in the future also counts as
            // old once it is two minutes away from now.
            canQuit = Math.abs(task.getStatusUpdateTime() - System.currentTimeMillis()) > 120 * 1000L;
        }
        return canQuit;
    }

    /**
     * After removal from both maps, id lookups return null and a later start with the same request
     * submits a fresh task.
     */
    public void cancel(int downloadId) {
        DownloadTask downloadTask = mTaskMap.get(downloadId);
        if (downloadTask != null) {
            downloadTask.cancel();
            clearDownloadTaskMap(downloadTask);
        }
    }

    public void clearDownloadTaskMap(@NonNull DownloadTask downloadTask) {
        mTaskMap.remove(downloadTask.getId());
        mTaskUrlMap.remove(downloadTask.getUrl());
    }

    public void clearListener(int downloadId) {
        DownloadTask downloadTask = mTaskMap.get(downloadId);
        if (downloadTask != null) {
            downloadTask.clearListener();
        }
    }

    /**
     * Status events are keyed by the MD5 of the URL, not by the numeric task id, so
     * DownloadStatusManager consumers must use that key.
     */
    public void doInstall(DownloadTask downloadTask) {
        String downloadId = Md5Util.md5(downloadTask.getUrl());
        PackageUtil.installApp(downloadTask.getTargetFilePath(),
                new PackageUtil.CallBack() {
                    @Override
                    public void onInstallFail(Throwable throwable) {
                        DownloadStatusManager.getInstance().onApkInstallFailed(downloadId, throwable);
                    }

                    @Override
                    public void onInstallStart() {
                        DownloadStatusManager.getInstance().onInstallApkStart(downloadId);
                    }
                });
    }

    /**
     * Returns 0 for an unknown id, which cannot be told apart from a task with no progress yet.
     */
    public int downLoadProgress(int downloadId) {
        DownloadTask task = mTaskMap.get(downloadId);
        return task == null ? 0 : task.downLoadProgress();
    }

    public Context getContext() {
        return mContext;
    }

    public File getDownloadDir() {
        return SDKStoryUtils.getDownLoadDirectory(mContext);
    }

    public DownloadTask getDownloadTask(int downloadId) {
        return mTaskMap.get(downloadId);
    }

    /**
     * 获取已下载的进度
     *
     * @param downloadId 任务id
     * @return key: small file so far bytes, value: small file total bytes
     */
    @Nullable
    public Pair<Long, Long> getDownloadTaskProgress(int downloadId) {
        // Prefers the live, valid task. Otherwise it reads the persisted model for the same id. It
        // returns null when neither exists.
        Pair<Long, Long> progress = null;
        DownloadTask task = getDownloadTask(downloadId);
        // try task first
        if (task != null && !task.isInvalid()) {
            progress = new Pair<>(task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
            return progress;
        }
        // fall back to the stored download model
        FileDownloadModel model = BitcodeUpdater.getImpl().getDatabase().find(downloadId);
        if (model != null) {
            progress = new Pair<>(model.getSoFar(), model.getTotal());
        }
        return progress;
    }

    public boolean getEnableInstallPermission() {
        boolean boo = false;
        // Reading the constant forces the nested activity class to load. If that throws, the
        // Throwable is swallowed and false is returned.
        try {
            int code = ProxyFragmentActivity.InstallPermissionActivity.INSTALL_PERMISSION_CODE;
            boo = true;
        } catch (Throwable e) {
        } finally {
            return boo;
        }
    }

    public DownloadNotificationPerformer getNotificationPerformer() {
        if (mNotificationPerformer == null) {
            mNotificationPerformer = new AdDownloadNotificationPerformer();
        }
        return mNotificationPerformer;
    }

    /**
     * The context is stored as given. registerWifiMonitorReceiver, by contrast, falls back to the
     * application context.
     */
    public void init(@NonNull Context context) {
        mContext = context;
        ReaderState.init(mContext, new FileDownloadConfig.Builder()
                    .setMaxNetworkThreadCount(MAX_NETWORK_THREAD_COUNT)
                    .setConnectionCreatorFactory(new FileDownloadConfig.ConnectionCreatorFactory() {
                        @Override
                        public ConnectionCreator getConnectionCreator() {
                            // Probes the creator with create(""). Any Throwable from construction
                            // or the probe makes the factory return null instead of a creator.
                            ConnectionCreator creator = null;
                            try {
                                creator = new OkHttp3Connection.Creator(false);
                                creator.create("");
                            } catch (Throwable t) {
                                creator = null;
                            } finally {
                                return creator;
                            }
                        }
                    }));
    }

    /**
     * Registers the task without submitting it, replacing any entry under the same id. The new
     * task's listeners are then cleared before the given ones are attached.
     */
    public void initialize(DownloadTask.DownloadRequest request, DownloadListener... downloadListeners) {
        DownloadTask downloadTask = new DownloadTask(request);
        mTaskMap.put(downloadTask.getId(), downloadTask);
        mTaskUrlMap.put(downloadTask.getUrl(), downloadTask.getId());
        clearListener(downloadTask.getId());
        addListener(downloadTask.getId(), downloadListeners);
    }

    public void installApk(int taskId) {
        DownloadTask downloadTask = mTaskMap.get(taskId);
        if (downloadTask == null) {
            return;
        }
        downloadTask.installApk();
    }

    public boolean isPaused(int downloadId) {
        DownloadTask task = mTaskMap.get(downloadId);
        // Returns false for an unknown id.
        return task == null ? false : task.isPaused();
    }

    public boolean isRunning(int taskId) {
        DownloadTask task = mTaskMap.get(taskId);
        return task != null && task.isRunning();
    }

    public void pause(int downloadId) {
        DownloadTask task = mTaskMap.get(downloadId);
        if (task != null) {
            task.userPause();
        }
    }

    /**
     * The application context is used only when init has not set one. Each call registers the same
     * receiver instance again.
     */
    public void registerWifiMonitorReceiver(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }

        if (mWifiMonitorReceiver == null) {
            mWifiMonitorReceiver = new WifiMonitorReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mWifiMonitorReceiver, filter);
    }

    public void removeListener(int downloadId, @Nullable DownloadListener listener) {
        DownloadTask downloadTask = mTaskMap.get(downloadId);
        if (downloadTask != null) {
            downloadTask.removeListener(listener);
        }
    }

    public void resume(int downloadId) {
        resume(downloadId, null);
    }

    /**
     * Rebuilds the shared config with the same creator flag that init uses. If construction
     * throws, the trace is printed and the config is left unchanged.
     */
    public void resumeDownloadManaerUseProtocalHttp1and2() {
        OkHttp3Connection.Creator creator = null;
        try {
            creator = new OkHttp3Connection.Creator(false);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (creator != null) {
            BitcodeUpdater.getImpl().updateConfig(new FileDownloadConfig.Builder()
                    .setMaxNetworkThreadCount(MAX_NETWORK_THREAD_COUNT)
                    .setConnectionCreator(creator));
        }
    }

    /**
     * The flag is set only when the creator is built and the config is updated.
     */
    public void setDownloadManaerUseProtocalHttp1() {
        OkHttp3Connection.Creator creator = null;
        try {
            creator = new OkHttp3Connection.Creator(true);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (creator != null) {
            BitcodeUpdater.getImpl().updateConfig(new FileDownloadConfig.Builder()
                    .setMaxNetworkThreadCount(MAX_NETWORK_THREAD_COUNT)
                    .setConnectionCreator(creator));
            mHasHttp1ProtocalUsed = true;
        }
    }

    public void setGlobalListener(DownloadListener listener) {
        this.mGlobalDownloadListener = listener;
    }

    /**
     * The URL decides the protocol before anything else, so the creator swap applies to this
     * task's connections. The id comes from the newly built task. When a task already exists under
     * that id, the new object is dropped and only its id and request are used.
     */
    public int start(@NonNull DownloadTask.DownloadRequest request, DownloadListener listener) {
        DownloadTask newTask = new DownloadTask(request);
        if (request.getDownloadUrl().contains(ALI_GAME_URL)) {
            setDownloadManaerUseProtocalHttp1();
        } else {
            if (mHasHttp1ProtocalUsed) {
                resumeDownloadManaerUseProtocalHttp1and2();
            }
        }

        // The existing task is resumed with the new request and its old listeners are cleared.
        // Only the caller's listener and the global listener, added below, remain.
        if (mTaskMap.get(newTask.getId()) != null) {
            resume(newTask.getId(), request);
            clearListener(newTask.getId());
        } else {
            mTaskMap.put(newTask.getId(), newTask);
            mTaskUrlMap.put(newTask.getUrl(), newTask.getId());
            newTask.submit();
        }

        // Null entries, such as an unset global listener, are skipped by addListener.
        addListener(newTask.getId(), listener, mGlobalDownloadListener);
        return newTask.getId();
    }

    /**
     * Decides by the user-pause flag, not by isPaused, so a task stopped for any other reason is
     * paused again rather than resumed.
     */
    public void toggleDownloadTask(int downloadId) {
        DownloadTask task = getDownloadTask(downloadId);
        if (task == null) {
            return;
        }
        if (task.isUserPause()) {
            resume(downloadId);
        } else {
            pause(downloadId);
        }
    }

    /**
     * The field is kept, so a later register reuses the same receiver. Unregistering one that is
     * not registered throws, and the exception is printed here.
     */
    public void unRegisterWifiMonitorReceiver() {
        if (mWifiMonitorReceiver != null) {
            try {
                mContext.unregisterReceiver(mWifiMonitorReceiver);
            } catch (Exception t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * request may be null. The public resume and the Wi‑Fi receiver both pass null.
     */
    private void resume(int downloadId, DownloadTask.DownloadRequest request) {
        DownloadTask task = mTaskMap.get(downloadId);
        if (task != null) {
            task.resume(request);
        }
    }

    /**
     * Removes the downloader's temp file first and then the target. The task maps are left
     * untouched.
     */
    public void cancel(String targetFilePath) {
        if (targetFilePath == null) {
            return;
        }
        FileUtils.delete(FileDownloadUtils.getTempPath(targetFilePath));
        FileUtils.delete(targetFilePath);
    }

    /**
     * Batch tasks are never put into mTaskMap, so id-based methods here do not see them. Only the
     * default protocol is restored; the Http1 switch is never applied, whatever the URLs.
     */
    public void start(@NonNull List<DownloadTask.DownloadRequest> requestList,
            @Nullable DownloadListener globalTaskListener,
            boolean serial,
            boolean preDeleteTargetFile) {
        final List<BaseDownloadTask> waiters = new ArrayList<>();
        final List<DownloadTask> downloadTaskList = new ArrayList<>();

        if (mHasHttp1ProtocalUsed) {
            resumeDownloadManaerUseProtocalHttp1and2();
        }

        for (DownloadTask.DownloadRequest request : requestList) {
            DownloadTask newTask = new DownloadTask(request);
            downloadTaskList.add(newTask);
            waiters.add(newTask.unwrap());
        }

        FileDownloadListenerWrapper globalTaskListenerWrapper = new FileDownloadListenerWrapper(globalTaskListener, downloadTaskList);

        final AuthSessionManager session = new AuthSessionManager(globalTaskListenerWrapper);
        if (preDeleteTargetFile) {
            session.enablePreDeleteTargetFile();
        }
        // serial runs waiters one after another through the session; otherwise all are started
        // together.
        if (serial) {
            session.downloadSequentially(waiters).start();
        } else {
            session.downloadTogether(waiters).start();
        }
    }

    /**
     * Non-static so it can read mTaskMap. It acts only when the active network reported by NetUtil
     * is of Wi‑Fi type.
     */
    public class WifiMonitorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = NetUtil.getActiveNetworkInfo(context);
            if (info != null && ConnectivityManager.TYPE_WIFI == info.getType()) {
                for (int taskId : mTaskMap.keySet()) {
                    // A task removed between keySet iteration and get yields null, which the check
                    // below skips.
                    DownloadTask task = mTaskMap.get(taskId);
                    if (task != null && task.isErrorBecauseWifiRequired()) {
                        task.resume(null);
                    }
                }
            }
        }
    }
}
