package com.velbeno.gifshow.push.badge.compat

import com.velbeno.gifshow.push.badge.impl.BaseBadger

/** The badge of its launchers, through ShortcutBadger's NovaHomeBadger. */
class NovaHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.NovaHomeBadger())
