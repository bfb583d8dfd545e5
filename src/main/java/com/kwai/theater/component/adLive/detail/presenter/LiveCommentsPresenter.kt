/*
 * Shows live-stream comments in a scrolling list and lets the viewer send one. onCreate inflates
 * the list, wires its scroll listener and the send button, and builds the layout manager and
 * adapter. onBind then fetches history comments, registers for pushed feed messages and
 * play-config updates, and attaches the list to a container view once that container is ready.
 * Pushed comments that arrive before history has loaded or failed wait in a locked pending list
 * and are appended after history, and ids already seen are skipped. Auto-scroll to the newest
 * comment pauses while the user drags upward, resumes once the last item is back at the bottom,
 * and onUnbind resets the per-binding state.
 */
package com.kwai.theater.component.adLive.detail.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.recyclerview.widget.LiveCommentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import focusview.BaseFocusView

import com.kuaishou.live.comments.view.LiveCommentScrollSpeedStrategy
import com.kuaishou.livestream.message.nano.LiveStreamMessages
import com.kwad.yoga.YogaNodeJNIBase
import com.kwai.theater.api.host.longconnection.listener.SCMessageListener
import com.kwai.theater.component.adLive.R
import com.kwai.theater.component.adLive.base.LiveParam
import com.kwai.theater.component.adLive.base.QLiveMessage
import com.kwai.theater.component.adLive.base.UserInfo
import com.kwai.theater.component.adLive.comment.LiveTextSpanBuilder
import com.kwai.theater.component.adLive.comment.history.HistoryCommentsResponse
import com.kwai.theater.component.adLive.comment.history.HistoryCommentsService
import com.kwai.theater.component.adLive.comment.sendcomment.LiveSendCommentResponse
import com.kwai.theater.component.adLive.comment.sendcomment.LiveSendCommentService
import com.kwai.theater.component.adLive.config.PlayConfigListener
import com.kwai.theater.component.adLive.config.net.LiveStartPlayConfig
import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter
import com.kwai.theater.component.adLive.monitor.LiveAdMonitor
import com.kwai.theater.component.adLive.sc.SCFeedPushMessage
import com.kwai.theater.component.adLive.utils.LiveHelper
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.TextUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.kwai.theater.utility.functions.Function
import com.kwai.theater.widget.comments.CommentAdapter as LiveCommentsAdapter
import com.kwai.theater.widget.comments.item.CommentItem
import com.kwai.theater.widget.comments.model.LiveCommentsConfig
import com.kwai.theater.widget.comments.view.LiveCommentsView
import com.kwai.theater.widget.comments.view.OverScrollLayout
import com.kwai.theater.widget.comments.view.touch.LiveCommentsTouchManager

import yogalayout.YogaLayout

class LiveCommentsPresenter : LiveDetailBasePresenter() {

    companion object {
        /**
         * Delay of 5 seconds before the list is scrolled back to its newest comment, posted when
         * scrolling stops away from the end.
         */
        private const val MESSAGE_LIST_SCROLL_TO_END_INTERVAL_MS = 5_000L

        /**
         * Passed as the last argument of LiveCommentScrollConfig in setupLayoutManager.
         */
        private const val SLOW_SCROLL_SPEED_PX = 200

        /**
         * Passed as the middle argument of LiveCommentScrollConfig, between the true flag and the
         * slow value.
         */
        private const val FAST_SCROLL_SPEED_PX = 250

        private const val TAG = "LiveAdCommentsPresenter"
    }

    /**
     * Tolerance used by isLastItemAtListEnd: a last child may extend up to 8 below the visible
     * bottom and still count as being at the end.
     */
    private var mHeightSlop: Int = 8

    private lateinit var mLayoutManager: LiveCommentLinearLayoutManager
    private lateinit var mCommentEditRoot: ViewGroup // 评论编辑框

    private lateinit var mCommentEditText: EditText // 评论编辑框

    private lateinit var mSendCommentBtn: View // 发送
    private lateinit var mSendCommentService: LiveSendCommentService

