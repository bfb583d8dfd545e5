package com.kuaishou.novel.widget

/** Posted by the reading widget when the reader is to turn to the next page (the ad presenter does). */
class MoveNextPageEvent
