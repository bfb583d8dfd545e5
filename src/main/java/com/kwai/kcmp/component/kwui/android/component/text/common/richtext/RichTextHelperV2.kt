/*
 * Turns rich-text input, either a single map or a list of strings and maps, into an Android
 * SpannableString plus one index range per kept item. The public generateRichText clears per-call
 * state and parses each map into a RichText through parseObjectRichText. The private
 * generateRichText then makes two passes over the items. The first joins their text and finds the
 * largest font size. The second records each item's range and attaches style, margin, line-height,
 * gradient and placeholder spans. Parsing sets mHasDecoration, and the first pass sets
 * mBiggestFontSizeDP, so both are final before any span reads them. The companion turns a JSON
 * array of span objects into the list-of-maps form that generateRichText accepts.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.util.Pair
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.GeneralTextSpan
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.HRLineHeightSpan
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.LinearGradientForegroundSpan
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.PlaceholderSpan
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.SpaceSpan
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.SpanTextRange
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps state between the parse and span phases of one generateRichText call; each public call
 * rewrites that state through reset, except the call counter.
 */
class RichTextHelperV2 {

    /**
     * Largest font size in dp among the text-bearing items of the current call. Every
     * GeneralTextSpan receives it, and the first pass finishes it before any span is made, so all
     * items see the same final value.
     */
    private var mBiggestFontSizeDP = 0f

    /**
     * Counts public generateRichText calls; reset does not clear it.
     */
    private var mRichTextIndex = 0

    /**
     * The item list last handed to the private generateRichText; reset sets it to null.
     */
    private var mRichTextList: List<RichText>? = null

    /**
     * Becomes true once any parsed item has a non-empty textDecoration. From then on, items with
     * no decoration of their own take config.textDecoration in the first pass.
     */
    private var mHasDecoration = false

    private fun loadFontFamily(config: RichTextConfig, richText: RichText, ss: SpannableString, listener: OnRichTextGenerateListener?) {
    }

    private fun reset(config: RichTextConfig) {
        mHasDecoration = false
        mBiggestFontSizeDP = 0f
        mRichTextList = null
    }

    /**
     * Chooses a path by input type. A Map becomes a one-item list, a List goes through
     * parseArrayRichText, and anything else, null included, returns an empty pair without
     * notifying the listener.
     */
    fun generateRichText(richTextConfig: RichTextConfig, input: Any?, listener: OnRichTextGenerateListener? = null): Pair<SpannableString, MutableList<SpanTextRange>> {
        reset(richTextConfig)

        mRichTextIndex++

        return if (input is Map<*, *>) {
            val parsedList = mutableListOf<RichText>()
                // Wrapping the single map in a list lets both input forms share the same
                // list-based generation path.
                parsedList.add(parseObjectRichText(richTextConfig, input))
            generateRichText(richTextConfig, parsedList, listener)
        } else if (input is List <*>){
            generateRichText(richTextConfig, parseArrayRichText(richTextConfig, input), listener)
        } else{
            Pair(SpannableString(""), mutableListOf<SpanTextRange>())
        }
    }
    /**
     * String elements become RichText holding only text, and Map elements are fully parsed. Any
     * other element is dropped, so range indices count only kept items. For example, ["a", 5,
     * {text:"b"}] gives two items with indices 0 and 1.
     */
    private fun parseArrayRichText(config: RichTextConfig, value: List<*>): List<RichText> {
        val richTextList: MutableList<RichText> = mutableListOf()
        value.forEach {
            if (it is String) {
                richTextList.add(RichText(it))
            } else if (it is Map<*, *>) {
                richTextList.add(parseObjectRichText(config, it))
            }
        }
        return richTextList
    }

