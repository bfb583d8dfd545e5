/*
 * Implements the host push service as a process-wide singleton: it sets up the push library,
 * rewrites push clicks to open activities in this app, and builds notification and home-screen
 * widget views. initService runs once and stores the application context that the view builders
 * need later. It also gives the library a callback that keeps the core-init task in
 * mInitCoreRunnable. That task goes to the executor only once mPrivacyAgreed is true, either
 * straight away or when initCore later sets the flag. Most methods first offer the call to
 * PatchProxy and skip their own body when it reports the call handled or returns a result.
 */
package com.kwai.theater.api.component.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.android.dispatcher.KwaiPush;
import com.kwai.android.dispatcher.PushConfig;
import com.kwai.android.register.core.click.ClickChain;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.ApiProcessUtil;
import com.kwai.theater.api.core.util.ExecutorUtils;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.host.push.IHostPushService;
import com.kwai.theater.api.host.push.RemoteViewInfo;
import com.kwai.theater.api.host.push.WidgetInfo;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.RomUtils;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushServiceManager implements IHostPushService {
    /**
     * Written inside the KwaiPush.initialize callback and read by initCore, possibly on another
     * thread, hence volatile. It stays null until that callback runs.
     */
    private volatile SafeRunnable mInitCoreRunnable;
    /**
     * Set only by initService. buildRemoteViews, getRemoteViews and getContext read it, so
     * initService must have run before any of them.
     */
    private Context mContext;
    /**
     * Makes sure the body of initService runs at most once, even when calls are concurrent.
     */
    private AtomicBoolean mHasInit;
    public String KS_FREE_A;
    public String KS_FREE_B;
    public String KS_SHORT_A;
    public String KS_SHORT_B;
    /**
     * Gates the deferred core init. initService sets it from its argument and initCore forces it
     * to true. It is shared by reference through getPrivacyAgreed.
     */
    private AtomicBoolean mPrivacyAgreed;

    /**
     * Private, so Holder.sInstance is the only instance.
     */
    private PushServiceManager() {
        if (PatchProxy.applyVoid(this, PushServiceManager.class, "1")) {
            return;
        }
        mHasInit = new AtomicBoolean();
        mPrivacyAgreed = new AtomicBoolean(false);
        KS_FREE_A = "ks-free-drama-a";
        KS_FREE_B = "ks-free-drama-b";
        KS_SHORT_A = "ks-short-drama-a";
        KS_SHORT_B = "ks-short-drama-b";
    }

    /**
     * Returns the single instance, built the first time Holder is loaded.
     */
    public static PushServiceManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Registers the singleton with HostServiceManager as the IHostPushService implementation.
     */
    @InvokeBy(invokerClass = com.kwai.theater.api.service.HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, PushServiceManager.class, "2")) {
            return;
        }
        com.kwai.theater.api.service.HostServiceManager.setUpService(IHostPushService.class, getInstance());
    }

    /**
     * The no-argument variant does nothing; all setup is in the Application overload.
     */
    @Override
    public void initService() {
    }

    @Override
    public void initService(Application application, boolean privacyAgreed) {
        if (PatchProxy.applyVoidObjectBoolean(PushServiceManager.class, "3", this, application, privacyAgreed)) {
            return;
        }
        // getAndSet lets only the first caller through. Later and concurrent calls return here
        // without touching the library again.
        if (this.mHasInit.getAndSet(true)) {
            return;
        }
        GlobalConfig.setApplicationContext(application);
        this.mContext = application;
        // Recorded before KwaiPush.initialize, so the callback below reads the right value even if
        // it runs during that call.
        this.mPrivacyAgreed.set(privacyAgreed);
        PushConfig pushConfig = new PushConfig();

        // True on every ROM except Vivo, where it is false.
        pushConfig.setLaunchPushV3ProcessManually(!RomUtils.isVivo());
        pushConfig.setNotificationSmallIcon(() -> R.drawable.app_host_icon_launcher);
        // The core init is deferred until privacy is agreed; initCore() submits it later otherwise
        KwaiPush.initialize(application, pushConfig, coreInit -> {
            // The runnable is stored even when privacy is not yet agreed, so that initCore can
            // submit it later. coreInit and pushConfig are captured for that later run.
            SafeRunnable runnable = this.mInitCoreRunnable = new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    coreInit.invoke(application, pushConfig);
                }
            };
            // For example, initService(app, true) submits the task here, while initService(app,
            // false) leaves it for initCore.
            if (this.mPrivacyAgreed.get()) {
                ExecutorUtils.submit(runnable);
            }
            return null;
        });
        // The badge interceptor is added only in the main process. The click interceptor below is
        // added in every process that calls initService.
        if (ApiProcessUtil.isInMainProcess(application)) {
            KwaiPush.addProcessInterceptor(new NotificationBadgeInterceptor(this));
        }
        KwaiPush.addClickInterceptor(PushClickInterceptor.instance);
    }

    @Override
    public void initCore() {
        if (PatchProxy.applyVoid(this, PushServiceManager.class, "4")) {
            return;
        }
        // Setting the flag first covers the case where the library callback has not run yet: when
        // it does run, it sees true and submits the task itself.
        this.mPrivacyAgreed.set(true);
        // The volatile field is read once into a local. While it is still null, nothing is
        // submitted here.
        SafeRunnable mInitCoreRunnable = this.mInitCoreRunnable;
        if (mInitCoreRunnable != null) {
            ExecutorUtils.submit(mInitCoreRunnable);
        }
    }

    @Override
    public void refreshToken() {
        if (PatchProxy.applyVoid(this, PushServiceManager.class, "5")) {
            return;
        }
        try {
            // Does nothing before initService has run, and any exception from the library is
            // swallowed.
            if (this.mHasInit.get()) {
                KwaiPush.refreshToken();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Turns the push's uri into an intent aimed at an activity in this app, then lets the chain
     * continue. For example, if the uri resolves to two activities and one is in this package, the
     * intent gets that activity's class name. With no match in this package, the intent stays
     * implicit.
     */
    public static void interceptClick(ClickChain clickChain) {
        try {
            // Flag 1 is Intent.URI_INTENT_SCHEME, so intent-scheme uris are parsed into their full
            // intent. If parsing fails, setIntent is skipped and the chain proceeds with its own
            // intent.
            Intent intent = Intent.parseUri(clickChain.getPushData().uri, 1);
            intent.setAction("android.intent.action.VIEW");
            // Drops any component or selector carried in the uri, so the lookup below picks the
            // activity from the action and data alone.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.putExtra("pushId", clickChain.getPushData().pushId);
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, which limits results to activities that
            // accept the default category.
            Iterator<ResolveInfo> iterator = HostServerProvider.getApplication().getPackageManager().queryIntentActivities(intent, 65536).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ResolveInfo resolveInfo = iterator.next();
                // Pins the first resolved activity that belongs to this app's package and stops
                // looking.
                if (TextUtils.equals(HostServerProvider.getApplication().getPackageName(), resolveInfo.activityInfo.packageName)) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    intent.setClassName(activityInfo.packageName, activityInfo.name);
                    break;
                }
            }
            clickChain.setIntent(intent);
        } catch (Throwable ignored) {
        }
        // Kept in its own try so the chain still proceeds after a failed rewrite. Errors from
        // proceed are swallowed as well.
        try {
            clickChain.proceed();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public RemoteViews buildRemoteViews(RemoteViewInfo remoteViewInfo) {
        Object result = PatchProxy.applyOneRefs(remoteViewInfo, this, PushServiceManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (RemoteViews) result;
        }
        // The layout depends on the ROM; see getLocalNotificationRemoteViewsLayoutId.
        int localNotificationRemoteViewsLayoutId = getLocalNotificationRemoteViewsLayoutId();
        RemoteViews remoteViews = new RemoteViews(this.mContext.getPackageName(), localNotificationRemoteViewsLayoutId);
        int tubeNameId = R.id.notification_tube_name;
        remoteViews.setTextViewText(tubeNameId, remoteViewInfo.getTitle());
        // 48 and 32 are Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES. Night mode
        // switches to lighter text colours and the night close icon.
        int nightMode = getContext().getResources().getConfiguration().uiMode & 48;
        boolean isNightMode = nightMode == 32;
        String titleColor = isNightMode ? "#E6E6E6" : "#222222";
        String subtitleColor = isNightMode ? "#B5B5B6" : "#6C6C6C";
        int closeIconId = isNightMode ? R.drawable.app_host_notification_close_night : R.drawable.app_host_notification_close;
        remoteViews.setTextColor(tubeNameId, Color.parseColor(titleColor));
        int episodeNumId = R.id.notification_episode_num;
        remoteViews.setTextColor(episodeNumId, Color.parseColor(subtitleColor));
        // On Vivo, the app-name and time colours and the app-name text stay as the layout defines
        // them.
        if (!RomUtils.isVivo()) {
            int appNameId = R.id.notification_app_name;
            remoteViews.setTextColor(appNameId, Color.parseColor(subtitleColor));
            remoteViews.setTextColor(R.id.notification_time, Color.parseColor(subtitleColor));
            remoteViews.setTextViewText(appNameId, "示例应用");
            Logger.d("APP_FLAVOR", "push app_host_notification_app_icon");
        }
        int closeBtnId = R.id.notification_close_btn;
        remoteViews.setImageViewResource(closeBtnId, closeIconId);
        remoteViews.setTextViewText(episodeNumId, remoteViewInfo.getSubTitle());
        remoteViews.setTextViewText(R.id.notification_time, remoteViewInfo.getTimeStampString());
        // The content area and the close button each get their own pending intent from the caller.
        remoteViews.setOnClickPendingIntent(R.id.notification_click_area, remoteViewInfo.getClickIntent());
        remoteViews.setOnClickPendingIntent(closeBtnId, remoteViewInfo.getCloseIntent());
        remoteViews.setImageViewBitmap(R.id.notification_tube_cover, remoteViewInfo.getImageBitmap());
        return remoteViews;
    }

    /**
     * Uses the tube layout for widget type 2 and the sign-in layout for every other type.
     */
    @NonNull
    private RemoteViews getRemoteViews(WidgetInfo widgetInfo) {
        Object result = PatchProxy.applyOneRefs(widgetInfo, this, PushServiceManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (RemoteViews) result;
        }
        int layoutId = R.layout.app_host_layout_widget_sign_in;
        if (widgetInfo.widgetType == 2) {
            layoutId = R.layout.app_host_layout_widget_tube;
        }
        return new RemoteViews(this.mContext.getPackageName(), layoutId);
    }

    /**
     * Fills the widget: type 1 shows the sign-in reward, and any other type shows up to three tube
     * covers and a title. In both cases the click area then opens clickIntent.
     */
    @Override
    public RemoteViews buildWidgetRemoteViews(WidgetInfo widgetInfo) {
        Object result = PatchProxy.applyOneRefs(widgetInfo, this, PushServiceManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (RemoteViews) result;
        }
        RemoteViews remoteViews = getRemoteViews(widgetInfo);
        remoteViews.setImageViewResource(R.id.app_host_widget_icon, R.drawable.app_host_icon_for_signin_widget);
        Logger.d("APP_FLAVOR", "widget_app_host_icon_for_signin_widget");
        if (widgetInfo.widgetType == 1) {
            // A null amount becomes -1 and so takes the default-text branch. For example, null or
            // 0 shows the default text, while 5 hides it and shows "+5" with its unit.
            int amount = -1;
            if (widgetInfo.amount != null) {
                amount = widgetInfo.amount;
            }
            if (amount <= 0) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                remoteViews.setViewVisibility(R.id.app_host_widget_sign_in_default_text, 0);
                remoteViews.setViewVisibility(R.id.app_host_widget_sign_in_amount, 8);
                remoteViews.setViewVisibility(R.id.app_host_widget_sign_in_unit, 8);
                if (RomUtils.isOnePlus()) {
                    remoteViews.setTextViewText(R.id.app_host_widget_sign_in_default_text, "领取奖励");
                }
            } else {
                remoteViews.setViewVisibility(R.id.app_host_widget_sign_in_default_text, 8);
                remoteViews.setViewVisibility(R.id.app_host_widget_sign_in_amount, 0);
                remoteViews.setViewVisibility(R.id.app_host_widget_sign_in_unit, 0);
                remoteViews.setTextViewText(R.id.app_host_widget_sign_in_amount, "+" + amount);
            }
        } else {
            Bitmap middleBitmap = widgetInfo.middleBitmap;
            // Each cover slot is filled only when its bitmap is present. A missing bitmap leaves
            // that slot's image and click as the layout defines them.
            if (middleBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.app_host_tube_cover, middleBitmap);
                remoteViews.setOnClickPendingIntent(R.id.app_host_tube_cover, widgetInfo.clickIntent);
            }
            Bitmap leftBitmap = widgetInfo.leftBitmap;
            if (leftBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.app_host_left_tube_cover, leftBitmap);
                remoteViews.setOnClickPendingIntent(R.id.app_host_left_tube_cover, widgetInfo.leftClickIntent);
            }
            Bitmap rightBitmap = widgetInfo.rightBitmap;
            if (rightBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.app_host_right_tube_cover, rightBitmap);
                remoteViews.setOnClickPendingIntent(R.id.app_host_right_tube_cover, widgetInfo.rightClickIntent);
            }
            String tubeName = widgetInfo.tubeName;
            remoteViews.setTextViewText(R.id.app_host_tube_title, tubeName);
            if (RomUtils.isOnePlus()) {
                remoteViews.setTextViewText(R.id.app_host_widget_tube_button_text, "看剧赚钱");
            }
        }
        // Set for both widget types, so the whole click area opens clickIntent.
        remoteViews.setOnClickPendingIntent(R.id.app_host_click_area, widgetInfo.clickIntent);
        return remoteViews;
    }

    /**
     * Returns the AppWidgetProvider subclass that receives these widgets' system callbacks.
     */
    @Override
    public Class<?> fetchWidgetSignInAndWatchTubeWidgetProviderClass() {
        return SignInAndWatchTubeWidgetProvider.class;
    }

    /**
     * Vivo takes precedence over MIUI, and every other ROM uses the small layout.
     */
    private int getLocalNotificationRemoteViewsLayoutId() {
        Object result = PatchProxy.apply(this, PushServiceManager.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        int layoutId = R.layout.app_host_theater_watch_notification_small;
        if (RomUtils.isVivo()) {
            return R.layout.app_host_theater_watch_notification_vivo;
        }
        return RomUtils.isMiui() ? R.layout.app_host_theater_watch_notification_miui : layoutId;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Returns the live flag rather than a copy, so any holder sees later changes made by initCore.
     */
    public AtomicBoolean getPrivacyAgreed() {
        return this.mPrivacyAgreed;
    }

    /**
     * Keeping the instance in a nested class defers construction until getInstance first touches
     * Holder.
     */
    public static final class Holder {
        public static final PushServiceManager sInstance = new PushServiceManager();
    }
}
