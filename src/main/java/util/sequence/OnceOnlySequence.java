/*
 * An AtomicReference holds the wrapped sequence and is emptied by the first iterator call.
 */
package util.sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Once-only sequence: hands out the wrapped sequence's iterator on the first call and refuses
 * every later one.
 */
public final class OnceOnlySequence<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sequenceRef;

    public OnceOnlySequence(Sequence<T> sequence) {
        this.sequenceRef = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet is atomic, so of two concurrent callers only one gets the sequence and the
        // other throws; the reference is dropped after that first use.
        Sequence<T> sequence = sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
