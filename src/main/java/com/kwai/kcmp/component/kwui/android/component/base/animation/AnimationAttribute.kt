/*
 * Groups optional rotation, translation and scale values, each null until assigned, as one mutable
 * data class.
 */
package com.kwai.kcmp.component.kwui.android.component.base.animation

data class AnimationAttribute(
    var rotateX: Float? = null,
    var rotateY: Float? = null,
    var rotate: Float? = null,
    var translateX: Float? = null,
    var translateY: Float? = null,
    var translateZ: Float? = null,
    var scaleX: Float? = null,
    var scaleY: Float? = null
)
