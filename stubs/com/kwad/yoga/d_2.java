package com.kwad.yoga;

/**
 * Stand-in for the TK renderer's concrete Yoga node (the one its callers create, under this short
 * name): a YogaNodeJNIBase.
 */
public class d_2 extends YogaNodeJNIBase {
}
