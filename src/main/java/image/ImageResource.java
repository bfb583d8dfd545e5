/*
 * Exposes image loading to the JS runtime as "ImageResource". The constructor reads the source and
 * optional dp size caps from the module init arguments. Script then calls load, and the outcome is
 * reported through the onSuccess or onFail JS functions. ImageLoader's callback moves to the UI
 * thread before it writes the bitmap and size fields, so those fields are written only there.
 * Callbacks set through setOnSuccess and setOnFail are retained against this module and released
 * again in unRetainAllJsObj.
 */
package image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.tk.api.export.sdk.V8Proxy;
import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.annotation.TK_EXPORT_PROPERTY;
import com.tkruntime.v8.JsValueRef;
import com.tkruntime.v8.V8Function;

import imagecallback.BitmapLoadCallback;
import imageloader.ImageLoader;
import util.PixelUtil;
import util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

import tkmodule.TKModule;

@TK_EXPORT_CLASS("ImageResource")
public class ImageResource extends TKModule {
    /**
     * 图片地址
     */
    private String source;
    /**
     * 最大宽度，默认不做宽度限制
     */
    private int maxWidth = Integer.MAX_VALUE;
    /**
     * 最大高度，默认不做高度限制
     */
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * 加载成功回调
     */
    @TK_EXPORT_PROPERTY(method = "setOnSuccess", value = "onSuccess")
    public V8Function onSuccess;
    /**
     * Retention handle for onSuccess; setOnSuccess releases the previous handle before storing a
     * new one.
     */
    private JsValueRef<V8Function> onSuccessRef;
    /**
     * 加载失败回调
     */
    @TK_EXPORT_PROPERTY(method = "setOnFail", value = "onFail")
    public V8Function onFail;
    private JsValueRef<V8Function> onFailRef;
    /**
     * 下载的图片内容。
     */
    private Bitmap bitmap;

    /**
     * 图片宽度
     */
    private int width;

    /**
     * 图片高度
     */
    private int height;
    /**
     * 图片源宽度
     */
    private int sourceWidth;
    /**
     * 图片源高度
     */
    private int sourceHeight;

    public ImageResource(@NonNull NativeModuleInitParams initParams) {
        super(initParams);
        // Expected args: index 0 is the source string, index 1 the max width in dp, index 2 the
        // max height in dp; an entry of the wrong type is skipped and its default is kept.
        final Object[] args = moduleInitParams.args;

        if (args == null) {
            return;
        }

        if (args.length > 0 && args[0] instanceof String) {
            source = (String) args[0];
        }
        if (args.length > 1 && args[1] instanceof Number) {
            // The cap is converted from dp to pixels for the loader; a converted result of zero or
            // less falls back to Integer.MAX_VALUE, which means no width cap.
            maxWidth = PixelUtil.dp2px(((Number) args[1]).intValue());
            if (maxWidth <= 0) {
                maxWidth = Integer.MAX_VALUE;
            }
        }

        if (args.length > 2 && args[2] instanceof Number) {
            maxHeight = PixelUtil.dp2px(((Number) args[2]).intValue());
            if (maxHeight <= 0) {
                maxHeight = Integer.MAX_VALUE;
            }
        }


    }

    /**
     * 加载失败
     *
     * @param message 错误消息
     */
    public final void notifyFail(String message) {
        // Does nothing when no valid JS function is held, for example before setOnFail has been
        // called.
        if (!V8Proxy.isV8Valid(onFail)) {
            return;
        }

        onFail.call(null, message);
    }

    /**
     * 加载成功
     *
     * @param width  宽度
     * @param height 高度
     */
    public final void notifySuccess(int width, int height) {
        if (!V8Proxy.isV8Valid(onSuccess)) {
            return;
        }

        // The width and height arrive in dp, as computed in load.
        onSuccess.call(null, width, height);
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Drops the bitmap reference, so getBitmap returns null afterwards.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        bitmap = null;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    @TK_EXPORT_METHOD("getSize")
    public Map<String, Object> getSize() {
        // Reports the dp size from the last successful load, or 0 and 0 before any success.
        Map<String, Object> map = new HashMap<>();
        map.put("width", width);
        map.put("height", height);
        return map;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    @TK_EXPORT_METHOD("load")
    public void load() {

        ImageLoader.loadBitmap(getContext(), source, getJsContext(), maxWidth, maxHeight, new BitmapLoadCallback() {
            @Override
            public void onResult(final Bitmap loaded) {

                // Results are applied on the UI thread, so the field updates and the JS callbacks
                // run there whichever thread the loader reports on.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            // sourceWidth and sourceHeight stay in bitmap pixels, while width and
                            // height are converted to dp for script.
                            sourceWidth = loaded.getWidth();
                            sourceHeight = loaded.getHeight();
                            width = PixelUtil.px2dp(sourceWidth);
                            height = PixelUtil.px2dp(sourceHeight);
                            bitmap = loaded;
                            notifySuccess(width, height);
                        } else {
                            // A null bitmap is the only failure signal; the previous bitmap and
                            // sizes are left untouched.
                            notifyFail("Load failed.");
                        }
                    }
                });
            }
        });
    }

    public void setOnFail(V8Function onFail) {
        // The old function is released first so that replacing a callback does not keep it
        // retained; the field then holds the value read back from the new handle.
        V8Proxy.unRetainJsValue(onFailRef);
        onFailRef = V8Proxy.retainJsValue(onFail, this);
        this.onFail = onFailRef.get();
    }

    public void setOnSuccess(V8Function onSuccess) {
        V8Proxy.unRetainJsValue(onSuccessRef);
        onSuccessRef = V8Proxy.retainJsValue(onSuccess, this);
        this.onSuccess = onSuccessRef.get();
    }

    @Override
    public void unRetainAllJsObj() {
        super.unRetainAllJsObj();
        // Releases both retained callback handles together with whatever the base class releases.
        V8Proxy.unRetainJsValue(onSuccessRef);
        V8Proxy.unRetainJsValue(onFailRef);
    }
}
