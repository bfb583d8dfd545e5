/*
 * Builds and drives a floating reading widget over an Activity: a FloatWidget inflated from a
 * layout, a ReadingProgress drawable fed by progressPublish, a bubble of title texts, a coin icon,
 * a reward flash and a close-ad button added to the activity's content view. Titles are first laid
 * out in virtualCoinLayout to measure their width, then copied into coinLayout, whose width is
 * animated between 50dp and that measured width. mIsCoinLayoutExpanded, mCoinLayoutWidth and
 * specialTheme are shared by the title, theme and click paths. The constructor builds views and
 * registers listeners, updateConfig must run before onlyRefreshTitles, and destroy undoes the
 * registrations.
 */
package com.kuaishou.athena.business.read2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.kuaishou.athena.business.read2.util.AnimationEndCallback
import com.kwai.theater.widget.comments.CubicBezierInterpolator
import com.kuaishou.athena.business.read2.util.IntDiffData
import com.kuaishou.athena.business.read2.util.getDip
import com.kuaishou.athena.business.read2.util.Throttle
import com.kuaishou.athena.business.read2.widget.FloatWidget
import com.kuaishou.athena.business.read2.widget.ReadingProgress
import com.kuaishou.athena.reader_core.utils.setMargins
import com.kuaishou.athena.reading.R
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.model.event.HideCloseAdViewEvent
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse
import com.kwai.theater.framework.core.model.novel.Title
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

import org.greenrobot.eventbus.EventBus

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * progressPublish is handed straight to ReadingProgress; activity is kept so the close-ad view can
 * be added to and removed from its content root.
 */
