/*
 * Orders pending dialogs and decides, at each pass, which to show, which to leave queued and which
 * to discard. The comparator puts queue-first dialogs ahead, then lower numeric priority, then
 * earlier showTimestamp, and it drives the queue built by getQueueFactory. Priority and showType
 * both come from getOption, which looks up a configured option before falling back to defaults.
 * getEnqueueAction picks a code for each newly arriving dialog. showQueue then groups visible,
 * not-yet-showing dialogs by showType and acts on those groups.
 */
package com.kwai.library.widget.popup.dialog.strategy

import androidx.collection.ArrayMap

import com.kwai.library.widget.popup.common.config.IPopupConflictStrategy
import com.kwai.library.widget.popup.common.config.PopupLazyInitInjector
import com.kwai.library.widget.popup.common.config.PopupPriorityConfig
import com.kwai.library.widget.popup.common.priority.PopupQueueFactory
import com.kwai.library.widget.popup.common.priority.PriorityPopupQueueFactory
import com.kwai.library.widget.popup.dialog.KSDialog
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.velbeno.gifshow.widget.popup.KwaiDialogBuilder
import com.velbeno.gifshow.widget.popup.KwaiDialogOption

/**
 * 弹窗冲突策略：
 * 1. 优先级队列
 * 2. 优先级定义数值越小优先级越高，同优先级FIFO
 */
@API(level = APIAccessLevel.PUBLIC)
class DefaultDialogConflictStrategy : PopupPriorityConfig<KwaiDialogOption>(), IPopupConflictStrategy<KSDialog> {

    override fun getPriority() = 1000

    //1. 插队弹窗优先 2. 优先级数值越小越优先 3. FIFO
    private val comparator: Comparator<KSDialog>
        get() = Comparator<KSDialog> { o1, o2 ->
            if (o1.isQueueFirst != o2.isQueueFirst) {
                // Queue-first wins only when exactly one of the pair has it; when both or neither
                // do, the order falls through to priority.
                if (o1.isQueueFirst) return@Comparator -1
                if (o2.isQueueFirst) return@Comparator 1
            }
            (getOption(o1).priority - getOption(o2).priority)
                .apply {
                    // A non-zero priority difference settles the order, so priorities 100 and 300
                    // give -200 and the first dialog sorts ahead. Only equal priorities fall
                    // through to the showTimestamp difference, which keeps FIFO order.
                    if (this != 0) return@Comparator this
                }
            (o1.showTimestamp - o2.showTimestamp).toInt()
        }
    override fun getQueueFactory(): PopupQueueFactory<KSDialog> = PriorityPopupQueueFactory(comparator)

    /**
     * Resolves the option in three steps: a configured option when configId is non-negative, then
     * the builder's defaultOption, then KwaiDialogBuilder.getDefaultOption.
     */
    private fun getOption(dialog: KSDialog): KwaiDialogOption {
        val builder = dialog.builder
        var option: KwaiDialogOption? = null
        if (builder is KwaiDialogBuilder<*>) {
            val configId = builder.configId
            if (configId > -1) {
                option = getConfigOption(builder.configKey, configId)
            }
            if (option == null) {
                option = builder.defaultOption
            }
        }
        // Builders that are not KwaiDialogBuilder always reach this fallback.
        if (option == null) {
            option = KwaiDialogBuilder.getDefaultOption(dialog)
        }
        return option
    }

    /**
     * 判断页面是否显示的情况比较特殊：
     * 1. 由于不能保证是Fragment场景，故只能采取外部手动通知
     * 2. dialog解决该情况有2种思路
     * 2.1 直接排队，按照页面显示/销毁，
     * 2.2 页面不显示情况立即排队，页面显示后根据队列显示策略来展示弹窗
     * 上述2种并没有优劣之分，逻辑上都可以
     */
    private fun isPageSelected(dialog: KSDialog): Boolean {
        // A dialog counts as visible when its builder is not a KwaiDialogBuilder or has no
        // visibility observable.
        return (dialog.builder as? KwaiDialogBuilder<*>)?.visibilityChangeObservable?.isVisible ?: true
    }

    override fun showQueue(queue: List<KSDialog>?) {
        // A null or empty queue shows nothing and discards nothing.
        if (queue.isNullOrEmpty()) return

        val showingItems = ArrayList<KSDialog>()
        val items = ArrayMap<KwaiDialogOption.ShowType, MutableList<KSDialog>>()
        queue.forEach {
            when {
                //正在显示，直接忽略
                it.isShowing -> showingItems.add(it)

                //页面显示了才能处理弹窗
                isPageSelected(it) -> {
                    val showType = getOption(it).showType
                    items.getOrPut(showType) { mutableListOf() }.also { list ->
                        //每种类型最多保留2个
                        if (list.size < 2 && it.isShowOrientation) {
                            // Only the first two dialogs per showType that pass isShowOrientation
                            // are kept, in queue order. Dialogs beyond that are neither shown nor
                            // discarded in this pass.
                            list.add(it)
                            items[showType] = list
                        }
                    }
                }
                else -> {
                }
            }
        }
        val showAnyway = items[KwaiDialogOption.ShowType.SHOW_ANYWAY]
        // When any dialog is already showing, only SHOW_ANYWAY dialogs are shown. The
        // SHOW_OR_ENQUEUE and SHOW_OR_DISCARD groups stay untouched.
        if (!showAnyway.isNullOrEmpty() || showingItems.isNotEmpty()) {
            showAnyway?.forEach {
                it.show()
            }
        } else {
            // Of the kept SHOW_OR_ENQUEUE dialogs [A, B], B is the one shown.
            val lastShowOrEnqueue = items[KwaiDialogOption.ShowType.SHOW_OR_ENQUEUE]?.lastOrNull()
            // The list is copied so that removing the shown dialog leaves the items map unchanged.
            val firstShowOrDiscard = items[KwaiDialogOption.ShowType.SHOW_OR_DISCARD]?.toMutableList()
            when {
                lastShowOrEnqueue != null -> {
                    lastShowOrEnqueue.show()
                }
                !firstShowOrDiscard.isNullOrEmpty() -> {
                    firstShowOrDiscard.removeAt(0).show()
                }
                else -> {
                }
            }
            // Whatever remains in the copy is discarded. If an enqueue dialog was shown, both kept
            // discard dialogs go; otherwise only the second one goes.
            firstShowOrDiscard?.forEach {
                it.discard()
            }
        }
    }

    override fun getConfigOption(configKey: String?, configLevel: Int): KwaiDialogOption? {
        // Runs the lazy initialization before every config lookup and then delegates to the parent
        // lookup.
        PopupLazyInitInjector.lazyInit(2)
        return super.getConfigOption(configKey, configLevel)
    }

    override fun getPopupString(popup: KSDialog): String {
        return popup.toString()
    }

    override fun getEnqueueAction(
        dialog: KSDialog,
        isShowingEmpty: Boolean,
        isPendingShowQueueEmpty: Boolean
    ): Int {
        //队列为空直接展示，否则按照 showType 决定
        if (isPendingShowQueueEmpty) {
            // An empty pending queue returns the same code as SHOW_ANYWAY, whatever the showType;
            // isShowingEmpty plays no part.
            return 3
        } else {

            return when (getOption(dialog).showType) {
                KwaiDialogOption.ShowType.SHOW_ANYWAY -> 3
                KwaiDialogOption.ShowType.SHOW_OR_ENQUEUE -> 2
                else -> 1
            }
        }
    }
}
