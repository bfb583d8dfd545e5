/*
 * Shows an image component in a bordered ImageView and applies a prop change only when a newly
 * built props snapshot differs from the one stored on the props object. applyPropsToView picks one
 * of two loads: a synchronous load through BitmapUtil, or an asynchronous load through the
 * registered external loader for http/https URIs. Async results are posted to the view and ignored
 * unless the snapshot they started with is still lastExternalLoadProps. A layout listener reruns
 * the last external load when the view's size changes, because the loader is given the view's
 * width and height.
 */
package com.kwai.kcmp.component.kwui.android.component.image

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ImageView
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderRadii
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderWidths
import com.kwai.kcmp.component.kwui.android.component.image.external.IExternalImageLoader
import com.kwai.kcmp.component.kwui.android.component.image.external.ImageLoadOptions
import com.kwai.kcmp.component.kwui.android.external.ExternalComponentManager
import com.kwai.kcmp.component.kwui.android.utils.BitmapUtil

class KWUIImageView(context: Context, override val shadow: KWUIImageNode) : KWUIBaseView<KWUIBorderImageView>(context, shadow), IKWUIImageMethod {

    /**
     * Snapshot of the latest external load request, compared with equals inside posted callbacks;
     * null before any external load or after a switch to the local path.
     */
    private var lastExternalLoadProps: KWUIImageProps.ImagePropsSnapshot? = null

    /**
     * Each branch compares old and new values, so only properties that changed are applied to the
     * view.
     */
    private fun applyBaseProps(props: KWUIImageProps, oldSnapshot: KWUIImageProps.ImagePropsSnapshot, newSnapshot: KWUIImageProps.ImagePropsSnapshot) {
        // Resize
        if (newSnapshot.resize != oldSnapshot.resize) {
            view().scaleType = getScaleType(newSnapshot.resize)
        }

        // colorFilter
        if (newSnapshot.colorFilter != oldSnapshot.colorFilter) {
            newSnapshot.colorFilter?.let { colorFilter ->
                val filter = PorterDuffColorFilter(colorFilter.toInt(), PorterDuff.Mode.SRC_ATOP)
                view().setColorFilter(filter)
            } ?: run {
                view().clearColorFilter()
            }
        }

        // syncBorderToView needs both values, so a change in either one resends both.
        if (newSnapshot.borderRadius != oldSnapshot.borderRadius || newSnapshot.borderWidth != oldSnapshot.borderWidth) {
            syncBorderToView(newSnapshot.borderRadius, newSnapshot.borderWidth)
        }
    }

    private fun getExternalImageLoader(): IExternalImageLoader? {
        return ExternalComponentManager.getImageLoader()
    }

    /**
     * A null resize maps to CENTER_CROP, which matches the default set in createViewInstance;
     * SCALE_DOWN and CONTAIN share FIT_CENTER.
     */
    private fun getScaleType(resize: Resize?): ImageView.ScaleType {
        return when (resize) {
            Resize.NONE, Resize.CENTER -> ImageView.ScaleType.CENTER
            Resize.COVER, null -> ImageView.ScaleType.CENTER_CROP
            Resize.CONTAIN -> ImageView.ScaleType.FIT_CENTER
            Resize.FILL, Resize.STRETCH -> ImageView.ScaleType.FIT_XY
            Resize.SCALE_DOWN -> ImageView.ScaleType.FIT_CENTER
        }
    }

    /**
     * On success it emits onLoad with the drawable's intrinsic size; on failure it uses the
     * fallback with onLoad, or else shows the placeholder and emits onError.
     */
    private fun loadLocalImage(props: KWUIImageProps, newSnapshot: KWUIImageProps.ImagePropsSnapshot) {
        val uri = newSnapshot.uri

        if (uri == null) {
            newSnapshot.placeholderDrawable?.let { view().setImageDrawable(it) }
            return
        }

        // An explicit props.src takes priority over the parsed URI's string form.
        val src = props.src ?: uri.toString()

        val drawable = BitmapUtil.getDrawableFromSrc(context, src)
        if (drawable != null) {
            view().setImageDrawable(drawable)
            val onLoadEvent = OnLoadEvent(drawable.intrinsicWidth, drawable.intrinsicHeight)
            shadow.eventEmitter.onLoad(onLoadEvent)
        } else {
            // Fallback to fallbackImage if provided
            newSnapshot.fallbackDrawable?.let { fallback ->
                view().setImageDrawable(fallback)
                val onLoadEvent = OnLoadEvent(fallback.intrinsicWidth, fallback.intrinsicHeight)
                shadow.eventEmitter.onLoad(onLoadEvent)
            } ?: run {
                newSnapshot.placeholderDrawable?.let { view().setImageDrawable(it) }
                val onErrorEvent = OnErrorEvent("Failed to load local image: $src")
                shadow.eventEmitter.onError(onErrorEvent)
            }
        }
    }

