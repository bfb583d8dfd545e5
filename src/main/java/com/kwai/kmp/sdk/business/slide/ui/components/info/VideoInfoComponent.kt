/*
 * Draws the information overlay of a slide video: the title, the cover (in rec mode), a row of
 * tags, a foldable description, an optional AI tag and a tube entry. Text comes from
 * viewModel.currentDetailInfo through DetailInfoHelper. Fold state lives in the caller context's
 * isFold flow. A description click toggles that flow, and the flow drives both
 * ExpandableCommentText and the animated box height. Heights measured in onLayout become the
 * animation targets. The box height is only pinned once a user interaction has been seen. TagsRow
 * uses a config switch to choose between two tag-priority schemes.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.kwai.kcmp.compose.animation.core.animateFloatAsState
import com.kwai.kcmp.compose.animation.core.tween
import com.kwai.kcmp.compose.foundation.border
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.kcmp.text.KCMComposeTextWithString
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.Column
import com.kwai.kcmp.compose.foundation.layout.Row
import com.kwai.kcmp.compose.foundation.layout.Spacer
import com.kwai.kcmp.compose.foundation.layout.fillMaxWidth
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.offset
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.foundation.layout.width
import com.kwai.kcmp.compose.foundation.shape.RoundedCornerShape
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.draw.alpha
import com.kwai.kcmp.compose.ui.draw.clipToBounds
import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.graphics.Shadow
import com.kwai.kcmp.compose.ui.text.TextStyle
import com.kwai.kcmp.compose.ui.text.font.FontWeight
import com.kwai.kcmp.compose.ui.text.style.TextOverflow
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.components.conan.ConanLogService
import com.kwai.kmp.sdk.components.config.KMPConfigManager
import com.kwai.kmp.sdk.helpers.DetailInfoHelper
import com.kwai.kmp.sdk.kcmp.extension.ui.ExpandableCommentText
import com.kwai.kmp.sdk.kcmp.extension.ui.ExpandableCommentTextSpan
import com.kwai.kmp.sdk.models.ITubeInfo
import com.kwai.kmp.sdk.utils.TextUtils

/**
 * Emits nothing when the view model has no current detail. Every read of callerContext casts it to
 * SlideVideoPlayerCallerContext, so another context type throws ClassCastException.
 */
