package com.kwai.middleware.azeroth.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The middleware's downloader: each file is fetched with OkHttp on a background thread into a
 * temporary file beside its target, which replaces the target once the whole body has arrived. A
 * request that wants Wi-Fi only fails while the device is on another network.
 */
public class KwaiDownloader implements IKwaiDownloader {

  private static final String TAG = "KwaiDownloader";

  private final Context mContext;
  private final OkHttpClient mClient;
  private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
  private final Map<Integer, KwaiDownloadTask> mRunning = new ConcurrentHashMap<>();
  private final AtomicInteger mNextId = new AtomicInteger(1);

  public KwaiDownloader(Context context, OkHttpClient client) {
    mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    mClient = client;
  }

  @Override
  public KwaiDownloadTask startDownload(KwaiDownloadRequest request, KwaiDownloadListener listener) {
    KwaiDownloadTask task = new KwaiDownloadTask(request);
    int id = mNextId.getAndIncrement();
    mRunning.put(id, task);
    mExecutor.execute(() -> {
      try {
        run(task, listener);
      } finally {
        mRunning.remove(id);
      }
    });
    return task;
  }

  @Override
  public int getTaskId(String url) {
    for (Map.Entry<Integer, KwaiDownloadTask> entry : mRunning.entrySet()) {
      if (entry.getValue().request.downloadUrl.equals(url)) {
        return entry.getKey();
      }
    }
    return 0;
  }

  @Override
  public void cancel(int taskId) {
    KwaiDownloadTask task = mRunning.get(taskId);
    if (task != null) {
      task.cancel();
    }
  }

  @Override
  public void reportUsage(String bizType, String extra) {
    Log.i(TAG, "usage of " + bizType + " downloads " + extra);
  }

  private void run(KwaiDownloadTask task, KwaiDownloadListener listener) {
    long start = System.currentTimeMillis();
    listener.onStart(task);
    if (task.request.onlyWifi && !isOnWifi()) {
      listener.onFail(task, new IOException("The download waits for Wi-Fi"));
      return;
    }
    File target = task.targetFile;
    File temp = new File(target.getPath() + ".download");
    try (Response response = mClient.newCall(new Request.Builder().url(task.request.downloadUrl).build()).execute()) {
      ResponseBody body = response.body();
      if (!response.isSuccessful() || body == null) {
        listener.onFail(task, new IOException("HTTP " + response.code()));
        return;
      }
      File folder = target.getParentFile();
      if (folder != null) {
        folder.mkdirs();
      }
      if (!copy(body.byteStream(), temp, task)) {
        temp.delete();
        listener.onCancel(task);
        return;
      }
      if (target.exists()) {
        target.delete();
      }
      if (!temp.renameTo(target)) {
        throw new IOException("Cannot move the download to " + target);
      }
      task.costTime = System.currentTimeMillis() - start;
      listener.onComplete(task);
    } catch (Exception e) {
      temp.delete();
      listener.onFail(task, e);
    }
  }

  /** Writes the body to the file; false when the task was cancelled on the way. */
  private static boolean copy(InputStream input, File file, KwaiDownloadTask task) throws IOException {
    try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        if (task.cancelled) {
          return false;
        }
        out.write(buffer, 0, read);
      }
    }
    return !task.cancelled;
  }

  private boolean isOnWifi() {
    ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities capabilities = manager == null ? null
        : manager.getNetworkCapabilities(manager.getActiveNetwork());
    return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
  }
}
