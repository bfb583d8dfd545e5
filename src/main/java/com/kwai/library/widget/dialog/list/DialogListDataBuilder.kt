/*
 * Builds the row data for a list dialog, as a QListAlertDialogBuilder.DialogListData. The init
 * block takes the context from GlobalConfig.CONTEXT and resolves the two default colours once.
 * Chained setters store values in the builder. build() then fills in any colours left unset and
 * copies the fields across. When the style is 1 it also copies the sub-text fields, and it throws
 * if no sub-text was given.
 */
package com.kwai.library.widget.dialog.list

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorInt
import com.kwai.library.widget.dialog.R
import com.velbeno.utility.GlobalConfig
import kotlin.jvm.JvmStatic

/**
 * The constructor is internal, so code outside the module gets an instance through newBuilder().
 */
class DialogListDataBuilder internal constructor() {
    private val mContext: Context
    /**
     * Property initializers run in declaration order, before the init block at the end of the
     * class. So this id is already set when init reads it to resolve the default colour.
     */
    private val mMainTextDefaultColorRes = R.color.dialog_text_black_color_v2
    private val mMainTextDefaultColor: Int
    private val mSubTextDefaultColorRes = R.color.dialog_sub_text_color
    private val mSubTextDefaultColor: Int
    var mId = -1
    var mText: CharSequence? = null
        private set
    var mBtnText: CharSequence? = null
        private set
    /**
     * -1 means unset. build() swaps in the default colour only when mTextColorResId is still
     * negative.
     */
    var mTextColor = -1
        private set
    var mTextColorResId = -1
        private set
    var mTextSizeResId = -1
        private set
    var mImageId = 0
        private set
    var mIsNeedRedDot = false
        private set
    var mStyle = 0
        private set
    var mTag: Any? = null
        private set
    var mIsEnable = true
        private set
    var mSubText: CharSequence? = null
        private set
    var mSubTextResId = -1
        private set
    /**
     * Resources.ID_NULL is 0, so this field starts at 0 while the other unset ids start at -1.
     */
    var mEditImageViewId = Resources.ID_NULL
        private set
    var mSubTextColor: Int = -1
        private set
    var mSubTextColorRes: Int = -1
        private set
    var mSubTextSizeRes: Int = -1
        private set

    // 整个两行item的高度
    var mTwoRowItemHeight: Int = 0
        private set

    var mSubTextViewMarginTopDp: Int = 5
        private set

    var mSubTextSizeAdjustView: Boolean = true
        private set

    /**
     * Setting the id to ID_NULL (0) rather than -1 marks the colour as explicit. For example,
     * setTextColor(red) leaves 0, the check 0 < 0 in build() fails, and red is kept.
     */
    fun setTextColor(@ColorInt textColor: Int): DialogListDataBuilder {
        mTextColor = textColor
        mTextColorResId = Resources.ID_NULL
        return this
    }

    /**
     * Ids of 0 or less are ignored and the previous colour stays. Otherwise the colour is read
     * from resources right away, not at build time.
     */
    fun setTextColorResId(textColorResId: Int): DialogListDataBuilder {
        if (textColorResId > 0) {
            mTextColor = mContext.resources.getColor(textColorResId)
            mTextColorResId = textColorResId
        }
        return this
    }

    fun setTextSizeResId(textSizeResId: Int): DialogListDataBuilder {
        mTextSizeResId = textSizeResId
        return this
    }

    /**
     * Negative ids are ignored. A valid id also overwrites mId, so a setId call made before this
     * one is lost, while one made after it wins.
     */
    fun setMainTextResId(textResId: Int): DialogListDataBuilder {
        if (textResId < 0) {
            return this
        }
        mText = mContext.resources.getText(textResId)
        mId = textResId
        return this
    }

    /**
     * Negative ids are ignored. The text is resolved through the context at call time.
     */
    fun setBtnTextResId(btnTextResId: Int): DialogListDataBuilder {
        if (btnTextResId < 0) {
            return this
        }
        mBtnText = mContext.getText(btnTextResId)
        return this
    }

    fun setId(id: Int): DialogListDataBuilder {
        mId = id
        return this
    }

    fun setImageId(imageId: Int): DialogListDataBuilder {
        mImageId = imageId
        return this
    }

    fun setMainTextString(mainTextString: String): DialogListDataBuilder {
        mText = mainTextString
        return this
    }

    fun setBtnTextString(btnTextString: String): DialogListDataBuilder {
        mBtnText = btnTextString
        return this
    }

    fun setIsNeedRedDot(isNeedRedDot: Boolean): DialogListDataBuilder {
        mIsNeedRedDot = isNeedRedDot
        return this
    }