    private lateinit var mHistoryCommentsService: HistoryCommentsService
    private lateinit var mTkRoot: ViewGroup
    /**
     * When true while auto-scroll is disabled, scheduleScrollDown posts nothing.
     */
    private var mEnableManualHistoryComment: Boolean = false
    /**
     * Set by either history callback and cleared in onUnbind; while false, new comments go to
     * mPendingComments instead of the adapter.
     */
    private var mHasReceivedHistoryComments: Boolean = false
    /**
     * Latest state reported by onScrollStateChanged; the initial 0 equals
     * RecyclerView.SCROLL_STATE_IDLE.
     */
    private var mCurrentState: Int = 0
    private lateinit var mAdapter: LiveCommentsAdapter
    private lateinit var mCommentsRoot: View
    private lateinit var mCommentContainer: OverScrollLayout
    private lateinit var mCommentRecyclerView: LiveCommentsView
    private lateinit var mTouchManager: LiveCommentsTouchManager
    /**
     * Not reset in onUnbind, so at most one system notice is shown over the presenter's whole
     * lifetime.
     */
    private var mHasShowSystemComment : Boolean = false
    /**
     * Comment ids already shown from history, pushes or the user's own sends; lookups scan the
     * list, and it is cleared in onUnbind.
     */
    private var mHasShowedComments: MutableList<String> = mutableListOf()
    /**
     * Only changed by the play-config listener; when true, currentUserName masks the nick name.
     */
    private var mIsAnonymousLive: Boolean = false

    // 评论弹幕并发控制
    private var mIsEnableAutoScrollToBottom: Boolean = true
    /**
     * Guarded by mPendingCommentsLock; filled by the add methods and emptied by
     * processPendingComments or onUnbind.
     */
    private var mPendingComments: MutableList<CommentItem> = mutableListOf()
    private val mPendingCommentsLock = Any()

    /**
     * Only a ready config changes the anonymous flag; an error keeps the previous value.
     */
    private val mLivePlayConfigListener = object : PlayConfigListener {
        override fun onPlayConfigError(config: LiveStartPlayConfig) {}
        override fun onPlayConfigReady(config: LiveStartPlayConfig) {
            mIsAnonymousLive = config.startPlayInfoFromLive.commonData.isAnonymousLive
        }
    }

    /**
     * Read under the same lock as add and clear, so the count matches a consistent list.
     */
    val pendingCommentsCount: Int
        get() =
            synchronized(mPendingCommentsLock) {
                return@synchronized mPendingComments.size
            }

