package com.kwai.theater.framework.download.core.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.kwai.theater.R;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.download.utils.DownloadNotificationPerformer;
import com.kwai.theater.framework.download.utils.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows a download's stages in the notification bar: one notification a download, keyed by its
 * id, with its file name and progress while it runs, then done, failed or installed.
 */
public class AdDownloadNotificationPerformer implements DownloadNotificationPerformer {
    private static final String CHANNEL_ID = "download";

    /** The notification id of each target file notified, for the install that follows. */
    private final Map<String, Integer> mIdsByPath = new ConcurrentHashMap<>();

    @Override
    public void cancelNotify(int downloadId) {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(downloadId);
        }
    }

    @Override
    public void notifyDownloadCompleted(DownloadTask downloadTask) {
        notify(downloadTask, R.string.download_notification_completed, android.R.drawable.stat_sys_download_done, -1);
    }

    @Override
    public void notifyDownloadError(DownloadTask downloadTask) {
        notify(downloadTask, R.string.download_notification_failed, android.R.drawable.stat_notify_error, -1);
    }

    @Override
    public void notifyDownloadPending(DownloadTask downloadTask) {
        notify(downloadTask, R.string.download_notification_downloading, android.R.drawable.stat_sys_download, 0);
    }

    @Override
    public void notifyDownloadProgress(DownloadTask downloadTask, boolean indeterminate) {
        notify(downloadTask, R.string.download_notification_downloading, android.R.drawable.stat_sys_download,
                indeterminate ? 0 : Math.max(downloadTask.downLoadProgress(), 1));
    }

    @Override
    public void notifyInstallComplete(String targetFilePath) {
        Integer id = mIdsByPath.remove(targetFilePath);
        if (id != null) {
            show(id, new File(targetFilePath).getName(), R.string.download_notification_installed,
                    android.R.drawable.stat_sys_download_done, -1);
        }
    }

    @Override
    public void notifyDownloadComplete(File file) {
        show(file.getPath().hashCode(), file.getName(), R.string.download_notification_completed,
                android.R.drawable.stat_sys_download_done, -1);
    }

    private void notify(DownloadTask task, int textId, int iconId, int progress) {
        mIdsByPath.put(task.getTargetFilePath(), task.getId());
        show(task.getId(), new File(task.getTargetFilePath()).getName(), textId, iconId, progress);
    }

    /** progress: -1 for none, 0 for an indeterminate bar, else the percentage done. */
    private void show(int id, String title, int textId, int iconId, int progress) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = ServiceProvider.getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download_notification_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(context.getString(textId))
                .setOngoing(progress >= 0)
                .setAutoCancel(progress < 0);
        if (progress >= 0) {
            builder.setProgress(100, progress, progress == 0);
        }
        manager.notify(id, builder.build());
    }

    private static NotificationManager manager() {
        Context context = ServiceProvider.getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