class WidgetHolder(
  activity: Activity,
  private val progressPublish: BehaviorSubject<Float>,
) {

  companion object {
    /**
     * Fade-in length of the reward flash, also reused as the fade-out length: with the 87 ms
     * offset below, the text is fully visible at 87 + 503 = 590 ms.
     */
    private const val COIN_ADD_STAY_DURATION = 503L
    private const val COIN_ADD_BEGIN_OFFSET = 87
  }

  // 浮动控件
  var window: FloatWidget? = null
    private set
  /**
   * Theme index; 1 to 4 pick the tinted palettes in the getters at the end, other values fall to
   * their else branch. Its watch callback, set in applySpecialTheme, runs changeTheme.
   */
  private val specialTheme: IntDiffData = IntDiffData(0) // 主题
  internal val config: ReadingConfig = ReadingConfig()
  /**
   * One throttle instance guards both the bubble tap and the icon tap, so the two paths share the
   * same window of 1000 passed here.
   */
  private val clickThrottle = Throttle(1000)

  private var mActivity: Activity? = null
  private var clickRunnable: Runnable? = null // 容器点击事件
  internal var mClickListener: View.OnClickListener?= null // 按钮点击
  private var clickCloseAdRunnable: Runnable? = null // 广告关闭按钮点击事件
  private var readingProgress: ReadingProgress? = null
  // 阅读进度、图标等容器
  private var iconLayout: View? = null
  private var gold: ImageView? = null // 金币图标
  private var bgView: ImageView? = null
  internal var coinLayout: LinearLayout? = null // 气泡子容器
  /**
   * Second copy of the bubble's title views, used only so that its laid-out width can be read and
   * stored in mCoinLayoutWidth before coinLayout is resized.
   */
  private var virtualCoinLayout: LinearLayout? = null
  private var coinAnimLayout: LinearLayout? = null // 金币容器
  private var coinIconImg: ImageView? = null // 气泡子容器内的金币图标
  private var coinAnim: TextView? = null // 闪现文案（+400）

  private var mCloseAdView: FrameLayout? = null
  private var mCloseAdTextView: TextView? = null
  /**
   * Starts true; while false, applyTitles rebuilds coinLayout and widens it whenever reward titles
   * exist, and bubble taps go to the re-expand branch of mClickListener.
   */
  internal var mIsCoinLayoutExpanded = true // 气泡子容器是否展开
  private var isAnimating: Boolean = false
  private var animatorSet: AnimatorSet? = null
  /**
   * Pixel width last measured from virtualCoinLayout; it is the target width for expand animations
   * and the start width when onlyRefreshTitles resizes.
   */
  private var mCoinLayoutWidth = 0
  /**
   * Set in updateConfig; onlyRefreshTitles dereferences it with !!, so updateConfig has to run
   * before any title refresh.
   */
  private var originTitles: List<Title>? = null
  /**
   * Makes the first applyTitles call fill coinLayout even when no skin change is requested.
   */
  private var isFirstInitTitle = true
  /**
   * Taken from HideCloseAdViewEvent; while true, hideWidgetWhenInAdPage does not add the close-ad
   * view.
   */
  private var mIsRemoveCloseAdViewWhenCountDown = false
  private var mIsShowUnLoginRotateAnim = false  // 未登录时是否已展示过金币旋转动画
  private var mIsTranslateAnim = false // 登录后是否已安排过气泡收起动画

  /**
   * initView must run before initListener: the listener setup attaches to coinLayout and
   * iconLayout through safe calls, so with those still null no click handler would be set.
   */
  init {
    initView(activity)
    initListener()
    // EventBus throws when the same subscriber registers twice, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

    // 监听登录/登出事件
  private var loginListener: LoginManager.OnLoginListener = object : LoginManager.OnLoginListener {
    // After login, the outer background turns transparent and the progress ring takes the theme
    // color, the reverse of the logged-out look.
    override fun onLoginSuccess() {
      // Each method starts by asking PatchProxy whether to take over the call; when it returns
      // true, the rest of the body is skipped.
      if (PatchProxy.applyVoid(this, javaClass, "1")) {
        return
      }
      // 背景颜色透明
      bgView?.background?.let {
        (it as? GradientDrawable)?.setColor(
          if (!LoginManager.getInstance().isLogin) Color.parseColor(getProgressBgColor(specialTheme.get())) else Color.parseColor("#00000000")
        )
      }
      // 进度条颜色透明
      readingProgress?.setProgressBgColor(if (LoginManager.getInstance().isLogin) Color.parseColor(getProgressBgColor(specialTheme.get())) else Color.parseColor("#00000000"))

      // 更新标题
      val context = ServiceProvider.getContext()
      // isSkinChange = true forces coinLayout to be rebuilt, so the logged-out text and its bold
      // styling are replaced by the logged-in titles.
      applyTitles(context, config, true)
      applyCoinImg()
    }

    override fun onLogout() {
    }

    override fun onLoginFailure(errorMsg: String?) {
    }
  }

  /**
   * Kept in a second init block because Kotlin runs initializers in declaration order;
   * loginListener is only assigned after the first init block, so registering there would pass an
   * unassigned field.
   */
  init {
    // 2.2 监听登录
    LoginManager.getInstance().registerLoginListener(loginListener)
  }

  // 气泡子容器收起
  internal var translateSmallRunnable = Runnable {
    // Shrinks the bubble from its current width to 50dp; showAnimWhenInTextPage schedules it and a
    // tap on the collapsed bubble cancels it.
    if (PatchProxy.applyVoidOneRefsWithListener(this, null, WidgetHolder::class.java, "45")) {
      return@Runnable
    }
    // 气泡子容器动画收起
    showTransAnim(
      coinLayout!!.width,
      ViewUtils.dip2px(ServiceProvider.getContext(), 50f),
      WidgetHolderTranslateSmallRunnableClosure1x1(this)
    )
    PatchProxy.onMethodExit(WidgetHolder::class.java, "45")
  }

  // 切换气泡文案
  private fun applyTitles(
    context: Context,
    config: ReadingConfig,
    isSkinChange: Boolean = false,
    force: Boolean = false
  ) {
    // Rebuilds the bubble titles. coinLayout is only refilled when the skin changes, on the first
    // call, or when collapsed with reward titles, while virtualCoinLayout is refilled on every
    // call so its width can be measured.
    if (PatchProxy.isSupport(WidgetHolder::class.java) && PatchProxy.applyVoidFourRefs(
        context,
        config,
        isSkinChange,
        force,
        this,
        WidgetHolder::class.java, "25"
      )
    ) {
      return
    }
    //1、包含奖励文案 显示奖励文案
    //2、未登录/已完成任务  只显示一个文案
    var toApplyTitles = if (config.rewardTitles!!.size > 0) config.rewardTitles else config.titles
    //  未登录 100%阅读完成

    if (!LoginManager.getInstance().isLogin) {
      // Chosen text, in priority order: unLoginText when logged out, completeText when cdStatus is
      // 1, otherwise rewardTitles if it is non-empty, else titles. rewardTitles is read with !!,
      // so it must never be null.
      toApplyTitles = listOf(Title(config.unLoginText))
    } else if (config.cdStatus.get() == 1) {
      // 已完成任务
      toApplyTitles = listOf(Title(config.completeText))
    }
    // 内容改变或首次展示
    if (isSkinChange || this.isFirstInitTitle || (!this.mIsCoinLayoutExpanded && config.rewardTitles!!.size > 0)) {
      // Cleared first so this branch runs at most once without a skin change or a collapsed reward
      // case.
      this.isFirstInitTitle = false
        coinLayout!!.removeAllViews()
      // 真实展示区域
        var first = true
        for (title in toApplyTitles) {
            coinLayout!!.addView(getTitleView(context, title, first))
            first = false
        }
    }
    var first = true
      // Refilled on every call, even when coinLayout is left unchanged, so that the measured width
      // matches the chosen texts.
      virtualCoinLayout!!.removeAllViews()
      for (title in toApplyTitles) {
        // 用于测量宽度的虚拟容器
          virtualCoinLayout!!.addView(getTitleView(context, title, first))
          first = false
      }
      // Posting waits for the layout pass; reading width directly after addView would return the
      // old value.
      virtualCoinLayout!!.post {
        if (PatchProxy.applyVoidObjectObjectBooleanWithListener(WidgetHolder::class.java, "44", null, this, config, force)) {
          return@post
        }
        mCoinLayoutWidth = virtualCoinLayout!!.width
        // Expands from 50dp to the measured width when the bubble is collapsed and reward titles
        // exist, or when force is set by a tap on the collapsed bubble. Example: at density 3,
        // this animates 150 px up to a measured width such as 420 px.
        if ((!this.mIsCoinLayoutExpanded && config.rewardTitles!!.size > 0) || force) {
          showTransAnim(
            ViewUtils.dip2px(ServiceProvider.getContext(), 50f),
            this.mCoinLayoutWidth,
            WidgetHolderApplyTitlesClosure1x1(this)
          )
        }
        PatchProxy.onMethodExit(WidgetHolder::class.java, "44")
    }
  }

  // 判断新旧数据是否相同
  private fun areArraysEqual(arr1: List<Title>, arr2: List<Title>): Boolean {
    val result = PatchProxy.applyTwoRefs(arr1, arr2, this, WidgetHolder::class.java, "4")
    if (result !== PatchProxyResult::class.java) {
      return result as Boolean
    }
    if (arr1.size != arr2.size) {
      return false
    }
    for (i in arr1.indices) {
      if (arr1[i].text != arr2[i].text) {
        return false
      }
    }
    return true
  }

  // 切换主题
  private fun changeTheme(theme: Int) {
    // Recolors every themed part. Titles are rebuilt through applyTitles with isSkinChange set,
    // because text colors are read from specialTheme only when title views are created.
    if (PatchProxy.applyVoidInt(WidgetHolder::class.java, "8", this, theme)) {
      return
    }
    // 切换底色
    bgView?.background?.let {
        (it as? GradientDrawable)?.setColor(
        if (!LoginManager.getInstance().isLogin) Color.parseColor(getProgressBgColor(theme)) else Color.parseColor("#00000000")
      )
    }
    // 切换气泡背景颜色
    coinLayout?.background?.let {
      (it as? GradientDrawable)?.setColor(
        Color.parseColor(
          getCoinLayoutBgColor(
            theme
          )
        )
      )
    }
    // 切换进度条色值
    readingProgress?.setProgressBgColor(if (LoginManager.getInstance().isLogin) Color.parseColor(getProgressBgColor(theme)) else Color.parseColor("#00000000"))
    // 重新设置气泡文案内容
    val context = ServiceProvider.getContext()
    applyTitles(context, config, true)
    // 重新设置金币奖励文案颜色
    coinAnim?.setTextColor(Color.parseColor(getRewardAmountColor()))
    // When expanded, ImageView children get the new arrow drawable. When collapsed, the bubble is
    // reduced to a single 12dp arrow icon that uses mClickListener, so tapping it goes to the
    // re-expand branch.
    if (mIsCoinLayoutExpanded) {
      for (child in coinLayout!!.children) {
        if (child is ImageView) {
            child.setImageDrawable(
              ServiceProvider.getContext().getDrawable(getCoinArrowRes())
            )
        }
      }
    } else {
      coinLayout!!.removeAllViews()
      val imgView = ImageView(ServiceProvider.getContext())
      imgView.setLayoutParams(
        LinearLayout.LayoutParams(
          ViewUtils.dip2px(ServiceProvider.getContext(), 12f),
          ViewUtils.dip2px(ServiceProvider.getContext(), 12f)
        )
      )
      imgView.setImageDrawable(
        ServiceProvider.getContext().getDrawable(getCoinArrowRes())
      )
      imgView.setOnClickListener(mClickListener)
      coinLayout!!.addView(imgView)
    }
    // 气泡图标
    coinIconImg?.setImageResource(getCoinIconRes(theme))
    // 重新设置广告 X颜色
    updateAdCloseTitleColor()
  }

  @SuppressLint("ObjectAnimatorBinding")
  private fun displayCoinAddAnim() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "10")) {
      return
    }
    // 先取消之前的动画集
    if (animatorSet != null && animatorSet!!.isRunning) {
      animatorSet!!.cancel()
    }
    coinAnimLayout?.visibility = View.VISIBLE
    coinAnimLayout?.alpha = 0f
    coinAnimLayout?.translationY = 0f

    val alphaAnimator1 = ObjectAnimator.ofFloat(
      coinAnimLayout, "alpha", 0f, 1f
    ).setDuration(COIN_ADD_STAY_DURATION)
    alphaAnimator1.interpolator = CubicBezierInterpolator(0.33f, 0f, 0.67f, 1f)
    alphaAnimator1.startDelay = COIN_ADD_BEGIN_OFFSET.toLong()


    val alphaAnimator2 = ObjectAnimator.ofFloat(
      coinAnimLayout, "alpha", 1f, 0f
    ).setDuration(COIN_ADD_STAY_DURATION)
    alphaAnimator2.interpolator = CubicBezierInterpolator(0.33f, 0f, 0.67f, 1f)
    alphaAnimator2.startDelay = 1523L
    // 淡入与淡出一起播放，由延迟区分先后
    val animatorSet = AnimatorSet().apply {
        playTogether(alphaAnimator1, alphaAnimator2)
    }
    // Runs on normal end and on cancel, so the flash view is left GONE in both cases.
    animatorSet.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "1")) {
          return
        }
        super.onAnimationEnd(animation)
        // 动画结束后隐藏浮动提示框
        coinAnimLayout?.visibility = View.GONE
      }
    })
    // 启动动画
    animatorSet.start()
    // Stored so the next flash and destroy can cancel it.
    this.animatorSet = animatorSet
  }

  /**
   * Builds one single-line title view. When logged out it writes "bold" into the given Title's
   * fontWeight, which changes that object for later calls too.
   */
  private fun getTitleView(context: Context, title: Title, isFirst: Boolean): TextView {
    val result = PatchProxy.applyObjectObjectBoolean(WidgetHolder::class.java, "27", this, context, title, isFirst)
    if (result !== PatchProxyResult::class.java) {
      return result as TextView
    }
    val textView = TextView(
      context
    )
    textView.setText(title.text)
    textView.setTextSize(title.fontSize.toFloat())
    textView.setSingleLine(true)
    textView.setIncludeFontPadding(false)
    // A bold title resets all four paddings below, so this first-view padding holds only for
    // non-bold titles.
    if (isFirst) {
      textView.setPadding(
        ViewUtils.dip2px(context, 3f),
        ViewUtils.dip2px(context, 0.5f),
        0,
        0
      )
    }
    if (!LoginManager.getInstance().isLogin) {
      title.fontWeight = "bold"
    }
    if ("bold" == title.fontWeight) {
      // Paddings (left, top, right): 1, 0.5, 1 dp when logged in and 3, 1.5, 0.5 dp when logged
      // out.
      textView.setPadding(
        ViewUtils.dip2px(context, (if (LoginManager.getInstance().isLogin) 1 else 3).toFloat()),
        ViewUtils.dip2px(context, (if (LoginManager.getInstance().isLogin) 0.5f else 1.5f)),
        ViewUtils.dip2px(context, (if (LoginManager.getInstance().isLogin) 1 else 0.5f).toFloat()),
        0
      )
      textView.setTextColor(Color.parseColor(getCurrentThemeBoldTextColor()))
      val paint = textView.getPaint()
      paint.setFakeBoldText(true)
    } else {
      textView.setTextColor(Color.parseColor(getCurrentThemeNormalTextColor()))
      // Resets the typeface to NORMAL for non-bold titles.
      textView.setTypeface(null, Typeface.NORMAL)
    }
    return textView
  }

  // 是否展开气泡容器
  private fun initListener() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "2")) {
      return
    }
    mClickListener = View.OnClickListener { v: View? ->
        if (PatchProxy.applyVoidTwoRefsWithListener(this, v, null, WidgetHolder::class.java, "34")) {
          return@OnClickListener
        }
        // 1.点击展开状态的容器
        if (v == coinLayout && (mIsCoinLayoutExpanded || !LoginManager.getInstance().isLogin)) {
          clickThrottle.run(Runnable {
            if (PatchProxy.applyVoidOneRefsWithListener(this, null, WidgetHolder::class.java, "33")) {
              return@Runnable
            }
            clickRunnable?.run()
            PatchProxy.onMethodExit(WidgetHolder::class.java, "33")
          })
          PatchProxy.onMethodExit(WidgetHolder::class.java, "34")
          return@OnClickListener
        }
        // 2.点击收起状态的气泡则取消自动收起并重新展开
        Utils.removeUiThreadCallbacks(translateSmallRunnable)
        val context = ServiceProvider.getContext()
        // force = true makes applyTitles animate from 50dp to the newly measured width.
        applyTitles(context, config, true, true)
        PatchProxy.onMethodExit(WidgetHolder::class.java, "34")
    }
    coinLayout?.setOnClickListener( mClickListener )

    iconLayout?.setOnClickListener { v: View? ->
      if (PatchProxy.applyVoidTwoRefsWithListener(this, v, null, WidgetHolder::class.java, "36")) {
        return@setOnClickListener
      }
      clickThrottle.run(Runnable {
        if (PatchProxy.applyVoidOneRefsWithListener(this, null, WidgetHolder::class.java, "35")) {
          return@Runnable
        }
        clickRunnable?.run()
        PatchProxy.onMethodExit(WidgetHolder::class.java, "35")
      })
      PatchProxy.onMethodExit(WidgetHolder::class.java, "36")
    }
  }

  /**
   * Creates the floating window with 60dp top and bottom insets and auto snapping, inflates the
   * widget layout into it, and caches the child views used everywhere else.
   */
  private fun initView(activity: Activity) {
    if (PatchProxy.applyVoidOneRefs(activity, this, WidgetHolder::class.java, "1")) {
      return
    }
    mActivity = activity
    // 创建一个自定义浮动悬浮窗——FloatWidget
    window = FloatWidget(activity).apply {
      setInsets(
        0,
        getDip(60),
        0,
        getDip(60)
      )
      setAutoSnap(true)
    }

    window?.also {
      // 设置自定义布局
      View.inflate(activity, R.layout.reading_widget_new, it)

      // 一、MARK: 创建 ReadingProgress, 悬浮窗的背景
      readingProgress = ReadingProgress(activity, progressPublish)
      // 1. 设置进度背景
      it.findViewById<ImageView?>(R.id.background).apply {
        this?.apply {
          // The ReadingProgress drawable is shown as the background image, so progress updates
          // redraw this view.
          setImageDrawable(readingProgress)
        }
      }
      // 二、页面其他元素初始化
      // 2.1 初始化元素（普通图标事件、气泡容器）
      iconLayout = it.findViewById(R.id.normal_layout)
      gold = it.findViewById(R.id.gold)
      bgView = it.findViewById(R.id.bg_color)
      coinLayout = it.findViewById(R.id.txt_coin_layout)
      virtualCoinLayout = it.findViewById(R.id.virtual_coin_layout)
      coinAnimLayout = it.findViewById(R.id.coin_anim_layout)

      coinIconImg = it.findViewById(R.id.novel_coin_icon)
      coinAnim = it.findViewById<TextView>(R.id.coin_anim)
    }
  }

  /**
   * Runs from show; removeView is called only when the view has been created, and mActivity is
   * required to be set.
   */
  private fun removeCloseAdView() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "15")) {
      return
    }
    val rootView = mActivity!!.getWindow().decorView.findViewById<View?>(android.R.id.content)
    // 获取父容器，并检查closeAdView是否已添加到父窗口
    if (rootView is ViewGroup) {
      if (mCloseAdView != null) {
          rootView.removeView(mCloseAdView)
      }
    }
  }

  @SuppressLint("ObjectAnimatorBinding")
  private fun showRotateAnim() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "17")) {
      return
    }
    val animator = ObjectAnimator.ofFloat(
      gold, "rotation", 0f, 10f, -10f, 10f, -10f, 0f
    )
    animator.setDuration(1000)
    animator.setInterpolator(PathInterpolator(0.42f, 0f, 0.58f, 1f))
    // The pivot is read from the current size, so the coin must already be laid out for the pivot
    // to sit at its bottom center.
    gold!!.pivotX = (gold!!.width / 2).toFloat()
    gold!!.pivotY = gold!!.height.toFloat()

    val animatorSet = AnimatorSet()
    val rotate1 = animator.clone()
    rotate1.duration = 1000L
    val rotate2 = animator.clone()
    rotate2.duration = 1000
    rotate2.startDelay = 1000
    animatorSet.playSequentially(rotate1, rotate2)
    animatorSet.start()
  }

  /**
   * Animates coinLayout's layout width from fromWidth to toWidth in 350 ms, then hands callback to
   * WidgetHolderShowTransAnimAnimatorClosure1x2, which is attached as the animator's listener.
   */
  private fun showTransAnim(
    fromWidth: Int,
    toWidth: Int,
    callback: AnimationEndCallback
  ) {
    if (PatchProxy.applyVoidIntIntObject(
        WidgetHolder::class.java,
        "32",
        this,
        fromWidth,
        toWidth,
        callback
      )
    ) {
      return
    }
    val widthAnimator = ValueAnimator.ofInt(fromWidth, toWidth)
    widthAnimator.duration = 350

    widthAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
      if (PatchProxy.applyVoidTwoRefsWithListener(this, animation, null, WidgetHolder::class.java, "46")) {
        return@AnimatorUpdateListener
      }
      val value = animation.getAnimatedValue()
      val newWidth: Int = value as Int
          // Setting layout params again on each frame triggers a new layout at the interpolated
          // width.
          val params = coinLayout!!.getLayoutParams()
          params.width = newWidth
          coinLayout!!.setLayoutParams(params)
      PatchProxy.onMethodExit(WidgetHolder::class.java, "46")
    })

    widthAnimator.addListener(WidgetHolderShowTransAnimAnimatorClosure1x2(callback, this))
    widthAnimator.start()
  }

  /**
   * mCloseAdTextView exists only after hideWidgetWhenInAdPage has inflated the close view, so
   * earlier theme changes skip this and the color is applied at inflation.
   */
  private fun updateAdCloseTitleColor() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "19")) {
      return
    }
    if (mCloseAdTextView == null) return
    mCloseAdTextView?.setTextColor(
      Color.parseColor(
        when (specialTheme.get()) {
          1 -> "#66362000"
          2 -> "#66050800"
          3 -> "#66001017"
          4 -> "#33FFFFFF"
          else -> "#66080808"
        }
      )
    )
  }

  // 更新进度条
  private fun updateProgress() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "22")) {
      return
    }
    if (config.progress.get() > 0) {
      config.progress.watch { progress ->
        if (PatchProxy.applyVoidObjectFloatWithListener(WidgetHolder::class.java, "43", null, this, progress)) {
          return@watch
        }
        readingProgress?.setProgress(progress)
        PatchProxy.onMethodExit(WidgetHolder::class.java, "43")
      }
    } else {
      readingProgress?.setProgress(0.0f)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun hideCloseAdViewEvent(event: HideCloseAdViewEvent) {
    if (PatchProxy.applyVoidOneRefs(event, this, WidgetHolder::class.java, "21")) {
      return
    }
    mIsRemoveCloseAdViewWhenCountDown = event.isCountDownAdType
  }

  // （CloseAdView 在阅读器广告页面显示悬浮窗）
  fun hideWidgetWhenInAdPage() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "18")) {
      return
    }

    // 如果Activity正在finishing或已经finished，则不添加closeAdView
    if (mActivity != null && mActivity!!.isFinishing) {
      return
    }
    val rootView = mActivity!!.getWindow().decorView.findViewById<View?>(android.R.id.content)
    // 获取父容器，并检查closeAdView是否已添加到父窗口
    if (rootView is ViewGroup) {
      // 首次创建closeAdView
      if (mCloseAdView == null) {
        mCloseAdView = View.inflate(mActivity, R.layout.close_view_layout, null) as FrameLayout?
        mCloseAdView!!.setOnClickListener { v: View? ->
            if (PatchProxy.applyVoidTwoRefsWithListener(this, v, null, WidgetHolder::class.java, "41")) {
              return@setOnClickListener
            }
            clickCloseAdRunnable?.run()
            PatchProxy.onMethodExit(WidgetHolder::class.java, "41")
          }
        mCloseAdTextView = mCloseAdView!!.findViewById(R.id.ad_close)
        updateAdCloseTitleColor()
      }
      // The left margin places the view 80dp in from the right screen edge,
      // and the top margin places it just below the status bar.
      val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
      layoutParams.leftMargin = ViewUtils.getScreenWidth(ServiceProvider.getContext()) - ViewUtils.dip2px(
        ServiceProvider.getContext(), 80f)
      layoutParams.gravity = Gravity.CENTER_VERTICAL
      layoutParams.topMargin = ViewUtils.getStatusBarHeight(mActivity)
      // 确保closeAdView还没有被添加到父容器 且非倒计时广告
      if (mCloseAdView!!.parent == null && !mIsRemoveCloseAdViewWhenCountDown) {
        rootView.addView(mCloseAdView, layoutParams)
      }
    }
  }

  // 切换主题
  fun applySpecialTheme(theme: Int) {
    if (PatchProxy.applyVoidInt(
        WidgetHolder::class.java,
        "7",
        this,
        theme
      )
    ) {
      return
    }
    specialTheme.set(theme)
    specialTheme.watch { theme -> changeTheme(theme) }
  }

  /**
   * Re-posts itself to the main thread when called from another thread, because the teardown below
   * touches views and animators. It stops progress, cancels the flash, detaches the window and
   * unregisters the EventBus and login listeners.
   */
  fun destroy() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "20")) {
      return
    }
    if (Looper.getMainLooper() != Looper.myLooper()) {
      Utils.runOnUiThread(Runnable {
        if (PatchProxy.applyVoidOneRefsWithListener(this, null, WidgetHolder::class.java, "42")) {
          return@Runnable
        }
        destroy()
        PatchProxy.onMethodExit(WidgetHolder::class.java, "42")
      })
      return
    }
    if(EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().unregister(this)
    }
    stop()
    // 取消动画集合
    if (animatorSet != null && animatorSet!!.isRunning) {
      animatorSet!!.cancel()
    }
    // 移除悬浮窗
    window?.detach()
    LoginManager.getInstance().unregisterLoginListener(loginListener)
  }

  // 显示奖励
  fun displayAward(amount: Int) {
    if (PatchProxy.applyVoidInt(
        WidgetHolder::class.java,
        "9",
        this,
        amount
      )
    ) {
      return
    }
    if (!LoginManager.getInstance().isLogin) {
      return
    }
    if (amount == 0) {
      return
    }
    isAnimating = true
    // 如果设置cdStatus == 1则不显示动画类似于gone了
    if (config.cdStatus.get() == 1) {
      isAnimating = false
    } else {
      readingProgress?.resetState()
      if(amount > 0){
          if(coinAnimLayout!=null){
              coinAnimLayout?.setVisibility(View.VISIBLE)
          }
          if(coinAnim!=null){
            // 设置金币数量
              coinAnim?.setText("+" + amount)
          }

          displayCoinAddAnim()
      }
    }
  }

  // 隐藏窗口
  fun hide() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "14")) {
      return
    }
    window?.hide()
  }

  /**
   * Replaces the titles only when their texts differ from originTitles. When the bubble is
   * collapsed, only config.titles is updated, and a later applyTitles shows it. When expanded, the
   * new titles are measured and the bubble is resized from its old width.
   */
  fun onlyRefreshTitles(response: NovelPendantInfoResponse) {
    if (PatchProxy.applyVoidOneRefs(response, this, WidgetHolder::class.java, "3")) {
      return
    }
    val newTitles = response.titles
    // 判断新旧标题是否完全相同，如果相同则不处理
    if (areArraysEqual(newTitles, originTitles!!)) {
      return
    }
    config.titles = newTitles
    originTitles = newTitles
    // 如果未展开，则不处理后续内容
    if (!mIsCoinLayoutExpanded) {
      return
    }
    // 清空virtualCoinLayout中的所有子View
    virtualCoinLayout!!.removeAllViews()

    // 添加新的TitleView到virtualCoinLayout
    var first = true
    for (title in newTitles) {
        virtualCoinLayout!!.addView(
        getTitleView(ServiceProvider.getContext(), title, first)
      )
      first = false
    }
    // Saved before posting, because the posted block overwrites mCoinLayoutWidth with the new
    // measurement.
    val finalOriginWidth = mCoinLayoutWidth
    virtualCoinLayout!!.post(Runnable {
      if (PatchProxy.applyVoidThreeRefsWithListener(this, newTitles, finalOriginWidth, null, WidgetHolder::class.java, "37")) {
        return@Runnable
      }
      mCoinLayoutWidth = virtualCoinLayout!!.width
      // 将coinLayout的大小修改为virtualCoinLayout的大小，并展示动画
      coinLayout!!.removeAllViews()
      var first = true
      for (title in newTitles) {
          coinLayout!!.addView(
          getTitleView(ServiceProvider.getContext(), title, first)
        )
        first = false
      }

      if (mIsCoinLayoutExpanded) {
        showTransAnim(
          finalOriginWidth,
          mCoinLayoutWidth,
          WidgetHolderOnlyRefreshTitlesClosure1x1(this)
        )
      }
      PatchProxy.onMethodExit(WidgetHolder::class.java, "37")
    })
  }

  /**
   * Run when the close-ad view is tapped.
   */
  fun setClickCloseAdHandler(clickCloseAdRunnable: Runnable?) {
    this.clickCloseAdRunnable = clickCloseAdRunnable
  }

  /**
   * Run, throttled, when the expanded bubble or the icon area is tapped.
   */
  fun setClickHandler(clickRunnable: Runnable?) {
    this.clickRunnable = clickRunnable
  }

  /**
   * Forwards to the floating window, replacing the 60dp insets set in initView.
   */
  fun setInsets(left: Int, top: Int, right: Int, bottom: Int) {
    if (PatchProxy.isSupport(WidgetHolder::class.java) && PatchProxy.applyVoidFourRefs(
        left,
        top,
        right,
        bottom,
        this,
        WidgetHolder::class.java, "6"
      )
    ) {
      return
    }
    window?.setInsets(left, top, right, bottom)
  }

  // 移除广告关闭按钮并显示悬浮窗
  fun show() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "13")) {
      return
    }
    removeCloseAdView()
    window?.show()
  }

  /**
   * Runs once 5 s after the call. When logged out it plays the coin rotation; when logged in it
   * schedules the collapse 8 s later, so at about 13 s after the call. Each flag makes its action
   * happen at most once per holder.
   */
  fun showAnimWhenInTextPage() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "16")) {
      return
    }
    gold?.postDelayed(Runnable {
      if (PatchProxy.applyVoidOneRefsWithListener(this, null, WidgetHolder::class.java, "40")) {
        return@Runnable
      }
      // 1、未登录时旋转金币
      if (!LoginManager.getInstance().isLogin && !mIsShowUnLoginRotateAnim) {
        mIsShowUnLoginRotateAnim = true
        showRotateAnim()
      }
      // 2、已登录则8秒后自动收起气泡
      if (LoginManager.getInstance().isLogin && !mIsTranslateAnim) {
        mIsTranslateAnim = true
        Utils.runOnUiThreadDelay(translateSmallRunnable, 8000)
      }
      PatchProxy.onMethodExit(WidgetHolder::class.java, "40")
    }, 5000)
  }

  /**
   * Attaches the window; the progress drawable starts only when logged in and the task is not
   * finished (cdStatus is not 1).
   */
  fun start() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "11")) {
      return
    }
    window?.attach()
    // 如果登录了并且CD状态不等于1，则开始readingProgress
    if (LoginManager.getInstance().isLogin && config.cdStatus.get() != 1) {
      readingProgress?.start()
    }
  }

  fun stop() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "12")) {
      return
    }
    readingProgress?.stop()
  }

  /**
   * Order matters: the config is merged first, so the watchers and apply calls below read the new
   * values. originTitles is set for onlyRefreshTitles, and the isRunning watcher turns true into
   * start and false into stop, while null does neither.
   */
  fun updateConfig(cfg: ReadingConfig) {
    if (PatchProxy.applyVoidOneRefs(cfg, this, WidgetHolder::class.java, "5")) {
      return
    }
    config.update(cfg)
    originTitles = config.titles
    config.duration.watch { duration ->
      if (PatchProxy.applyVoidTwoRefsWithListener(this, duration, null, WidgetHolder::class.java, "38")) {
        return@watch
      }
      readingProgress?.setCycleDuration(duration)
      PatchProxy.onMethodExit(WidgetHolder::class.java, "38")
    }

    updateProgress()
    applyCoinImg()
    applyCoinText()
    config.isRunning.watch { running ->
      if (PatchProxy.applyVoidTwoRefsWithListener(this, running, null, WidgetHolder::class.java, "39")) {
        return@watch
      }
      if (running == true) {
        start()
      } else if (running == false) {
        stop()
      }
      PatchProxy.onMethodExit(WidgetHolder::class.java, "39")
    }
  }

  // 根据登录状态设置金币图标
  private fun applyCoinImg() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "23")) {
      return
    }
    gold?.setMargins(
      0,
      ViewUtils.dip2px(
        ServiceProvider.getContext(),
        if (LoginManager.getInstance().isLogin) 1f else 0.5f
      ),
      0,
      0
    )
    gold!!.setImageDrawable(
      ServiceProvider.getContext().getDrawable(
        if (LoginManager.getInstance().isLogin) R.drawable.novel_coin_icon_login else R.drawable.novel_coin_icon_unlogin
      )
    )
  }

  /**
   * After updating the titles, the progress is cleared to 0 when logged out, pinned at 0 when the
   * task is done (cdStatus 1), and reset otherwise.
   */
  private fun applyCoinText() {
    if (PatchProxy.applyVoid(this, WidgetHolder::class.java, "24")) {
      return
    }
    applyTitles(ServiceProvider.getContext(), config)
    if (!LoginManager.getInstance().isLogin) {
        readingProgress?.setProgress(0f)
      return
    }
    if (config.cdStatus.get() == 1) {
        readingProgress?.catchProgress(0f, 0f)
    } else {
        readingProgress?.resetState()
    }
  }

  /**
   * Arrow drawable for the current theme: 1 to 4 give tinted arrows, any other value gives the
   * white one.
   */
  internal fun getCoinArrowRes(): Int {
    val result = PatchProxy.apply(this, WidgetHolder::class.java, "31")
    if (result !== PatchProxyResult::class.java) {
      return (result as Number).toInt()
    }
    return when (specialTheme.get()) {
      1 -> R.drawable.coin_arrow_yellow
      2 -> R.drawable.coin_arrow_green
      3 -> R.drawable.coin_arrow_bule
      4 -> R.drawable.coin_arrow_night
      else -> R.drawable.coin_arrow_white
    }
  }

  private fun getCoinIconRes(theme: Int): Int {
    return when (theme) {
      1 -> R.drawable.novel_coin_icon_yellow
      2 -> R.drawable.novel_coin_icon_green
      3 -> R.drawable.novel_coin_icon_blue
      4 -> R.drawable.novel_coin_icon_black
      else -> R.drawable.novel_coin_icon_white
    }
  }

  private fun getCoinLayoutBgColor(theme: Int): String {
    return when (theme) {
      1 -> "#EBE3CA"
      2 -> "#D0DDC2"
      3 -> "#C2D1DD"
      4 -> "#202020"
      else -> "#E8E8EA"
    }
  }

  /**
   * Unlike the coin and background maps, theme 0 has its own entry here, and theme 4 falls to the
   * else color.
   */
  private fun getCurrentThemeBoldTextColor(): String {
    val result = PatchProxy.apply(this, WidgetHolder::class.java, "29")
    if (result !== PatchProxyResult::class.java) {
      return result as String
    }
    return when (specialTheme.get()) {
      0 -> "#B2080808"
      1 -> "#B2362000"
      2 -> "#99050800"
      3 -> "#73000E14"
      else -> "#66FFFFFF"
    }
  }

  private fun getCurrentThemeNormalTextColor(): String {
    val result = PatchProxy.apply(this, WidgetHolder::class.java, "28")
    if (result !== PatchProxyResult::class.java) {
      return result as String
    }
    return when (specialTheme.get()) {
      0 -> "#99080808"
      1 -> "#99362000"
      2 -> "#80050800"
      3 -> "#66000E14"
      else -> "#4DFFFFFF"
    }
  }

  /**
   * Used as the outer background color while logged out and as the progress ring color while
   * logged in.
   */
  private fun getProgressBgColor(theme: Int): String {
    return when (theme) {
      1 -> "#1F945800"
      2 -> "#1F496E00"
      3 -> "#1F004D6E"
      4 -> "#26FFFFFF"
      else -> "#1F6D6D6E"
    }
  }

  /**
   * Reward flash text color for the current theme; theme 4 and unknown values share the else
   * color.
   */
  private fun getRewardAmountColor(): String {
    val result = PatchProxy.apply(this, WidgetHolder::class.java, "30")
    if (result !== PatchProxyResult::class.java) {
      return result as String
    }
    return when (specialTheme.get()) {
      0 -> "#66080808"
      1 -> "#66362000"
      2 -> "#66050800"
      3 -> "#66000E14"
      else -> "#33FFFFFF"
    }
  }


}