@Composable
fun VideoInfoComponent(
  viewModel: SlideVideoPlayerViewModel,
  modifier: Modifier = Modifier,
  contentAlpha: Float = 1f
) {

  // Collected as state, so the danmaku tip appears or disappears as soon as the flag changes.
  val isDanmakuEnable by (viewModel.callerContext as SlideVideoPlayerCallerContext).isDanmakuEnabled
    .asStateFlow().collectAsState()

  val detail = viewModel.currentDetailInfo
  if (detail == null) {
    return
  }
  val currentTubeName = DetailInfoHelper.getTubeName(detail)
  // A missing cover URL becomes an empty string, so ResourceUri.fromUrl always receives a non-null
  // value.
  val currentTubeCover = DetailInfoHelper.getCoverUrl(detail) ?: ""
  val currentDescription = DetailInfoHelper.getDescription(detail)

  // 收集折叠状态，用于动态调整高度
  val isFold by (viewModel.callerContext as SlideVideoPlayerCallerContext).isFold
    .asStateFlow().collectAsState()

  // Rec mode shows the cover with a tag row, two collapsed lines and a tube entry. The other mode
  // shows the danmaku tip, a marketing tag before the title and one collapsed line.
  val isRecSlide = viewModel.isRecSlide()

  // 监听用户主动事件
  var hasUserInteraction by remember { mutableStateOf(false) }
  // These three values are written only by the onLayout callback below. Both heights stay 0f until
  // a layout reports two positive heights.
  var hasExpandButton by remember { mutableStateOf(false) }
  var collapsedHeight by remember { mutableStateOf(0f) }
  var expandedHeight by remember { mutableStateOf(0f) }

  // Keyed on Unit, so collection starts once while this composable stays in the composition. Any
  // lifeStatus emission, whatever its value, sets hasUserInteraction. Before that, the description
  // box wraps its content instead of using the animated height.
  LaunchedEffect(Unit) {
    (viewModel.callerContext as SlideVideoPlayerCallerContext).lifeStatus.collect { event ->
      hasUserInteraction = true
    }
  }
  // 单一管线：折叠态即折叠高度，展开态即展开高度
  val animatedHeight by animateFloatAsState(
    targetValue = if (isFold) collapsedHeight else expandedHeight,
    animationSpec = tween(durationMillis = 200),
    label = "commentHeight"
  )

  // The right padding is 88dp in rec mode and 102dp otherwise.
  Column(
    modifier = modifier.fillMaxWidth()
      .padding(start = 12.dp, top = 0.dp, end = if (isRecSlide) 88.dp else 102.dp, bottom = 5.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // contentAlpha fades only this inner column and, further down, the tube entry column. The AI
    // tag section sits in the outer column and is not faded.
    Column(modifier = Modifier.then(
      Modifier.alpha(contentAlpha)
    ).then(
      // 推荐态下整体上移1dp
      if (isRecSlide) Modifier.offset(0.dp, (-1).dp) else Modifier
    )
    ) {
      // The danmaku tip is shown only outside rec mode, and only while danmaku is enabled.
      if (!isRecSlide) {
        if (isDanmakuEnable) {
          DanmakuTipButton(
            onDanmakuTipClick = {
              viewModel.showDanmaku()
            }
          )
          Spacer(modifier = Modifier.height(12.dp))
        }
      }
      Column(
        modifier = Modifier.fillMaxWidth().clipToBounds()
      ) {
        if (isRecSlide) {
          Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
          ) {
            // The cover is 35×48dp. Tapping it, or the title row beside it, opens the tube detail.
            Image(
              resourceUri = ResourceUri.fromUrl(currentTubeCover),
              modifier = Modifier.width(35.dp).height(48.dp)
                .border(0.dp, Color(0xFFFFFF), RoundedCornerShape(4.dp))
                .clickable {
                  viewModel.onEnterTubeDetail()
                },
              placeholderResourceUri = ResourceUri.commonAssets("bottom_area_cover.png")
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the text column whatever width is left after the 35dp cover and the
            // 8dp spacer.
            Column(modifier = Modifier.weight(1f)) {
              if (!TextUtils.isEmpty(currentTubeName)) {
                Row(
                  modifier = Modifier.clickable {
                    viewModel.onEnterTubeDetail()
                  },
                  verticalAlignment = Alignment.CenterVertically
                ) {
                  // weight(1f, fill = false) lets a long title shrink and ellipsize while the
                  // arrow stays visible. A short title is not stretched, so the arrow sits right
                  // after the text.
                  KCMComposeTextWithString(
                    currentTubeName,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.White,
                    fontSize = TextUnit(17f, TextUnitType.Dp),
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                      shadow = Shadow(
                        color = Color(0x33000000),
                        offset = Offset(1.0f, 1.0f),
                        blurRadius = 2f
                      )
                    )
                  )
                  Image(
                    resourceUri = ResourceUri.commonAssets("ksad_right_white_arrow.png"),
                    modifier = Modifier.width(16.dp).height(16.dp)
                  )
                }
              }
              Spacer(modifier = Modifier.height(4.dp))
              // The tag scheme depends on the label style reported by the view model and on the
              // allLabelAdjustSwitch config.
              TagsRow(detail.tubeInfo, viewModel, viewModel.getLabelShowStyle())
            }
          }
          Spacer(modifier = Modifier.height(10.dp))
        } else {
          // The feed marketing tag goes before the title only when its tagText is non-empty.
          val feedMarketingTag = viewModel.getFeedMarketingTagDetail()
          if (!TextUtils.isEmpty(currentTubeName)) {
            Row(
              modifier = Modifier.fillMaxWidth().clickable {
                viewModel.onEnterTubeDetail()
              },
              verticalAlignment = Alignment.CenterVertically,
              horizontalArrangement = Arrangement.Start,
            ) {
              if (feedMarketingTag != null && !feedMarketingTag.tagText.isNullOrEmpty()) {
                MarketingTag(feedMarketingTag)
                Spacer(modifier = Modifier.width(4.dp))
              }
              KCMComposeTextWithString(
                currentTubeName,
                modifier = Modifier.weight(1f, fill = false),
                color = Color.White,
                fontSize = TextUnit(17f, TextUnitType.Dp),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                  shadow = Shadow(
                    color = Color(0x33000000),
                    offset = Offset(1.0f, 1.0f),
                    blurRadius = 2f
                  )
                )
              )
              Image(
                resourceUri = ResourceUri.commonAssets("ksad_right_white_arrow.png"),
                modifier = Modifier.width(16.dp).height(16.dp)
              )
            }
          }

          Spacer(modifier = Modifier.height(8.dp))
        }

        // The whole description block, including the expand label, is skipped when the description
        // is empty.
        if (!TextUtils.isEmpty(currentDescription)) {
          // 推荐态下在描述中插入可点击的首个标签
          val showSearchTag = isRecSlide &&
            (KMPConfigManager.getRecLabelShowStyle() == 1 || KMPConfigManager.allLabelAdjustSwitch)
          // A search tag is inserted only in rec mode, and only when the rec label style is 1 or
          // allLabelAdjustSwitch is on.
          val searchTag = if (showSearchTag) DetailInfoHelper.getFirstTag(detail) else null
          val (descText, span) = if (showSearchTag && !searchTag.isNullOrEmpty()) {
            val captionPre = DetailInfoHelper.getEpisodeCaptionPre(detail)
            val tagPart = " #$searchTag "
            // Example with captionPre "AB" and tag "X": tagPart is " #X " (4 chars) and fullText
            // is "AB | #X " followed by the caption desc. spanStart is 2+3=5, which lands on '#'.
            // spanEnd is 4+5-1=8, the index just past tagPart's trailing space.
            val fullText = captionPre + " |" + tagPart + DetailInfoHelper.getEpisodeCaptionDesc(detail)
            val spanStart = captionPre.length + 3
            val spanEnd = tagPart.length + spanStart - 1
            // Tapping the span reports the same tag to onCategoryTagClick.
            Pair(fullText, ExpandableCommentTextSpan(spanStart, spanEnd, 0xE6FFFFFF, 15, 700) {
              viewModel.onCategoryTagClick(searchTag)
            })
          } else {
            // Without a search tag, the plain description is shown with no spans.
            Pair(currentDescription, null)
          }
          Box(modifier = Modifier.clipToBounds()) {
            // The height is fixed to animatedHeight only after an interaction, so the first layout
            // is measured at natural size. clipToBounds hides the text that overflows while the
            // height animates.
            Box(
              modifier = Modifier.fillMaxWidth()
                .then(if (hasUserInteraction) Modifier.height(animatedHeight.dp) else Modifier)
                .clipToBounds()
                .clickable { }
            ) {
              // The text folds to 2 lines in rec mode and 1 otherwise, and expands to at most 8. A
              // 36-unit width is reserved for the expand button that is drawn separately below.
              ExpandableCommentText(
                descText,
                Modifier.fillMaxWidth(),
                TextUnit(15f, TextUnitType.Dp),
                Color.White.copy(alpha = 0.9f),
                TextStyle(
                  shadow = Shadow(
                    color = Color(0x33000000),
                    offset = Offset(1.0f, 1.0f),
                    blurRadius = 2f
                  )
                ),
                isFold = isFold,
                collapsedMaxLines = if (viewModel.isRecSlide()) 2 else 1,
                expandedMaxLines = 8,
                showExpandButton = true,
                expandButtonWidth = 36f,
                spans = if (span != null) listOf(span) else emptyList(),
                onLayout = { param ->
                  hasExpandButton = param.hasExpandButton
                  if (param.collapsedHeight > 0f && param.expandedHeight > 0f) {
                    // Heights are stored only when both are positive. A zero measurement would
                    // otherwise become the animation target and shrink the box to nothing.
                    collapsedHeight = param.collapsedHeight
                    expandedHeight = param.expandedHeight
                  }
                },
                onClick = {
                  hasUserInteraction = true
                  if (hasExpandButton) {
                    (viewModel.callerContext as SlideVideoPlayerCallerContext).isFold.value =
                      !(viewModel.callerContext as SlideVideoPlayerCallerContext).isFold.value
                    // This toggle path runs only when an expand button exists. Without one, a tap
                    // just marks user interaction. The click event is logged only outside rec
                    // mode.
                    viewModel.clearTranlucentState()
                    if (!isRecSlide) {
                      viewModel.currentDetailInfo?.let { clickedDetail ->
                        ConanLogService.addClickEvent { clickedDetail }
                      }
                    }
                  }
                }
              )
            }
            // The label is overlaid at the bottom-end of the outer box. It reads "展开" while folded
            // and "收起" while expanded.
            if (hasExpandButton) {
              Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                KCMComposeTextWithString(
                  if (isFold) "展开" else "收起",
                  color = Color.White,
                  fontSize = TextUnit(15f, TextUnitType.Dp),
                  style = TextStyle(
                    shadow = Shadow(
                      color = Color(0x33000000),
                      offset = Offset(1.0f, 1.0f),
                      blurRadius = 2f
                    )
                  )
                )
              }
            }
          }
        }
      }
      Spacer(modifier = Modifier.height(9.dp))
    }

    // The AI tag appears only for a non-empty aiCaption. Each lifeStatus emission then logs a show
    // event for this detail.
    if (detail.photoInfo.tubeEpisode.aiCaption.isNotEmpty()) {
      LaunchedEffect(Unit) {
        (viewModel.callerContext as SlideVideoPlayerCallerContext).lifeStatus.collect { status ->
          ConanLogService.addShowEvent { detail }
        }
      }
      // The horizontal offset is -1dp in rec mode and 1dp otherwise. The tag is raised 3dp in both
      // modes.
      AITubeTag(
        if (isRecSlide) Modifier.offset((-1).dp, (-3).dp) else Modifier.offset(1.dp, (-3).dp)
      )
      Spacer(modifier = Modifier.height(6.dp))
    }

    // The tube entry exists only in rec mode and gets its own contentAlpha, because it lies
    // outside the faded inner column.
    if (isRecSlide) {
      Column(modifier = Modifier.alpha(contentAlpha)) {
        TubeEnterComponent(
          viewModel,
          detail.tubeInfo.genreType,
          viewModel.callerContext.position,
          isRecSlide,
          { viewModel.onEnterTubeSlide() },
          Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(10.dp))
      }
    }
  }
}

