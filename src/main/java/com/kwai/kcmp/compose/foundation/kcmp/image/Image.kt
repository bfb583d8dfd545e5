/*
 * Builds a composable image element backed by a native KCMPImageView. Image attributes are packed
 * into a modifier element by composeImageProps, and accessibility semantics are appended after
 * them. The combined modifier is handed to a reusable compose node. The node's factory creates the
 * view, runs the caller's configure hook and registers load callbacks. Its update block pushes
 * measure policy, composition locals, key hash and modifier onto the node.
 */
package com.kwai.kcmp.compose.foundation.kcmp.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.Stable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.layout.EmptyBoxMeasurePolicy
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.materialize
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.semantics.Role
import com.kwai.kcmp.compose.ui.semantics.contentDescription
import com.kwai.kcmp.compose.ui.semantics.role
import com.kwai.kcmp.compose.ui.semantics.semantics
import com.kwai.kcmp.core.views.kcmp.image.ImageAttr
import com.kwai.kcmp.core.views.kcmp.image.KCMPImageView
import com.kwai.kcmp.core.views.kcmp.image.LoadErrorParams
import com.kwai.kcmp.core.views.kcmp.image.LoadSuccessParams

@Composable
fun Image(
    imageUri: ResourceUri? = null,
    modifier: Modifier = Modifier,
    backgroundUri: ResourceUri? = null,
    maskUri: ResourceUri? = null,
    objectFit: String = "cover",
    ratio: Double = 0.0,
    tintColor: String = "",
    enabled: Boolean = false,
    visible: Boolean = false,
    cache: Boolean = false,
    backgroundImage: String = "",
    backgroundSize: String = "cover",
    backgroundPosition: String = "center",
    linearGradient: String = "",
    contentDescription: String? = "",
    onLoadSuccess: ((LoadSuccessParams) -> Unit)? = null,
    onLoadError: ((LoadErrorParams) -> Unit)? = null,
    configure: ((KCMPImageView) -> Unit)? = null,
) {
    // Read during composition so the update block can later store them on the node.
    val compositeKeyHash = currentCompositeKeyHash
    val localMap = currentComposer.currentCompositionLocalMap
    // User modifiers are materialized against the current composer first; the image props element
    // is then chained after them, so it comes later in the chain.
    val modifier1 = currentComposer.materialize(modifier).composeImageProps(
        imageUri,
        backgroundUri,
        maskUri,
        objectFit,
        ratio,
        tintColor,
        enabled,
        visible,
        cache,
        backgroundImage,
        backgroundSize,
        backgroundPosition,
        linearGradient
    )
    // A null or empty description (the default "") yields a plain Modifier, so no semantics or
    // Image role are attached.
    val semanticsModifier = if (contentDescription?.isNotEmpty() == true) Modifier.semantics {
        this.contentDescription = contentDescription
        this.role = Role.Image
    } else
        Modifier
    // Semantics are placed after the image props element in the chain.
    val finalModifier = modifier1.then(semanticsModifier)

    // Emits a native image node laid out like an empty Box.
    ReusableComposeNode<ComposeUiNode, KCMPApplier>(
        factory = {
            val view = KCMPImageView()
            configure?.invoke(view)
            KNode(view) {
                // Each handler is registered only when non-null, so omitting a callback leaves
                // that event unhooked.
                event {
                    if (onLoadSuccess != null) {
                        onLoadEvent(onLoadSuccess)
                    }
                    if (onLoadError != null) {
                        onLoadErrorEvent(onLoadError)
                    }
                }
            }
        },
        update = {
            set(EmptyBoxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            set(finalModifier) { this.modifier = finalModifier }
        }
    )
}

/**
 * Runs the given block with the view's ImageAttr, obtained from getViewAttr(), as its receiver.
 */
private fun KCMPImageView.applyAttr(attr: ImageAttr.() -> Unit) {
    attr.invoke(getViewAttr())
}
/**
 * Appends one ComposeImageNodeElement holding all thirteen image values after the receiver; every
 * default matches the default of the same parameter in Image.
 */
@Stable
fun Modifier.composeImageProps(
    imageUri: ResourceUri? = null,
    backgroundUri: ResourceUri? = null,
    maskUri: ResourceUri? = null,
    objectFit: String = "cover",
    ratio: Double = 0.0,
    tintColor: String = "",
    enabled: Boolean = false,
    visible: Boolean = false,
    cache: Boolean = false,
    backgroundImage: String = "",
    backgroundSize: String = "cover",
    backgroundPosition: String = "center",
    linearGradient: String = "",
): Modifier = this then ComposeImageNodeElement(
    imageUri,
    backgroundUri,
    maskUri,
    objectFit,
    ratio,
    tintColor,
    enabled,
    visible,
    cache,
    backgroundImage,
    backgroundSize,
    backgroundPosition,
    linearGradient
)