    /**
     * Hides the edit row, re-enables the view pager, and closes the keyboard; any exception from
     * the input method service is only logged, so callers such as onUnbind and the send click
     * carry on.
     */
    fun hideSoftKeyboard() {
        mCommentEditRoot.visibility = View.GONE
        mCallerContext.mViewPager.setEnabledWithFlag(true, 12)
        try {
            with(
                context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
            ) {
                hideSoftInputFromWindow(mCommentEditRoot.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (tr: Throwable) {
            Logger.printStackTraceOnly(tr)
        }
    }

    /**
     * Must run in onCreate before anything reads mLayoutManager. stackFromEnd keeps the newest
     * comments at the bottom, and the extra layout space stays on until the user drags upward.
     */
    private fun setupLayoutManager() {
        mLayoutManager = LiveCommentLinearLayoutManager(mCommentRecyclerView)
        mLayoutManager.apply {
            orientation = LiveCommentLinearLayoutManager.VERTICAL
            stackFromEnd = true
            setLiveCommentScrollConfig(
                LiveCommentLinearLayoutManager.LiveCommentScrollConfig(
                    true,
                    FAST_SCROLL_SPEED_PX,
                    SLOW_SCROLL_SPEED_PX
                )
            )
            setApplyExtraLayoutSpace(true)
        }

        mCommentRecyclerView.layoutManager = mLayoutManager
    }

    private fun setupFadingEdge() {
        // 24 dp converted to pixels gives the fading edge length; setting the top value to 0 is
        // applied right after.
        val fadingEdgeLength = ViewUtils.dip2px(context, 24f)
        mCommentRecyclerView.setCustomFadingEdgeLength(fadingEdgeLength)
        mCommentRecyclerView.setCustomFadingEdgeTop(0)
    }

    /**
     * When true, scrollCommentsViewToBottom returns without scrolling.
     */
    private val isScrollSlowly: Boolean
        get() = mLayoutManager.getCommentScrollSpeedStrategy() is
                LiveCommentScrollSpeedStrategy.SlowSpeed

    /**
     * Wraps text and a display name so LiveTextSpanBuilder can build the span; system notices pass
     * an empty name.
     */
    private fun buildQLiveMessage(mContent: String, userName: String): QLiveMessage {
        val qLiveMessage = QLiveMessage().apply {
            this.mContent = mContent
            this.mUser = UserInfo().apply {
                this.userName = userName
            }
        }
        return qLiveMessage
    }

    /**
     * Display name for the user's own comments: the nick name, or with an anonymous live only its
     * first character plus "***" (for example "abc" becomes "a***"); an empty nick name gives the
     * fixed default name.
     */
    private val currentUserName: String
        get() {
            return if (!TextUtils.isEmpty(LoginManager.getInstance().getUserNickName())) {
                if (mIsAnonymousLive) {
                    val nickName = LoginManager.getInstance().getUserNickName()
                    nickName.substring(0, 1) + "***"
                } else LoginManager.getInstance().getUserNickName()
            } else "小鹿用户"
        }

    private fun setCommentsScrollStrategy(strategy: LiveCommentScrollSpeedStrategy) {
        mLayoutManager.setScrollStrategy(strategy)
    }

    /**
     * Posts a delayed scroll with this presenter as token, so cancelScheduledScrollDown can drop
     * it again.
     */
    private fun scheduleScrollDown() {
        if (mEnableManualHistoryComment && !mIsEnableAutoScrollToBottom) {
            return
        }

        Utils.runOnUiThreadDelay(object : SafeRunnable() {
            override fun doTask() {
                scrollCommentsViewToBottom()
            }
        },
            this,
            MESSAGE_LIST_SCROLL_TO_END_INTERVAL_MS
        )
    }

    /**
     * Removes callbacks posted under this presenter's token, which includes the delayed scroll
     * from scheduleScrollDown.
     */
    private fun cancelScheduledScrollDown() {
        Utils.removeUiThreadCallbacksByToken(this)
    }

    private fun enableAutoScrollToBottom() {
        mIsEnableAutoScrollToBottom = true
    }

    private fun disableAutoScrollToBottom() {
        mIsEnableAutoScrollToBottom = false
    }

    /**
     * Example with height 1000, paddingBottom 20 and slop 8: a last child with bottom 985 gives
     * 977 <= 980, so the result is whether it is the adapter's final item; bottom 990 gives 982 >
     * 980, so false.
     */
    val isLastItemAtListEnd: Boolean
        get() {
            // 列表为空或没有 adapter 时视为已在底部
            var isLastItem = true
            if (mCommentRecyclerView.childCount != 0 &&
                mCommentRecyclerView.adapter != null
            ) {
                val lastChild = mCommentRecyclerView.getChildAt(
                    mCommentRecyclerView.childCount - 1
                )
                isLastItem = false

                if (lastChild.bottom - mHeightSlop <= mCommentRecyclerView.height -
                    mCommentRecyclerView.paddingBottom
                ) {
                    isLastItem = (mCommentRecyclerView.adapter?.let { adapter ->
                            mCommentRecyclerView.getChildAdapterPosition(lastChild) ==
                                    adapter.itemCount - 1
                    }) ?: false
                }
            }
            return isLastItem
        }

    /**
     * When scrolling rests at the end, auto-scroll is turned back on; when it rests elsewhere, a
     * scroll back is posted for 5 s later. Any other state cancels that post so it does not fight
     * a drag or fling.
     */
    private fun refreshLastItemState() {
        if (mCurrentState == RecyclerView.SCROLL_STATE_IDLE) {
            if (isLastItemAtListEnd) {
                enableAutoScrollToBottom()
            } else {
                scheduleScrollDown()
            }
        } else {
            cancelScheduledScrollDown()
        }
    }

    /**
     * Depth-first, pre-order search of the descendants of view (not view itself) for the first
     * whose contentDescription contains s, case-sensitive; returns null when view is not a
     * ViewGroup or nothing matches.
     */
    private fun findTargetView(view: View, s: String): View? {
        if (view is ViewGroup) {
            val parent: ViewGroup = view
            val count = parent.getChildCount()
            for (i in 0..<count) {
                val child = parent.getChildAt(i)
                if (child.contentDescription != null &&
                    child.contentDescription.toString().contains(s, false)
                ) {
                    return child
                }
                val target = findTargetView(child, s)
                if (target != null) {
                    return target
                }
            }
        }
        return null
    }

    /**
     * Rebuilds the per-binding wiring: container hook, adapter sharing, a fresh history service
     * and its fetch, and the push and play-config listeners that onUnbind removes.
     */
    override fun onBind() {
        super.onBind()
        // Runs when the container's content is ready; the comments root inflated in onCreate is
        // added to the view described as commentContainer with flex grow and shrink of 1, so it
        // fills the remaining space.
        mCallerContext.mTkReadyFunctions.add(object : Function<Any?, Any?>{
            override fun apply(t: Any?): Any? {
                val targetView = findTargetView(mTkRoot, "commentContainer")
                if (targetView != null && targetView is BaseFocusView) {
                    val yoga = targetView as YogaLayout
                    val weight: YogaNodeJNIBase = YogaNodeJNIBase().apply {
                        setFlexGrow(1F)
                        setFlexShrink(1F)
                    }
                    yoga.addWithYogaNode(mCommentsRoot, weight)
                }
                return null
            }
        })
        // When the explain card hides, the whole list is redrawn.
        mCallerContext.mExplainCardHideFunction = object: Function<Any?, Any?> {
            @SuppressLint("NotifyDataSetChanged")
            override fun apply(t: Any?): Any? {
                mAdapter.notifyDataSetChanged()
                return null
            }
        }

        val customConfig = LiveCommentsConfig().apply {
            mIsSlideAvailable = true
        }

        // scrollCommentsViewToBottom asks this manager whether a finger is on the list and skips
        // scrolling if so.
        mTouchManager = LiveCommentsTouchManager(customConfig, mCommentRecyclerView, activity)
        mCallerContext.mCommentsAdapter = mAdapter

        // The lateinit check skips the first bind; on a rebind the previous service is stopped
        // before it is replaced.
        if (::mHistoryCommentsService.isInitialized) {
            mHistoryCommentsService.stopMonitoring()
        }
        // The listener is added before the fetch starts, so the result has a receiver.
        mHistoryCommentsService= HistoryCommentsService(mCallerContext.mAdTemplate).apply {
            addHistoryCommentsListener(mHistoryCommentsListener)
            fetchHistoryComments()
        }

        mSendCommentService = LiveSendCommentService(mCallerContext.mAdTemplate)
        mCallerContext.mLiveLongConnection.registerSCMessageListener(mSCMessageListener)
        mCallerContext.mPlayConfigService.addListener(mLivePlayConfigListener)
    }
    /**
     * Handles pushed feed messages: at most one system notice, then the batch of new, unseen
     * comments.
     */
    private val mSCMessageListener: SCMessageListener = object : SCFeedPushMessage() {
        override fun onMessageReceived(push: LiveStreamMessages.SCFeedPush) {
            push.displayLikeCount
            // 系统消息只展示一次
            if (!mHasShowSystemComment) {
                // Only the first notice element is shown. It goes in with isNew false, so it skips
                // the pending buffer and does not move the scroll.
                if (push.systemNoticeFeeds != null && push.systemNoticeFeeds.isNotEmpty()) {
                    mHasShowSystemComment = true
                    addNewCommentInternal(
                        CommentItem(
                            LiveTextSpanBuilder.buildNormalContentSpan(
                                context,
                                buildQLiveMessage(push.systemNoticeFeeds[0].content, "")
                            ), 1
                        ), false
                    )
                }
            }

            val feeds = push.commentFeeds
            if (feeds != null && feeds.size > 0) {
                val receiveComments: MutableList<CommentItem> = mutableListOf()

                // Already seen ids are skipped. A feed whose user id, as a string, equals the
                // current user's id is shown under currentUserName, so anonymous masking also
                // applies to the user's own pushed comments.
                push.commentFeeds.forEach { feed ->
                    if (mHasShowedComments.contains(feed.commentId)) return@forEach
                    mHasShowedComments.add(feed.commentId)
                    if (feed.user.userId.toString() == LiveHelper.getKwaiUserId()) {
                        receiveComments += CommentItem(
                            LiveTextSpanBuilder.buildNormalContentSpan(
                                context,
                                buildQLiveMessage(feed.content, currentUserName)
                            )
                        )
                    } else {
                        receiveComments += CommentItem(
                            LiveTextSpanBuilder.buildNormalContentSpan(
                                context,
                                buildQLiveMessage(feed.content, feed.user.userName)
                            )
                        )
                    }
                }
                // Buffered until history is done, otherwise appended and scrolled to.
                addNewCommentsInternal(receiveComments, true)
            }
        }
    }

    /**
     * Both callbacks set the history flag and flush the pending list, so pushed comments are not
     * held back after a failed request.
     */
    private val mHistoryCommentsListener: HistoryCommentsService.HistoryCommentsListener =
        object : HistoryCommentsService.HistoryCommentsListener {
            override fun onHistoryCommentsError(e: Throwable?) {
                mHasReceivedHistoryComments = true
                processPendingComments()
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onHistoryCommentsReceive(response: HistoryCommentsResponse?) {
                // History items get the same dedupe and own-name rules as pushes. They are
                // appended before the pending list is flushed, so history sits above buffered
                // pushes, and a full refresh follows.
                if (response != null && !response.historyFeedList.isEmpty()) {
                    val commentItems = mutableListOf<CommentItem>()
                    response.historyFeedList.forEach { feed ->
                        if (mHasShowedComments.contains(feed.commentId)) return@forEach
                        mHasShowedComments.add(feed.commentId)
                        if (feed.user.userId.toString() == LiveHelper.getKwaiUserId()) {
                            commentItems += CommentItem(
                                LiveTextSpanBuilder.buildNormalContentSpan(
                                    context,
                                    buildQLiveMessage(feed.content, currentUserName)
                                )
                            )
                        } else {
                            commentItems += CommentItem(
                                LiveTextSpanBuilder.buildNormalContentSpan(
                                    context,
                                    buildQLiveMessage(feed.content, feed.user.userName)
                                )
                            )
                        }
                    }
                    mAdapter.addCommentsAtLast(commentItems)
                }
                mHasReceivedHistoryComments = true
                processPendingComments()
                mAdapter.notifyDataSetChanged()
            }
        }

    /**
     * Builds views and list plumbing once; onBind then attaches the comments root and starts the
     * data sources.
     */
    override fun onCreate() {
        super.onCreate()
        mTkRoot = findViewById<View>(R.id.live_ad_container) as ViewGroup
        // Inflated without a parent; it is attached later by the container hook added in onBind.
        mCommentsRoot = LayoutInflater.from(context).inflate(R.layout.comments_layout, null)
        mCommentContainer = mCommentsRoot.findViewById<View>(R.id.live_comments_container) as OverScrollLayout
        mCommentContainer.apply {
            setOverScrollType(OverScrollLayout.OverScrollType.ONLY_DOWN_DRAG)
        }

        mCommentRecyclerView = mCommentsRoot.findViewById<View>(R.id.live_comments_recyclerview) as LiveCommentsView
        mCommentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                // Stored before refreshLastItemState reads it.
                mCurrentState = newState
                refreshLastItemState()
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // A negative dy while the finger drags means the list moves toward older comments:
                // auto-scroll stops and extra layout space is dropped until scrolling rests at the
                // end again.
                if (dy < 0) {
                    if (mCurrentState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        disableAutoScrollToBottom()
                        mLayoutManager.setApplyExtraLayoutSpace(false)
                    }
                }
            }
        })
        // 评论编辑框
        mCommentEditRoot = findViewById<View>(R.id.comment_edit_root) as ViewGroup
        // The edit row starts hidden, and hideSoftKeyboard hides it again after each send.
        mCommentEditRoot.visibility = View.GONE
        mCommentEditText = findViewById<View>(R.id.comment_edit) as EditText


        mSendCommentBtn = findViewById<View>(R.id.comment_send)
        // Empty text only shows a toast. Otherwise the text is sent, the send is reported with
        // status 0, and the keyboard and field are cleared. The click is logged in both cases.
        mSendCommentBtn.setOnClickListener(
            DuplicatedClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val src = mCommentEditText.getText().toString()
                    if (TextUtils.isEmpty(src)) {
                        AppToastUtil.showToast("说点什么吧~")
                    } else {
                        mSendCommentService.sendComment(src, mSendCommentListener)
                        LiveAdMonitor.reportLiveAdCommentSend(
                            mCallerContext.mAdTemplate.mLiveDetailInfo.extAdInfo.adInfo,
                            mCallerContext.mAdTemplate.mLiveDetailInfo, 0, "", 0)
                        hideSoftKeyboard()
                        mCommentEditText.setText("")
                        mCommentEditRoot.setVisibility(View.GONE)
                    }
                    ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                            .setPageName("LIVE_WATCH")
                            .setElementName("DIALOG_EDIT_BOX")
                            .setElementParams(
                                    ConanLogExpParam.obtain().setClickArea("SENT").build()
                            )
                    )
                }
            })
        )

        // Layout manager first, then adapter, then the fading edge, all on the view found above.
        setupLayoutManager()
        mAdapter = LiveCommentsAdapter()
        mCommentRecyclerView.setAdapter(mAdapter)
        setupFadingEdge()
    }

    /**
     * Send errors are ignored; on success the result is reported, and only a comment with an id is
     * shown locally.
     */
    private val mSendCommentListener: LiveSendCommentService.SendCommentListener = object: LiveSendCommentService.SendCommentListener {

        override fun onSendCommentError(errorCode: Int, errorMsg: String?, liveParam: LiveParam) {}
        override fun onSendCommentSuccess(response: LiveSendCommentResponse?, liveParam: LiveParam) {
            // 涉政评论
            if (response != null && response.commentCode == 228205) {
                LiveAdMonitor.reportLiveAdCommentSend(
                    mCallerContext.mAdTemplate.mLiveDetailInfo.extAdInfo.adInfo,
                    mCallerContext.mAdTemplate.mLiveDetailInfo, 2, "涉政评论：" + liveParam.content, 228205)
            } else {
                // A missing comment id is reported with status 2 and code 1, and the comment is
                // not shown.
                if (TextUtils.isEmpty(response?.commentId)) {
                    LiveAdMonitor.reportLiveAdCommentSend(
                        mCallerContext.mAdTemplate.mLiveDetailInfo.extAdInfo.adInfo,
                        mCallerContext.mAdTemplate.mLiveDetailInfo, 2, "commentId为空：" + liveParam.content, 1)
                } else {
                    LiveAdMonitor.reportLiveAdCommentSend(
                        mCallerContext.mAdTemplate.mLiveDetailInfo.extAdInfo.adInfo,
                        mCallerContext.mAdTemplate.mLiveDetailInfo, 1, "", 0)
                    AppToastUtil.showRoundedSquareWithIconToast(
                        "https://cdn.example/res/live_comment_icon.png",
                        "评论成功"
                    )

                    // Recording the id lets the later push or history copy of the user's own
                    // comment be skipped.
                    response?.commentId?.let { mHasShowedComments.add(it) }

                    // 评论成功展示评论自己
                    addNewCommentInternal(
                        CommentItem(
                            LiveTextSpanBuilder.buildNormalContentSpan(
                                context,
                                buildQLiveMessage(liveParam.content, currentUserName)
                            )
                        )
                    )

                    ConanLogReporter.logTaskEvent(TaskMetaData.obtain()
                            .setPageName("LIVE_WATCH")
                            .setElementName("DIALOG_EDIT_BOX"))
                }
            }
        }
    }

    /**
     * Does nothing in slow-scroll mode, while the list is being touched, without an adapter, or
     * with no items; otherwise smooth-scrolls to index count - 1.
     */
    private fun scrollCommentsViewToBottom() {
        if (this.isScrollSlowly) {
            return
        }
        if (mTouchManager.isTouchingCommentsView()) {
            return
        }
        val adapter = mCommentRecyclerView.adapter
        val count: Int = adapter?.itemCount ?: return  // 如果adapter是null，直接返回
        if (count <= 0) {
            return
        }
        mCommentRecyclerView.smoothScrollToPosition(count - 1)
    }

    /**
     * The buffer is copied before clearing, so the adapter gets its own list; no scroll happens
     * here.
     */
    private fun processPendingComments() {
        synchronized(mPendingCommentsLock) {
            if (mPendingComments.isNotEmpty()) {
                mAdapter.addCommentsAtLast(mPendingComments.toList())
                mPendingComments.clear()
            }
        }
    }

    /**
     * Undoes onBind's listeners and resets per-binding state; the history service itself is
     * stopped on the next onBind or in onDestroy.
     */
    override fun onUnbind() {
        super.onUnbind()
        mHistoryCommentsService.removeHistoryCommentsListener(mHistoryCommentsListener)

        hideSoftKeyboard()

        synchronized(mPendingCommentsLock) {
            mPendingComments.clear()
        }
        mHasReceivedHistoryComments = false

        mCallerContext.mLiveLongConnection.unregisterSCMessageListener(mSCMessageListener)
        mHasShowedComments.clear()

        mCallerContext.mPlayConfigService.removeListener(mLivePlayConfigListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The last history service is stopped on destroy; an earlier one is stopped when the next
        // onBind replaces it. Its listener is removed in onUnbind.
        mHistoryCommentsService.stopMonitoring()
    }

    /**
     * Once added directly, a new item switches the scroll strategy to normal speed before
     * scrolling, because scrollCommentsViewToBottom skips in slow mode. Items with isNew false,
     * such as the system notice, are only appended.
     */
    private fun addNewCommentInternal(item: CommentItem, isNew: Boolean = true) {
        // Pushed comments that arrive before the history request has finished are buffered, so
        // that history, which is appended once it arrives, stays above them. Once history succeeds
        // or fails, the flag stays true until unbind and later items go straight to the adapter.
        if (isNew && !mHasReceivedHistoryComments) {
            synchronized(mPendingCommentsLock) {
                mPendingComments.add(item)
            }
        } else {
            mAdapter.addCommentAtLast(item)

            if (isNew) {
                setCommentsScrollStrategy(LiveCommentScrollSpeedStrategy.NormalSpeed)
                scrollCommentsViewToBottom()
            }
        }
    }

    /**
     * Batch form of addNewCommentInternal with the same buffering rule; a direct batch resets the
     * strategy and scrolls even if the list is empty.
     */
    private fun addNewCommentsInternal(items: List<CommentItem>, isNew: Boolean = true) {
        if (isNew && !mHasReceivedHistoryComments) {
            synchronized(mPendingCommentsLock) {
                mPendingComments.addAll(items)
            }
        } else {
            mAdapter.addCommentsAtLast(items)

            if (isNew) {
                setCommentsScrollStrategy(LiveCommentScrollSpeedStrategy.NormalSpeed)
                scrollCommentsViewToBottom()
            }
        }
    }
}
