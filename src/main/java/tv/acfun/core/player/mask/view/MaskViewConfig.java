package tv.acfun.core.player.mask.view;

/**
 * How the danmaku mask view draws the mask over a video (a player build may carry one).
 */
public class MaskViewConfig {
}
