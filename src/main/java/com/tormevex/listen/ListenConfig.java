package com.tormevex.listen;

/**
 * Feature switches of the listening player. Nothing changes them at run time, so every feature
 * shows.
 */
public class ListenConfig {
    /** Shows the player's share button. */
    public static boolean supportListenShare = true;
    /** Shows the follow-read button in the settings panel. */
    public static boolean supportListenFollow = true;
    /** Shows the comment button in the settings panel. */
    public static boolean supportListenComment = true;
}
