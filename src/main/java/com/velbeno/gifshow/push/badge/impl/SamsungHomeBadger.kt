package com.velbeno.gifshow.push.badge.impl

/** The badge of its launchers, through ShortcutBadger's SamsungHomeBadger. */
class SamsungHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.SamsungHomeBadger())