    /**
     * Reads the known keys with type checks, and a value of the wrong type leaves the field at its
     * default. Later attribute groups apply only when text, href or image ended up non-empty.
     */
    private fun parseObjectRichText(config: RichTextConfig, richTextDict: Map<*, *>): RichText {
        val rt = RichText()

        var textVal = richTextDict[RT_TEXT]
        if (textVal is String) {
            rt.text = textVal
        }

        var emojiTextVal = richTextDict[RT_EMOJI_TEXT]
        if (emojiTextVal is String) {
            rt.emojiText = emojiTextVal
            // A non-empty emojiText replaces text and sets mIsEmoji. An empty emojiText is stored
            // but leaves text as it was.
            if (!TextUtils.isEmpty(rt.emojiText)) {
                rt.text = rt.emojiText!!
                rt.mIsEmoji = true
            }
        }

        var imageVal = richTextDict[RT_IMAGE]
        if (imageVal is String) {
            // The image string is stored even when empty, but its width and height are read only
            // for a non-empty image. toInt truncates, so 12.7 becomes 12.
            if (!TextUtils.isEmpty(imageVal.also { rt.image = it })) {
                val imageWidthVal = richTextDict[RT_IMAGE_WIDTH]
                val imageHeightVal = richTextDict[RT_IMAGE_HEIGHT]

                if (imageWidthVal is Number) {
                    rt.imageWidth = imageWidthVal.toInt()
                }
                if (imageHeightVal is Number) {
                    rt.imageHeight = imageHeightVal.toInt()
                }
            }
        }

        var hrefVal = richTextDict[RT_HREF]
        if(hrefVal is String){
            rt.href = hrefVal
            // hrefColor is read only when href is non-empty.
            if (!TextUtils.isEmpty(rt.href)) {
                var hrefColorVal = richTextDict[RT_HREF_COLOR]
                if (hrefColorVal is String) {
                    rt.hrefColor = hrefColorVal
                }
            }
        }

        val marginRightVal = richTextDict[RT_MARGIN_RIGHT]
        if(marginRightVal is Number){
            rt.marginRight = marginRightVal.toFloat()
        }

        val marginLeftVal = richTextDict[RT_MARGIN_LEFT]
        if(marginLeftVal is Number){
            rt.marginLeft = marginLeftVal.toFloat()
        }

        val placeholderWidth = richTextDict[RT_PLACEHOLDER_WIDTH]
        if(placeholderWidth is Number){
            rt.placeHolderWidth = placeholderWidth.toInt()
        }

        val placeholderHeight = richTextDict[RT_PLACEHOLDER_HEIGHT]
        if(placeholderHeight is Number){
            rt.placeHolderHeight = placeholderHeight.toInt()
        }

        var lineHeightVal = richTextDict[RT_LINE_HEIGHT]
        if(lineHeightVal is Number){
            // The dp value is truncated to Int before conversion to px, so 20.5 is treated as 20
            // dp. HRLineHeightSpan later receives the px value directly.
            rt.lineHeight = SizeUtil.dp2pxI(lineHeightVal.toInt())
        }

        var backgroundImageVal = richTextDict[RT_BACKGROUND_IMAGE]
        // Once the String check passes the value cannot be null; only a non-empty string replaces
        // the default.
        if (backgroundImageVal is String) {
            backgroundImageVal?.let {
                if (!TextUtils.isEmpty(it)) {
                    rt.backgroundImage = it
                }
            }
        }

        //begin handle text attribute
        if (!TextUtils.isEmpty(rt.text) || !TextUtils.isEmpty(rt.href)) {
            // Font and decoration keys are read only for items with text or href, so an image-only
            // item keeps the defaults for all of them.
            val fontFamilyVal = richTextDict[RT_FONT_FAMILY]
            val fontFaceVal = richTextDict[RT_FONT_FACE]
            val fontSizeVal = richTextDict[RT_FONT_SIZE]
            val fontWeightVal = richTextDict[RT_FONT_WEIGHT]
            val fontStyleVal = richTextDict[RT_FONT_STYLE]
            val textDecorationVal = richTextDict[RT_TEXT_DECORATION]
            val textShadowVal = richTextDict[RT_TEXT_SHADOW]
            val letterSpacingVal = richTextDict[RT_LETTER_SPACING]

            if (fontFamilyVal is String) {
                rt.fontFamily = fontFamilyVal
            }
            if (fontFaceVal is Map<*,*>) {
                rt.fontFace = fontFaceVal
            }

            // Zero means the item has no size of its own, which later steps read as a signal to
            // fall back to config.fontSize.
            rt.fontSize = 0
            if (fontSizeVal is Number) { //强转一下，有的不是Int
                rt.fontSize = fontSizeVal.toInt()
            }

            if (fontWeightVal is String) {
                rt.fontWeight = fontWeightVal
            }
            if (fontStyleVal is String) {
                rt.fontStyle = fontStyleVal
            }

            if (textDecorationVal is String) {
                // This is a side effect on the helper. Because every item is parsed before
                // generation starts, inheritance of config.textDecoration reaches items both
                // before and after the decorated one.
                if (!TextUtils.isEmpty(textDecorationVal.also { rt.textDecoration = it })) {
                    mHasDecoration = true
                }
            }
            if (textShadowVal is String) {
                rt.textShadow = textShadowVal
            }
            if (letterSpacingVal is Number) { //强转一下
                rt.letterSpacing = letterSpacingVal.toFloat()
            }
        }

        //begin handle costume attribute
        if (!TextUtils.isEmpty(rt.text) || !TextUtils.isEmpty(rt.href) || !TextUtils.isEmpty(rt.image)) {
            // Background color, vertical offset and alignment also apply to image-only items,
            // unlike the font keys above.
            val backgroundColorVal = richTextDict[RT_BACKGROUND_COLOR]
            val offsetYVal = richTextDict[RT_OFFSET_Y]
            val verticalAlignVal = richTextDict[RT_VERTICAL_ALIGN]

            if (backgroundColorVal is String) {
                rt.backgroundColor = backgroundColorVal
            }
            if (offsetYVal is Number) { //强转一下
                rt.offsetY = offsetYVal.toFloat()
            }

            if (verticalAlignVal is String) {
                rt.verticalAlign = verticalAlignVal
            }
        }
        //begin handle common attribute
        if ((!TextUtils.isEmpty(rt.text) || !TextUtils.isEmpty(rt.href) || !TextUtils.isEmpty(rt.image) || rt.marginLeft != 0.0f || rt.marginRight != 0.0f) && TextUtils.isEmpty(rt.href)) {
            // color is read only for items without href, and only when they have content or a
            // nonzero margin. For example, {href:"x", color:"red"} leaves color null.
            val colorVal = richTextDict[RT_COLOR]
            if (colorVal is String) {
                rt.color = colorVal
            }

            // the onclick value is looked up but not used
            richTextDict[RT_ON_CLICK]
        }

        return rt
    }



