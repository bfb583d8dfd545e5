/*
 * Keeps one node of a layout tree that pairs its own children list with a simple Yoga node, and
 * sorts incoming style maps into Yoga layout parameters and transform fields. setStyle uses
 * yogaConfig.getStyleValue to split keys: keys that map to an Int are applied to yogaNode, and the
 * rest go into arrMap, while setTransform scans the whole style again for transform keys. addChild
 * and removeChild update the Kotlin children list, the parent link and the Yoga child order
 * together, so calculateLayout and getComputedLayout work on the same tree. Border and padding
 * setters store the caller's dp values on the node and pass density-scaled pixels to Yoga.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout

import android.content.res.Resources
import com.kwai.kcmp.component.kwui.android.component.base.animation.AnimationAttribute
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil

/**
 * Pure Kotlin KWUIBase layout node implementation
 */
class KWUIBaseLayoutNode : BaseLayoutNode() {

    // Core Yoga layout - use simple interfaces
    lateinit var yogaNode: ISimpleYogaNode
    /**
     * Used only by setStyle, both to classify style keys and to apply the Yoga-mapped ones to
     * yogaNode.
     */
    private lateinit var yogaConfig: ISimpleYogaConfig

    // KWUIBase layout properties
    var borderColor: BorderColors? = null
    /**
     * Each side setter copies the existing group with one side replaced, or creates a new group
     * holding only that side when the group is still null.
     */
    var borderRadius: BorderRadii? = null
    var borderWidth: BorderWidths? = null
    var borderStyle: BorderStyles? = null

    /**
     * Written only by setTransform. The defaults are the identity transform: zero translation and
     * rotation, and a scale of 1.
     */
    var translateX:Float = 0f
    var translateY:Float = 0f
    var translateZ:Float = 0f

    var rotate:Float = 0f
    var rotateX:Float = 0f
    var rotateY:Float = 0f
    var rotateZ:Float = 0f

    var scaleX: Float = 1f
    var scaleY: Float = 1f

    var perspective: Float = 0f

    // Padding properties
    var paddingLeft: Float? = null
    /**
     * Stays null until a padding setter runs. It holds the dp value that was passed in, while Yoga
     * receives the pixel value.
     */
    var paddingTop: Float? = null
    var paddingRight: Float? = null
    var paddingBottom: Float? = null

    fun isBorderWidthEffective(): Boolean = false

    // Child nodes list
    private val children: MutableList<KWUIBaseLayoutNode> = mutableListOf()
    var parent: KWUIBaseLayoutNode? = null

    /**
     * Created on the first non-empty setStyle call and cleared and reused on later calls, so each
     * map holds only the most recent style.
     */
    private var yogaMap: MutableMap<Int, Any>? = null
    private var arrMap: MutableMap<String, Any>? = null

    init {
        // If either create call throws, the message is printed and the lateinit field stays unset.
        // Any later access to that field then throws UninitializedPropertyAccessException.
        try {
            yogaNode = createSimpleYogaNode()
            yogaConfig = createSimpleYogaConfig()
        } catch (e: Exception) {
            println("Failed to create Yoga node/config: ${e.message}")
        }
    }

    /**
     * 设置样式
     * style 包含普通属性和布局属性
     * 布局属性会解析成 yogaMap， KEY 为 YogaNode 的属性的映射 Int . VALUE 为其对应值
     * 普通属性会解析成 arrMap， KEY 为 rotateX， rotateY 等非布局属性  VALUE 为其对应值
     */
    fun setStyle(style: Map<String, Any>) {
        // An empty style returns early, so the previous maps and the Yoga parameters already
        // applied stay as they are.
        if (style.isEmpty()) return

        // linkedMapOf keeps the style's iteration order, so layout parameters reach Yoga in the
        // order the caller gave them.
        yogaMap?.clear() ?: run { yogaMap = linkedMapOf() }
        arrMap?.clear() ?: run { arrMap = linkedMapOf() }

        style.forEach { key, value ->
            val styleProperty = yogaConfig.getStyleValue(key)
            // A non-null Int means yogaConfig handles this key as a layout property. A key with no
            // mapping is kept by name in arrMap.
            if (styleProperty != null) {
                yogaMap?.put(styleProperty, value)
            } else {
                arrMap?.put(key, value)
            }
        }

        // Applied only after every key has been classified. Entries are applied one by one, in
        // order.
        yogaMap?.takeIf { it.isNotEmpty() }?.forEach { key, value ->
            yogaConfig.applyLayoutParams(yogaNode, key, value)
        }

        // setTransform receives the original style rather than arrMap, so it sees every key
        // regardless of how yogaConfig classified it.
        setTransform(style)
    }

    private fun applyAnimationAttribute(animationAttribute: AnimationAttribute) {

    }

