/*
 * Collects static text helpers for joining, placeholder substitution, IP and digit checks, alias
 * lookup, clipboard copy and compact number display, each exposed to Java through @JvmStatic.
 * Templates mark slots as ${0}, ${1} and so on, filled by index either into a
 * SpannableStringBuilder or into a plain String. The newValueOf overloads fill in the default
 * locale and lower case, then go to a locale dispatcher that picks a base and unit list for a
 * shared shortening routine. Alias lookup reads sRelationAliasMap, keyed by the viewer's id joined
 * to the other user's id.
 */
package com.velbeno.utility

import android.content.Context
import android.text.ClipboardManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint

import androidx.annotation.StringRes

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

object TextUtilsExt {
    const val EMPTY_STRING = ""
    const val BLANK = " "
    const val NEW_LINE = "\n"
    const val CN_COLON = "："
    const val UTF_8 = "UTF-8"

    /**
     * Keys are myUserId + userId with no separator, so the pairs ("1","23") and ("12","3") share
     * the key "123".
     */
    private val sRelationAliasMap: MutableMap<String, String> = HashMap()

    private fun addNamePreChar(aliasName: String?, userName: String?): String {
        return if (aliasName?.indexOf("@") == 0 || userName == null || userName.indexOf("@") != 0) {
            ""
        } else "@"
    }

    @JvmStatic
    fun join(delimiter: CharSequence, tokens: Array<out Any?>): String {
        return android.text.TextUtils.join(delimiter,tokens);
    }

    @JvmStatic
    fun join(delimiter: CharSequence, tokens: Iterable<*>): String {
        return android.text.TextUtils.join(delimiter,tokens)
    }

    /**
     * Each marker is searched for only in the text left after the previous replacement, and only
     * its first occurrence is replaced, so markers must appear in index order: "a${1}b${0}" with
     * args X, Y gives "a${1}bX". Missing markers are skipped, and an index error returns the
     * partly built text.
     */
    @JvmStatic
    fun buildString(string: String, vararg args: CharSequence): SpannableStringBuilder? {
        val spannableString = SpannableStringBuilder()
        var s = string
        if (args.isNotEmpty()) {
            val size = args.size
            for (i in 0 until size) {
                val replacePattern = "\${$i}"
                val pos = s.indexOf(replacePattern)
                if (pos >= 0) {
                    try {
                        spannableString.append(s.substring(0, pos))
                        spannableString.append(args[i])
                        s = s.substring(pos + replacePattern.length, s.length)
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                        return spannableString
                    }
                }
            }
        }
        spannableString.append(s)
        return spannableString
    }

    /**
     * A null argument throws in debug builds and becomes empty text otherwise.
     */
    private fun toStringSafely(value: Any?): String {
        return value?.toString() ?: if (GlobalConfig.DEBUG) {
            throw IllegalArgumentException("cannot replace \${x} with null object")
        } else ""
    }

    /**
     * Replaces every occurrence of each marker in index order, so text inserted for ${0} that
     * itself contains ${1} is replaced again by args[1].
     */
    @JvmStatic
    fun getString(r: String, vararg args: Any): String? {
        var string = r
        val size = args.size
        if (size != 0) {
            for (i in 0 until size) {
                string = string.replace("\${$i}", toStringSafely(args[i]))
            }
        }
        return string
    }

    /**
     * Same substitution as the String overload, on a resource resolved through
     * GlobalConfig.CONTEXT.
     */
    @JvmStatic
    fun getString(@StringRes strRes: Int, vararg args: Any): String? {
        var string = GlobalConfig.CONTEXT.getString(strRes)
        val size = args.size
        if (size != 0) {
            for (i in 0 until size) {
                string = string.replace("\${$i}", toStringSafely(args[i]))
            }
        }
        return string
    }

    @JvmStatic
    fun getString(context: Context, @StringRes strRes: Int, vararg args: Any): String? {
        var string = context.getString(strRes)
        val size = args.size
        if (size != 0) {
            for (i in 0 until size) {
                string = string.replace("\${$i}", toStringSafely(args[i]))
            }
        }
        return string
    }

    @JvmStatic
    fun hasPrefix(text: String?, prefix: String): Boolean {
        return text != null && text.startsWith(prefix)
    }