    /**
     * On null or empty input the listener gets an empty SpannableString and an empty pair is
     * returned. Otherwise the first loop fixes each item's final text and the maximum size, and
     * the second loop uses that text's lengths to place spans.
     */
    private fun generateRichText(config: RichTextConfig, rts: List<RichText>?, listener: OnRichTextGenerateListener?): Pair<SpannableString, MutableList<SpanTextRange>> {
        mRichTextList = rts
        var indexRanges: MutableList<SpanTextRange> = mutableListOf<SpanTextRange>()
        if (rts == null || rts.isEmpty()) {
            listener?.onRichTextGenerated(SpannableString(""))
            return Pair(SpannableString(""), indexRanges)
        }

        val sbText: StringBuilder = StringBuilder()
        for (rt in rts) {
            // Only items without an image, or images that also carry text, count toward the
            // maximum size. The item's size is used first, then config.fontSize if positive, then
            // the px2dpAsFloat branch. For example, sizes 14 and 0 with config 16, followed by 18,
            // give a maximum of 18.
            if (TextUtils.isEmpty(rt.image) || (!TextUtils.isEmpty(rt.image) && !TextUtils.isEmpty(rt.text))) {
                if (rt.fontSize > 0) {
                    if (rt.fontSize > mBiggestFontSizeDP) {
                        mBiggestFontSizeDP = rt.fontSize.toFloat()
                    }
                } else if (config.fontSize > 0) {
                    if (config.fontSize > mBiggestFontSizeDP) {
                        mBiggestFontSizeDP = config.fontSize.toFloat()
                    }
                } else {
                    //没有设置字体大小用默认  默认的图是px需要转dp
                    val defaultFontSizeDp =
                        SizeUtil.px2dpAsFloat(config.fontSize)
                    if (mBiggestFontSizeDP < defaultFontSizeDp) {
                        mBiggestFontSizeDP = defaultFontSizeDp
                    }
                }
            }
            //当有一个指定的textDecoration 而这个span没有指定的时候，用指定的style
            if (mHasDecoration && TextUtils.isEmpty(rt.textDecoration) && !TextUtils.isEmpty(
                    config.textDecoration
                )
            ) {
                rt.textDecoration = config.textDecoration
            }

            // A link with no text shows its href string as its visible text.
            if (TextUtils.isEmpty(rt.text)) {
                rt.href?.let { rt.text = it }
            }

            //drawable 图确保有内容宽度
            if (!TextUtils.isEmpty(rt.image) && TextUtils.isEmpty(rt.text)) {
                rt.text = "\u200b"
            }

            //左右margin 当做用户输入设置
            if (TextUtils.isEmpty(rt.image) && rt.marginLeft != 0.0f) {
                rt.mLeftSpaceCount += 1
                rt.text = " " + rt.text
            }
            if (TextUtils.isEmpty(rt.image) && rt.marginRight != 0.0f) {
                rt.mRightSpaceCount += 1
                rt.text = rt.text + " "
            }

            sbText.append(rt.text)
        }

        val mSpan: SpannableString
        mSpan = SpannableString(sbText)
        //辅助角标
        var start = 0

        var rtIndex = 0
        // start accumulates the final text lengths, so each item's spans cover exactly [start,
        // end) of the joined string.
        for (rt in rts) {
            val end = start + rt.text.length

            rt.mStartIndex = start
            rt.mEndIndex = end
            // The range end is mEndIndex, which already includes start. Example: items "ab" and
            // "cd" give ranges (0,0,2) and (1,2,4).
            indexRanges.add(SpanTextRange(rtIndex, rt.mStartIndex, rt.mEndIndex))

            if (!TextUtils.isEmpty(rt.href)) {
                //注册一个span
                processHrefSpannableString(config, mSpan, rt, start, end)
            }
            if (!TextUtils.isEmpty(rt.image)) {
                //注册一个span
                processImageSpannableString(config, mSpan, rt, start, end, listener)
            }
            //普通字体统一处理

            processTextStyleSpannableString(rtIndex, config, mSpan, rt, start, end, listener)

            // The placeholder span is applied after the text style span over the same range.
            processPlaceHolderSpannableString(rtIndex, config, mSpan, rt, start, end, listener)

            rtIndex++

            //更新游标
            start = end
        }

        //段落缩进
        if (config.headIntent > 0) {
            // headIntent is a first-line indent in px across the whole text; the rest of the lines
            // get 0.
            mSpan.setSpan(
                LeadingMarginSpan.Standard(config.headIntent, 0),
                0,
                mSpan.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        listener.let {
            it?.onRichTextGenerated(mSpan)
        }
        // The returned value is a new SpannableString built from mSpan, so the listener and the
        // caller hold different objects with the same text and spans.
        return Pair(SpannableString(mSpan), indexRanges)
    }

    private fun processImageSpannableString(config: RichTextConfig, mSpan: SpannableString, rt: RichText, start: Int, end: Int, listener: OnRichTextGenerateListener?) {
        return
    }

    private fun processHrefSpannableString(config: RichTextConfig, mSpan: SpannableString, rt: RichText, start: Int, end: Int) {
        return;
    }

    private fun processClickSpannableString(config: RichTextConfig, mSpan: SpannableString, rt: RichText, start: Int, end: Int) {
        if (rt.href != null) {
            return;
        }

        mSpan.setSpan(RichTextHelperV2ProcessClickSpannableStringClickableSpanClosure(rt, this, config), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Converts the dp width to px and skips zero or negative results. Otherwise a PlaceholderSpan
     * covers the item's whole range.
     */
    private fun processPlaceHolderSpannableString(rtIndex: Int, config: RichTextConfig, mSpan: SpannableString, rt: RichText, start: Int, end: Int, listener: OnRichTextGenerateListener?) {
        val placeHolderWidtt = SizeUtil.dp2pxI(rt.placeHolderWidth);
        if (placeHolderWidtt <= 0) {
            return;
        }

        mSpan.setSpan(PlaceholderSpan(placeHolderWidtt), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun processTextStyleSpannableString(rtIndex: Int, config: RichTextConfig, mSpan: SpannableString, rt: RichText, start: Int, end: Int, listener: OnRichTextGenerateListener?) {

        // An item whose text is empty, such as a "" string element, gets no style, margin or
        // line-height span.
        if (TextUtils.isEmpty(rt.text)) {
            return;
        }

        // mRealTextColor takes color unless the item has both href and hrefColor. For example,
        // color "red" with no href gives "red".
        if (rt.color != null && (rt.href == null || rt.hrefColor == null)) {
            rt.mRealTextColor = rt.color
        }

        //字号
        var sizeDp = rt.fontSize.toFloat()
        // Size chain: the item's fontSize, then a positive config.fontSize, then config.fontSize
        // passed through px2dpAsFloat.
        if (sizeDp <= 0) { //dip
            sizeDp = config.fontSize.toFloat() //dip
            if (sizeDp <= 0) {
                sizeDp = SizeUtil.px2dpAsFloat(config.fontSize)
            }
        }
        rt.mRealTextSizeDP = sizeDp


        loadFontFamily(config, rt, mSpan, listener)

        // rtIndex matches the index in the item's SpanTextRange, tying each style span to its
        // range entry.
        mSpan.setSpan(GeneralTextSpan(config, rt, mBiggestFontSizeDP, rtIndex), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // Runs after the style span so the margin SpaceSpan sits on the inserted space inside the
        // same item range.
        setMargin(rt, mSpan, start, end)

        //强制行高
        if (rt.lineHeight > 0) {
            mSpan.setSpan(HRLineHeightSpan(rt.lineHeight), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        //渐变字色
        if (rt.backgroundImage.isNotEmpty()) {
            mSpan.setSpan(LinearGradientForegroundSpan(rt.backgroundImage, config.sizeGetter()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The left space sits at start + mLeftSpaceCount - 1 and the right one at end -
     * mRightSpaceCount. For example, " 6 " starting at 10 gets spans [10,11) and [12,13).
     * Decrementing the counts back to zero means a repeated call on the same item adds no second
     * SpaceSpan.
     */
    private fun setMargin(rt: RichText, mSpan: SpannableString, start: Int, end: Int) {

        //处理左右边距
        //由于处理margin和padding是添加空格的，这里需要对span做一个修正
        if (TextUtils.isEmpty(rt.image) && rt.marginLeft != 0.0f && rt.mLeftSpaceCount > 0) {
            val mSpanForSetMargin = start + rt.mLeftSpaceCount - 1

            // 如 " 6" 第一位是 margin 拼装出来的
            mSpan.setSpan(
                SpaceSpan(
                    SizeUtil.dp2pxI(rt.marginLeft)
                ),
                mSpanForSetMargin,
                mSpanForSetMargin + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            rt.mLeftSpaceCount -= 1
        }
        if (TextUtils.isEmpty(rt.image) && rt.marginRight != 0.0f && rt.mRightSpaceCount > 0) {
            val mSpanForSetMargin =
                end - rt.mRightSpaceCount

            // 如 "   " 最后一位是 margin 拼装出来的
            mSpan.setSpan(
                SpaceSpan(
                    SizeUtil.dp2pxI(rt.marginRight)
                ),
                mSpanForSetMargin,
                mSpanForSetMargin + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            rt.mRightSpaceCount -= 1
        }
    }

    /**
     * The key strings match those that composeRichTextToKWUIData writes, so its output parses
     * directly.
     */
    companion object {

        private const val RT_ON_CLICK = "onclick"

        private const val RT_FONT_FACE = "fontFace"
        private const val RT_TEXT_SHADOW = "textShadow"
        private const val RT_LETTER_SPACING = "letterSpacing"

        private const val RT_TEXT = "text"
        //emoji
        private const val RT_EMOJI_TEXT = "emojiText"
        private const val RT_IMAGE = "image"

        private const val RT_HREF = "href"
        private const val RT_HREF_COLOR = "hrefColor"
        private const val RT_IMAGE_WIDTH = "imageWidth"
        private const val RT_IMAGE_HEIGHT = "imageHeight"
        private const val RT_MARGIN_RIGHT = "marginRight"
        private const val RT_MARGIN_LEFT = "marginLeft"


        private const val RT_PLACEHOLDER_WIDTH = "placeholderWidth"
        private const val RT_PLACEHOLDER_HEIGHT = "placeholderHeight"

        private const val RT_BACKGROUND_IMAGE = "backgroundImage"
        private const val RT_COLOR = "color"
        //字号 dip
        private const val RT_FONT_SIZE = "fontSize"
        private const val RT_FONT_WEIGHT = "fontWeight"
        private const val RT_FONT_STYLE = "fontStyle"
        private const val RT_FONT_FAMILY = "fontFamily"
        //行高 dp
        private const val RT_LINE_HEIGHT = "lineHeight"
        //下划线 删除线
        private const val RT_TEXT_DECORATION = "textDecoration"
        private const val RT_BACKGROUND_COLOR = "backgroundColor"

        private const val RT_OFFSET_Y = "offsetY"
        private const val RT_VERTICAL_ALIGN = "verticalAlign"

        fun init() {
        }

        /**
         * Each object becomes a map whose text is always present, empty when missing, and whose
         * color gets a default string when absent. Only the keys checked below are copied; href,
         * image, margins and the like are dropped. A non-object element makes optJSONObject return
         * null, and the next call throws. The catch then ends the loop and returns the maps built
         * so far.
         */
        fun composeRichTextToKWUIData(composeRichDataList: JSONArray): List<Map<*, *>> {
            val resultList = mutableListOf<Map<*, *>>()
            try {
                for (i in 0 until composeRichDataList.length()) {
                    val span = composeRichDataList.optJSONObject(i)
                    val spanAttributes = HashMap<String, Any>()
                    spanAttributes["text"] = span.optString("text")

                    // Handle optional attributes
                    if (span.has("fontFamily")) {
                        spanAttributes["fontFamily"] = span.optString("fontFamily")
                    }

                    if (span.has("fontFace")) {
                        val fontFaceObject = span.optJSONObject("fontFace")
                        if (fontFaceObject != null) {
                            spanAttributes["fontFace"] = jsonObjectToMap(fontFaceObject) // Convert nested object
                        }
                    }


                    if (span.has("color")) {
                        spanAttributes["color"] = span.optString("color")
                    } else {
                        spanAttributes["color"] = "-16777216"
                    }

                    if (span.has("fontSize")) {
                        // optInt truncates fractional values. letterSpacing is kept as a Double,
                        // which parseObjectRichText accepts as any Number.
                        spanAttributes["fontSize"] = span.optInt("fontSize")
                    }

                    if (span.has("fontWeight")) {
                        spanAttributes["fontWeight"] = span.optString("fontWeight")
                    }

                    if (span.has("fontStyle")) {
                        spanAttributes["fontStyle"] = span.optString("fontStyle")
                    }


                    if (span.has("lineHeight")) {
                        spanAttributes["lineHeight"] = span.optInt("lineHeight")
                    }

                    if (span.has("backgroundImage")) {
                        spanAttributes["backgroundImage"] = span.optString("backgroundImage")
                    }

                    if (span.has("textDecoration")) {
                        spanAttributes["textDecoration"] = span.optString("textDecoration")
                    }

                    if (span.has("placeholderWidth")) {
                        spanAttributes["placeholderWidth"] = span.optInt("placeholderWidth")
                    }

                    if (span.has("placeholderHeight")) {
                        spanAttributes["placeholderHeight"] = span.optInt("placeholderHeight")
                    }

                    if (span.has("fontStyle")) {
                        spanAttributes["fontStyle"] = span.optString("fontStyle")
                    }

                    if (span.has("textShadow")) {
                        spanAttributes["textShadow"] = span.optString("textShadow")
                    }

                    if (span.has("letterSpacing")) {
                        spanAttributes["letterSpacing"] = span.optDouble("letterSpacing")
                    }

                    resultList.add(spanAttributes)
                }
            } catch (e: Exception) {
                Log.e("sssssss", "Error converting compose rich text to KWUI data", e)
            }


            return resultList


        }

        /**
         * Nested objects and arrays become maps and lists recursively. An explicit JSON null is
         * stored as JSONObject.NULL, which parseObjectRichText's type checks ignore.
         */
        private fun jsonObjectToMap(jsonObject: JSONObject): Map<String, Any> {
            val map = HashMap<String, Any>()
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                var value = jsonObject.opt(key) // Use opt to handle different data types gracefully
                if (value is JSONObject) {
                    value = jsonObjectToMap(value) // Recursively handle nested objects
                } else if (value is JSONArray)  {
                    value = jsonArrayToList(value)
                }
                map[key] = value
            }
            return map
        }

        /**
         * Like jsonObjectToMap, this keeps element order and converts nested containers at any
         * depth.
         */
        private fun jsonArrayToList(jsonArray: JSONArray): List<Any> {
            val list = mutableListOf<Any>()
            for (i in 0 until jsonArray.length()) {
                var value = jsonArray.opt(i)
                if (value is JSONObject) {
                    value = jsonObjectToMap(value)
                }
                else if (value is JSONArray) {
                    value = jsonArrayToList(value)  // Recursively handle nested arrays
                }
                list.add(value)
            }
            return list
        }

    }

}
