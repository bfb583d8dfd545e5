package com.velbeno.gifshow.push.badge.compat

import com.velbeno.gifshow.push.badge.impl.BaseBadger

/** The badge of its launchers, through ShortcutBadger's AdwHomeBadger. */
class AdwHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.AdwHomeBadger())
