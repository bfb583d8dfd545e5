/*
 * Six animation kinds, declared as lower-case enum constants.
 */
package com.kuaishou.kds.tools.animate;

public enum AnimateType {
    lottie,
    video,
    svg,
    bindingX,
    faceMagic,
    gCanvas;
}