/**
 * Only the legacy scheme reads labelShowStyle. The new scheme takes its style from
 * KMPConfigManager.
 */
@Composable
private fun TagsRow(
  tubeInfo: ITubeInfo,
  viewModel: SlideVideoPlayerViewModel,
  labelShowStyle: Int,
  modifier: Modifier = Modifier
) {
  if (KMPConfigManager.allLabelAdjustSwitch) {
    TagsRowNew(tubeInfo, viewModel, modifier)
  } else {
    TagsRowLegacy(tubeInfo, viewModel, labelShowStyle, modifier)
  }
}

/**
 * 旧逻辑
 */
@Composable
private fun TagsRowLegacy(
  tubeInfo: ITubeInfo,
  viewModel: SlideVideoPlayerViewModel,
  labelShowStyle: Int,
  modifier: Modifier = Modifier
) {
  // At most one leading tag is drawn, chosen in this order: hot board, marketing tag, then (style
  // 2) a score of at least 8, then (style 2) the first category. Style 0 has its own score-or-tag
  // choice. hasTag blocks every later candidate.
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    var hasTag = false
    if (!tubeInfo.trendingDesc.isNullOrEmpty()) {
      HotBoardTag(
        hotIcon = tubeInfo.descIcon,
        hotBoardScore = tubeInfo.trendingDesc ?: "",
        modifier = Modifier.clickable {
          viewModel.onHotBoardClick(
            trendingId = tubeInfo.trendingId,
            trendingText = tubeInfo.trending,
            tubeId = tubeInfo.tubeId
          )
        }
      )
      hasTag = true
    }

    /** 标签 */
    val showLabelView = viewModel.getMarketingTagDetail()
    if (hasTag == false) {
      if (showLabelView != null && !showLabelView.tagText.isNullOrEmpty()) {
        MarketingTag(showLabelView)
        hasTag = true
      }
    }

    // 高分标签
    var hasLeadingScore = false
    if (!hasTag && labelShowStyle == 2 && tubeInfo.tubeScore >= 8f) {
      hasTag = true
      hasLeadingScore = true
      ScoreTag(score = tubeInfo.tubeScore)
    }

    // 分类标签
    if (!hasTag && labelShowStyle == 2 && !tubeInfo.tagList.isNullOrEmpty()) {
      // tagList is known non-empty here from the condition above.
      val tagText = tubeInfo.tagList!!.first()
      hasTag = true
      CategoryTag("#$tagText", Modifier.clickable {
        viewModel.onCategoryTagClick(tagText = tagText)
      })
    }

    if (!hasTag && labelShowStyle == 0) {
      if (tubeInfo.tubeScore >= 8.0) {
        hasTag = true
        ScoreTag(score = tubeInfo.tubeScore)
      } else if (!tubeInfo.tagList.isNullOrEmpty()) {
        val tagList = tubeInfo.tagList!!
        var tag = ""
        if (tagList.isNotEmpty()) {
          tag = tagList[0]
          // Example: ["ab","cdef"] becomes "ab/cdef", because the first tag is shorter than 4 and
          // the list has more than one entry. ["ab"] stays "ab", and ["abcd","x"] stays "abcd".
          // Only the first two entries are ever joined.
          if (tag.length < 4 && tagList.size != 1) {
            tag = tagList.take(2).joinToString("/")
          }
        }
        if (tag.isNotEmpty()) {
          hasTag = true
          CategoryTag(tag)
        }
      }
    }

    // The 4dp gap is added only when a leading tag was drawn.
    if (hasTag) {
      Spacer(modifier = Modifier.width(4.dp))
    }

    // Leading actors take the trailing slot whenever present. Otherwise the trailing content
    // depends on the style.
    if (!tubeInfo.leadingActors.isNullOrEmpty()) {
      ActorsLabelComponent(
        tubeInfo.leadingActors,
        labelShowStyle,
        onActorClick = { actorInfo ->
          viewModel.onActorClick(actorInfo)
        }
      )
    } else if (labelShowStyle == 2) {
      // With style 2, a score of at least 8 is drawn here unless the leading tag is already the score.
      if (!hasLeadingScore && tubeInfo.tubeScore >= 8.0) {
        ScoreTag(score = tubeInfo.tubeScore)
      }
    } else if (labelShowStyle == 1) {
      // In style 1, the view count is shown only when no leading tag was drawn.
      if (!hasTag && !tubeInfo.viewCountDesc.isNullOrEmpty()) {
        HotHeatTag(hotHeat = tubeInfo.viewCountDesc ?: "")
      }
    } else {
      // This branch covers style 0 and any other style value. It shows the first tag, prefixed
      // with '#', as a clickable category.
      if (!tubeInfo.tagList.isNullOrEmpty()) {
        tubeInfo.tagList?.first()?.let {
          CategoryTag("#$it", Modifier.clickable {
            viewModel.onCategoryTagClick(tagText = it)
          })
        }
      }
    }
  }
}

