/*
 * Static helpers that apply reading actions to a ReadingClient passed in; the class is final and
 * keeps no state of its own.
 */
package reading.control;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.kuaishou.athena.business.read2.control.ReadingClient;

public final class ReadingActions {

    /** 隐藏 */
    public static void hide(ReadingClient client) {
        // Always passes false, so callers of this helper cannot choose the flag.
        client.hide(false);
    }


    public static void setDuration(ReadingClient client ,long duration) {

    }

    public static void setBounds(ReadingClient client, @NonNull Rect bounds) {

    }

    public static void updateIndex(ReadingClient client,int index) {

    }

}
