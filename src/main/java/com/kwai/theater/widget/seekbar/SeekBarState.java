package com.kwai.theater.widget.seekbar;

/**
 * The episode page's seek-bar state that DetailPageModel.seekBarState holds; nothing built reads a
 * member of it.
 */
public class SeekBarState {
}