    // Helper function to load with external loader using current view size
    private fun loadWithExternalLoader(props: KWUIImageProps, snapshot: KWUIImageProps.ImagePropsSnapshot) {
        // With no loader registered it returns with no event, and lastExternalLoadProps keeps its
        // old value.
        val imageLoader = getExternalImageLoader() ?: return

        // Set before loadImage so that callbacks from earlier requests see a different snapshot
        // and drop their result.
        lastExternalLoadProps = snapshot

        // The width and height are read now and can be 0 before layout; the layout listener
        // reloads once a real size exists.
        val options = ImageLoadOptions(
            blurRadius = snapshot.blurRadius, colorFilter = snapshot.colorFilter, fadeDuration = props.fadeDuration, width = view().width, height = view().height
        )

        imageLoader.loadImage(snapshot.uri!!, options) { result ->
            // 把结果抛出去
            if (result.success && result.drawable != null) {
                // post runs the update on the view's UI thread, whatever thread the loader calls
                // back on.
                view().post {
                    if (lastExternalLoadProps != snapshot) return@post
                    val onLoadEvent = OnLoadEvent(result.drawable!!.intrinsicWidth, result.drawable!!.intrinsicHeight)
                    shadow.eventEmitter.onLoad(onLoadEvent)
                    view().setImageDrawable(result.drawable)
                    // scaleType and border are applied again after the new drawable is set, using
                    // the same snapshot.
                    view().scaleType = getScaleType(snapshot.resize)
                    syncBorderToView(snapshot.borderRadius, snapshot.borderWidth)
                }
            } else {
                view().post {
                    if (lastExternalLoadProps != snapshot) return@post
                    snapshot.fallbackDrawable?.let { fallback ->
                        view().setImageDrawable(fallback)
                        view().scaleType = getScaleType(snapshot.resize)
                        val onLoadEvent = OnLoadEvent(fallback.intrinsicWidth, fallback.intrinsicHeight)
                        shadow.eventEmitter.onLoad(onLoadEvent)
                    } ?: run {
                        // Unlike the local path, no placeholder is shown here; the message is the
                        // loader's error, or "Load failed" when it has none.
                        val onErrorEvent = OnErrorEvent("${result.error ?: "Load failed"}")
                        shadow.eventEmitter.onError(onErrorEvent)
                    }
                }
            }
        }
    }

    /**
     * Builds eight floats as x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left; e.g. topLeft=8 with the others null gives [8,8,0,0,0,0,0,0]. Null radii are
     * passed on as null, and missing widths become 0 insets.
     */
    private fun syncBorderToView(radii: BorderRadii?, widths: BorderWidths?) {
        // 8个角Radii
        val radii8 = radii?.let {
            val tl = it.topLeft ?: 0f
            val tr = it.topRight ?: 0f
            val br = it.bottomRight ?: 0f
            val bl = it.bottomLeft ?: 0f
            floatArrayOf(
                tl, tl,  // 左上
                tr, tr,  // 右上
                br, br,  // 右下
                bl, bl   // 左下
            )
        }
        view().setBorderRadii(radii8)
        view().setBorderInsets(
            left = widths?.left ?: 0f,
            top = widths?.top ?: 0f,
            right = widths?.right ?: 0f,
            bottom = widths?.bottom ?: 0f
        )
    }

    override fun applyPropsToView() {
        super.applyPropsToView()
        val props = this.props as KWUIImageProps
        val oldSnapshot = props.lastPropsSnapshot
        val newSnapshot = props.createImagePropsSnapshot()

        if (oldSnapshot != newSnapshot) {
            // src
            if (newSnapshot.uri == KWUIImageProps.DEFAULT_URI) {
                return
            }

            // A null or opaque URI (such as "mailto:x") emits onError and also leaves
            // lastPropsSnapshot unchanged, so each apply with the same props emits the error
            // again.
            if (newSnapshot.uri == null || !newSnapshot.uri!!.isHierarchical) {
                val onErrorEvent = OnErrorEvent("src is null or blank.")
                shadow.eventEmitter.onError(onErrorEvent)
                return
            }

            // Requires props.lastPropsSnapshot to be set already; a null value throws here.
            applyBaseProps(props, oldSnapshot!!, newSnapshot)

            // E.g. an "https" URI with a loader present goes external, while "file" or any URI
            // with no loader registered goes local.
            val isUseSystemLoader = getExternalImageLoader() == null ||
                    (newSnapshot.uri?.scheme != "http" && newSnapshot.uri?.scheme != "https")
            if (isUseSystemLoader) {
                // Clearing this makes pending external callbacks and the layout listener stop
                // acting for this view.
                lastExternalLoadProps = null
                loadLocalImage(props, newSnapshot)
            } else {
                // Loads at once only after layout; otherwise post defers the load, so the size is
                // read on a later pass of the message queue.
                if (view().width > 0 && view().height > 0) {
                    loadWithExternalLoader(props, newSnapshot)
                } else {
                    view().post {
                        loadWithExternalLoader(props, newSnapshot)
                    }
                }
            }

            // Stored only after a load has started, and this is what the next apply compares
            // against.
            props.lastPropsSnapshot = newSnapshot
        }
    }

    override fun startAnimation() {
        // 实现动画启动逻辑
        TODO("Not yet implemented")
    }

    override fun stopAnimation() {
        // 实现动画停止逻辑
        TODO("Not yet implemented")
    }

    override fun createViewInstance(context: Context): KWUIBorderImageView {
        return KWUIBorderImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Only a change in size triggers a reload, e.g. 0x0 to 300x200; moving the view
            // without resizing it does not.
            addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && // 尺寸变化
                    width > 0 && height > 0 && lastExternalLoadProps != null
                ) {
                    val props = this@KWUIImageView.props as KWUIImageProps
                    loadWithExternalLoader(props, lastExternalLoadProps!!)
                }
            }
        }
    }
}
