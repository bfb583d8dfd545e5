/*
 * Receives a list of items together with an app id and uid.
 */
package app.util2;

import com.xiaomi.push.gi_2;

import java.util.List;

public interface PushCallback {
    void onResult(List<gi_2> items, String app_id, String uid);
}