    fun setStyle(style: Int): DialogListDataBuilder {
        mStyle = style
        return this
    }

    fun setTag(tag: Any): DialogListDataBuilder {
        mTag = tag
        return this
    }

    fun setEnable(isEnable: Boolean): DialogListDataBuilder {
        mIsEnable = isEnable
        return this
    }

    // 以下的方法是控制TWO_ROW_STYLE
    fun setSubText(subText: CharSequence): DialogListDataBuilder {
        mSubText = subText
        return this
    }

    fun setTwoRowItemHeight(twoRowItemHeight: Int): DialogListDataBuilder {
        mTwoRowItemHeight = twoRowItemHeight
        return this
    }

    fun setSubTextViewMarginTopDp(subTextViewMarginTopDp: Int): DialogListDataBuilder {
        mSubTextViewMarginTopDp = subTextViewMarginTopDp
        return this
    }

    fun setSubTextSizeAdjustView(subTextSizeAdjustView: Boolean): DialogListDataBuilder {
        mSubTextSizeAdjustView = subTextSizeAdjustView
        return this
    }

    /**
     * Only the text is resolved here. Its colour and size come from the separate setters below.
     */
    fun setSubTextResId(subTextResId: Int): DialogListDataBuilder {
        if (subTextResId < 0) {
            return this
        }
        mSubText = mContext.resources.getText(subTextResId)
        mSubTextResId = subTextResId
        return this
    }

    fun setEditImageViewId(id: Int): DialogListDataBuilder {
        mEditImageViewId = id
        return this
    }

    // 以上的方法是控制TWO_ROW_STYLE

    //设置子标题颜色
    fun setSubTextColorResId(subTextColor: Int): DialogListDataBuilder {
        if (subTextColor > 0) {
            mSubTextColor = mContext.resources.getColor(subTextColor)
            mSubTextColorRes = subTextColor
        }
        return this
    }

    //设置子标题 text-size
    fun setSubTextSizeResId(subTextSizeResId: Int): DialogListDataBuilder {
        mSubTextSizeRes = subTextSizeResId
        return this
    }

    fun build(): QListAlertDialogBuilder.DialogListData {
        val dialogListData = QListAlertDialogBuilder.DialogListData()
        // 如果没显式设置textcolor然后用默认的
        if (mTextColorResId < 0) {
            mTextColor = mMainTextDefaultColor
            mTextColorResId = mMainTextDefaultColorRes
        }
        if (mSubTextColorRes < 0) {
            mSubTextColor = mSubTextDefaultColor
            mSubTextColorRes = mSubTextDefaultColorRes
        }
        dialogListData.mTag = mTag
        dialogListData.mIsEnable = mIsEnable
        dialogListData.mText = mText
        dialogListData.mBtnText = mBtnText
        dialogListData.mTextColor = mTextColor
        dialogListData.mTextColorResId = mTextColorResId
        dialogListData.mTextSizeResId = mTextSizeResId
        dialogListData.mId = mId
        dialogListData.mImage = mImageId
        dialogListData.mIsNeedRedDot = mIsNeedRedDot
        dialogListData.style = mStyle
        val style = dialogListData.style
        dialogListData.mTwoRowItemHeight = mTwoRowItemHeight
        dialogListData.mSubTextViewMarginTopDp = mSubTextViewMarginTopDp
        dialogListData.mSubTextSizeAdjustView = mSubTextSizeAdjustView

        // 以下的设置是控制TWO_ROW_STYLE
        if (style == 1) {
            if (mSubText != null) {
                dialogListData.mSubText = mSubText
                dialogListData.mSubTextResId = mSubTextResId
                dialogListData.mEditImageViewId = mEditImageViewId
                dialogListData.mSubTextColorResId = mSubTextColorRes
                dialogListData.mSubTextColor = mSubTextColor
                dialogListData.mSubTextSizeResId = mSubTextSizeRes
            } else {
                // The two-row style needs a sub-text from setSubText or setSubTextResId, so
                // building fails here rather than showing an empty second row.
                throw RuntimeException("please check mSubText when use TWO_ROW_STYLE")
            }
        }
        return dialogListData
    }

    companion object {
        @JvmStatic
        fun newBuilder(): DialogListDataBuilder {
            return DialogListDataBuilder()
        }
    }

    /**
     * This block runs after every property initializer above. The default colours are resolved
     * once per builder, when it is constructed.
     */
    init {
        mContext = GlobalConfig.CONTEXT
        mMainTextDefaultColor = mContext.resources.getColor(mMainTextDefaultColorRes)
        mSubTextDefaultColor = GlobalConfig.CONTEXT.resources.getColor(mSubTextDefaultColorRes)
    }
}
