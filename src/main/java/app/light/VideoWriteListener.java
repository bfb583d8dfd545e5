/*
 * Callback interface that reports either a written video's Uri or an error string.
 */
package app.light;

import android.net.Uri;

public interface VideoWriteListener {
    void onVideoWriteSuccess(Uri uri);

    void onVideoWriteError(String str);
}
