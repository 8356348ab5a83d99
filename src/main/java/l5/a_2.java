package l5;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import util.sequence.Sequence;

/**
 * Once-only sequence: hands out the wrapped sequence's iterator on the first call and refuses
 * every later one.
 */
public final class a_2<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sequenceRef;

    public a_2(Sequence<T> sequence) {
        this.sequenceRef = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        Sequence<T> sequence = sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
