/*
 * Keeps one ordered list of live activities for the whole process, shared through a single eagerly
 * created instance. Activities are appended on push or addIfAbsent, so the last element counts as
 * the top. Push and remove also update the SDK running flag, and remove recomputes it from how
 * many activities are left.
 */
package face.loading;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.face.util.LangManager;
import app.face.util.SdkStateUtils;

public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();
    /**
     * A copy-on-write list lets finishAll iterate while each finish() call removes that activity
     * from this same list, without a ConcurrentModificationException.
     */
    private List<Activity> activities = new CopyOnWriteArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void finishAll() {
        if (activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    public Activity getTopActivity() {
        if (activities == null || activities.size() == 0) {
            return null;
        } else {
            return activities.get(activities.size() - 1);
        }
    }

    public boolean hasActivities() {
        return this.activities.size() > 0;
    }

    public void push(Activity activity) {
        activities.add(activity);
        // Any push marks the SDK as running, even if the list already held other activities.
        SdkStateUtils.setSdkRunning(true);
    }

    /**
     * The activity argument is not used, so language state is reset whenever any activity is
     * destroyed.
     */
    public void releaseResources(Activity activity) {  // 页面destroy时释放资源
        LangManager.reset();
    }

    public void remove(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
        SdkStateUtils.setSdkRunning(activities.size() > 0);
    }

    public void addIfAbsent(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }
}