    private fun setTransform(style: Map<String, Any>) {
        // A new attribute is built on each call and only gets the keys present in this style.
        // Transform fields not named in the style keep their earlier values on the node.
        val animationAttribute = AnimationAttribute()
        style.forEach { key, value ->
            when (key) {
                "perspective" -> {
                    // Values that are not Numbers are skipped without error; for example, the
                    // string "10" leaves perspective unchanged. Perspective is the only transform
                    // key not passed to animationAttribute.
                    if (value is Number) {
                        perspective = value.toFloat()
                    }
                }
                "translateZ" -> {
                    if (value  is Number) {
                        translateZ = value.toFloat()
                        animationAttribute.setTranslateZ(translateZ)
                    }
                }
                "rotateX" -> {
                    if (value  is Number) {
                        rotateX = value.toFloat()
                        animationAttribute.setRotateX(rotateX)
                    }
                }
                "rotateY" -> {
                    if (value  is Number) {
                        rotateY = value.toFloat()
                        animationAttribute.setRotateY(rotateY)
                    }
                }
                "rotateZ", "rotate" -> {
                    // Both key names set rotateZ and rotate together. If both keys are present,
                    // the one that comes later in the map's iteration order wins.
                    if (value  is Number) {
                        rotateZ = value.toFloat()
                        rotate = value.toFloat()
                        animationAttribute.setRotate(rotate)
                    }
                }
                "scaleX" -> {
                    if (value  is Number) {
                        scaleX = value.toFloat()
                        animationAttribute.setScaleX(scaleX)
                    }
                }
                "scaleY" -> {
                    if (value  is Number) {
                        scaleY = value.toFloat()
                        animationAttribute.setScaleY(scaleY)
                    }
                }
                "translateX" -> {
                    if (value  is Number) {
                        translateX = value.toFloat()
                        animationAttribute.setTranslateX(translateX)
                    }
                }
                "translateY" -> {
                    if (value  is Number) {
                        translateY = value.toFloat()
                        animationAttribute.setTranslateY(translateY)
                    }
                }
            }
        }
        applyAnimationAttribute(animationAttribute)
    }


    /**
     * 添加子节点
     */
    fun addChild(child: KWUIBaseLayoutNode) {
        // The child is detached from its previous parent first, so it never belongs to two trees.
        // Re-adding a child to the same parent moves it to the end.
        child.parent?.removeChild(child)
        children.add(child)
        child.parent = this
        // Inserting at yogaNode.childCount appends the child, keeping the Yoga order in step with
        // children.add.
        yogaNode.insertChild(child.yogaNode, yogaNode.childCount)
    }

    /**
     * 移除子节点
     */
    fun removeChild(child: KWUIBaseLayoutNode): Boolean {
        // indexOf matches the child by equals. The return value is Yoga's removal result, and it
        // is false when the child is not in this list.
        val index = children.indexOf(child)
        if (index != -1) {
            children.removeAt(index)
            child.parent = null
            return yogaNode.removeChild(child.yogaNode)
        }
        return false
    }

    /**
     * 获取子节点
     */
    fun getChild(index: Int): KWUIBaseLayoutNode? {
        // An index out of range returns null instead of throwing.
        return children.getOrNull(index)
    }

    /**
     * 获取子节点数量
     */
    fun getChildCount(): Int = children.size

    /**
     * 计算布局
     */
    fun calculateLayout(
        width: Float? = null,
        height: Float? = null
    ) {
        // Computes layout for this node's Yoga subtree. Results can be read afterwards through
        // getComputedLayout.
        yogaNode.calculateLayout(width, height)
    }

    /**
     * 获取布局结果
     */
    fun getComputedLayout(): ComputedLayout {
        return yogaNode.getComputedLayout()
    }

    // Border properties setters
    fun setBorderColor(colorStr: String) {
        // One parsed color is applied to all four sides.
        val colorInt = ColorUtil.parseColor(colorStr)
        borderColor = BorderColors(colorInt, colorInt, colorInt, colorInt)
    }

    fun setBorderLeftColor(colorStr: String) {
        val colorInt = ColorUtil.parseColor(colorStr)
        // For example, with a null borderColor, setBorderLeftColor creates a group with only left
        // set. A later setBorderTopColor copies that group and keeps the left color.
        borderColor = borderColor?.copy(left = colorInt) ?: BorderColors(left = colorInt)
    }

    fun setBorderTopColor(colorStr: String) {
        val colorInt = ColorUtil.parseColor(colorStr)
        borderColor = borderColor?.copy(top = colorInt) ?: BorderColors(top = colorInt)
    }

    fun setBorderRightColor(colorStr: String) {
        val colorInt = ColorUtil.parseColor(colorStr)
        borderColor = borderColor?.copy(right = colorInt) ?: BorderColors(right = colorInt)
    }

    fun setBorderBottomColor(colorStr: String) {
        val colorInt = ColorUtil.parseColor(colorStr)
        borderColor = borderColor?.copy(bottom = colorInt) ?: BorderColors(bottom = colorInt)
    }

