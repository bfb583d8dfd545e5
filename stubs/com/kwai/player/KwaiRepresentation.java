package com.kwai.player;

/**
 * Stand-in for the native player engine's view of one representation of an HLS manifest: its id
 * and whether the manifest marks it as the default choice.
 */
public class KwaiRepresentation {
    public int id;
    public boolean defaultSelect;
}
