package androidx.emoji2.text;

/**
 * The app's own multi-case task (not part of emoji2; it keeps the package and name its callers
 * give). The int selects the case: 1 App's start-up SDK job, 2 keep a location fix for pages,
 * 3 About's download, 4 show the loaded versions, 5 the page bridge's sendInfoToAndroid type 2.
 */
public final class k_2 implements Runnable {
    public final Object target;
    public final int kind;

    public k_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            default:
                break;
        }
    }
}
