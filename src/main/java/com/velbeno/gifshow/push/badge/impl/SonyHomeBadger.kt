package com.velbeno.gifshow.push.badge.impl

/** The badge of its launchers, through ShortcutBadger's SonyHomeBadger. */
class SonyHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.SonyHomeBadger())
