package viewtag;

import android.view.View;

import com.facebook.react.R;

/**
 * Stand-in for the KRN fork's view tag helper under this renamed name: the tag that a page's
 * JavaScript gave a view (its nativeID), kept under React Native's view_tag_native_id.
 */
public final class ViewTagUtil {
    private ViewTagUtil() {
    }

    public static String getViewTag(View view) {
        Object tag = view.getTag(R.id.view_tag_native_id);
        return tag instanceof String ? (String) tag : null;
    }
}
