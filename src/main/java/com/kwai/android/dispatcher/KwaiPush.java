package com.kwai.android.dispatcher;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.kwai.android.common.bean.PushData;
import com.kwai.android.common.intercept.Interceptor;
import com.kwai.android.common.utils.ActivityStack;
import com.kwai.android.register.core.click.ClickChain;
import com.kwai.android.register.core.notification.NotificationChain;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The push SDK's entry for the host. {@link #initialize} keeps the config and hands the host the
 * core init, which the host runs once the user has agreed to the privacy terms. A message that
 * arrives ({@link #onMessage}) runs through the process interceptors and is then shown; a tapped
 * one ({@link #onClick}) runs through the click interceptors, which may rewrite the intent that
 * opens its link. The vendor push channels that deliver messages and tokens are a service that is
 * not rebuilt here: {@link #refreshToken} finds no channel and gets no token.
 */
public final class KwaiPush {
  private static final String CHANNEL_ID = "kwai_push";
  private static final List<Interceptor<ClickChain>> sClickInterceptors = new CopyOnWriteArrayList<>();
  private static final List<Interceptor<NotificationChain>> sProcessInterceptors =
      new CopyOnWriteArrayList<>();
  private static volatile PushConfig sConfig;
  private static volatile boolean sCoreInitialized;

  private KwaiPush() {
  }

  public static void initialize(Application application, PushConfig config,
      Function1<Function2<Application, PushConfig, Unit>, Unit> coreInitReceiver) {
    sConfig = config;
    coreInitReceiver.invoke((app, pushConfig) -> {
      ActivityStack.init(app);
      sCoreInitialized = true;
      return Unit.INSTANCE;
    });
  }

  public static boolean isCoreInitialized() {
    return sCoreInitialized;
  }

  public static void addClickInterceptor(Interceptor<ClickChain> interceptor) {
    sClickInterceptors.add(interceptor);
  }

  public static void addProcessInterceptor(Interceptor<NotificationChain> interceptor) {
    sProcessInterceptors.add(interceptor);
  }

  /** Asks the push channels for a new token; with no channel present, there is none to ask. */
  public static void refreshToken() {
  }

  /** A tapped message: the click interceptors see it, then its link opens. */
  public static void onClick(Context context, PushData pushData) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushData.uri));
    new ClickChain(context, pushData, intent, new ArrayList<>(sClickInterceptors)).proceed();
  }

  /** An arriving message: the process interceptors see it, then it is shown. */
  public static void onMessage(Context context, PushData pushData) {
    new NotificationChain(context, pushData, new ArrayList<>(sProcessInterceptors),
        () -> show(context, pushData)).proceed();
  }

  private static void show(Context context, PushData pushData) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager == null) {
      return;
    }
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager.createNotificationChannel(
          new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
      builder = new Notification.Builder(context, CHANNEL_ID);
    } else {
      builder = new Notification.Builder(context);
    }
    PushConfig config = sConfig;
    int icon = config == null ? 0 : config.getNotificationSmallIcon();
    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(pushData.uri))
        .setPackage(context.getPackageName());
    builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
        .setContentTitle(pushData.title)
        .setContentText(pushData.body)
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(context, pushData.pushId.hashCode(), open,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    manager.notify(pushData.pushId.hashCode(), builder.build());
  }
}
