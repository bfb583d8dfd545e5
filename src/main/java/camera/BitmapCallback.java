/*
 * Callback interface that hands a single Bitmap to its implementer.
 */
package camera;

import android.graphics.Bitmap;

/**
 * 位图回调
 */
public interface BitmapCallback {
	void onBitmapReceived(Bitmap bitmap);
}
