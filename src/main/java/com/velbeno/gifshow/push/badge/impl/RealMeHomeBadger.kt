package com.velbeno.gifshow.push.badge.impl

/** The badge of its launcher, which keeps OPPO's protocol (ShortcutBadger's OPPOHomeBader). */
class RealMeHomeBadger : BaseBadger(me.leolin.shortcutbadger.impl.OPPOHomeBader())
