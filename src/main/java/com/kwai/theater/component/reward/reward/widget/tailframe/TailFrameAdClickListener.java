/*
 * Single-method callback that receives an ad click together with one boolean flag.
 */
package com.kwai.theater.component.reward.reward.widget.tailframe;

public interface TailFrameAdClickListener {
    void onAdClicked(boolean flag);
}
