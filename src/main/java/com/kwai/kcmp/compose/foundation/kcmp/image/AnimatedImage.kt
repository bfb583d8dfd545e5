/*
 * Builds an animated image element for the Compose tree on top of a native KCMPAnimatedImage view.
 * AnimatedImage first materializes the caller's modifier against the current composer and appends
 * an AnimatedImageNodeElement holding the source and playback values. A remembered factory creates
 * the native view, runs the optional config, and attaches the callbacks. ReusableComposeNode then
 * uses that factory and pushes the measure policy, composition locals, key hash and modifier into
 * the node.
 */
package com.kwai.kcmp.compose.foundation.kcmp.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.Stable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.layout.EmptyBoxMeasurePolicy
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.materializeModifier
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.core.views.kcmp.image.KCMPAnimatedImage

@Composable
fun AnimatedImage(
    url: String? = null,
    fallbackUrl: String? = null,
    uri: ResourceUri? = null,
    fallbackUri: ResourceUri? = null,
    uris: List<ResourceUri>? = null,
    autoPlay: Boolean = false,
    scaleType: String = "fitCenter",
    width: Int = 0,
    height: Int = 0,
    repeatCount: Int = -1,
    modifier: Modifier = Modifier,
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    onRepeat: (() -> Unit)? = null,
    onLoadSuccess: (() -> Unit)? = null,
    onLoadFailed: (() -> Unit)? = null,
    config: ((KCMPAnimatedImage) -> Unit)? = null,
) {
    // Read during composition so the update block can copy them onto the node.
    val compositeKeyHash = currentCompositeKeyHash
    val localMap = currentComposer.currentCompositionLocalMap
    // The image props element is chained after the caller's modifier, so it comes last in the
    // chain.
    val materialized = currentComposer.materializeModifier(modifier).animatedImageProps(
        url = url,
        fallbackUrl = fallbackUrl,
        uri = uri,
        fallbackUri = fallbackUri,
        uris = uris,
        autoPlay = autoPlay,
        scaleType = scaleType,
        width = width,
        height = height,
        repeatCount = repeatCount,
    )
    // The native image node is recreated only when the config or one of the callbacks changes
    val factory: () -> ComposeUiNode = remember(config, onStart, onFinish, onRepeat, onLoadSuccess, onLoadFailed) {
        {
            val image = KCMPAnimatedImage()
            // Config runs on the bare view before any event handlers are registered.
            config?.invoke(image)
            KNode(image) {
                // Only callbacks that are not null get a handler, so a null callback leaves that
                // event unhandled.
                event {
                    if (onStart != null) image.viewEvent.onStart(onStart)
                    if (onFinish != null) image.viewEvent.onFinish(onFinish)
                    if (onRepeat != null) image.viewEvent.onRepeat(onRepeat)
                    if (onLoadSuccess != null) image.viewEvent.onLoadSuccess(onLoadSuccess)
                    if (onLoadFailed != null) image.viewEvent.onLoadFailed(onLoadFailed)
                }
            }
        }
    }
    // Each set in update is applied when the node is created and again only when its value differs
    // from the previous one. For the modifier, an unchanged materialized chain skips the
    // reassignment.
    ReusableComposeNode<ComposeUiNode, KCMPApplier>(
        factory = factory,
        update = {
            set(EmptyBoxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            set(materialized) { this.modifier = materialized }
        },
    )
}

/**
 * AnimatedImage passes every argument explicitly, so these defaults apply only to direct callers.
 * width and height have no default and may be null.
 */
@Stable
fun Modifier.animatedImageProps(
    url: String? = null,
    fallbackUrl: String? = null,
    uri: ResourceUri? = null,
    fallbackUri: ResourceUri? = null,
    uris: List<ResourceUri>? = null,
    autoPlay: Boolean = true,
    scaleType: String = "cover",
    width: Int?,
    height: Int?,
    repeatCount: Int = -1,
) = then(
    AnimatedImageNodeElement(
        url = url,
        fallbackUrl = fallbackUrl,
        uri = uri,
        fallbackUri = fallbackUri,
        uris = uris,
        autoPlay = autoPlay,
        scaleType = scaleType,
        width = width,
        height = height,
        repeatCount = repeatCount,
    )
)