    fun setBorderWidth(width: Float) {
        // For example, 2 dp at a density of 2.75 gives 5.5 px, which toInt truncates to 5 for
        // Yoga, while borderWidth keeps 2.
        val pixel = dpToPx(width)
        borderWidth = BorderWidths(width, width, width, width)
        yogaNode.setBorder(SimpleYogaEdge.ALL, pixel.toInt())
    }

    fun setBorderLeftWidth(width: Float) {
        val leftWidth = dpToPx(width);
        borderWidth = borderWidth?.copy(left = width) ?: BorderWidths(left = width)
        yogaNode.setBorder(SimpleYogaEdge.LEFT, leftWidth.toInt())
    }

    fun setBorderTopWidth(width: Float) {
        val topWidth = dpToPx(width);
        borderWidth = borderWidth?.copy(top = width) ?: BorderWidths(top = width)
        yogaNode.setBorder(SimpleYogaEdge.TOP, topWidth.toInt())
    }

    fun setBorderRightWidth(width: Float) {
        val rightWidth = dpToPx(width);
        borderWidth = borderWidth?.copy(right = width) ?: BorderWidths(right = width)
        yogaNode.setBorder(SimpleYogaEdge.RIGHT, rightWidth.toInt())
    }

    fun setBorderBottomWidth(width: Float) {
        val bottomWidth = dpToPx(width);
        borderWidth = borderWidth?.copy(bottom = width) ?: BorderWidths(bottom = width)
        yogaNode.setBorder(SimpleYogaEdge.BOTTOM, bottomWidth.toInt())
    }

    fun setBorderRadius(radius: Float) {
        borderRadius = BorderRadii(radius, radius, radius, radius)
    }

    fun setBorderTopLeftRadius(radius: Float) {
        borderRadius = borderRadius?.copy(topLeft = radius) ?: BorderRadii(topLeft = radius)
    }

    fun setBorderTopRightRadius(radius: Float) {
        borderRadius = borderRadius?.copy(topRight = radius) ?: BorderRadii(topRight = radius)
    }

    fun setBorderBottomLeftRadius(radius: Float) {
        borderRadius = borderRadius?.copy(bottomLeft = radius) ?: BorderRadii(bottomLeft = radius)
    }

    fun setBorderBottomRightRadius(radius: Float) {
        borderRadius = borderRadius?.copy(bottomRight = radius) ?: BorderRadii(bottomRight = radius)
    }

    fun setBorderStyle(style: BorderStyle) {
        borderStyle = BorderStyles(style, style, style, style)
    }

    fun setBorderRightStyle(style: BorderStyle) {
        borderStyle = borderStyle?.copy(right = style) ?: BorderStyles(right = style)
    }

    fun setBorderTopStyle(style: BorderStyle) {
        borderStyle = borderStyle?.copy(top = style) ?: BorderStyles(top = style)
    }

    fun setBorderLeftStyle(style: BorderStyle) {
        borderStyle = borderStyle?.copy(left = style) ?: BorderStyles(left = style)
    }

    fun setBorderBottomStyle(style: BorderStyle) {
        borderStyle = borderStyle?.copy(bottom = style) ?: BorderStyles(bottom = style)
    }

    fun setPadding(padding: Float) {
        val pixel = dpToPx(padding);
        this.paddingLeft = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
        // Unlike the border setters, padding is passed to Yoga as a float pixel value without
        // truncation.
        this.yogaNode.setPadding(SimpleYogaEdge.ALL, pixel);
    }

    fun setPaddingLeft(padding: Float) {
        val pixel = dpToPx(padding);
        this.paddingLeft = padding;
        this.yogaNode.setPadding(SimpleYogaEdge.LEFT, pixel);
    }

    fun setPaddingRight(padding: Float) {
        val pixel = dpToPx(padding);
        this.paddingRight = padding;
        this.yogaNode.setPadding(SimpleYogaEdge.RIGHT, pixel);
    }

    fun setPaddingTop(padding: Float) {
        val pixel = dpToPx(padding);
        this.paddingTop = padding;
        this.yogaNode.setPadding(SimpleYogaEdge.TOP, pixel);
    }

    fun setPaddingBottom(padding: Float) {
        val pixel = dpToPx(padding);
        this.paddingBottom = padding;
        this.yogaNode.setPadding(SimpleYogaEdge.BOTTOM, pixel);
    }

    fun destroy() {
        // Only yogaNode is reset. The children list, the parent links and the stored style fields
        // are left unchanged.
        yogaNode.reset()
    }
    private fun dpToPx(dp: Float): Float {
        // Resources.getSystem gives the system display metrics, so the density does not come from
        // any app-specific Context configuration.
        val density = Resources.getSystem().displayMetrics.density;
        return dp * density;
    }
}
