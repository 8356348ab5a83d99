package settings;

/**
 * Photo picking settings shared by the process: count is the most photos a selection may hold.
 */
public final class PhotoSettings {
    public static int count;

    private PhotoSettings() {
    }
}
