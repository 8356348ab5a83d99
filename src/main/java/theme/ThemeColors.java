/*
 * accentColor holds 0 until it is set, so reads made before start-up see 0.
 */
package theme;

/**
 * The app's theme colours, set once at start-up (App sets the accent from colorAccent).
 */
public final class ThemeColors {
    public static int accentColor;

    private ThemeColors() {
    }
}
