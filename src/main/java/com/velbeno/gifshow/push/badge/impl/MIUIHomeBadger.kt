package com.velbeno.gifshow.push.badge.impl

/** The badge of its launchers, through ShortcutBadger's XiaomiHomeBadger. */
class MIUIHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.XiaomiHomeBadger())
