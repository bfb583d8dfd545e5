package com.velbeno.gifshow.push.badge.impl

/** The badge of its launchers, through ShortcutBadger's OPPOHomeBader. */
class OPPOHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.OPPOHomeBader())
