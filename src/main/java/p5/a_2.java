package p5;

/**
 * Ring-buffer queue of TaskDispatcher: a holds the slots (a power-of-two length), b is the head
 * index and c the tail index; b == c means empty.
 */
public class a_2<T> {
    public Object[] a = new Object[16];
    public int b;
    public int c;

    public final void addLast(T element) {
        a[c] = element;
        c = (c + 1) & (a.length - 1);
        if (c == b) {
            // Full: double the slots, oldest element first.
            Object[] grown = new Object[a.length << 1];
            System.arraycopy(a, b, grown, 0, a.length - b);
            System.arraycopy(a, 0, grown, a.length - b, b);
            c = a.length;
            b = 0;
            a = grown;
        }
    }
}