    /**
     * 校验是否是ip字符串
     */
    @JvmStatic
    fun isIp(ip: String?): Boolean {
        // Strips leading and trailing characters up to and including the space; a null input
        // becomes empty and fails the check.
        val ip2: String = ip?.trim { it <= ' ' } ?: ""
        if (!android.text.TextUtils.isEmpty(ip2) &&
            Pattern.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}", ip2)
        ) {
            // The regex has already ensured exactly four parts of one to three digits each, so
            // every toInt below succeeds.
            val arr: List<String> = ip2.split(Regex("\\."))
            // Each octet must be at most 255, so addresses containing 255 (for example a broadcast
            // address) are accepted. Leading zeros are accepted.
            if (arr[0].toInt() <= 255 && arr[1].toInt() <= 255 && arr[2].toInt() <= 255 && arr[3].toInt() <= 255) {
                return true
            }
        }
        return false
    }

    /**
     * A null userId, or a missing or empty alias, returns userName unchanged.
     */
    @JvmStatic
    fun getAliasByUserId(myUserId: String?, userId: String?, userName: String?): String? {
        var result = userName
        if (userId != null) {
            val aliasName = sRelationAliasMap[myUserId + userId]
            var hasAlias: String? = if (android.text.TextUtils.isEmpty(aliasName)) {
                userName
            } else {
                addNamePreChar(aliasName, userName) + aliasName
            }
            if (hasAlias != null) {
                result = hasAlias
            }
        }
        return result
    }

    @JvmStatic
    fun copySpansFrom(source: Spanned?, start: Int, end: Int, kind: Class<*>?, dest: Spannable?, destoff: Int) {
        android.text.TextUtils.copySpansFrom(source, start, end, kind, dest, destoff)
    }

    @JvmStatic
    fun getChars(sequence: CharSequence?, start: Int, end: Int, dest: CharArray?, destoff: Int) {
        android.text.TextUtils.getChars(sequence, start, end, dest, destoff)
    }

    @JvmStatic
    fun ellipsize(
        text: CharSequence?,
        p: TextPaint?,
        avail: Float,
        where: android.text.TextUtils.TruncateAt
    ): CharSequence? {
        // Rebuilds the enum constant from its own name, which yields the same constant.
        return android.text.TextUtils.ellipsize(text, p, avail, android.text.TextUtils.TruncateAt.valueOf(where.name))
    }

    /**
     * 复制到剪贴板
     */
    @JvmStatic
    fun clip(context: Context, text: CharSequence): Boolean {
        // Any failure, including a ClassCastException if the service is not the legacy
        // android.text.ClipboardManager, is logged and reported as false.
        var messageOkay = true
        try { //获取剪贴板管理器：
            val cm: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = text
        } catch (e: Throwable) {
            e.printStackTrace()
            messageOkay = false
        }
        return messageOkay
    }

    @JvmStatic
    fun prefix(text: String, length: Int): String? {
        var result: String? = text
        // A negative length, empty text, or text no longer than length returns text unchanged.
        if (length >= 0 && !text.isEmpty() && text.length > length) {
            // The result has length characters: prefix("abcdef", 3) gives "abc".
            result = text.substring(0, length)
        }
        return result
    }

    /**
     * 是否为纯数字字符串
     */
    @JvmStatic
    fun isPositiveInt(targetStr: String?): Boolean {
        // Accepts only ASCII digits with no sign, so "007" is true while "-1" and "1.5" are false.
        return if (android.text.TextUtils.isEmpty(targetStr)) {
            false
        } else Pattern.compile("^[0-9]+$").matcher(targetStr).matches()
    }

    /**
     * 将一个long数值转换成3.4k,2.6m格式，基于不同区域性进行转换，在中文环境下返回汉字单位
     */
    @JvmStatic
    fun newValueOf(n: Long): String{
        // Reads the default locale at call time and keeps units lower case.
        val language = Locale.getDefault();
        return internalValueOf(
            language, n,false);
    }


    @JvmStatic
    fun newValueOf(n: Long, upperCase:Boolean): String{
        val language = Locale.getDefault();
        return internalValueOf(
            language, n,upperCase);
    }

    @JvmStatic
    fun newValueOf(language: Locale, n: Long): String{
        return internalValueOf(
            language, n,false);
    }

    @JvmStatic
    fun newValueOf(language: Locale, n: Long, upperCase:Boolean): String{
        return internalValueOf(
            language, n,upperCase);
    }

    @JvmStatic
    private fun internalValueOf(locale: Locale, n: Long,upperCase:Boolean): String{
        val b: BigDecimal = BigDecimal.valueOf(n)
        // Chinese uses base 10,000 with 万 and 亿; every other language uses base 1,000, and
        // Portuguese writes thousands as " mil".
        return if (TextUtils.toLowerCase(locale.language) == "zh") {
            val k = BigDecimal.valueOf(10000)
            internalValueOf(
                b, k, listOf("万", "亿"), upperCase
            )
        } else if (TextUtils.toLowerCase(locale.language) == "pt") {
            val k = BigDecimal.valueOf(1000)
            internalValueOf(
                b, k, listOf(" mil", "m", "b"), upperCase
            )
        } else {
            val k = BigDecimal.valueOf(1000)
            internalValueOf(
                b, k, listOf("k", "m", "b"), upperCase
            )
        }

    }

    @JvmStatic
    private fun internalValueOf(
        b: BigDecimal, k: BigDecimal,
        units: List<String>,upperCase:Boolean
    ): String {
        // Negative values always take this path, so -5000 prints as "-5000".
        if (b.toLong() < k.toLong()) {
            return if(upperCase) b.toLong().toString().uppercase(Locale.getDefault()) else b.toLong().toString()
        }
        for (i in units.indices) {
            // Each step divides by k^(i+1) to one decimal with HALF_UP, so 3456 gives 3.5 and then
            // "3.5k". Rounding can reach k: 999999 gives 1000.0 at i=0, so the loop moves on and
            // prints "1.0m".
            val divide = b.divide(k.pow(i + 1), 1, RoundingMode.HALF_UP)
            val temp = divide.toDouble()
            // The last unit absorbs any larger value, so 10^12 in Chinese prints "10000.0亿".
            if (temp < k.toLong() || i == units.size - 1) {
                val unit = units[i]
                val df = DecimalFormat("0.0#$unit")
                // The " mil" unit is never upper-cased, so 2500 in Portuguese stays "2.5 mil" even
                // when upperCase is set.
                return if(TextUtils.equals(unit.trim(),"mil")){
                    df.format(temp)
                }else{
                    if(upperCase) df.format(temp).uppercase(Locale.getDefault()) else df.format(temp)
                }

            }
        }
        return ""
    }
}