/**
 * 新逻辑
 * 独占标签：独占营销标签 > 热榜 > 非独占营销标签
 * 常驻标签：高分 / 主演，均无时兜底展示热度
 */
@Composable
private fun TagsRowNew(
  tubeInfo: ITubeInfo,
  viewModel: SlideVideoPlayerViewModel,
  modifier: Modifier = Modifier
) {
  // An exclusive slot is filled in priority order (exclusive marketing tag, then hot board, then
  // non-exclusive marketing tag). A score tag and an actors tag may follow. The view count is a
  // fallback when none of those appear.
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    var hasExclusiveTag = false
    var hasHotBoardTag = false

    // 独占标签1：独占营销标签
    val exclusiveMarketingTag = viewModel.getExclusiveMarketingTag()
    if (exclusiveMarketingTag != null && !exclusiveMarketingTag.tagText.isNullOrEmpty()) {
      MarketingTag(exclusiveMarketingTag)
      hasExclusiveTag = true
    }

    // 独占标签2：热榜
    if (!hasExclusiveTag && !tubeInfo.trendingDesc.isNullOrEmpty()) {
      HotBoardTag(
        hotIcon = tubeInfo.descIcon,
        hotBoardScore = tubeInfo.trendingDesc ?: "",
        modifier = Modifier.clickable {
          viewModel.onHotBoardClick(
            trendingId = tubeInfo.trendingId,
            trendingText = tubeInfo.trending,
            tubeId = tubeInfo.tubeId
          )
        }
      )
      hasExclusiveTag = true
      hasHotBoardTag = true
    }

    // 独占标签3：非独占营销标签
    if (!hasExclusiveTag) {
      val nonExclusiveMarketingTag = viewModel.getNonExclusiveMarketingTag()
      if (nonExclusiveMarketingTag != null && !nonExclusiveMarketingTag.tagText.isNullOrEmpty()) {
        MarketingTag(nonExclusiveMarketingTag)
        hasExclusiveTag = true
      }
    }

    // 常驻标签：高分
    var hasScoreTag = false
    // A score of at least 8 is drawn whatever fills the exclusive slot. The gap before it is added
    // only when that slot is filled.
    if (tubeInfo.tubeScore >= 8.0) {
      if (hasExclusiveTag) {
        Spacer(modifier = Modifier.width(4.dp))
      }
      ScoreTag(score = tubeInfo.tubeScore)
      hasScoreTag = true
    }

    // 主演标签：热榜与高分同时存在时不展示
    var hasActorTag = false
    // Actors are skipped only when both the hot board and the score are shown. The gap is added
    // whenever something precedes the actors.
    val hideScoreAndHot = hasHotBoardTag && hasScoreTag
    if (!hideScoreAndHot) {
      if (hasExclusiveTag || hasScoreTag) {
        Spacer(modifier = Modifier.width(4.dp))
      }
      if (!tubeInfo.leadingActors.isNullOrEmpty()) {
        // The actor style comes from the config's rec label style, not from the view model's label
        // style.
        ActorsLabelComponent(
          actorList = tubeInfo.leadingActors,
          recLabelShowStyle = KMPConfigManager.getRecLabelShowStyle(),
          onActorClick = { actorInfo ->
            viewModel.onActorClick(actorInfo)
          }
        )
        hasActorTag = true
      }
    }

    // 兜底：无其他标签时展示热度
    if (!hasExclusiveTag && !hasScoreTag && !hasActorTag && !tubeInfo.viewCountDesc.isNullOrEmpty()) {
      // The view count appears only when the exclusive, score and actor slots are all empty.
      HotHeatTag(hotHeat = tubeInfo.viewCountDesc ?: "")
    }
  }
}
