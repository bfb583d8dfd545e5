/*
 * Shows a bottom-sheet debug panel that plots one process's memory and view samples as live line
 * charts, one chart per group of metrics. Each chart has a caption for the latest sample and a
 * caption for the point the user taps. init must run first: it inflates the layout, ties the
 * view-profiler buttons and the export and scroll links to the caller's callbacks, and gives each
 * chart one data set per companion-constant label. Each add…Info method then turns one MemoryEvent
 * into numbers, rewrites its caption through the matching build…Message method, appends one entry
 * per label at the next x position and asks the chart to redraw. Nearly every method first calls
 * PatchProxy and returns early when that call reports a result: true for void methods, or anything
 * other than the PatchProxyResult class object for value methods.
 */
package com.kuaishou.krn.profile

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kuaishou.krn.apm.MemoryEvent
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.R
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * A BottomSheetDialog in the TranslucentDialog style. Its only mutable fields are the two
 * view-profiler flags; every view field is looked up lazily on first use.
 */
class MemoryProfilePanel(context: Context) : BottomSheetDialog(
  context,
  R.style.TranslucentDialog
) {

  /**
   * True while the view profiler is playing. The play button flips it, and starting or stopping
   * auto mode forces it on or off; the play label is rewritten at every one of these changes.
   */
  private var isViewProfilerPlaying = false
  /**
   * True while auto mode runs. Only the auto button flips it, and that button's label is rewritten
   * with it.
   */
  private var isViewProfilerAutoPlaying = false

  /**
   * Builds one series named by id, seeded with a single point at (0, 0). That seed makes the
   * chart's xMax start at 0, so the first real sample lands at x = 1.
   */
  private fun createLineDataSet(id: String): LineDataSet {
    val patchProxyResult = PatchProxy.applyOneRefs(
      id,
      this,
      MemoryProfilePanel::class.java, "33"
    )
    // A PatchProxy result other than the PatchProxyResult class object is returned in place of the
    // data set built below.
    if (patchProxyResult != PatchProxyResult::class.java) {
      return patchProxyResult as LineDataSet
    }
    // The data set must stay mutable so new samples can be appended
    return LineDataSet(mutableListOf(Entry(0f, 0f)), id).apply {
      // Tied to the right axis because initChart disables the left one, so the values are labelled
      // on the right side.
      axisDependency = YAxis.AxisDependency.RIGHT
      setDrawCircles(false)
      fillAlpha = 65
      fillColor = Color.rgb(255, 0, 0)
      setDrawCircleHole(false)
      lineWidth = 2f

      highLightColor = Color.rgb(244, 117, 117)
    }
  }

  /**
   * Sets up one chart's touch handling, legend and axes, then installs a LineData with one set per
   * label in list, in list order. The chart has no data before this call, so every add…Info call
   * depends on init having run it.
   */
  private fun initChart(chart: LineChart, list: List<String>) {
    if (!PatchProxy.applyVoidTwoRefs(
        chart,
        list,
        this,
        MemoryProfilePanel::class.java, "32"
      )
    ) {
      chart.apply {
        description.isEnabled = false
        setTouchEnabled(true)
        setDragDecelerationFrictionCoef(0.9f)
        setDragEnabled(true)
        setScaleEnabled(true)
        setDrawGridBackground(false)
        // Dragging moves the highlight, so the selection listener installed in init can fire
        // repeatedly while a finger slides across the chart.
        setHighlightPerDragEnabled(true)
        setPinchZoom(true)
        setBackgroundColor(Color.TRANSPARENT)
        legend.apply {
          form = Legend.LegendForm.LINE
          textSize = 11f
          textColor = Color.BLACK
          verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
          horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
          orientation = Legend.LegendOrientation.HORIZONTAL
          setDrawInside(false)
        }
        xAxis.apply {
          textSize = 11f
          textColor = Color.BLACK
          setDrawGridLines(false)
          setDrawAxisLine(true)
          position = XAxis.XAxisPosition.BOTTOM
        }
        axisLeft.apply {
          isEnabled = false
        }
        axisRight.apply {
          textColor = Color.BLACK
          setDrawGridLines(false)
          setDrawZeroLine(false)
          // Clearing any fixed minimum lets the right axis take its lower bound from the plotted
          // data.
          resetAxisMinimum()
          isGranularityEnabled = false
        }
        val lineData = LineData()
        // Colors are taken by position. For the eight anim labels this reads lineColor[0] through
        // lineColor[7], so lineColor must hold at least as many colors as the longest label list,
        // or get throws.
        for (i in list.indices) {
          val lineDataSet =
            createLineDataSet(list[i]).apply {
              setColor(lineColor[i])
              setCircleColor(
                lineColor[i]
              )
            }
          lineData.addDataSet(lineDataSet)
        }
        lineData.setValueTextSize(9f)
        data = lineData
      }
    }
  }

  /**
   * Each view field resolves by id on first access, and the !! throws if the view is absent. No
   * view field may be read before init has called setContentView.
   */
  private val systemMemoryChart: LineChart by lazy {
    findViewById<LineChart>(R.id.kds_system_memory_chart)!!
  }

  private val jsMemoryChart: LineChart by lazy {
    findViewById<LineChart>(R.id.kds_js_memory_chart)!!
  }

  private val uiMemoryChart: LineChart by lazy {
    findViewById<LineChart>(R.id.kds_ui_memory_chart)!!
  }

  private val animMemoryChart: LineChart by lazy {
    findViewById<LineChart>(R.id.kds_anim_memory_chart)!!
  }

  private val rnAnimMemoryChart: LineChart by lazy {
    findViewById<LineChart>(R.id.kds_rn_anim_memory_chart)!!
  }

  private val uiHierachyChart: LineChart by lazy {
    findViewById<LineChart>(R.id.kds_ui_hierachy_chart)!!
  }

  private val bundleInfoTitle: TextView by lazy {
    findViewById<TextView>(R.id.kds_memory_bundle_info)!!
  }

  private val systemMemoryTitle: TextView by lazy {
    findViewById<TextView>(R.id.kds_system_memory_latest)!!
  }

  private val jsMemoryTitle: TextView by lazy {
    findViewById<TextView>(R.id.kds_js_memory_latest)!!
  }

  private val uiMemoryTitle: TextView by lazy {
    findViewById<TextView>(R.id.kds_ui_memory_latest)!!
  }

  private val animMemoryTitle: TextView by lazy {
    findViewById<TextView>(R.id.kds_anim_memory_latest)!!
  }

  private val rnAnimMemoryTitle: TextView by lazy {
    findViewById<TextView>(R.id.kds_rn_anim_memory_latest)!!
  }

  private val uiHierachyTitle: TextView by lazy {
    findViewById<TextView>(R.id.kds_ui_hierachy_latest)!!
  }

  private val systemMemorySelected: TextView by lazy {
    findViewById<TextView>(R.id.kds_system_memory_selected)!!
  }

  private val jsMemorySelected: TextView by lazy {
    findViewById<TextView>(R.id.kds_js_memory_selected)!!
  }

  private val uiMemorySelected: TextView by lazy {
    findViewById<TextView>(R.id.kds_ui_memory_selected)!!
  }

  private val animMemorySelected: TextView by lazy {
    findViewById<TextView>(R.id.kds_anim_memory_selected)!!
  }

  private val rnAnimMemorySelected: TextView by lazy {
    findViewById<TextView>(R.id.kds_rn_anim_memory_selected)!!
  }

  private val uiHierachySelected: TextView by lazy {
    findViewById<TextView>(R.id.kds_ui_hierachy_selected)!!
  }

  private val exportTextView: TextView by lazy {
    findViewById<TextView>(R.id.kds_memory_export)!!
  }

  private val scrollToTopTextView: TextView by lazy {
    findViewById<TextView>(R.id.kds_memory_panel_scroll_to_top)!!
  }

  private val scrollViewBody: ScrollView by lazy {
    findViewById<ScrollView>(R.id.kds_memory_panel_body)!!
  }

  private val playViewProfilerButton: Button by lazy {
    findViewById<Button>(R.id.kds_memory_view_profiler_play)!!
  }

  private val stepViewProfilerButton: Button by lazy {
    findViewById<Button>(R.id.kds_memory_view_profiler_step)!!
  }

  private val slowViewProfilerButton: Button by lazy {
    findViewById<Button>(R.id.kds_memory_view_profiler_slow)!!
  }

  private val fastViewProfilerButton: Button by lazy {
    findViewById<Button>(R.id.kds_memory_view_profiler_fast)!!
  }

  private val viewProfilerInfo: TextView by lazy {
    findViewById<TextView>(R.id.kds_memory_view_profiler_info)!!
  }

  private val autoViewProfilerButton: Button by lazy {
    findViewById<Button>(R.id.kds_memory_view_profiler_auto)!!
  }

  /**
   * Series colors indexed by initChart. The list is built once, on first use, from
   * MemoryProfilePanelLineColorClosure2.
   */
  private val lineColor: List<Int> by lazy(MemoryProfilePanelLineColorClosure2)

  /**
   * Jumps the panel body to its top-left corner without animation; the scroll-to-top link calls
   * this.
   */
  private fun scollToTop() {
    if (!PatchProxy.applyVoid(this, MemoryProfilePanel::class.java, "31")) {
      scrollViewBody.scrollTo(0, 0)
    }
  }

  /**
   * Sets up the whole panel and must run once before any add…Info or updateViewProfilerInfo call.
   * The six callbacks are only captured by click and selection listeners; none of them is invoked
   * during init itself.
   */
  fun init(
    krnContext: KrnContext,
    onSaveCallback: () -> Unit,
    onPlayCallback: (Boolean) -> Unit,
    onStepCallback: () -> Unit,
    onSpeedCallback: (Boolean) -> Unit,
    onAutoPlayCallback: (Boolean) -> Unit,
  ) {
    // Because of &&, the argument array is only built when isSupport returns true. A true result
    // from applyVoid then skips all setup, leaving the charts without data.
    if (PatchProxy.isSupport(MemoryProfilePanel::class.java) && PatchProxy.applyVoid(
        arrayOf(
          krnContext,
          onSaveCallback,
          onPlayCallback,
          onStepCallback,
          onSpeedCallback,
          onAutoPlayCallback
        ), this, MemoryProfilePanel::class.java, "30"
      )
    ) {
      return
    }
    // Touching outside the sheet cancels the dialog.
    setCanceledOnTouchOutside(true)
    // The content view has to be in place before any lazy view field is read, and the listener
    // wiring right below reads them.
    setContentView(
      LayoutInflater.from(
        getContext()
      ).inflate(R.layout.krn_memory_profile_panel, null)
    )
    playViewProfilerButton.setOnClickListener(
      object : View.OnClickListener {
        override fun onClick(v: View?) {
          if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
            return
          }
          // The flag flips before the label and the callback are updated, so both see the new
          // state. For example, a tap while paused sets the label to 暂停 and passes true to
          // onPlayCallback.
          isViewProfilerPlaying = !isViewProfilerPlaying
          playViewProfilerButton.text = if (isViewProfilerPlaying) "暂停" else "播放"
          onPlayCallback.invoke(isViewProfilerPlaying)
        }
      }

    )
    stepViewProfilerButton.setOnClickListener(MemoryProfilePanelInitClosure2(onStepCallback))
    slowViewProfilerButton.setOnClickListener(MemoryProfilePanelInitClosure3(onSpeedCallback))
    fastViewProfilerButton.setOnClickListener(MemoryProfilePanelInitClosure4(onSpeedCallback))
    // Auto mode overrides manual control. Starting it forces playing on and hands false to
    // changeButton for each of the four manual buttons; stopping it forces playing off and hands
    // them true.
    autoViewProfilerButton.setOnClickListener(
      object : View.OnClickListener {
        override fun onClick(v: View?) {
          if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
            return
          }
          // The auto flag and its label flip first, so the branch below sees the new value; a tap
          // while auto is off takes the first branch.
          isViewProfilerAutoPlaying = !isViewProfilerAutoPlaying
          autoViewProfilerButton.text = if (isViewProfilerAutoPlaying) "完成" else "自动"
          val changeButton = MemoryProfilePanelInitChangeButtonClosure5x1
          if (isViewProfilerAutoPlaying) {
            isViewProfilerPlaying = true
            playViewProfilerButton.text = "暂停"
            changeButton(playViewProfilerButton, false)
            changeButton(stepViewProfilerButton, false)
            changeButton(slowViewProfilerButton, false)
            changeButton(fastViewProfilerButton, false)
          } else {
            isViewProfilerPlaying = false
            playViewProfilerButton.text = "播放"
            changeButton(playViewProfilerButton, true)
            changeButton(stepViewProfilerButton, true)
            changeButton(slowViewProfilerButton, true)
            changeButton(fastViewProfilerButton, true)
          }
          // Runs after all local state is set. The forced change to isViewProfilerPlaying above
          // does not call onPlayCallback; only this callback fires.
          onAutoPlayCallback.invoke(isViewProfilerAutoPlaying)
        }
      }

    )
    // Shows which bundle is being profiled, using the bundleId and bundleVersion of the KrnContext
    // passed to init.
    bundleInfoTitle.text = "Bundle信息：${krnContext.bundleId}, 版本号${krnContext.bundleVersion}"
    // OR keeps the existing paint flags and adds the underline; the scroll-to-top text gets the
    // same treatment below.
    exportTextView.paintFlags = exportTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    exportTextView.setOnClickListener(MemoryProfilePanelInitClosure6(onSaveCallback))
    scrollToTopTextView.paintFlags =
      scrollToTopTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    scrollToTopTextView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
          return
        }
        scollToTop()
      }
    })
    // Collects the values of every listed data set at the selected entry
    val pickValues = MemoryProfilePanelInitClosure8
    // The listener reads the picked values by position and passes them to buildSystemMemoryMessage
    // in that order. This label order must therefore match the parameter order: total first,
    // Private fifth.
    val systemMemoryList = listOf(
      MemoryProfilePanel.TOTAL,
      MemoryProfilePanel.JAVA,
      MemoryProfilePanel.NATIVE,
      MemoryProfilePanel.GRAPHICS,
      MemoryProfilePanel.PRIVATE
    )
    initChart(systemMemoryChart, systemMemoryList)
    systemMemoryChart.setOnChartValueSelectedListener(
      object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
          if (PatchProxy.applyVoidTwoRefs(e, h, this, javaClass, "1")) {
            return
          }
          // A null entry leaves the selected caption as it was. Otherwise the caption becomes the
          // prefix 选中 followed by the five series values at the tapped point.
          e?.let {
            val list = pickValues(systemMemoryList, systemMemoryChart, it)
            systemMemorySelected.text = "选中${
              buildSystemMemoryMessage(
                list[0],
                list[1],
                list[2],
                list[3],
                list[4]
              )
            }"
          }
        }

        // When the highlight is cleared the caption is emptied, so no old selection stays on
        // screen.
        override fun onNothingSelected() {
          if (!PatchProxy.applyVoid(this, javaClass, "2")) {
            systemMemorySelected.text = ""
          }
        }
      }

    )
    // The JS chart follows the same pattern with two series; list[0] and list[1] fill physical and
    // heap, in this order.
    val jsMemoryList = listOf(
      MemoryProfilePanel.PHYSICAL,
      MemoryProfilePanel.HEAP
    )
    initChart(jsMemoryChart, jsMemoryList)
    jsMemoryChart.setOnChartValueSelectedListener(
      object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
          if (PatchProxy.applyVoidTwoRefs(e, h, this, javaClass, "1")) {
            return
          }
          e?.let {
            val list = pickValues(jsMemoryList, jsMemoryChart, it)
            jsMemorySelected.text = "选中${
              buildJSMemoryMessage(
                list[0],
                list[1]
              )
            }"
          }
        }

        override fun onNothingSelected() {
          if (!PatchProxy.applyVoid(this, javaClass, "2")) {
            jsMemorySelected.text = ""
          }
        }
      }

    )
    // Three image series, whose order matches kwaiImage, image and background in
    // buildUIMemoryMessage.
    val uiMemoryList = listOf(
      MemoryProfilePanel.KWAI_IMAGE,
      MemoryProfilePanel.RN_IMAGE,
      MemoryProfilePanel.BACKGROUND
    )
    initChart(uiMemoryChart, uiMemoryList)
    uiMemoryChart.setOnChartValueSelectedListener(
      object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
          if (PatchProxy.applyVoidTwoRefs(e, h, this, javaClass, "1")) {
            return
          }
          e?.let {
            val list = pickValues(uiMemoryList, uiMemoryChart, it)
            uiMemorySelected.text = "选中${
              buildUIMemoryMessage(
                list[0],
                list[1],
                list[2]
              )
            }"
          }
        }

        override fun onNothingSelected() {
          if (!PatchProxy.applyVoid(this, javaClass, "2")) {
            uiMemorySelected.text = ""
          }
        }
      }
    )
    // Eight series, the longest list in the panel. Its order matches the eight parameters of
    // buildAnimMemoryMessage one for one, and its length sets how many colors lineColor needs.
    val animMemoryList = listOf(
      MemoryProfilePanel.LOTTIE_LAYER_COUNT,
      MemoryProfilePanel.LOTTIE_IMAGE_BYTES,
      MemoryProfilePanel.LOTTIE_CLIP_BOUND,
      MemoryProfilePanel.LOTTIE_SHAPE_BOUND,
      MemoryProfilePanel.LOTTIE_IMAGE_BOUND,
      MemoryProfilePanel.SVG_COUNT,
      MemoryProfilePanel.SVG_CLIP_BOUND,
      MemoryProfilePanel.SVG_SHAPE_BOUND
    )
    initChart(animMemoryChart, animMemoryList)
    animMemoryChart.setOnChartValueSelectedListener(
      object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
          if (PatchProxy.applyVoidTwoRefs(e, h, this, javaClass, "1")) {
            return
          }
          e?.let {
            val list = pickValues(animMemoryList, animMemoryChart, it)
            animMemorySelected.text = "选中${
              buildAnimMemoryMessage(
                list[0],
                list[1],
                list[2],
                list[3],
                list[4],
                list[5],
                list[6],
                list[7]
              )
            }"
          }
        }

        override fun onNothingSelected() {
          if (!PatchProxy.applyVoid(this, javaClass, "2")) {
            animMemorySelected.text = ""
          }
        }
      }
    )
    // Three series, whose order matches animatedNodesSize, timerCount and frescoCache in
    // buildRNAnimMemoryMessage.
    val rnAnimMemoryList = listOf(
      MemoryProfilePanel.ANIMATED_NODES_SIZE,
      MemoryProfilePanel.TIMER_COUNT,
      MemoryProfilePanel.FRESCO_CACHE_IN_USE_SIZE,
    )
    initChart(rnAnimMemoryChart, rnAnimMemoryList)
    rnAnimMemoryChart.setOnChartValueSelectedListener(
      object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
          if (PatchProxy.applyVoidTwoRefs(e, h, this, javaClass, "1")) {
            return
          }
          e?.let {
            val list = pickValues(rnAnimMemoryList, rnAnimMemoryChart, it)
            rnAnimMemorySelected.text = "选中${
              buildRNAnimMemoryMessage(
                list[0],
                list[1],
                list[2]
              )
            }"
          }

        }

        override fun onNothingSelected() {
          if (!PatchProxy.applyVoid(this, javaClass, "2")) {
            rnAnimMemorySelected.text = ""
          }
        }
      }
    )
    // Two series; the tapped values go to buildUIHierachyMessage as its two parameters, in this
    // order.
    val uiHierarchyList = listOf(
      MemoryProfilePanel.VIEW_COUNT,
      MemoryProfilePanel.LAYER_COUNT
    )
    initChart(uiHierachyChart, uiHierarchyList)
    uiHierachyChart.setOnChartValueSelectedListener(
      object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
          if (PatchProxy.applyVoidTwoRefs(e, h, this, javaClass, "1")) {
            return
          }
          e?.let {
            val list = pickValues(uiHierarchyList, uiHierachyChart, it)
            uiHierachySelected.text = "选中${
              buildUIHierachyMessage(
                list[0],
                list[1]
              )
            }"
          }
        }

        override fun onNothingSelected() {
          if (!PatchProxy.applyVoid(this, javaClass, "2")) {
            uiHierachySelected.text = ""
          }
        }
      }
    )
  }

  /**
   * Formats the five process figures into one caption. It serves both the latest-sample caption
   * and the tapped-point caption, so the two read alike.
   */
  fun buildSystemMemoryMessage(
    pss: Float,
    java: Float,
    n: Float,
    graphics: Float,
    p: Float
  ): String {
    // When isSupport is true and apply returns something other than the PatchProxyResult class
    // object, that value is cast to String and returned.
    if (PatchProxy.isSupport(MemoryProfilePanel::class.java)) {
      val patchProxyResult = PatchProxy.apply(
        arrayOf(
          pss,
          java,
          n,
          graphics,
          p
        ), this, MemoryProfilePanel::class.java, "40"
      )
      if (patchProxyResult != PatchProxyResult::class.java) {
        return patchProxyResult as String
      }
    }
    return "进程内存(MB)：PSS $pss, Java $java, Native $n, Graphics $graphics, Private $p"
  }

  /**
   * Appends one sample to each of the five process series and refreshes the chart. It sets
   * TextView text, so it must run on the main thread, and only after init has given
   * systemMemoryChart its data.
   */
  fun addSystemMemoryInfo(event: MemoryEvent) {
    if (!PatchProxy.applyVoidOneRefs(
        event,
        this,
        MemoryProfilePanel::class.java, "34"
      )
    ) {
      // Each stat is cast to Int, which throws if it is null or of another type, and is then
      // divided by 1024f. For example, a totalPssStat of 307200 becomes 300.0.
      val pss = (event.totalPssStat as Int) / 1024f
      val java = (event.javaHeapStat as Int) / 1024f
      val n = (event.nativeHeapStat as Int) / 1024f
      val g = (event.graphicsStat as Int) / 1024f
      val p = (event.privateOtherStat as Int) / 1024f
      // Next sample goes one step to the right of the last one
      val index = systemMemoryChart.data.xMax + 1
      // The latest caption is replaced on every sample; the selected caption changes only on taps.
      systemMemoryTitle.text = buildSystemMemoryMessage(pss, java, n, g, p)
      // The lookup ignores case and needs a set with this label, which initChart created from
      // systemMemoryList. If no set matches, the call on the missing result throws.
      systemMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.TOTAL,
        true
      ).addEntry(Entry(index, pss))
      systemMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.JAVA,
        true
      ).addEntry(Entry(index, java))
      systemMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.NATIVE,
        true
      ).addEntry(Entry(index, n))
      systemMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.GRAPHICS,
        true
      ).addEntry(Entry(index, g))
      systemMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.PRIVATE,
        true
      ).addEntry(Entry(index, p))
      // Order matters. notifyDataChanged first recomputes the LineData's bounds, including the
      // xMax the next call reads for its index. notifyDataSetChanged then lets the chart rebuild
      // its axes from those bounds, and postInvalidate schedules the redraw.
      systemMemoryChart.data.notifyDataChanged()
      systemMemoryChart.notifyDataSetChanged()
      systemMemoryChart.postInvalidate()
    }
  }

  /**
   * Formats the two V8 figures exactly as received, with no scaling; the caption text labels them
   * KB.
   */
  fun buildJSMemoryMessage(
    physical: Float,
    heap: Float
  ): String {
    val patchProxyResult = PatchProxy.applyFloatFloat(
      MemoryProfilePanel::class.java, "41", this,
      physical, heap
    )
    if (patchProxyResult != PatchProxyResult::class.java) {
      return patchProxyResult as String
    }
    return "JS内存(KB)：physical $physical, heap $heap"
  }

  fun addJSMemoryInfo(event: MemoryEvent) {
    if (!PatchProxy.applyVoidOneRefs(
        event,
        this,
        MemoryProfilePanel::class.java, "35"
      )
    ) {
      // A missing coreMemoryInfo, v8MemoryInfo or size gives 0f, so a sample without V8 data is
      // plotted as zero rather than skipped.
      val physical = event.coreMemoryInfo?.v8MemoryInfo?.totalPhysicalSize?.toFloat() ?: 0f
      val heap = event.coreMemoryInfo?.v8MemoryInfo?.totalHeapSize?.toFloat() ?: 0f
      // After initChart the only point is (0, 0), so xMax is 0: the first sample goes to x = 1 and
      // the second to x = 2.
      val index = jsMemoryChart.data.xMax + 1
      jsMemoryTitle.text = buildJSMemoryMessage(physical, heap)
      jsMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.PHYSICAL,
        true
      ).addEntry(Entry(index, physical))
      jsMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.HEAP,
        true
      ).addEntry(Entry(index, heap))
      jsMemoryChart.data.notifyDataChanged()
      jsMemoryChart.notifyDataSetChanged()
      jsMemoryChart.postInvalidate()
    }
  }

  /**
   * Formats the three image figures; the closing note in the text limits the count to these three
   * component kinds.
   */
  fun buildUIMemoryMessage(
    kwaiImage: Float,
    image: Float,
    background: Float
  ): String {
    if (PatchProxy.isSupport(MemoryProfilePanel::class.java)) {
      val patchProxyResult = PatchProxy.applyThreeRefs(
        kwaiImage,
        image,
        background,
        this,
        MemoryProfilePanel::class.java, "42"
      )
      if (patchProxyResult != PatchProxyResult::class.java) {
        return patchProxyResult as String
      }
    }
    return "UI图片内存(KB)：kwaiImage $kwaiImage, image $image, background $background (暂时只支持此三类组件)"
  }

  /**
   * Reads three entries of the imageMemory map by view class name. A missing map or key plots 0f
   * for that series.
   */
  fun addUIMemoryInfo(event: MemoryEvent) {
    if (!PatchProxy.applyVoidOneRefs(
        event,
        this,
        MemoryProfilePanel::class.java, "36"
      )
    ) {
      // Key KwaiImageView feeds the KWAI_IMAGE series, RCTImageView feeds RN_IMAGE and
      // BackgroundReactImageView feeds BACKGROUND.
      val kwai =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("KwaiImageView")?.toFloat()
          ?: 0f
      val reactImage =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("RCTImageView")?.toFloat()
          ?: 0f
      val background =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("BackgroundReactImageView")
          ?.toFloat()
          ?: 0f
      val index = uiMemoryChart.data.xMax + 1
      uiMemoryTitle.text = buildUIMemoryMessage(kwai, reactImage, background)
      uiMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.KWAI_IMAGE,
        true
      ).addEntry(Entry(index, kwai))
      uiMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.RN_IMAGE,
        true
      ).addEntry(Entry(index, reactImage))
      uiMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.BACKGROUND,
        true
      ).addEntry(Entry(index, background))
      uiMemoryChart.data.notifyDataChanged()
      uiMemoryChart.notifyDataSetChanged()
      uiMemoryChart.postInvalidate()
    }
  }

  /**
   * Formats the eight animation figures in the same order that animMemoryList and
   * addAnimMemoryInfo use.
   */
  fun buildAnimMemoryMessage(
    lottieLayerCount: Float,
    lottieImageBytes: Float,
    lottieClipBound: Float,
    lottieShapeBound: Float,
    lottieImageBound: Float,
    svgCount: Float,
    svgClipBound: Float,
    svgShapeBound: Float
  ): String {
    if (PatchProxy.isSupport(MemoryProfilePanel::class.java)) {
      val patchProxyResult = PatchProxy.apply(
        arrayOf(
          lottieLayerCount,
          lottieImageBytes,
          lottieClipBound,
          lottieShapeBound,
          lottieImageBound,
          svgCount,
          svgClipBound,
          svgShapeBound
        ), this, MemoryProfilePanel::class.java, "43"
      )
      if (patchProxyResult != PatchProxyResult::class.java) {
        return patchProxyResult as String
      }
    }
    return "动画内存：lottieLayerCount $lottieLayerCount, lottieImageBytes $lottieImageBytes, lottieClipBound $lottieClipBound, lottieShapeBound $lottieShapeBound, lottieImageBound $lottieImageBound, svgCount $svgCount, svgClipBound $svgClipBound, svgShapeBound $svgShapeBound"
  }

  /**
   * All eight animation figures come from the same imageMemory map as the image sizes, each under
   * its own upper-case key, and each defaults to 0f when absent.
   */
  fun addAnimMemoryInfo(event: MemoryEvent) {
    if (!PatchProxy.applyVoidOneRefs(
        event,
        this,
        MemoryProfilePanel::class.java, "37"
      )
    ) {
      val lottieLayerCount =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("LOTTIE_LAYER_COUNT")
          ?.toFloat()
          ?: 0f
      val lottieImageBytes =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("LOTTIE_IMAGE_BYTES")
          ?.toFloat()
          ?: 0f
      val lottieClipBound =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("LOTTIE_CLIP_BOUND")
          ?.toFloat()
          ?: 0f
      val lottieShapeBound =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("LOTTIE_SHAPE_BOUND")
          ?.toFloat()
          ?: 0f
      val lottieImageBound =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("LOTTIE_IMAGE_BOUND")
          ?.toFloat()
          ?: 0f
      val svgCount =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("SVG_COUNT")
          ?.toFloat()
          ?: 0f
      val svgClipBound =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("SVG_CLIP_BOUND")
          ?.toFloat()
          ?: 0f
      val svgShapeBound =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("SVG_SHAPE_BOUND")
          ?.toFloat()
          ?: 0f
      // One index shared by all eight points places this sample at a single x across every series.
      val index = animMemoryChart.data.xMax + 1
      animMemoryTitle.text = buildAnimMemoryMessage(
        lottieLayerCount,
        lottieImageBytes,
        lottieClipBound,
        lottieShapeBound,
        lottieImageBound,
        svgCount,
        svgClipBound,
        svgShapeBound
      )
      animMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.LOTTIE_LAYER_COUNT,
        true
      ).addEntry(
        Entry(
          index,
          lottieLayerCount
        )
      )
      animMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.LOTTIE_IMAGE_BYTES,
        true
      ).addEntry(
        Entry(
          index,
          lottieImageBytes
        )
      )
      animMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.LOTTIE_CLIP_BOUND,
        true
      ).addEntry(
        Entry(
          index,
          lottieClipBound
        )
      )
      animMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.LOTTIE_SHAPE_BOUND,
        true
      ).addEntry(
        Entry(
          index,
          lottieShapeBound
        )
      )
      animMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.LOTTIE_IMAGE_BOUND,
        true
      ).addEntry(
        Entry(
          index,
          lottieImageBound
        )
      )
      animMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.SVG_COUNT,
        true
      ).addEntry(
        Entry(
          index,
          svgCount
        )
      )
      animMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.SVG_CLIP_BOUND,
        true
      ).addEntry(
        Entry(
          index,
          svgClipBound
        )
      )
      animMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.SVG_SHAPE_BOUND,
        true
      ).addEntry(
        Entry(
          index,
          svgShapeBound
        )
      )
      animMemoryChart.data.notifyDataChanged()
      animMemoryChart.notifyDataSetChanged()
      animMemoryChart.postInvalidate()
    }
  }

  /**
   * Formats the three React Native animation figures; frescoCache is the value plotted under the
   * FrescoCache label.
   */
  fun buildRNAnimMemoryMessage(
    animatedNodesSize: Float,
    timerCount: Float,
    frescoCache: Float
  ): String {
    if (PatchProxy.isSupport(MemoryProfilePanel::class.java)) {
      val patchProxyResult = PatchProxy.applyThreeRefs(
        animatedNodesSize,
        timerCount,
        frescoCache,
        this,
        MemoryProfilePanel::class.java, "44"
      )
      if (patchProxyResult != PatchProxyResult::class.java) {
        return patchProxyResult as String
      }
    }
    return "RN动画内存：animatedNodesSize $animatedNodesSize, timerCount $timerCount, frescoCache $frescoCache"
  }

  /**
   * Reads its three figures from the imageMemory map, like the image and animation methods, using
   * 0f for any missing key.
   */
  fun addRNAnimMemoryInfo(event: MemoryEvent) {
    if (!PatchProxy.applyVoidOneRefs(
        event,
        this,
        MemoryProfilePanel::class.java, "38"
      )
    ) {
      val animatedNodesSize =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("ANIMATED_NODES_SIZE")
          ?.toFloat()
          ?: 0f
      val timerCount =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("TIMER_COUNT")
          ?.toFloat()
          ?: 0f
      val frescoCacheSize =
        event.coreMemoryInfo?.uiMemoryInfo?.imageMemory?.get("FRESCO_CACHE_IN_USE_SIZE")
          ?.toFloat()
          ?: 0f
      val index = rnAnimMemoryChart.data.xMax + 1
      rnAnimMemoryTitle.text = buildRNAnimMemoryMessage(
        animatedNodesSize,
        timerCount,
        frescoCacheSize
      )
      rnAnimMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.ANIMATED_NODES_SIZE,
        true
      ).addEntry(
        Entry(
          index,
          animatedNodesSize
        )
      )
      rnAnimMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.TIMER_COUNT,
        true
      ).addEntry(
        Entry(
          index,
          timerCount
        )
      )
      rnAnimMemoryChart.data.getDataSetByLabel(
        MemoryProfilePanel.FRESCO_CACHE_IN_USE_SIZE,
        true
      ).addEntry(
        Entry(
          index,
          frescoCacheSize
        )
      )
      rnAnimMemoryChart.data.notifyDataChanged()
      rnAnimMemoryChart.notifyDataSetChanged()
      rnAnimMemoryChart.postInvalidate()
    }
  }

  /**
   * Builds the hierarchy caption from a view count and a layout depth; the caller in
   * addUIHierachyInfo passes the maxima.
   */
  fun buildUIHierachyMessage(maxViewCounts: Float, maxLayoutDepth: Float): String {
    val patchProxyResult =
      PatchProxy.applyFloatFloat(
        MemoryProfilePanel::class.java, "45", this,
        maxViewCounts, maxLayoutDepth
      )
    if (patchProxyResult != PatchProxyResult::class.java) {
      return patchProxyResult as String
    }
    return "UI层级最大值：View数量 $maxViewCounts, 排版深度 $maxLayoutDepth"
  }

  /**
   * Plots the current view count and layout depth, while the latest caption shows the maximum
   * values from the same event.
   */
  fun addUIHierachyInfo(event: MemoryEvent) {
    if (!PatchProxy.applyVoidOneRefs(
        event,
        this,
        MemoryProfilePanel::class.java, "39"
      )
    ) {
      val viewCount =
        event.coreMemoryInfo?.uiViewInfo?.viewCounts?.toFloat()
          ?: 0f
      val layoutDepth =
        event.coreMemoryInfo?.uiViewInfo?.layoutDepth?.toFloat()
          ?: 0f
      // These maxima feed only the latest caption and are never added to a series.
      val maxViewCount =
        event.coreMemoryInfo?.uiViewInfo?.maxViewCounts?.toFloat()
          ?: 0f
      val maxLayoutDepth =
        event.coreMemoryInfo?.uiViewInfo?.maxLayoutDepth?.toFloat()
          ?: 0f
      val index = uiHierachyChart.data.xMax + 1
      uiHierachyTitle.text = buildUIHierachyMessage(
        maxViewCount,
        maxLayoutDepth
      )
      // viewCount goes under VIEW_COUNT and layoutDepth under LAYER_COUNT, the two labels
      // initChart created from uiHierarchyList.
      uiHierachyChart.data.getDataSetByLabel(
        MemoryProfilePanel.VIEW_COUNT,
        true
      ).addEntry(
        Entry(
          index,
          viewCount
        )
      )
      uiHierachyChart.data.getDataSetByLabel(
        MemoryProfilePanel.LAYER_COUNT,
        true
      ).addEntry(
        Entry(
          index,
          layoutDepth
        )
      )
      uiHierachyChart.data.notifyDataChanged()
      uiHierachyChart.notifyDataSetChanged()
      uiHierachyChart.postInvalidate()
    }
  }

  /**
   * Shows the remaining-task count (剩余任务) supplied by the caller; a true result from applyVoidInt
   * skips the update.
   */
  fun updateViewProfilerInfo(info: Int) {
    if (!PatchProxy.applyVoidInt(
        MemoryProfilePanel::class.java, "46", this,
        info
      )
    ) {
      viewProfilerInfo.text = "剩余任务：$info"
    }
  }

  /**
   * Each constant is both a legend label and the key that getDataSetByLabel matches, ignoring
   * case, in the add methods. Labels within one chart must therefore differ by more than letter
   * case.
   */
  companion object {
    const val TOTAL = "total"
    const val JAVA = "Java"
    const val NATIVE = "Native"
    const val GRAPHICS = "Graphics"
    const val PRIVATE = "Private"

    const val PHYSICAL = "Physical"
    const val HEAP = "Heap"

    const val KWAI_IMAGE = "KwaiImage"
    const val RN_IMAGE = "RNImage"
    const val BACKGROUND = "Background"

    const val LOTTIE_LAYER_COUNT = "LottieLayerCount"
    const val LOTTIE_IMAGE_BYTES = "LottieImageBytes"
    const val LOTTIE_CLIP_BOUND = "LottieClipBound"
    const val LOTTIE_SHAPE_BOUND = "LottieShapeBound"
    const val LOTTIE_IMAGE_BOUND = "LottieImageBound"
    const val SVG_COUNT = "SvgCount"
    const val SVG_CLIP_BOUND = "SvgClipBound"
    const val SVG_SHAPE_BOUND = "SvgShapeBound"

    /**
     * The text of these three differs from the constant names, and only the text takes part in the
     * lookups.
     */
    const val ANIMATED_NODES_SIZE = "AnimatedNodeSize"
    const val TIMER_COUNT = "TimerCount"
    const val FRESCO_CACHE_IN_USE_SIZE = "FrescoCache"

    const val VIEW_COUNT = "ViewCount"
    const val LAYER_COUNT = "LayerCount"
  }
}
