package com.velbeno.gifshow.push.badge.impl

/** The badge of its launchers, through ShortcutBadger's DefaultBadger. */
class DefaultBadger : BaseBadger(me.leolin.shortcutbadger.impl.DefaultBadger())
