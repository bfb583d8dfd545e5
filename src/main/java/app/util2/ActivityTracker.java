/*
 * Measures how long an activity stays in the foreground and reports it when that activity pauses.
 * onActivityResumed stores the resume time in whole seconds and, if none is held, the activity's
 * local class name. onActivityPaused pairs those with the pause time and passes a text record to
 * reportEvent, which wraps it with the current millisecond time and hands it to EventReporter.
 * Both fields are reset after every pause that gets past the empty checks.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.push.gg_2;
import com.xiaomi.push.gm_2;

public class ActivityTracker implements android.app.Application.ActivityLifecycleCallbacks  {
    /**
     * Resume time as epoch seconds in decimal text. Empty means no resume is waiting to be paired,
     * so a pause is ignored.
     */
    private String lastResumeTime = "";
    private String currentActivity;
    private Context context;

    public ActivityTracker(Context context,String lastResumeTime) {
        this.context = context;
        this.lastResumeTime = lastResumeTime;
    }

    /**
     * Builds the event from the given text, the current time in milliseconds and a fixed type
     * constant, then reports it with the stored context.
     */
    public final void reportEvent(String str) {
        gm_2 event = new gm_2();
        event.a(str);
        event.a(System.currentTimeMillis());
        event.a(gg_2.ActivityActiveTimeStamp);
        EventReporter.report(context,event);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        String localClassName = activity.getLocalClassName();
        if (!TextUtils.isEmpty(this.lastResumeTime) && !TextUtils.isEmpty(localClassName)) {
            String str = this.currentActivity;
            // Cleared before the comparison so that the next resume records its own class, even
            // when this pause is dropped.
            this.currentActivity = "";
            // A pause from an activity other than the one recorded at resume drops the pending
            // time without reporting.
            if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, localClassName)) {
                this.lastResumeTime="";
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Example: package pkg, class MainActivity, resumed at 1000 s and paused at 1060 s
            // gives pkg|MainActivity:1000,1060.
            sb.append(context.getPackageName()).append('|').append(localClassName).append(':').append(lastResumeTime).append(',').append(String.valueOf(System.currentTimeMillis() / 1000));
            reportEvent(sb.toString());
            this.lastResumeTime="";
            this.currentActivity="";
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        // Keeps the first resumed class until a pause clears it, but the time is refreshed on
        // every resume.
        if (TextUtils.isEmpty(this.currentActivity)) {
            this.currentActivity = activity.getLocalClassName();
        }
        this.lastResumeTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }
}
