package com.velbeno.gifshow.push.badge.impl

/** The badge of its launchers, through ShortcutBadger's HuaweiHomeBadger. */
class HuaweiHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.HuaweiHomeBadger())
