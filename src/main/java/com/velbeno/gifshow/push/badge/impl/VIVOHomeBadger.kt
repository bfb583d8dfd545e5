package com.velbeno.gifshow.push.badge.impl

/** The badge of its launchers, through ShortcutBadger's VivoHomeBadger. */
class VIVOHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.VivoHomeBadger())
