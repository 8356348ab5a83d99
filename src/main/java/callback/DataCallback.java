/*
 * Both methods take varargs, so any number of items may be passed, none included.
 */
package callback;

/** Result callback of a background load: values on success, messages on failure. */
public interface DataCallback {
    void onResult(Object... values);

    void onMessage(String... messages);
}
