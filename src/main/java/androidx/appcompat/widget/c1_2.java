package androidx.appcompat.widget;

/**
 * The app's own multi-case task (not part of appcompat; it keeps the package and name its callers
 * give). The int selects the case: 3 and 7 run after a page reload, 4 is the home page's start-up
 * work, 5 loads the version list, 9 closes the current page, 10 opens AboutFragment.
 */
public final class c1_2 implements Runnable {
    public final Object target;
    public final int kind;

    public c1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 7:
                break;
            case 9:
                break;
            case 10:
                break;
            default:
                break;
        }
    }
}
