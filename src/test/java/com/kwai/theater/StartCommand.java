package com.kwai.theater;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): the application comes from the manifest, SchemeActivity is started
 * with the URI in -Dstart.uri (without one, the launcher intent starts its activity), each activity
 * that an activity starts is started in turn, and it prints the activities with their intents and
 * the top activity's visible view tree; where native graphics run it saves target/start.png. Each
 * activity's delayed main-thread work (the home's splash wait, its privacy dialog) runs for
 * -Dstart.seconds (5 by default) before the next step, as the device's main thread would; the
 * Choreographer is paused, so that a page that draws every frame (bullet comments) gets its frames
 * as that clock moves and lets the thread go. With -Dstart.consent=true the privacy consent is
 * given where its bubble shows, and the main thread runs as long again. Not a test: run it only by
 * name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {
    private static final int MAX_ACTIVITIES = 8;
    private static final int MAIN_LOOPER_SECONDS = Integer.getInteger("start.seconds", 5);

    // Robolectric runs this in the test's sandbox before it creates the application, so the
    // application's own start (InitManager's config request, its log) already sees both.
    @BeforeClass
    public static void beforeApplication() {
        // The app's own log (Logger) shows what the start did, errors included.
        ShadowLog.stream = System.out;
        // The app's server is the loopback stand-in; its address setting points the app at it.
        appserver.AppServer.start();
    }

    @Test
    public void start() {
        ShadowChoreographer.setPaused(true);
        print("app server: " + System.getProperty(appserver.AppServer.SERVER_HOST_SETTING));
        Application application = RuntimeEnvironment.getApplication();
        print("application: " + application.getClass().getName());
        Activity top = null;
        try {
            String uri = System.getProperty("start.uri", "");
            Intent intent;
            if (uri.isEmpty()) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(application.getPackageName());
            }
            for (int i = 0; intent != null && i < MAX_ACTIVITIES; i++) {
                ComponentName component = resolve(application, intent);
                if (component == null) {
                    print("no activity for " + intent);
                    break;
                }
                intent.setComponent(component);
                print("start " + component.getClassName() + " with " + describe(intent));
                Activity activity = launch(component.getClassName(), intent);
                runMainLooper();
                View consent = activity.findViewById(com.kwai.theater.component.home.R.id.ksad_tube_privacy_confirm_view);
                if (Boolean.getBoolean("start.consent") && consent != null && consent.isShown()) {
                    print("  consent given");
                    PageViews.tap(consent);
                    runMainLooper();
                }
                print("  " + (activity.isFinishing() ? "finished" : "shown") + ": " + activity.getClass().getName());
                if (!activity.isFinishing()) {
                    top = activity;
                }
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        } catch (Throwable throwable) {
            print("the start threw:");
            throwable.printStackTrace(System.out);
        }
        if (top == null) {
            print("no activity stays on screen");
            return;
        }
        print("top activity: " + top.getClass().getName());
        View decor = top.getWindow().getDecorView();
        printTree(decor, "  ");
        PageViews.savePng(decor, new File("target/start.png"));
    }

    /**
     * Moves the main thread's clock in steps of 50 ms, with a moment of real time before each, so
     * that the server's answers and other background work reach the main thread as on a device.
     */
    private static void runMainLooper() {
        try {
            for (long ms = 0; ms < MAIN_LOOPER_SECONDS * 1000L; ms += 50) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            // The last layout and animations (a popup's fade-in) get a second of 16 ms frames.
            for (int i = 0; i < 60; i++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable throwable) {
            print("the main thread threw:");
            throwable.printStackTrace(System.out);
        }
    }

    private static ComponentName resolve(Application application, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        List<ResolveInfo> infos = application.getPackageManager().queryIntentActivities(intent, 0);
        if (infos.isEmpty()) {
            return null;
        }
        return new ComponentName(infos.get(0).activityInfo.packageName, infos.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(String className, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        controller.create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(intent.toString());
        if (intent.getDataString() != null) {
            sb.append(" data=").append(intent.getDataString());
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                sb.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return sb.toString();
    }

    private static void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        line.append(" [").append(location[0]).append(',').append(location[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        print(line.toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
