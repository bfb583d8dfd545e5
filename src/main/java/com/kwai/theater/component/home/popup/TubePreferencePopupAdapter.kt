/*
 * Shows preference categories as rows of tappable options and tracks which option ids the user has
 * picked. Each row's option views are rebuilt on bind, sized from the display width and styled
 * from each option's selected flag. A tap goes through handleOptionClick, which updates both the
 * option's selected flag and the selectedIds list, restyles the row and reports the new count
 * through onSelectionChanged. The caller owns selectedIds, and this adapter changes it in place.
 */
package com.kwai.theater.component.home.popup

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwad.sdk.glide.Glide
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory
import com.kwai.theater.component.base.popup.model.UserPreferenceOption
import com.kwai.theater.component.base.widget.TubeFilterLayout
import com.kwai.theater.component.home.R
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.widget.KSLinearLayout
import com.kwai.theater.utility.ViewUtils

/**
 * Taps decide between select and deselect from selectedIds, while styling reads each option's
 * selected flag, so the two must agree when the adapter is created.
 */
internal class TubePreferencePopupAdapter(
    private val categories: List<UserPreferenceCategory>,
    private val selectedIds: MutableList<Int>,
    private val onSelectionChanged: (Int) -> Unit
) : RecyclerView.Adapter<TubePreferencePopupAdapter.CategoryViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ICON = 2
        private const val VIEW_TYPE_TEXT = 3
    }

    /**
     * The row's view type is the category's cols value. onCreateViewHolder uses the icon layout
     * only for 2 and the text layout for every other value.
     */
    override fun getItemViewType(position: Int): Int {
        return categories[position].cols
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        val layout = if (viewType == VIEW_TYPE_ICON) {
            R.layout.item_icon_preference_popup_category
        } else {
            R.layout.item_text_preference_popup_category
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView =
            itemView.findViewById(R.id.pref_category_title)
        private val contentLayout: TubeFilterLayout =
            itemView.findViewById(R.id.pref_category_content)

        fun bind(category: UserPreferenceCategory) {
            titleView.text = category.title
            // Holders are recycled, so option views left over from a previous category are cleared
            // before the row is rebuilt.
            contentLayout.removeAllViews()

            val activity = ActivityContext.getInstance().currentOptimizeActivity
            // The width is read from whichever activity ActivityContext currently reports, not
            // from this view's context.
            val displayWidth = ViewUtils.getDisplayWidth(activity)

            for (option in category.options) {
                // Options with an empty or null name get no view, so they can't be tapped or
                // selected here.
                if (!TextUtils.isEmpty(option.name)) {
                    contentLayout.addView(
                        buildOptionItem(option, category, contentLayout, displayWidth)
                    )
                }
            }
        }

        private fun buildOptionItem(
            option: UserPreferenceOption,
            category: UserPreferenceCategory,
            container: TubeFilterLayout,
            displayWidth: Int
        ): KSLinearLayout {
            val ctx = container.context
            val optionItem: KSLinearLayout

            if (!TextUtils.isEmpty(option.icon)) {
                optionItem = ViewUtils.inflate<KSLinearLayout>(
                    container, R.layout.item_pref_popup_option_icon
                )
                (optionItem.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Icon options fit two per line. For example, with a 1080 px display and 40 dp
                    // coming to 120 px, the width is (1080 - 120) / 2 - 1 = 479 px.
                    width = (displayWidth - ViewUtils.dip2px(ctx, 40f)) / 2 - 1
                    height = ViewUtils.dip2px(ctx, 72f)
                    optionItem.layoutParams = this
                }
                val img = optionItem.findViewById<ImageView>(R.id.pref_option_icon_img)
                // The image loaded depends on the selected flag; refreshTagStyles repeats this
                // choice after each tap.
                Glide.with(ctx)
                    .load(if (option.selected) option.selectedIcon else option.icon)
                    .into(img)
            } else {
                optionItem = ViewUtils.inflate<KSLinearLayout>(
                    container, R.layout.item_pref_popup_option_text
                )
                (optionItem.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Text options fit three per line. With a 1080 px display and 56 dp as 168 px,
                    // the width is (1080 - 168) / 3 - 1 = 303 px.
                    width = (displayWidth - ViewUtils.dip2px(ctx, 56f)) / 3 - 1
                    height = ViewUtils.dip2px(ctx, 42f)
                    optionItem.layoutParams = this
                }
            }

            optionItem.setRadius(ViewUtils.dip2px(ctx, 10f).toFloat())
            val tv = optionItem.findViewById<TextView>(R.id.pref_option_text)
            tv.text = option.name
            applyStyle(optionItem, tv, option)

            // The option is kept in the tag so that the click handler and refreshTagStyles can
            // recover it from the view alone.
            optionItem.tag = option
            optionItem.setOnClickListener { v ->
                handleOptionClick(v, v.tag as UserPreferenceOption, category)
            }
            return optionItem
        }

        private fun handleOptionClick(
            v: View,
            option: UserPreferenceOption,
            category: UserPreferenceCategory
        ) {
            val ctx = v.context
            // Membership in selectedIds, not option.selected, decides whether this tap deselects
            // or selects.
            val alreadySelected = selectedIds.contains(option.id)

            // At most 10 options may be selected; a single-choice category may still swap its current pick.
            if (!alreadySelected && selectedIds.size >= 10) {
                // This is reached only when the tap would add an eleventh id, and multi-choice
                // categories are refused outright.
                if (category.max != 1) {
                    AppToastUtil.showToast(ctx, ctx.getString(R.string.pref_popup_count_tip))
                    return
                }
                // A single-choice category with a current pick is let through, because the swap
                // below removes one id before adding one and leaves the count at 10. With no
                // current pick the count would grow to 11, so the tap is refused.
                if (category.options.count { it.selected } == 0) {
                    AppToastUtil.showToast(ctx, ctx.getString(R.string.pref_popup_count_tip))
                    return
                }
            }

            if (alreadySelected) {
                option.selected = false
                selectedIds.remove(option.id)
            } else {
                // In a single-choice category, every other pick is cleared from both the flags and
                // selectedIds first, so the category keeps exactly one pick.
                if (category.max == 1) {
                    for (co in category.options) {
                        if (co.selected) {
                            co.selected = false
                            selectedIds.remove(co.id)
                        }
                    }
                }
                option.selected = true
                selectedIds.add(option.id)
            }

            // The whole row is restyled, not just the tapped view, because a single-choice swap
            // also changes a sibling.
            refreshTagStyles()
            // The count passed on is the total across all categories, not just this row.
            onSelectionChanged.invoke(selectedIds.size)
        }

        private fun refreshTagStyles() {
            for (i in 0 until contentLayout.childCount) {
                val child = contentLayout.getChildAt(i)
                // Children that aren't option views, or that lack the option tag or text view, are
                // skipped.
                if (child !is KSLinearLayout) continue
                val opt = child.tag as? UserPreferenceOption ?: continue
                val tv = child.findViewById<TextView>(R.id.pref_option_text) ?: continue
                applyStyle(child, tv, opt)

                // Only icon options have this ImageView, so text options get no image load.
                val icon = child.findViewById<ImageView>(R.id.pref_option_icon_img)
                if (icon != null) {
                    val url = if (opt.selected) opt.selectedIcon else opt.icon
                    Glide.with(child.context).load(url).into(icon)
                }
            }
        }

        private fun applyStyle(item: KSLinearLayout, tv: TextView, option: UserPreferenceOption) {
            // bgColor only gates the selected look; its value is never used as a colour, and the
            // background always comes from the fixed drawable.
            if (option.selected && !TextUtils.isEmpty(option.bgColor)) {
                val ok = runCatching {
                    item.setBackgroundResource(R.drawable.pref_popup_option_selected_bg)
                    val textClr = if (!TextUtils.isEmpty(option.textColor)) {
                        option.textColor
                    } else "#FF7600"
                    // Color.parseColor throws on a malformed string, which makes runCatching
                    // report failure.
                    tv.setTextColor(Color.parseColor(textClr))
                    tv.typeface = Typeface.DEFAULT_BOLD
                }.isSuccess
                // Fall back to the unselected look if the selected style cannot be applied
                if (!ok) applyUnselectedStyle(item, tv, option)
            } else {
                applyUnselectedStyle(item, tv, option)
            }
        }

        /**
         * This also resets the background, undoing one set by a failed selected style. Icon
         * options get #222222 text and text options get #000000.
         */
        private fun applyUnselectedStyle(item: KSLinearLayout, tv: TextView, option: UserPreferenceOption) {
            val hasIcon = !TextUtils.isEmpty(option.icon)
            item.setBackgroundResource(R.drawable.pref_popup_option_unselected_bg)
            tv.setTextColor(Color.parseColor(if (hasIcon) "#222222" else "#000000"))
            tv.typeface = Typeface.DEFAULT
        }
    }
}
