/*
 * Turns string image inputs into ready-to-use values: the setters for src, placeholder,
 * fallbackImage and tintColor parse them into a Uri, drawables and a color int, and do so only
 * when the input changes. Setting fade also sets fadeDuration. createImagePropsSnapshot gathers
 * these derived values with the inherited border fields into one ImagePropsSnapshot, and
 * lastPropsSnapshot keeps one taken at construction.
 */
package com.kwai.kcmp.component.kwui.android.component.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri

import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderColors
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderRadii
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderWidths
import com.kwai.kcmp.component.kwui.android.utils.BitmapUtil
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.kcmp.component.kwui.android.utils.UriUtil

class KWUIImageProps(context: Context) : KWUIImageBaseProps(context) {

    companion object {
        private const val TAG = "KWUIImageViewProps"
        /**
         * Starting value of uri until src is first set; setting src to null, or to text UriUtil
         * cannot parse, gives null rather than this default.
         */
        val DEFAULT_URI: Uri = Uri.parse("kcmp://default")
    }

    // Initialised before uri, fadeDuration and fade, so the first snapshot sees their unset values
    var lastPropsSnapshot: ImagePropsSnapshot = createImagePropsSnapshot()

    var uri: Uri? = DEFAULT_URI
    private var _blurRadius: Int? = null
    /**
     * Acts only on a real change, storing the value plus a truncated Int copy (2.7f gives 2); null
     * clears both.
     */
    override var blurRadius: Float? = null
        set(value) {
            if (field != value) {
                field = value
                _blurRadius = value?.toInt()
            }
        }
    private var colorFilter: Int? = null

    /**
     * Runs on every assignment, even an unchanged one, and resets fadeDuration to 300 when true or
     * 0 when false, overwriting any duration set earlier.
     */
    override var fade: Boolean = true
        set(value) {
            field = value
            fadeDuration = if (value) {
                300
            } else {
                0
            }
        }

    var fadeDuration = 300

    override var placeholder: String? = null
        set(value) {
            if (field != value) {
                field = value
                // Loads the drawable only when the source text changes; any exception while
                // loading is swallowed and leaves placeholderDrawable null.
                placeholderDrawable = value?.let { runCatching { BitmapUtil.getDrawableFromSrc(context, it) }.getOrNull() }
            }
        }

    private var placeholderDrawable: Drawable? = null

    var fallbackImage: String? = null
        set(value) {
            if (field != value) {
                field = value
                fallbackDrawable = value?.let { runCatching { BitmapUtil.getDrawableFromSrc(context, it) }.getOrNull() }
            }
        }

    private var fallbackDrawable: Drawable? = null

    override var src: String? = null
        set(value) {
            if (field != value) {
                field = value
                uri = value?.let { runCatching { UriUtil.parse(it) }.getOrNull() }
            }
        }

    override var tintColor: String? = null
        set(value) {
            if (field != value) {
                field = value
                // Parses the color string once per change; null clears the filter.
                colorFilter = value?.let { ColorUtil.parseColor(it) }
            }
        }

    override var resize: Resize? = null

    override var bizType: String?
        get() = TODO("Not yet implemented")
        set(value) {}

    override var progressive: Boolean?
        get() = TODO("Not yet implemented")
        set(value) {}

    override var cdnResizeMode: Map<String, Any>?
        get() = TODO("Not yet implemented")
        set(value) {}

    override var capInsets: Map<String, Any>?
        get() = TODO("Not yet implemented")
        set(value) {}

    /**
     * Reads the parsed values, not the raw strings, so the snapshot holds the uri, loaded
     * drawables and color int, with fade stored as fadeEnabled.
     */
    fun createImagePropsSnapshot(): ImagePropsSnapshot = ImagePropsSnapshot(
        uri = uri,
        placeholderDrawable = placeholderDrawable,
        fallbackDrawable = fallbackDrawable,
        colorFilter = colorFilter,
        resize = resize,
        blurRadius = blurRadius,
        borderWidth = borderWidth,
        borderColor = borderColor,
        borderRadius = borderRadius,
        fadeEnabled = fade,
    )

    /**
     * True when a radius or width is set; a border color alone does not count.
     */
    fun hasBorder() = this.borderRadius != null || this.borderWidth != null

    /**
     * As a data class, two snapshots are equal when every field is equal, so a stored snapshot can
     * be compared with a freshly created one.
     */
    data class ImagePropsSnapshot(
        var uri: Uri? = null,
        var placeholderDrawable: Drawable? = null,
        var fallbackDrawable: Drawable? = null,
        var colorFilter: Int? = null,
        var resize: Resize? = null,
        var blurRadius: Float? = null,
        var borderWidth: BorderWidths? = null,
        var borderColor: BorderColors? = null,
        var borderRadius: BorderRadii? = null,
        var fadeEnabled: Boolean = false,
    )
}
